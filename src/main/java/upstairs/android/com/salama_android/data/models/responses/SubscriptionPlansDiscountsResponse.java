/*
 * Wraps a subscription plan discounts payload in the shared response envelope, and Lombok's
 * generated equality also compares inherited fields.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class SubscriptionPlansDiscountsResponse extends ApiResponse implements Serializable {

    private SubscriptionPlanDiscountsResults results;
}
