/*
 * Holds account, profile, device, social-login and default payment profile fields for
 * registration; Lombok adds accessors and constructors.
 */
package upstairs.android.com.salama_android.data.models.requests;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class RegisterRequest implements Serializable {

    /**
     * Sets only email and leaves every other field null.
     */
    public RegisterRequest(String email){
        this.email = email;
    }
    /**
     * The all-args constructor takes the fields in declaration order, so reordering them changes
     * what its callers set.
     */
    private String username, password, email, name, birthdate, gender, image;
    private Integer default_payment_profile_id;
    private String default_payment_profile_type;
    private String device_token, country, client, google_token,
            facebook_token, language_alpha2;
}
