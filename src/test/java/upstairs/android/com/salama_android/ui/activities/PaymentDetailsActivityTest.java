/*
 * Checks the payment profile screen reached from account details: the default card's masked number
 * and brand, a payment history that lists only paid periods, making another card the default, and
 * deleting a card. Each change is checked both on screen and in the server data that the test
 * reads directly. Before sign-in, set-up adds a second card copied from the first, and an unpaid
 * period for the student's subscription.
 */
package upstairs.android.com.salama_android.ui.activities;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import upstairs.android.com.salama_android.R;

public class PaymentDetailsActivityTest extends AccountTestBase {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void cardsAreShownMadeDefaultAndDeletedWithThePaymentHistory() throws Exception {
        // deepCopy stops edits to the second card from changing the first; only the id, brand and
        // last digits differ.
        JsonObject card = serverData().getAsJsonArray("payment_profiles").get(0).getAsJsonObject().deepCopy();
        card.addProperty("id", 2);
        card.addProperty("card_brand", "MasterCard");
        card.addProperty("last_4_digits", "5555");
        serverData().getAsJsonArray("payment_profiles").add(card);
        // The returned subscription id ties the unpaid period to the student's plan 1
        // subscription.
        int subscription = server.grantSubscription("student@example.com", 1);
        JsonObject unpaid = new JsonObject();   // a period not paid: not in the history
        unpaid.addProperty("id", 99);
        unpaid.addProperty("app_user_subscription_id", subscription);
        unpaid.addProperty("starts_on", "2023-01-01 00:00:00");
        unpaid.addProperty("expires_on", "2023-02-01 00:00:00");
        serverData().getAsJsonArray("periods").add(unpaid);

        MainActivity main = signIn();
        // Waiting for both periods, the granted one and the unpaid one, ensures the history is
        // built once the unpaid period is known, so a single row proves it was left out.
        waitUntil(() -> main.getAppUserSubscriptionPeriods() != null && main.getAppUserSubscriptionPeriods().size() == 2);
        AccountDetailsActivity details = openDetails(main);
        tap(details, R.id.payment_details);
        PaymentDetailsActivity payment = next(details, PaymentDetailsActivity.class);
        tap(payment, R.id.current_payment_profile);
        PaymentProfileActivity profile = next(payment, PaymentProfileActivity.class);
        waitUntil(() -> text(profile, R.id.card_number_tv).equals("**** **** **** 4242"));
        assertEquals("VISA", text(profile, R.id.card_type_tv));
        RecyclerView history = profile.findViewById(R.id.payment_history_rv);
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals("9.99 " + profile.getString(R.string.currency_paid),
                ((TextView) history.getChildAt(0).findViewById(R.id.payment_amout_tv)).getText().toString());

        tap(profile, R.id.choose_profile_btn);
        RecyclerView cards = profile.findViewById(R.id.payment_prof_rv);
        // The second row is the MasterCard with id 2; its favourite icon makes it the default.
        cards.getChildAt(1).findViewById(R.id.fav_select_iv).performClick();
        JsonObject user = serverData().getAsJsonArray("users").get(0).getAsJsonObject();
        // user is the server's live object, so polling it sees the default change once the request
        // lands; the shown number then switches to 5555.
        waitUntil(() -> user.get("default_payment_profile_id").getAsInt() == 2);
        assertEquals("**** **** **** 5555", text(profile, R.id.card_number_tv));

        // Deleting the first row, the VISA with id 1, must leave only card 2, both on the server
        // and in the list.
        cards.getChildAt(0).findViewById(R.id.delete_profile_iv).performClick();
        JsonArray left = serverData().getAsJsonArray("payment_profiles");
        waitUntil(() -> left.size() == 1);
        waitUntil(() -> cards.getAdapter().getItemCount() == 1);
        assertEquals(2, left.get(0).getAsJsonObject().get("id").getAsInt());
    }
}
