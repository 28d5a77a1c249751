/*
 * Exercises the course info screen opened from a catalogue tile: the syllabus overlay, the
 * certificate, reviews and tags tabs, the pay button's text and the payment intent, the button's
 * behaviour for subscribed and coming-soon courses, and a tag chip that sends a search back to the
 * running MainActivity. Helpers from MainActivityCatalogueTest open the course pagers and read
 * tiles and texts. Server data is changed before signIn so the app loads the changed records.
 */
package upstairs.android.com.salama_android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static upstairs.android.com.salama_android.ui.activities.MainActivityCatalogueTest.openCourses;
import static upstairs.android.com.salama_android.ui.activities.MainActivityCatalogueTest.text;
import static upstairs.android.com.salama_android.ui.activities.MainActivityCatalogueTest.texts;
import static upstairs.android.com.salama_android.ui.activities.MainActivityCatalogueTest.tile;
import static upstairs.android.com.salama_android.ui.activities.MainActivityCatalogueTest.titles;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.ServerTestBase;
import upstairs.android.com.salama_android.data.models.responses.AppCourse;
import upstairs.android.com.salama_android.data.models.subscriptions.SubscriptionPlan;

/** Course info and its tag link. */
public class CourseInfoActivityTest extends ServerTestBase {

    /**
     * Clicking the tile starts CourseInfoActivity, and settle lets its first loads finish before
     * the caller checks anything.
     */
    private CourseInfoActivity open(MainActivity main, View tile) {
        tile.performClick();
        CourseInfoActivity info = next(main, CourseInfoActivity.class);
        settle();
        return info;
    }

    /**
     * Tabs are chosen by index; in these tests 1 shows the certificate, 2 the reviews and 3 the
     * tags.
     */
    private static void selectTab(CourseInfoActivity info, int i) {
        ((TabLayout) info.findViewById(R.id.tabView)).getTabAt(i).select();
        settle();
    }

    @Test
    public void courseInfoShowsItsTabsAndPaysForTheCheapestPlan() throws Exception {
        // Adds a second badge, copied from the first with one course id removed. The certificate
        // tab must then show the badge that names this course, not the other one.
        JsonObject badge = serverData().getAsJsonArray("badges").get(0).getAsJsonObject().deepCopy();
        badge.addProperty("id", 2);
        badge.addProperty("short_description", "Islamic History only");
        badge.getAsJsonArray("app_course_ids").remove(0); // names course 2, not this one
        serverData().getAsJsonArray("badges").add(badge);
        MainActivity main = signIn();
        CourseInfoActivity info = open(main, tile(openCourses(main), "Arabic Basics"));
        assertEquals("Arabic Basics", text(info, R.id.title));
        assertEquals("121", text(info, R.id.seen)); // the server counted this visit
        tap(info, R.id.syllabus_btn);
        // The syllabus opens as a fragment tagged "syllabus" that holds a WebView, and the shadow
        // records the HTML passed to it.
        WebView syllabus = info.getSupportFragmentManager().findFragmentByTag("syllabus").getView().findViewById(R.id.syllabus_webview);
        assertEquals("<p>Read and speak everyday Arabic.</p>", shadowOf(syllabus).getLastLoadData().data);
        // Back closes only the overlay and leaves the info screen open.
        info.onBackPressed();
        settle();
        assertNull(info.getSupportFragmentManager().findFragmentByTag("syllabus"));

        selectTab(info, 1);
        assertEquals(info.getString(R.string.certified_course), text(info, R.id.certified));
        assertEquals("Certified by the course institute", text(info, R.id.certified_by_tv));
        selectTab(info, 2);
        RecyclerView reviews = info.findViewById(R.id.review_recycler_view);
        assertEquals(1, reviews.getAdapter().getItemCount());
        assertEquals("Clear lessons, great for beginners.", text(reviews.getChildAt(0), R.id.review_content));
        selectTab(info, 3);
        // Tag chips are read in layout order.
        assertEquals(Arrays.asList("Arabic", "Beginner"), texts(info.findViewById(R.id.tagsLayout)));

        // Plan 4 is a school's (client) plan, so the cheapest is plan 1 after its 20% off.
        assertEquals("Arabic Basics, 1 month 7.99 $", text(info, R.id.clickToPayment));
        tap(info, R.id.clickToPayment);
        Intent pay = shadowOf(info).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen receives the chosen plan, a list of two plans, and the course with id
        // 1.
        assertEquals(1, ((SubscriptionPlan) pay.getParcelableExtra("selectedPlan")).getId().intValue());
        assertEquals(2, pay.getParcelableArrayListExtra("plans").size());
        assertEquals(1, ((AppCourse) pay.getParcelableExtra("course")).getId().intValue());
    }

    @Test
    public void subscribedOrComingSoonCourseOffersNoPayment() {
        // Granting plan 2 before sign-in makes Islamic History show as subscribed both on its tile
        // and on its info screen.
        server.grantSubscription("student@example.com", 2);
        MainActivity main = signIn();
        LinearLayout pagers = openCourses(main);
        View history = tile(pagers, "Islamic History"), grammar = tile(pagers, "Arabic Grammar");
        assertEquals(main.getString(R.string.subscribed), text(history, R.id.course_price));
        // Subscribed tiles also hide the dollar icon.
        assertEquals(View.GONE, history.findViewById(R.id.dollar_icon).getVisibility());

        CourseInfoActivity info = open(main, history);
        assertEquals(main.getString(R.string.subscribed_msg), text(info, R.id.clickToPayment));
        tap(info, R.id.clickToPayment);
        // For a subscribed course the button starts no payment screen.
        assertNull(shadowOf(info).getNextStartedActivity());

        // Arabic Grammar shows as coming soon, and its button likewise starts nothing.
        info = open(main, grammar);
        assertEquals(main.getString(R.string.coming_soon), text(info, R.id.clickToPayment));
        tap(info, R.id.clickToPayment);
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void tagChipSearchesTheCoursesWithThatTagAndBackReturnsToTheCourses() {
        MainActivity main = signIn();
        LinearLayout pagers = openCourses(main);
        CourseInfoActivity info = open(main, tile(pagers, "Islamic History"));
        selectTab(info, 3);
        ((ViewGroup) info.findViewById(R.id.tagsLayout)).getChildAt(0).performClick();
        Intent intent = shadowOf(info).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The flags must be exactly these two, with no others set.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        // The flags bring back the running MainActivity rather than a new one.
        main.onNewIntent(intent);
        settle();
        // The search results appear in the fragment layer over the pagers and list only the course
        // with that tag.
        View results = main.findViewById(R.id.fragmentLayer).findViewById(R.id.searchPagerLayout);
        assertTrue(results.isShown());
        assertEquals(Arrays.asList("Islamic History"), titles(results));

        // Back removes the search fragment and empties the layer, so the pagers show again.
        main.onBackPressed();
        settle();
        assertFalse(hasFragment(main, "search"));
        assertTrue(pagers.isShown());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.fragmentLayer)).getChildCount());
    }
}
