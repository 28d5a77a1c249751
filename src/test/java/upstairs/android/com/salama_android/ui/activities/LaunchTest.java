/*
 * Drives LauncherActivity against the test server in four cases: a normal first run, a disabled
 * app, a server that never answers, and a newer version in the static contents. Each test changes
 * the server data or the API URL system property before the activity is built, so the change is in
 * place when the launcher starts. Each test then checks which screen, fragment or dialog follows.
 */
package upstairs.android.com.salama_android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.ServerTestBase;

public class LaunchTest extends ServerTestBase {

    @Test
    public void firstRunAuthenticatesFetchesTheAppAndOpensLanguage() {
        Activity first = launch();
        assertTrue(first instanceof LanguageActivity);
        // On the first run the token and the fetched app are both saved in the "preferences" file.
        assertTrue(app().getSharedPreferences("preferences", 0).contains("token_key"));
        assertTrue(app().getSharedPreferences("preferences", 0).contains("app_app"));
    }

    @Test
    public void disabledAppShowsMaintenance() throws Exception {
        serverData().getAsJsonObject("app").addProperty("is_enabled", 0);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        waitUntil(() -> hasFragment(launcher, "maintenanceFragment"));
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.maintenanceLayout).getVisibility());
        settle();
        // The maintenance fragment is where the launch stops: after settle, no further activity
        // has been started.
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void silentServerShowsConnectionScreenAndReconnectGoesOn() throws Exception {
        String url = server.url();
        // The socket is bound but never accepts, so requests to it get no answer. Port 0 lets the
        // system pick a free port, and try-with-resources closes the socket at the end.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("salama.api.url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            waitUntil(() -> hasFragment(launcher, "connection"));
            // The real server URL is put back before reconnect is tapped, so the next launcher
            // reaches the server.
            System.setProperty("salama.api.url", url);
            tap(launcher, R.id.reconnect_btn);
            assertTrue(launcher.isFinishing());
            // Reconnect finishes this launcher and starts a new one, and the language screen
            // follows that new launcher.
            next(next(launcher, LauncherActivity.class), LanguageActivity.class);
        }
    }

    @Test
    public void newerVersionAsksToUpdateAndLaterGoesOn() throws Exception {
        // Static content 0 gets the description "32", which the test expects to count as a newer
        // version and so to raise the update dialog.
        serverData().getAsJsonArray("static_contents").get(0).getAsJsonObject().addProperty("description", "32");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button is pressed, after which the launch must go on to the language
        // screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        next(launcher, LanguageActivity.class);
    }
}
