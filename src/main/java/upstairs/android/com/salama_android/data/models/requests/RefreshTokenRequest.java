/*
 * Holds refresh-token grant fields; @Data adds getters, setters and a no-arg constructor.
 */
package upstairs.android.com.salama_android.data.models.requests;

import lombok.Data;

@Data
public class RefreshTokenRequest {

    private String refresh_token, grant_type;
    private Integer client_id;
    private String client_secret;
}
