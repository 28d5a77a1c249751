package upstairs.android.com.salama_android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import upstairs.android.com.salama_android.data.repositories.UserRepository;
import upstairs.android.com.salama_android.ui.activities.LauncherActivity;
import upstairs.android.com.salama_android.ui.activities.LoginActivity;
import upstairs.android.com.salama_android.ui.activities.MainActivity;

/**
 * Runs the app under Robolectric against the stand-in server, which each test gets fresh on one
 * port for the whole run (the app's setting salama.api.url points at it).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    private static int port;
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(port);
        port = Integer.parseInt(server.url().replaceAll(".*:(\\d+)/$", "$1"));
        System.setProperty("salama.api.url", server.url());
        // Singletons outlive a test's application in Robolectric's class loader: what a fresh
        // process has is no repository, view model factory or broadcast manager yet.
        for (Field f : new Field[]{UserRepository.class.getDeclaredField("ourInstance"),
                ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance"),
                LocalBroadcastManager.class.getDeclaredField("mInstance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        UserRepository.getInstance(app());
        // On a phone the manifest's PicassoProvider hands Picasso its context; Robolectric starts no providers.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopServer() {
        // Answers still on their way belong to this test's application, not the next one's.
        settle();
        server.stop();
    }

    /** The stand-in server's live state, for a test that sets up the server's side of a case. */
    protected JsonObject serverData() throws Exception {
        Field db = StubServer.class.getDeclaredField("db");
        db.setAccessible(true);
        return (JsonObject) db.get(server);
    }

    /** Runs the main looper and its clock until the condition holds; answers arrive from OkHttp's threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending work and animations run for a while. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app as the launcher does and returns the activity that the splash opens. */
    protected Activity launch() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        return next(launcher);
    }

    /** A first run as a user goes through it: language, then log in as the seed's student; returns MainActivity. */
    protected MainActivity signIn() {
        Activity language = launch();
        tap(language, R.id.start);
        Activity login = next(language, LoginActivity.class);
        settle();
        type(login, R.id.email, "student@example.com");
        type(login, R.id.password, "password123");
        tap(login, R.id.start);
        return next(login, MainActivity.class);
    }

    /** Waits for the activity to start another one, and starts that one. */
    public static Activity next(Activity from) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Activity a = next(from);
        assertEquals(expected, a.getClass());
        return expected.cast(a);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        settle();
    }

    protected static boolean hasFragment(FragmentActivity a, String tag) {
        return a.getSupportFragmentManager().findFragmentByTag(tag) != null;
    }
}
