/*
 * Holds the token type, expiry value and access token returned on authentication.
 */
package upstairs.android.com.salama_android.data.models.responses;

import lombok.Data;

/**
 * Model for API response
 */
@Data
public class AppAuthenticationResponse {
    private String token_type;
    private Long expires_in;
    private String access_token;
}
