/*
 * Pairs a message with one active subscription coupon discount record.
 */
package upstairs.android.com.salama_android.data.models.subscriptions;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserActiveCouponsResults implements Serializable {

    private String message;
    private ActiveSubscriptionCoupon appActiveSubscriptionCouponDiscount;
}
