/*
 * Extends ApiResponse with a results field holding a UserPaymentProfileResults.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserPaymentProfileResponse extends ApiResponse implements Serializable{

    private UserPaymentProfileResults results;

}
