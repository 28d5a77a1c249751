/*
 * Serializable set of client credentials: grant type, client id, secret and scope.
 */
package upstairs.android.com.salama_android.data.models.requests;

import java.io.Serializable;

import lombok.Data;

@Data
public class AppRequest implements Serializable {
    private String grant_type ;
    private Integer client_id ;
    private String client_secret ;
    private String scope ;

    /**
     * The int client_id is boxed into the Integer field, so it is never null after construction.
     * This is the only constructor, so there is no no-argument form.
     */
    public AppRequest(String grant_type, int client_id, String client_secret, String scope) {
        this.grant_type = grant_type;
        this.client_id = client_id;
        this.client_secret = client_secret;
        this.scope = scope;
    }
}
