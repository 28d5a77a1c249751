/*
 * Holds the list of user subscription periods carried in UserSubPeriodResponse.
 */
package upstairs.android.com.salama_android.data.models.subscriptions;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class UserSubPeriodResults implements Serializable {

    private List<AppUserSubscriptionPeriod> appUserSubscriptionPeriods;
}
