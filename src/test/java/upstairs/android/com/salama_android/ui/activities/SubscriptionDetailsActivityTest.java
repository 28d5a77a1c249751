/*
 * Checks the subscription details list end to end. A subscription is granted on the test server
 * and a second, already-ended period for it is added to the server's data. The user then signs in
 * and goes from account details to the subscription list. The test reads each row's name, price,
 * dates and alpha, then taps the client code button and checks that the next screen is told it
 * came from the details screen.
 */
package upstairs.android.com.salama_android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;

import upstairs.android.com.salama_android.R;

public class SubscriptionDetailsActivityTest extends AccountTestBase {

    /**
     * Reads the text of a TextView inside one list row; the cast throws if the id names a view of
     * another type.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void subscriptionsAreListedWithTheirDatesAndExpiredOnesFaded() throws Exception {
        // The returned id is what ties the extra period below to this subscription.
        int subscription = server.grantSubscription("student@example.com", 2);
        JsonObject old = new JsonObject();   // an earlier period of the same subscription, long over
        old.addProperty("id", 99);
        old.addProperty("app_user_subscription_id", subscription);
        old.addProperty("starts_on", "2023-01-01 00:00:00");
        old.addProperty("expires_on", "2023-04-01 00:00:00");
        old.addProperty("paid_on", "2023-01-01 00:00:00");
        // Added before signing in, so the app's first fetch already returns both periods.
        serverData().getAsJsonArray("periods").add(old);

        MainActivity main = signIn();
        // Waits for the plans and for exactly two periods, the granted one and the one added
        // above, so the list is built from complete data.
        waitUntil(() -> main.getSubscriptionPlans() != null && !main.getSubscriptionPlans().isEmpty()
                && main.getAppUserSubscriptionPeriods() != null && main.getAppUserSubscriptionPeriods().size() == 2);
        AccountDetailsActivity details = openDetails(main);
        tap(details, R.id.subscription_details);
        SubscriptionDetailsActivity subscriptions = next(details, SubscriptionDetailsActivity.class);
        RecyclerView list = subscriptions.findViewById(R.id.details_rv);
        // getChildCount counts only laid-out rows, so this also needs both rows to fit on screen.
        assertEquals(2, list.getChildCount());
        View current = list.getChildAt(0), expired = list.getChildAt(1);
        assertEquals("Islamic History, 3 months", text(current, R.id.plan_name));
        assertTrue(text(current, R.id.plan_price).startsWith("14.99"));
        assertTrue(text(expired, R.id.plan_date).contains("2023-01-01 00:00:00"));
        assertTrue(text(expired, R.id.plan_date).contains("2023-04-01 00:00:00"));
        // A delta of 0 demands an exact alpha: 1 for the running period and 0.6 for the ended one.
        assertEquals(1f, current.getAlpha(), 0);
        assertEquals(0.6f, expired.getAlpha(), 0);

        tap(subscriptions, R.id.client_code_btn);
        // With false as the default, this fails when the extra is missing as well as when it is
        // false.
        assertTrue(next(subscriptions, ClientSubscriptionActivity.class).getIntent().getBooleanExtra("fromDetails", false));
    }
}
