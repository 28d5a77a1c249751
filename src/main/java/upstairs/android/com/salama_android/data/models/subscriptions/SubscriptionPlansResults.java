/*
 * Carries the list of subscription plans read from a JSON payload.
 */
package upstairs.android.com.salama_android.data.models.subscriptions;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class SubscriptionPlansResults implements Serializable {

    /**
     * Gson maps the appSubscriptionPlans JSON key onto this differently named field.
     */
    @SerializedName("appSubscriptionPlans")
    private List<SubscriptionPlan> subscriptionPlans;
}
