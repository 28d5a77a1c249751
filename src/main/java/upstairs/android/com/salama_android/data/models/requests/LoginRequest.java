/*
 * Holds the username and password of a login attempt, built empty or with both.
 */
package upstairs.android.com.salama_android.data.models.requests;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class LoginRequest {

    private String username;
    private String password;
}
