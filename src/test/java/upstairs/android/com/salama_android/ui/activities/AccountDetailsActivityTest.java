/*
 * Signs out from account details and checks that the user's stored session keys are removed while
 * the app token stays, so both the next screen and a fresh launch open on login.
 */
package upstairs.android.com.salama_android.ui.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;

import upstairs.android.com.salama_android.R;

public class AccountDetailsActivityTest extends AccountTestBase {

    @Test
    public void signOutClearsTheSessionAndTheNextStartOpensLogin() {
        AccountDetailsActivity details = openDetails(signIn());
        tap(details, R.id.signOut);
        LoginActivity login = next(details, LoginActivity.class);
        // Lets the login screen add its form fragment before the check.
        settle();
        assertTrue(hasFragment(login, "loginForm"));
        SharedPreferences prefs = app().getSharedPreferences("preferences", 0);
        assertFalse(prefs.contains("user_key"));
        assertFalse(prefs.contains("app_user"));
        // Sign-out removes only the user's session; the app-level token is kept.
        assertTrue(prefs.contains("token_key"));

        // A new launch routes to login because no user key remains.
        assertTrue(launch() instanceof LoginActivity);
    }
}
