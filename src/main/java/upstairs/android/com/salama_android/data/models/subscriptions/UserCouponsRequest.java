/*
 * Request body for a coupon discount tied to a user subscription, with its value, unit, start and
 * expiry dates and an is_valid flag.
 */
package upstairs.android.com.salama_android.data.models.subscriptions;

import java.io.Serializable;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserCouponsRequest implements Serializable {
    private Integer app_subscription_coupon_discount_id;
    private Integer app_user_subscription_id;
    /**
     * This field is a primitive float, so it reads 0.0 rather than null when left unset, as after
     * the three-argument constructor.
     */
    private float   discount_value;
    private String  discount_unit;
    private Date    starts_on;
    private Date    expires_on;
    private Integer is_valid;

    /**
     * Sets only the two ids and is_valid, so the Date and discount_unit fields stay null. The
     * seven-argument Lombok constructor follows field declaration order.
     */
    public UserCouponsRequest(Integer app_subscription_coupon_discount_id, Integer app_user_subscription_id, Integer is_valid) {
        this.app_subscription_coupon_discount_id = app_subscription_coupon_discount_id;
        this.app_user_subscription_id            = app_user_subscription_id;
        this.is_valid                            = is_valid;
    }
}
