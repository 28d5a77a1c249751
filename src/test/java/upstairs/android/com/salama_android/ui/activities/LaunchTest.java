package upstairs.android.com.salama_android.ui.activities;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import upstairs.android.com.salama_android.ServerTestBase;

public class LaunchTest extends ServerTestBase {

    @Test
    public void firstRunAuthenticatesFetchesTheAppAndOpensLanguage() {
        Activity first = launch();
        assertTrue(first instanceof LanguageActivity);
        assertTrue(app().getSharedPreferences("preferences", 0).contains("token_key"));
        assertTrue(app().getSharedPreferences("preferences", 0).contains("app_app"));
    }

    @Test
    public void signInReachesMain() {
        MainActivity main = signIn();
        settle();
    }
}
