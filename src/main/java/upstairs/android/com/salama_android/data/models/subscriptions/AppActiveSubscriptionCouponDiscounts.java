/*
 * Declares no fields, so @Data generates no getters or setters.
 */
package upstairs.android.com.salama_android.data.models.subscriptions;

import java.io.Serializable;

import lombok.Data;

@Data
public class AppActiveSubscriptionCouponDiscounts implements Serializable {
}
