/*
 * Wraps user client results in the shared ApiResponse envelope, with Lombok-generated accessors
 * and value methods.
 */
package upstairs.android.com.salama_android.data.models.subscriptions;

import java.io.Serializable;

import lombok.Data;
import upstairs.android.com.salama_android.data.models.responses.ApiResponse;

@Data
public class UserClientResponse extends ApiResponse implements Serializable {
    private UserClientResults results;
}
