/*
 * Drives MainActivity's library tab against the test server by granting subscriptions, editing the
 * server data and signing in. It then reads the course cards, which the tab shows as
 * LibraryDisplayFragment children. finished() adds a completed path node as a lesson would.
 * cards() polls until the expected number of cards has views and sorts them by title so tests can
 * index them. library() finds the tab among the activity's fragments.
 */
package upstairs.android.com.salama_android.ui.fragments.mainActivityFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.ServerTestBase;
import upstairs.android.com.salama_android.data.models.responses.AppCourse;
import upstairs.android.com.salama_android.ui.activities.CourseInfoActivity;
import upstairs.android.com.salama_android.ui.activities.MainActivity;
import upstairs.android.com.salama_android.ui.activities.PaymentActivity;
import upstairs.android.com.salama_android.ui.fragments.LibraryDisplayFragment;

/** The library tab: subscribed courses with their progress, or a suggestion and search without any. */
public class LibraryFragmentTest extends ServerTestBase {

    /** The student has finished the path node, as a completed lesson leaves it on the server. */
    public static void finished(JsonObject serverData, int pathNodeId) {
        // The row's id equals its path node id, and the score is fixed at 30. Calling this twice
        // for one node adds two rows with the same id.
        JsonObject n = new JsonObject();
        n.addProperty("id", pathNodeId);
        n.addProperty("app_user_id", 1);
        n.addProperty("app_course_path_node_id", pathNodeId);
        n.addProperty("score", 30);
        serverData.getAsJsonArray("user_path_nodes").add(n);
    }

    /** Waits for the library's course cards; returns them by title. */
    private static List<View> cards(MainActivity main, int count) {
        List<View> cards = new ArrayList<>();
        // The list is rebuilt on every poll, so cards that appear late are picked up and none is
        // counted twice.
        waitUntil(() -> {
            cards.clear();
            for (Fragment f : library(main).getChildFragmentManager().getFragments()) {
                if (f instanceof LibraryDisplayFragment && f.getView() != null) cards.add(f.getView());
            }
            return cards.size() == count;
        });
        // Sorting by title makes index 0 the alphabetically first course, whatever order the
        // fragments were added in.
        cards.sort((a, b) -> text(a, R.id.text).compareTo(text(b, R.id.text)));
        return cards;
    }

    private static LibraryFragment library(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LibraryFragment) return (LibraryFragment) f;
        }
        throw new AssertionError("no library tab");
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void theSubscribedCourseShowsItsProgressAndEndDate() {
        server.grantSubscription("student@example.com", 1);
        View card = cards(signIn(), 1).get(0);
        assertEquals("Arabic Basics", text(card, R.id.text));
        // 0/3 means course 1 has three path nodes and none is finished.
        assertEquals("0/3", text(card, R.id.finish_tracks));
        // Whole days left: a month less the second since the period began.
        Calendar now = Calendar.getInstance(), end = Calendar.getInstance();
        end.add(Calendar.MONTH, 1);
        // Example: with 31 days to the same time next month, the gap divides to exactly 31. The -1
        // then gives 30, the whole days left once the period has run for at least a second.
        int days = (int) ((end.getTimeInMillis() - now.getTimeInMillis()) / 86400000L) - 1;
        assertEquals("Subscribed until " + MethodsUtility.getDateFromDays(days, Locale.getDefault().getDisplayLanguage()),
                text(card, R.id.last_update_tv));
    }

    @Test
    public void eachCourseOfABundleCountsItsOwnPath() throws Exception {
        server.grantSubscription("student@example.com", 3);
        // Subscription 3 brings two courses. Finishing path node 1 counts only toward its own
        // course, so Arabic Basics reads 1/3 and Islamic History stays 0/2.
        finished(serverData(), 1);
        List<View> cards = cards(signIn(), 2);
        assertEquals("Arabic Basics", text(cards.get(0), R.id.text));
        assertEquals("1/3", text(cards.get(0), R.id.finish_tracks));
        // 33 is 1 * 100 / 3 truncated.
        assertEquals(33, ((ProgressBar) cards.get(0).findViewById(R.id.course_progress)).getProgress());
        assertEquals("Islamic History", text(cards.get(1), R.id.text));
        assertEquals("0/2", text(cards.get(1), R.id.finish_tracks));
    }

    @Test
    public void anExpiredCourseAsksForRenewalAndOpensPaymentInsteadOfTheCourse() throws Exception {
        server.grantSubscription("student@example.com", 1);
        JsonObject period = serverData().getAsJsonArray("periods").get(0).getAsJsonObject();
        // A period that both began and ended in the past makes this subscription expired.
        period.addProperty("starts_on", "2024-01-10 09:00:00");
        period.addProperty("expires_on", "2024-02-10 09:00:00");
        MainActivity main = signIn();
        View card = cards(main, 1).get(0);
        assertEquals("Renew subscription", text(card, R.id.last_update_tv));
        card.findViewById(R.id.course_item_card).performClick();
        // Tapping the expired card must lead to PaymentActivity rather than into the course.
        next(main, PaymentActivity.class);
    }

    @Test
    public void anEmptyLibraryOffersTheTopRatedCourseAndSearch() {
        MainActivity main = signIn();
        View library = library(main).getView();
        // With no subscription, the tab shows its empty-library view and hides the pager of course
        // cards.
        waitUntil(() -> library.findViewById(R.id.no_lib_courses).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, library.findViewById(R.id.pager).getVisibility());
        library.findViewById(R.id.suggest_course).performClick();
        CourseInfoActivity info = next(main, CourseInfoActivity.class);
        // The suggested course reaches CourseInfoActivity as the "course" parcelable extra.
        assertEquals("Arabic Basics", info.getIntent().<AppCourse>getParcelableExtra("course").getTitle());

        library.findViewById(R.id.search_for_course).performClick();
        // settle() lets the tab switch run before the pager is checked.
        settle();
        // Search moves the main pager to its first tab and adds the fragment tagged "search".
        assertEquals(0, ((ViewPager) main.findViewById(R.id.tabViewPager)).getCurrentItem());
        assertTrue(hasFragment(main, "search"));
    }
}
