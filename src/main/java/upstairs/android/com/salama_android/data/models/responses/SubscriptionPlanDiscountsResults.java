/*
 * Carries a list of subscription plan discounts from a reply, is Serializable, and has Lombok
 * generate its getters, setters, equals and toString.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import upstairs.android.com.salama_android.data.models.subscriptions.AppSubscriptionPlanDiscount;

@Data
public class SubscriptionPlanDiscountsResults implements Serializable {
    private List<AppSubscriptionPlanDiscount> appSubscriptionPlanDiscounts;
}
