/*
 * Wraps the user address results in the shared API response envelope.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserAddressResponse extends ApiResponse implements Serializable {
    private UserAddressResults results;
}
