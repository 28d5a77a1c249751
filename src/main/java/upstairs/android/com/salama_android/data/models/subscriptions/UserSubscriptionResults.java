/*
 * Serializable payload holding a subscription list, a single subscription and a message; each
 * field stays null unless set.
 */
package upstairs.android.com.salama_android.data.models.subscriptions;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class UserSubscriptionResults implements Serializable {
    private List<AppUserSubscription> appUserSubscriptions;
    private String message;
    private AppUserSubscription appUserSubscription;
}
