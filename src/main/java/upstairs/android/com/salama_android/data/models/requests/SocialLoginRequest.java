/*
 * Social-login request carrying the provider's id and name along with a User; Lombok adds
 * accessors, equality and both constructors.
 */
package upstairs.android.com.salama_android.data.models.requests;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import upstairs.android.com.salama_android.data.models.User;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SocialLoginRequest {

    private String provider_id;
    private String provider_name;
    private User app_user;
}
