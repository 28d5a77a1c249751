/*
 * Tests the login screen's forms against the test server: log in, wrong credentials, sign-up and
 * its field rules, social sign-in, and password reset by code. Each test reaches the form through
 * the language screen, fills fields with type and submits with the start button. Results are read
 * from the "preferences" file, which holds the session key and the signed-in user as JSON, or from
 * the login screen's fragments and started activities. A rejected form must send nothing: no
 * "load" fragment and no started activity.
 */
package upstairs.android.com.salama_android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.User;
import upstairs.android.com.salama_android.data.repositories.UserRepository;

public class LoginActivityTest extends AccountTestBase {
    /**
     * Too long both as a name and as a password, as the long_name and password_too_long cases
     * expect.
     */
    private static final String LONG = "abcdefghijklmnopqrstuvwxyz12345"; // 31 characters
    /**
     * The field order of the sign-up form. fill pairs each id with the text at the same index.
     */
    private static final int[] REGISTRATION = {R.id.name, R.id.email, R.id.password, R.id.passwordConfirmation};

    private static SharedPreferences prefs() {
        return app().getSharedPreferences("preferences", 0);
    }

    private static User storedUser() {
        // Reads the user stored as JSON under app_user. With no entry, Gson gets an empty string
        // and returns null, so callers need a user to have been saved.
        return new Gson().fromJson(prefs().getString("app_user", ""), User.class);
    }

    /** Language screen, then the login form. */
    private LoginActivity loginScreen() {
        Activity language = launch();
        tap(language, R.id.start);
        LoginActivity login = next(language, LoginActivity.class);
        settle();
        return login;
    }

    private static void fill(Activity a, int[] ids, String... texts) {
        // texts needs at least ids.length entries, or the indexing throws
        // ArrayIndexOutOfBoundsException. Any extra texts are ignored.
        for (int k = 0; k < ids.length; k++) type(a, ids[k], texts[k]);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Nothing was sent: no loader, no next screen. */
    private static void assertNothingSent(LoginActivity login) {
        // peekNextStartedActivity leaves the intent queued, so a later check still sees it.
        assertFalse(hasFragment(login, "load"));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    /** The sign-in screen (Google's or Facebook's) that the login started for a result answers it. */
    private static void answerSignInScreen(Activity login) throws Exception {
        // getNextStartedActivity takes the intent off the queue. The screen's class is loaded from
        // the component name, so whichever sign-in screen was started is built from that same
        // intent. Its result code and data are then fed back through receiveResult, as if it had
        // finished.
        Intent request = shadowOf(login).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(request.getComponent().getClassName()).asSubclass(Activity.class), request).setup().get();
        shadowOf(login).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void logInStoresTheSessionAndOpensMainWithoutPush() {
        signIn();
        assertTrue(prefs().contains("user_key"));
        assertEquals("student@example.com", storedUser().getEmail());
        // Push is unavailable under Robolectric: getToken fails and no device token is sent.
        assertNull(storedUser().getDevice_token());
    }

    @Test
    public void wrongCredentialsShowTheWarning() {
        LoginActivity login = loginScreen();
        type(login, R.id.email, "student@example.com");
        type(login, R.id.password, "wrong-password");
        tap(login, R.id.start);
        // The warning fragment is waited for. After it appears, no activity may have started and
        // no session key may be saved.
        waitUntil(() -> hasFragment(login, "warning"));
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(prefs().contains("user_key"));
    }

    @Test
    public void signUpCreatesTheAccountLogsInAndOpensClientSubscription() {
        LoginActivity login = loginScreen();
        // gotAccount switches the form to sign-up, and the REGISTRATION fields are filled after
        // it.
        tap(login, R.id.gotAccount);
        // The shortest name and password the rules allow.
        fill(login, REGISTRATION, "Ali", "ali.new@example.com", "pass1234", "pass1234");
        tap(login, R.id.start);
        Activity client = next(login, ClientSubscriptionActivity.class);
        // On the sign-up path the extra fromStart must be true.
        assertTrue(client.getIntent().getBooleanExtra("fromStart", false));
        assertTrue(prefs().contains("user_key"));
        assertEquals("ali.new@example.com", storedUser().getEmail());
    }

    @Test
    public void signUpWithATakenEmailShowsItIsTaken() {
        LoginActivity login = loginScreen();
        tap(login, R.id.gotAccount);
        // The log-in tests use this e-mail, so the server already has an account for it.
        fill(login, REGISTRATION, "Sara", "student@example.com", "password123", "password123");
        tap(login, R.id.start);
        waitUntil(() -> hasFragment(login, "validationError"));
        assertNothingSent(login);
    }

    @Test
    public void signUpRulesRejectTheFormAndMarkTheField() {
        LoginActivity login = loginScreen();
        tap(login, R.id.gotAccount);
        String email = "ali.new@example.com", pass = "pass1234";
        // Each case lists the four sign-up texts, the label that must show the error, and the
        // expected message resource. "Al" is one letter shorter than "Ali", and "pass123" one
        // character shorter than "pass1234". The last case differs only in the case of the
        // confirmation's first letter.
        Object[][] cases = {
                {new String[]{"Al", email, pass, pass}, R.id.name_tv, R.string.short_name},
                {new String[]{LONG, email, pass, pass}, R.id.name_tv, R.string.long_name},
                {new String[]{"Ali", "a@b.com", pass, pass}, R.id.email_tv, R.string.email_error},
                {new String[]{"Ali", "ali.new.example.com", pass, pass}, R.id.email_tv, R.string.email_error},
                {new String[]{"Ali", email, "pass123", "pass123"}, R.id.password_tv, R.string.password_too_weak},
                {new String[]{"Ali", email, LONG, LONG}, R.id.password_tv, R.string.password_too_long},
                {new String[]{"Ali", email, pass, "Pass1234"}, R.id.c_pass_tv, R.string.password_doesnt_match},
        };
        // The same form serves every case. Each fill overwrites all four fields, so no text is
        // left over from the previous case.
        for (Object[] c : cases) {
            fill(login, REGISTRATION, (String[]) c[0]);
            tap(login, R.id.start);
            assertEquals(login.getString((int) c[2]), text(login, (int) c[1]));
            assertNothingSent(login);
        }
    }

    @Test
    public void googleSignInLogsInThroughSocialLogin() throws Exception {
        LoginActivity login = loginScreen();
        tap(login, R.id.google_login_btn);
        answerSignInScreen(login);
        next(login, MainActivity.class);
        assertTrue(prefs().contains("user_key"));
        assertEquals("social.tester@example.com", storedUser().getEmail());
        assertEquals("stand-in-social-token", storedUser().getGoogle_token());
    }

    @Test
    public void facebookSignInLogsInThroughSocialLogin() throws Exception {
        LoginActivity login = loginScreen();
        tap(login, R.id.fb_login_btn);
        // Same path as the Google test but through fb_login_btn. The returned token lands in
        // getFacebook_token instead of getGoogle_token.
        answerSignInScreen(login);
        next(login, MainActivity.class);
        assertTrue(prefs().contains("user_key"));
        assertEquals("social.tester@example.com", storedUser().getEmail());
        assertEquals("stand-in-social-token", storedUser().getFacebook_token());
    }

    /** Forgot password, ask for the code and type it; returns the login screen with the password fields open. */
    private LoginActivity resetCodeChecked(boolean wrongCodeFirst) {
        LoginActivity login = loginScreen();
        tap(login, R.id.forgot_password);
        type(login, R.id.email, "student@example.com");
        tap(login, R.id.start);
        waitUntil(() -> hasFragment(login, "resetPass"));
        tap(login, R.id.write_code_tv);
        // The code the e-mail brings: the stand-in server returns it with the request.
        String code = UserRepository.getInstance(app()).getResetCode().getValue().data;
        if (wrongCodeFirst) {
            // The wrong code differs only in its first character: '0' becomes '1', and any other
            // character becomes '0'. For example, a code starting with 4 is sent starting with 0
            // instead.
            type(login, R.id.reset_code, (code.charAt(0) == '0' ? "1" : "0") + code.substring(1));
            tap(login, R.id.go_tv);
            // A message on the validity check shows the server has answered. settle lets the
            // screen react, and the new password field must stay disabled.
            waitUntil(() -> UserRepository.getInstance(app()).checkIfCodeIsValid().getValue().message != null);
            settle();
            assertFalse(login.findViewById(R.id.new_password).isEnabled());
        }
        type(login, R.id.reset_code, code);
        tap(login, R.id.go_tv);
        // A valid code enables the new password field, which is the state callers start from.
        waitUntil(() -> login.findViewById(R.id.new_password).isEnabled());
        return login;
    }

    @Test
    public void resetPasswordSetsTheNewOneAndLogsInWithIt() {
        LoginActivity login = resetCodeChecked(false);
        type(login, R.id.new_password, "new-password");
        type(login, R.id.passwordConfirmation, "new-password");
        tap(login, R.id.start);
        next(login, MainActivity.class);
        assertEquals("student@example.com", storedUser().getEmail());
    }

    @Test
    public void resetPasswordRefusesAWrongCodeAndPasswordsOutsideTheRules() {
        LoginActivity login = resetCodeChecked(true);
        int[] fields = {R.id.new_password, R.id.passwordConfirmation};
        // The same password rules as sign-up, now on the two reset fields. Because the wrong code
        // comes first, these cases also show the form still works after a refused code.
        Object[][] cases = {
                {new String[]{"pass123", "pass123"}, R.id.password_tv, R.string.password_too_weak},
                {new String[]{LONG, LONG}, R.id.password_tv, R.string.password_too_long},
                {new String[]{"pass1234", "Pass1234"}, R.id.c_pass_tv, R.string.password_doesnt_match},
        };
        for (Object[] c : cases) {
            fill(login, fields, (String[]) c[0]);
            tap(login, R.id.start);
            assertEquals(login.getString((int) c[2]), text(login, (int) c[1]));
            assertNothingSent(login);
        }
    }
}
