/*
 * Wraps a list of SubscriptionCoupon entries; the list stays null until it is set.
 */
package upstairs.android.com.salama_android.data.models.subscriptions;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class AppCouponsResults implements Serializable {
    private List<SubscriptionCoupon> appSubscriptionCouponDiscounts;
}
