/*
 * Tests the courses tab of MainActivity against the server data: the tag chips, one pager of
 * course tiles per tag with prices, discounts and badges, the search fragment and its tags, and
 * opening the bundle offer. Views are found by walking the view tree recursively. tile returns the
 * first course_item with a given title, and titles collects titles in depth-first order.
 * openCourses must run first so that the pagers exist.
 */
package upstairs.android.com.salama_android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.ServerTestBase;
import upstairs.android.com.salama_android.data.models.subscriptions.SubscriptionPlan;
import upstairs.android.com.salama_android.ui.fragments.CourseDisplayFragment;

/** The courses tab of MainActivity: browse, search and a bundle offer. */
public class MainActivityCatalogueTest extends ServerTestBase {

    /** Opens the courses tab and waits for its pagers, one a tag. */
    static LinearLayout openCourses(MainActivity main) {
        tap(main, R.id.navigation_courses);
        LinearLayout pagers = main.findViewById(R.id.pagersLayout);
        // The pagers layout starts empty. Waiting for a child and then settling lets the tiles be
        // created before anything reads them.
        waitUntil(() -> pagers.getChildCount() > 0);
        settle();
        return pagers;
    }

    /** The course tile under root with that title, or null. */
    static View tile(View root, String title) {
        // Searches depth-first, checking each view before its children. A course_item with another
        // title still has its children searched.
        if (root.getId() == R.id.course_item && text(root, R.id.course_title).equals(title)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = tile(((ViewGroup) root).getChildAt(i), title);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The titles of the course tiles under root, in order. */
    static List<String> titles(View root) {
        List<String> out = new ArrayList<>();
        // A course_item adds its own title and its children are not searched, so a tile is counted
        // only once.
        if (root.getId() == R.id.course_item) out.add(text(root, R.id.course_title));
        else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(titles(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** The texts of a group's children (tag chips). */
    static List<String> texts(ViewGroup g) {
        List<String> out = new ArrayList<>();
        // Every child must be a TextView, or the cast throws.
        for (int i = 0; i < g.getChildCount(); i++) out.add(((TextView) g.getChildAt(i)).getText().toString());
        return out;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        // Looks the id up from the window's decor view rather than the content view.
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    public void browseShowsTagsAndACoursePagerPerTagWithPrices() {
        MainActivity main = signIn();
        LinearLayout pagers = openCourses(main);
        // Tags in the order shown. Pager i must carry tag i as its first child's first child, and
        // the course titles of that tag in order.
        List<String> tags = Arrays.asList("Offers", "Popular", "Arabic", "Beginner", "History");
        assertEquals(tags, texts(pagers.getRootView().findViewById(R.id.search_layout)));
        List<List<String>> courses = Arrays.asList(Arrays.asList("Arabic and History, 6 months"),
                Arrays.asList("Arabic Basics", "Islamic History"), Arrays.asList("Arabic Basics", "Arabic Grammar"),
                Arrays.asList("Arabic Basics"), Arrays.asList("Islamic History"));
        for (int i = 0; i < tags.size(); i++) {
            View pager = pagers.getChildAt(i);
            assertEquals(tags.get(i), ((TextView) ((ViewGroup) ((ViewGroup) pager).getChildAt(0)).getChildAt(0)).getText());
            assertEquals(courses.get(i), titles(pager));
        }
        // The bundle's own plan (alternative price 24.99), its course count and their views.
        View offer = tile(pagers, "Arabic and History, 6 months");
        assertEquals("24.99", text(offer, R.id.course_price));
        // The badge shows "Buy" and the count on two lines.
        assertEquals("Buy\n2", text(offer, R.id.badge_tv));
        assertEquals("165", text(offer, R.id.number_of_views_tv));
        // 20% off shows the offer instead of the price; no discount shows the price; no plan is "soon".
        View basics = tile(pagers, "Arabic Basics"), history = tile(pagers, "Islamic History"), grammar = tile(pagers, "Arabic Grammar");
        assertTrue(text(basics, R.id.discount_tv).endsWith(" 20.0 %"));
        assertEquals(View.GONE, basics.findViewById(R.id.priceLayout).getVisibility());
        assertEquals(View.VISIBLE, basics.findViewById(R.id.badge_layout).getVisibility());
        assertEquals("14.99", text(history, R.id.course_price));
        assertEquals(View.GONE, history.findViewById(R.id.discount_tv).getVisibility());
        assertEquals("Soon", text(grammar, R.id.course_price));
        assertEquals(View.GONE, grammar.findViewById(R.id.dollar_icon).getVisibility());
        assertEquals(View.GONE, grammar.findViewById(R.id.badge_layout).getVisibility());
        // A tile whose view is made again while it stays attached shows its price again.
        CourseDisplayFragment tile = PaymentActivityTest.find(main.getSupportFragmentManager(), CourseDisplayFragment.class, "appCourse", 2);
        tile.getParentFragmentManager().beginTransaction().detach(tile).commitNow();
        tile.getParentFragmentManager().beginTransaction().attach(tile).commitNow();
        assertEquals("14.99", text(tile.requireView(), R.id.course_price));
    }

    @Test
    public void searchFiltersTheCoursesAndBackReturnsToThem() {
        MainActivity main = signIn();
        openCourses(main);
        tap(main, R.id.searchIcon);
        assertTrue(hasFragment(main, "search"));
        assertEquals(View.GONE, main.findViewById(R.id.courses_layout).getVisibility());
        // While search is open, results go to searchPagerLayout and the courses layout is hidden.
        View results = main.findViewById(R.id.searchPagerLayout);
        // A title (from any tag, ignoring case), a tag, the offers, and nothing found.
        String[][] cases = {{"basics", "Arabic Basics"}, {"arabic", "Arabic Basics", "Arabic Grammar"},
                {"Offers", "Arabic and History, 6 months"}, {"physics"}};
        for (String[] c : cases) {
            type(main, R.id.search_et, c[0]);
            settle();
            // The query is the assertion message, and the expected titles are the rest of the
            // case. The "physics" case therefore expects an empty list.
            assertEquals(c[0], Arrays.asList(c).subList(1, c.length), titles(results));
        }
        // Nothing found offers the tags; a second tap on the chosen one clears the search.
        ViewGroup offered = main.findViewById(R.id.tagsLayout);
        // Tapping the first offered tag puts its text in the search field. Tapping it again clears
        // the field.
        offered.getChildAt(0).performClick();
        settle();
        assertEquals(((TextView) offered.getChildAt(0)).getText().toString(), text(main, R.id.search_et));
        offered.getChildAt(0).performClick();
        settle();
        assertEquals("", text(main, R.id.search_et));
        // Back closes the search fragment and shows the courses and chips again.
        main.onBackPressed();
        settle();
        assertFalse(hasFragment(main, "search"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.courses_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.search_layout).getVisibility());
        // A tag chip searches for its tag.
        ViewGroup chips = main.findViewById(R.id.search_layout);
        // Chip 4 is "History", the fifth tag in the browse test's list.
        chips.getChildAt(4).performClick();
        settle();
        assertEquals("History", text(main, R.id.search_et));
        assertEquals(Arrays.asList("Islamic History"), titles(main.findViewById(R.id.searchPagerLayout)));
    }

    @Test
    public void offerShowsItsCoursesOpensOneAndPaysForTheBundle() {
        MainActivity main = signIn();
        tile(openCourses(main), "Arabic and History, 6 months").performClick();
        settle();
        View offer = main.getSupportFragmentManager().findFragmentByTag("offer").getView();
        // In the offer fragment the first course sits in course_item_layout and the others in
        // offer_courses_rv.
        assertEquals("Arabic Basics", text(offer.findViewById(R.id.course_item_layout), R.id.text));
        RecyclerView others = offer.findViewById(R.id.offer_courses_rv);
        assertEquals("Islamic History", text(others.getChildAt(0), R.id.text));

        offer.findViewById(R.id.clickToPayment).performClick();
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The plan with id 3 is passed as a Parcelable, with isBundlePlan set.
        assertEquals(3, ((SubscriptionPlan) pay.getParcelableExtra("selectedPlan")).getId().intValue());
        assertTrue(pay.getBooleanExtra("isBundlePlan", false));

        // Tapping a listed course opens its info screen, not the payment screen.
        others.getChildAt(0).performClick();
        assertEquals("Islamic History", next(main, CourseInfoActivity.class).getAppCourse().getTitle());
    }
}
