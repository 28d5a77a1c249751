/*
 * Holds a payment provider name and its Gson JsonObject profile data, plus an optional default
 * payment profile id and type; Lombok adds accessors and both generated constructors.
 */
package upstairs.android.com.salama_android.data.models.requests;

import com.google.gson.JsonObject;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PaymentProfileRequest implements Serializable {

    /**
     * Leaves both default payment profile fields null.
     */
    public PaymentProfileRequest(String payment_provider_name, JsonObject profile_data){
        this.payment_provider_name = payment_provider_name;
        this.profile_data = profile_data;
    }

    private String payment_provider_name;
    private JsonObject profile_data;
    private Integer default_payment_profile_id;
    private String default_payment_profile_type;
}
