/*
 * Holds the access token string returned from a login, serialisable as a whole.
 */
package upstairs.android.com.salama_android.data.models;

import java.io.Serializable;

import lombok.Data;

@Data
public class LoginResults implements Serializable {

    private String access_token;
}
