/*
 * Serializable response pairing a status string with the subscription plan results.
 */
package upstairs.android.com.salama_android.data.models.subscriptions;

import java.io.Serializable;

import lombok.Data;

@Data
public class SubscriptionPlansResponse implements Serializable {

    private String status;

    private SubscriptionPlansResults results;
}
