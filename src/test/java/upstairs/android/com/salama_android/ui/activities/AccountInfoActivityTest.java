/*
 * Tests the change-password overlay on the account info screen. A valid change closes the overlay,
 * and the new password then signs in. A too-short password, a mismatched confirmation, an
 * unchanged password and a wrong current password each show their own message and leave the
 * server's password as it was.
 */
package upstairs.android.com.salama_android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

import upstairs.android.com.salama_android.R;

public class AccountInfoActivityTest extends AccountTestBase {
    /**
     * Set by openChangePassword so changedPasswordSignsIn can sign out from the same details
     * screen afterwards.
     */
    private AccountDetailsActivity details;

    /** Signs in, opens account details → account info, and the change-password overlay. */
    private AccountInfoActivity openChangePassword() {
        details = openDetails(signIn());
        tap(details, R.id.accountInfo);
        AccountInfoActivity info = next(details, AccountInfoActivity.class);
        // Confirms the screen shows the signed-in user before any change.
        assertEquals("student@example.com", text(info, R.id.user_email_tv));
        tap(info, R.id.changePass);
        return info;
    }

    /**
     * Fills current, new and confirmation in that order, then submits.
     */
    private static void fill(AccountInfoActivity info, String current, String next, String confirm) {
        type(info, R.id.old_pass, current);
        type(info, R.id.new_password, next);
        type(info, R.id.passwordConfirmation, confirm);
        tap(info, R.id.change_pass_btn);
    }

    private static String text(AccountInfoActivity info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    @Test
    public void changedPasswordSignsIn() {
        AccountInfoActivity info = openChangePassword();
        fill(info, "password123", "newpassword1", "newpassword1");
        // The overlay's fields leave the layout once the change is accepted, so old_pass turning
        // null marks success.
        waitUntil(() -> info.findViewById(R.id.old_pass) == null);
        tap(info, R.id.save_info);
        assertTrue(info.isFinishing());

        // Signing out and back in with the new password proves that the server stored it.
        tap(details, R.id.signOut);
        LoginActivity login = next(details, LoginActivity.class);
        settle();
        type(login, R.id.email, "student@example.com");
        type(login, R.id.password, "newpassword1");
        tap(login, R.id.start);
        next(login, MainActivity.class);
    }

    @Test
    public void eachBrokenRuleIsShownAndNothingChanges() throws Exception {
        AccountInfoActivity info = openChangePassword();
        // "short" fails the strength rule, and its confirmation matches, so only the new-password
        // label shows an error.
        fill(info, "password123", "short", "short");
        assertEquals(info.getString(R.string.password_too_weak), text(info, R.id.new_password_tv));

        fill(info, "password123", "newpassword1", "newpassword2");
        // A strong password restores the label's normal text, and the mismatch is reported on the
        // confirmation label instead.
        assertEquals(info.getString(R.string.new_pass), text(info, R.id.new_password_tv));
        assertEquals(info.getString(R.string.password_doesnt_match), text(info, R.id.passwordConfirmation_tv));

        // Using the current password as the new one is refused as unchanged.
        fill(info, "password123", "password123", "password123");
        assertEquals(info.getString(R.string.same_pass), text(info, R.id.new_password_tv));

        fill(info, "wrongpass1", "newpassword1", "newpassword1");
        // A wrong current password is known only after the server answers, hence the wait.
        waitUntil(() -> text(info, R.id.old_pass_tv).equals(info.getString(R.string.wrong_pass)));
        // After the refusal the overlay stays open.
        assertTrue(info.findViewById(R.id.old_pass).isShown());
        // After all four attempts the server's user record still holds the original password.
        assertEquals("password123", serverData().getAsJsonArray("users").get(0).getAsJsonObject().get("_password").getAsString());
    }
}
