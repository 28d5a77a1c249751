/*
 * Request body naming one user subscription id. It has no no-args constructor, so instances come
 * only from the generated one-argument constructor.
 */
package upstairs.android.com.salama_android.data.models.subscriptions;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class UserSubscriptionPeriodRequest implements Serializable {
    private Integer app_user_subscription_id;

}
