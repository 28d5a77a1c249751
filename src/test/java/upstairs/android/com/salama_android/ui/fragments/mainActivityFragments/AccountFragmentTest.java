/*
 * Adds progress rows for the student to the server data, signs in and opens the account tab. It
 * then checks the profile fields, plus the finished counts and the daily bar that the tab derives
 * from those rows.
 */
package upstairs.android.com.salama_android.ui.fragments.mainActivityFragments;

import static org.junit.Assert.assertEquals;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Locale;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.ui.activities.AccountTestBase;
import upstairs.android.com.salama_android.ui.activities.MainActivity;

public class AccountFragmentTest extends AccountTestBase {

    /** A progress row of the student for a node of track 1, made minutesAgo minutes ago. */
    private static JsonObject progress(int trackNode, String result, int minutesAgo) {
        JsonObject o = new JsonObject();
        o.addProperty("id", trackNode);
        o.addProperty("_user", 1);
        o.addProperty("app_course_id", 1);
        o.addProperty("node_id", trackNode);
        o.addProperty("result", result);
        // created_at is the local clock less minutesAgo minutes, written in the server's date
        // format, so 3000 minutes lands before today.
        o.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(System.currentTimeMillis() - minutesAgo * 60000L));
        return o;
    }

    @Test
    public void accountTabShowsUserAndTodaysProgress() throws Exception {
        JsonArray rows = serverData().getAsJsonArray("progress");
        rows.add(progress(1, "correct", 5));     // a milestone
        rows.add(progress(2, "correct", 5));     // a passed activity
        rows.add(progress(3, "wrong", 5));       // a failed activity
        rows.add(progress(4, "correct", 3000));  // two days ago: not today's
        MainActivity main = signIn();
        tap(main, R.id.navigation_account);
        ProgressBar today = main.findViewById(R.id.daily_progress);
        // Waits because the bar only leaves 0 once today's rows have been loaded and counted.
        waitUntil(() -> today.getProgress() > 0);
        assertEquals("Sara Student", ((TextView) main.findViewById(R.id.username)).getText().toString());
        assertEquals("student@example.com", ((TextView) main.findViewById(R.id.user_email_tv)).getText().toString());
        // Only the correct activity (node 2) and the milestone (node 1) count. The wrong row and
        // the row from two days ago do not.
        assertEquals("1", ((TextView) main.findViewById(R.id.finish_nodes_tv)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.finish_milestone_tv)).getText().toString());
        // Today has three rows and two are correct: 2 * 100 / 3 truncates to 66, and the older row
        // is left out.
        assertEquals(66, today.getProgress());
    }
}
