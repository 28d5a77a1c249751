/*
 * Drives a subscribed course screen through its four tabs. openCourse grants plan 1, signs in and
 * taps the library card, then loaded waits until the loading fragment is gone. tab selects a tab
 * by index and finds the fragment of the given class among the manager's fragments. row binds a
 * fresh view holder, so list positions can be checked whether or not they are on screen. Some
 * tests edit serverData before openCourse, so the app loads the changed path.
 */
package upstairs.android.com.salama_android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static upstairs.android.com.salama_android.ui.fragments.mainActivityFragments.LibraryFragmentTest.finished;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.ServerTestBase;
import upstairs.android.com.salama_android.ui.fragments.CourseMaterialsFragment;
import upstairs.android.com.salama_android.ui.fragments.CourseReviewFragment;
import upstairs.android.com.salama_android.ui.fragments.SelectedCourseInfo;
import upstairs.android.com.salama_android.ui.fragments.TracksDisplayFragment;

/** A subscribed course opened from the library: its path, overview, reviews and materials. */
public class TracksDisplayActivityTest extends ServerTestBase {

    /** Signs in holding plan 1 (Arabic Basics) and taps its library card. */
    private TracksDisplayActivity openCourse() {
        // Runs before signIn so the library shows this course's card.
        server.grantSubscription("student@example.com", 1);
        MainActivity main = signIn();
        waitUntil(() -> main.findViewById(R.id.course_item_card) != null);
        tap(main, R.id.course_item_card);
        // next is taken to return the activity started from main; loaded then blocks until its
        // loading layer is gone.
        return loaded(next(main, TracksDisplayActivity.class));
    }

    /** Waits for the course's loading chain to end (its loader leaves). */
    private static TracksDisplayActivity loaded(TracksDisplayActivity course) {
        // The loader leaving marks the end of the course's loading calls. settle then lets pending
        // layout and posted work run.
        waitUntil(() -> course.getSupportFragmentManager().findFragmentById(R.id.loadingLayer) == null);
        settle();
        return course;
    }

    /**
     * The index picks the tab and the class picks the fragment. If no fragment of that class is
     * attached after settling, this fails with an AssertionError instead of returning null.
     */
    private static View tab(TracksDisplayActivity course, Class<? extends Fragment> type, int index) {
        ((TabLayout) course.findViewById(R.id.tabView)).getTabAt(index).select();
        settle();
        // The first fragment of the matching class wins, so two live fragments of one type would
        // be ambiguous here.
        for (Fragment f : course.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no tab " + type);
    }

    private static RecyclerView lessons(TracksDisplayActivity course) {
        return tab(course, TracksDisplayFragment.class, 1).findViewById(R.id.recycler_view);
    }

    /** The list's row at the position, bound by its adapter. */
    private static View row(RecyclerView list, int position) {
        // View type 0 is used for every position, which assumes the adapter has a single row
        // layout.
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(h, position);
        return h.itemView;
    }

    /** Whether the lesson row at the position opens. */
    private static boolean open(RecyclerView lessons, int position) {
        View item = row(lessons, position).findViewById(R.id.lesson_item);
        // Ties clickability to full opacity, so a row with a click listener must be at alpha 1 and
        // a row without one must not be.
        assertEquals(item.hasOnClickListeners(), item.getAlpha() == 1f);
        return item.hasOnClickListeners();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theCourseOpensOnItsPathWithOnlyTheFirstLessonOpen() {
        TracksDisplayActivity course = openCourse();
        TabLayout tabs = course.findViewById(R.id.tabView);
        // Tab order as used by the tests: 0 Materials, 1 path, 2 About, 3 reviews.
        assertEquals(4, tabs.getTabCount());
        assertEquals("Materials", tabs.getTabAt(0).getText());
        assertEquals("About", tabs.getTabAt(2).getText());
        View about = tab(course, SelectedCourseInfo.class, 2);
        assertEquals("Arabic Basics", text(about, R.id.title));
        // Its tag chips search the catalogue as those of the course info page do.
        ViewGroup chips = about.findViewById(R.id.tagsLayout);
        // The chip at index 1 is expected to be the "Beginner" tag.
        assertEquals("Beginner", ((TextView) chips.getChildAt(1)).getText().toString());
        chips.getChildAt(1).performClick();
        Intent search = shadowOf(course).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), search.getComponent().getClassName());
        // Exactly these two flags and no others, so the search reuses the existing MainActivity
        // instead of stacking a new one.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP, search.getFlags());
        assertTrue(search.getBooleanExtra("isTag", false));
        assertEquals("Beginner", search.getStringExtra("tag"));

        RecyclerView lessons = lessons(course);
        // With no progress on the server, only the first of the three lessons opens.
        assertEquals(3, lessons.getAdapter().getItemCount());
        assertTrue(open(lessons, 0));
        assertFalse(open(lessons, 1));
        assertFalse(open(lessons, 2));
        View path = tab(course, TracksDisplayFragment.class, 1);
        assertEquals("Greetings and first words", text(path, R.id.continue_lesson_tv));
        path.findViewById(R.id.course_continue_layout).performClick();
        Intent lesson = shadowOf(course).getNextStartedActivity();
        assertEquals(StageActivity.class.getName(), lesson.getComponent().getClassName());
        // The continue card starts StageActivity at position 0, the first lesson.
        assertEquals(0, lesson.getIntExtra("current_position", -1));
    }

    @Test
    public void aFinishedLessonOpensTheNextOneUnlessItIsLockedAndSkipNodesAreOpen() throws Exception {
        // Edits the server data before signing in: lesson 1 is marked finished, node 1 is locked
        // and node 2 becomes a skip node.
        finished(serverData(), 1);
        JsonArray nodes = serverData().getAsJsonArray("path_nodes");
        nodes.get(1).getAsJsonObject().addProperty("is_locked", 1);
        nodes.get(2).getAsJsonObject().addProperty("is_skip_node", 1);
        TracksDisplayActivity course = openCourse();
        RecyclerView lessons = lessons(course);
        // Row 1 stays closed even though the lesson before it is finished, because it is locked.
        // Row 2 opens as a skip node.
        assertTrue(open(lessons, 0));
        assertFalse(open(lessons, 1));
        assertTrue(open(lessons, 2));
        // The continue card moves to the next node that opens, not to the locked one.
        assertEquals("Checkpoint exam", text(tab(course, TracksDisplayFragment.class, 1), R.id.continue_lesson_tv));
    }

    private static void postReview(TracksDisplayActivity course, int stars, String text) {
        // Tab 3 holds the reviews; its post button opens the form tagged "review".
        tab(course, CourseReviewFragment.class, 3).findViewById(R.id.post_review).performClick();
        settle();
        View form = course.getSupportFragmentManager().findFragmentByTag("review").getView();
        ((RatingBar) form.findViewById(R.id.starsLayout)).setRating(stars);
        ((EditText) form.findViewById(R.id.review_field)).setText(text);
        // The form's post button sends the rating and text set above.
        form.findViewById(R.id.post).performClick();
    }

    @Test
    public void aReviewIsSavedAndShownAndASecondOneIsRefused() throws Exception {
        TracksDisplayActivity course = openCourse();
        postReview(course, 4, "Very helpful");
        // A successful post finishes this activity, and the next line expects it to have started a
        // fresh copy of itself.
        waitUntil(course::isFinishing);
        TracksDisplayActivity again = loaded(next(course, TracksDisplayActivity.class));
        RecyclerView reviews = tab(again, CourseReviewFragment.class, 3).findViewById(R.id.review_recycler_view);
        // Two reviews: the one just posted and one already in the server data.
        waitUntil(() -> reviews.getAdapter() != null && reviews.getAdapter().getItemCount() == 2);
        settle();
        assertEquals("Very helpful", text(row(reviews, 0), R.id.review_content)); // newest first
        // Leaving the reviews tab and coming back checks that the reloaded list still puts the new
        // review first.
        tab(again, SelectedCourseInfo.class, 2);
        tab(again, CourseReviewFragment.class, 3);
        assertEquals("Very helpful", text(row(reviews, 0), R.id.review_content)); // on every visit

        // The same user posts a second time. It is refused: the activity stays, nothing is
        // started, the form stays open and the server holds only one review by user 1.
        postReview(again, 2, "Changed my mind");
        settle();
        assertFalse(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
        assertNotNull(again.getSupportFragmentManager().findFragmentByTag("review"));
        int mine = 0;
        for (JsonElement r : serverData().getAsJsonArray("reviews")) {
            // app_user_id 1 is taken to be the signed-in user.
            if (r.getAsJsonObject().get("app_user_id").getAsInt() == 1) mine++;
        }
        assertEquals(1, mine);
    }

    @Test
    public void aMaterialOpensItsPdfOverTheCourseAndBackClosesIt() {
        TracksDisplayActivity course = openCourse();
        RecyclerView materials = tab(course, CourseMaterialsFragment.class, 0).findViewById(R.id.materials_rv);
        // The course has a single material, and it must be laid out before it can be clicked.
        waitUntil(() -> materials.getChildCount() == 1);
        assertEquals("Course handbook", text(materials.getChildAt(0), R.id.material_title));
        materials.getChildAt(0).performClick();
        settle();
        // Clicking the material adds the PDF fragment under the tag "pdfCourse" on top of the
        // course.
        Fragment pdf = course.getSupportFragmentManager().findFragmentByTag("pdfCourse");
        View loader = pdf.getView().findViewById(R.id.proceedLoader);
        // The loader hiding marks the PDF as loaded.
        waitUntil(() -> loader.getVisibility() == View.GONE);
        // Back removes the PDF fragment first instead of closing the course.
        course.onBackPressed();
        settle();
        assertNull(course.getSupportFragmentManager().findFragmentByTag("pdfCourse"));
        assertFalse(course.isFinishing());
    }
}
