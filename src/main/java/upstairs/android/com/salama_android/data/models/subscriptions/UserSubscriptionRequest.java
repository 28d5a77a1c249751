/*
 * Serializable holder for a plan id, auto-renew flag and owner id, with Lombok-generated accessors
 * and all-argument constructor.
 */
package upstairs.android.com.salama_android.data.models.subscriptions;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class UserSubscriptionRequest implements Serializable {
    private Integer app_subscription_plan_id;
    private Boolean auto_renews;
    private Integer owner_id;
}
