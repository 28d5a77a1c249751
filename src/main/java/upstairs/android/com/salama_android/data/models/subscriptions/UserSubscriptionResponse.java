/*
 * Pairs an ApiResponse with a typed results payload; Lombok @Data generates the accessors for that
 * payload field.
 */
package upstairs.android.com.salama_android.data.models.subscriptions;

import java.io.Serializable;

import lombok.Data;
import upstairs.android.com.salama_android.data.models.responses.ApiResponse;

@Data
public class UserSubscriptionResponse extends ApiResponse implements Serializable {
    private UserSubscriptionResults results;
}
