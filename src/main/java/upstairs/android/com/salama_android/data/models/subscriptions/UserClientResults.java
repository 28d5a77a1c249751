/*
 * Groups a message with a user subscription and a subscription plan record.
 */
package upstairs.android.com.salama_android.data.models.subscriptions;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserClientResults implements Serializable {

    private String message;
    private AppUserSubscription appUserSubscription;
    private SubscriptionPlan appSubscriptionPlan;
}
