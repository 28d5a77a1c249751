/*
 * Extends ApiResponse with a results field whose coupon list is held in AppCouponsResults; @Data
 * supplies its accessors.
 */
package upstairs.android.com.salama_android.data.models.subscriptions;

import java.io.Serializable;

import lombok.Data;
import upstairs.android.com.salama_android.data.models.responses.ApiResponse;

@Data
public class AppCouponsResponse extends ApiResponse implements Serializable {
    private AppCouponsResults results;
}
