/*
 * Goes from payment to the client-code screen. It checks that a code is sent only once it has
 * eight characters, that a refused code starts nothing, and that choosing no code and subscribing
 * closes the screen back to payment.
 */
package upstairs.android.com.salama_android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static upstairs.android.com.salama_android.ui.activities.PaymentActivityTest.text;

import org.junit.Test;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.ServerTestBase;

public class ClientSubscriptionActivityTest extends ServerTestBase {

    @Test
    public void aClientCodeIsSentAtEightCharactersAndRefused() {
        PaymentActivity pay = PaymentActivityTest.openPayment(signIn());
        tap(pay, R.id.have_promo_code_tv);
        ClientSubscriptionActivity client = next(pay, ClientSubscriptionActivity.class);
        tap(client, R.id.set_code_tv);
        // Seven characters: even after settling, the status text stays empty, so no check was
        // made.
        type(client, R.id.client_code_et, "SCHOOL1");
        settle();
        assertEquals("", text(client, R.id.checking_tv));
        // The eighth character triggers the check, and the refusal arrives asynchronously.
        type(client, R.id.client_code_et, "SCHOOL12");
        waitUntil(() -> text(client, R.id.checking_tv).equals("This code is not valid"));
        tap(client, R.id.subscribe_btn);
        // Subscribing with a refused code starts no activity.
        assertNull(shadowOf(client).getNextStartedActivity());

        // Without a code, the screen goes back to the payment.
        tap(client, R.id.backward);
        // Choosing no code switches the subscribe button to returning to the payment screen.
        tap(client, R.id.no_user_code_tv);
        tap(client, R.id.subscribe_btn);
        assertTrue(client.isFinishing());
    }
}
