/*
 * Runs course 1's checkpoint exam through the app's screens against server data that each test
 * edits. The exam is opened from the library and the course path, each node is answered, and the
 * test checks the closing milestone and what the server saved in exam_progress and
 * user_path_nodes. openExam grants a plan, records the first lesson and waits for the first node.
 * answer then steps through milestone, mcq, true or false and quick question, each time waiting
 * for a new fragment in examContainer. The other tests each vary one thing: a repeat after
 * failing, a failed save, a multi-slide slider, a path node saved elsewhere, and the time limit.
 */
package upstairs.android.com.salama_android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.ServerTestBase;
import upstairs.android.com.salama_android.ui.fragments.TracksDisplayFragment;
import upstairs.android.com.salama_android.ui.fragments.activitiesFragments.McqFragment;
import upstairs.android.com.salama_android.ui.fragments.activitiesFragments.MilestoneFragment;
import upstairs.android.com.salama_android.ui.fragments.activitiesFragments.QuickQuestionFragment;
import upstairs.android.com.salama_android.ui.fragments.activitiesFragments.TrueOrFalseFragment;
import upstairs.android.com.salama_android.ui.fragments.mainActivityFragments.LibraryFragment;

/**
 * The checkpoint exam (exam 1, second node of course 1's path): milestone, mcq, true or false,
 * quick question, closing milestone; 10 points each, max 30, passing score 50 (per cent).
 */
public class ExamActivityTest extends ServerTestBase {

    /** The student holds plan 1 and finished the first lesson; opens the exam from the course path. */
    private ExamActivity openExam() {
        server.grantSubscription("student@example.com", 1);
        // Saved progress for path node 1, the first lesson, which the exam at list position 1
        // follows.
        table("user_path_nodes").add(JsonParser.parseString("{\"id\":1,\"app_user_id\":1,"
                + "\"app_course_path_node_id\":1,\"score\":60,\"created_at\":\"2024-01-10 09:00:00\",\"updated_at\":\"2024-01-10 09:00:00\"}"));
        MainActivity main = signIn();
        // The library fills asynchronously, so the test polls for the course card before clicking
        // it.
        waitUntil(() -> view(main, LibraryFragment.class, R.id.course_item_card) != null);
        view(main, LibraryFragment.class, R.id.course_item_card).performClick();
        TracksDisplayActivity tracks = next(main, TracksDisplayActivity.class);
        waitUntil(() -> lesson(tracks, 1) != null);
        lesson(tracks, 1).performClick();
        ExamActivity exam = next(tracks, ExamActivity.class);
        // Passing null lets any node count, so this waits for the first one.
        waitForNode(exam, null);
        return exam;
    }

    private static View lesson(TracksDisplayActivity tracks, int position) {
        RecyclerView list = (RecyclerView) view(tracks, TracksDisplayFragment.class, R.id.recycler_view);
        // A row that is not yet bound has no view holder, so null here means "not yet" to
        // waitUntil.
        RecyclerView.ViewHolder row = list == null ? null : list.findViewHolderForAdapterPosition(position);
        return row == null ? null : row.itemView.findViewById(R.id.lesson_item);
    }

    private static View view(FragmentActivity a, Class<? extends Fragment> type, int id) {
        // Returns the view from the first fragment of the given type that has one; fragments
        // without a view are skipped.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f.getView().findViewById(id);
        }
        return null;
    }

    private static Fragment node(ExamActivity exam) {
        return exam.getSupportFragmentManager().findFragmentById(R.id.examContainer);
    }

    /** Waits until another node than before shows and returns it. */
    private static Fragment waitForNode(ExamActivity exam, Fragment before) {
        // A new fragment can exist before its view is created, so the wait also requires the view,
        // and settle then lets it finish laying out.
        waitUntil(() -> node(exam) != null && node(exam) != before && node(exam).getView() != null);
        settle();
        return node(exam);
    }

    /** Answers the three questions (right or wrong each) and returns the closing milestone. */
    private static MilestoneFragment answer(ExamActivity exam, boolean mcq, boolean trueOrFalse, boolean quick) {
        // The exam opens on its milestone intro, whose main button starts the questions.
        Fragment f = waitForNode(exam, null);
        f.getView().findViewById(R.id.milestone_main_btn).performClick();
        f = waitForNode(exam, f);
        assertTrue(f instanceof McqFragment);
        // Options are found by tag: "Peace" is the right answer and "Book" a wrong one.
        f.getView().findViewWithTag(mcq ? "Peace" : "Book").performClick();
        f = waitForNode(exam, f);
        assertTrue(f instanceof TrueOrFalseFragment);
        f.getView().findViewById(trueOrFalse ? R.id.trueBox : R.id.falseBox).performClick();
        f = waitForNode(exam, f);
        assertTrue(f instanceof QuickQuestionFragment);
        EditText box = f.getView().findViewById(R.id.answerBox);
        // "kitab" is the right answer and "qalam" a wrong one.
        box.setText(quick ? "kitab" : "qalam");
        // The Done editor action submits the typed answer.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        return (MilestoneFragment) waitForNode(exam, f);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void examRunsToItsEndAndIsSaved() {
        ExamActivity exam = openExam();
        // Right, right, wrong gives 10 + 10 + 0 = 20 of 30, about 67 per cent, above the passing
        // 50.
        MilestoneFragment end = answer(exam, true, true, false);
        assertEquals("Exam finished", text(end, R.id.milestone_title_tv));
        assertEquals("20 / 30 pts", text(end, R.id.milestone_score_tv));
        // One exam_progress record for each of the five nodes, both milestones included.
        assertEquals(5, table("exam_progress").size());
        // The path node for the exam (course path node 2) is saved after the milestone shows, so
        // it is polled.
        waitUntil(() -> pathNode(2) != null);
        assertEquals(20, pathNode(2).get("score").getAsInt());
        end.getView().findViewById(R.id.milestone_main_btn).performClick();
        assertTrue(exam.isFinishing());
    }

    /** An exam whose path node was saved meanwhile (as from another device) updates that node. */
    @Test
    public void anExamSavedMeanwhileUpdatesItsPathNode() {
        ExamActivity exam = openExam();
        // A record for path node 2 added while the exam is running, with a score of 0.
        table("user_path_nodes").add(JsonParser.parseString("{\"id\":2,\"app_user_id\":1,\"app_course_path_node_id\":2,\"score\":0}"));
        answer(exam, true, true, true);
        // pathNode returns the first match, the record added above, so its score reaching 30 shows
        // that record was updated.
        waitUntil(() -> pathNode(2).get("score").getAsInt() == 30);
    }

    @Test
    public void anAnswerTheServerFailsToSaveCanBeGivenAgain() {
        ExamActivity exam = openExam();
        Fragment f = waitForNode(exam, null);
        f.getView().findViewById(R.id.milestone_main_btn).performClick();
        Fragment mcq = waitForNode(exam, f);
        // Index 1 of exam_nodes is the mcq node.
        JsonObject node = table("exam_nodes").get(1).getAsJsonObject();
        node.addProperty("id", 999);   // the server cannot find the node, so the save fails
        mcq.getView().findViewWithTag("Peace").performClick();
        long sent = System.currentTimeMillis();
        waitUntil(() -> System.currentTimeMillis() - sent > 2000);   // the refusal comes back meanwhile
        // After a failed save the exam stays on the mcq node.
        assertEquals(mcq, node(exam));
        // Restoring id 102 lets the same answer save and move on.
        node.addProperty("id", 102);
        mcq.getView().findViewWithTag("Peace").performClick();
        assertTrue(waitForNode(exam, mcq) instanceof TrueOrFalseFragment);
    }

    @Test
    public void failedExamIsRepeatedAndItsAnswersUpdated() {
        ExamActivity exam = openExam();
        // Wrong, wrong, right gives 10 of 30, about 33 per cent, below 50, so the milestone reads
        // "Not yet".
        MilestoneFragment end = answer(exam, false, false, true);
        assertEquals("Not yet", text(end, R.id.milestone_title_tv));
        assertEquals("10 / 30 pts", text(end, R.id.milestone_score_tv));
        waitUntil(() -> pathNode(2) != null);
        assertEquals(10, pathNode(2).get("score").getAsInt());
        // The second button repeats the exam: this screen finishes and a new ExamActivity starts.
        end.getView().findViewById(R.id.milestone_second_btn).performClick();
        assertTrue(exam.isFinishing());
        exam = next(exam, ExamActivity.class);
        end = answer(exam, true, true, true);
        assertEquals("Exam finished", text(end, R.id.milestone_title_tv));
        assertEquals("30 / 30 pts", text(end, R.id.milestone_score_tv));
        // The repeat's score reaches the path node the first attempt saved.
        waitUntil(() -> pathNode(2).get("score").getAsInt() == 30);
        JsonArray saved = table("exam_progress");
        // Still five records after two attempts, so the repeat rewrote the first attempt's answers
        // instead of adding new ones.
        assertEquals(5, saved.size());
        double sum = 0;
        for (JsonElement e : saved) sum += e.getAsJsonObject().get("score").getAsDouble();
        // The records sum to 30, the repeat's score; records left from the first attempt would
        // give a different total.
        assertEquals(30, sum, 0);
    }

    @Test
    public void aSliderOfSeveralSlidesIsAnsweredOnItsLastSlide() {
        table("exam_nodes").get(3).getAsJsonObject().addProperty("node_id", 10); // the slider of three slides
        ExamActivity exam = openExam();
        Fragment f = node(exam);
        f.getView().findViewById(R.id.milestone_main_btn).performClick();
        f = waitForNode(exam, f);
        f.getView().findViewWithTag("Peace").performClick();
        f = waitForNode(exam, f);
        f.getView().findViewById(R.id.trueBox).performClick();
        f = waitForNode(exam, f);
        // Two taps move past the first and second slides.
        View right = f.getView().findViewById(R.id.rightArrow);
        right.performClick();
        right.performClick();
        settle();
        // On the last slide the arrow stays clickable, and the next tap submits the slider.
        assertTrue(right.isClickable());
        right.performClick();
        MilestoneFragment end = (MilestoneFragment) waitForNode(exam, f);
        // With the slider answered as right, the score is 30 of 30.
        assertEquals("30 / 30 pts", text(end, R.id.milestone_score_tv));
    }

    @Test
    public void timeOverWarnsAndStopsTheExam() {
        // A duration of 1, which the idling below shows to last one minute.
        table("exams").get(0).getAsJsonObject().addProperty("duration", 1);
        ExamActivity exam = openExam();
        Fragment f = node(exam);
        f.getView().findViewById(R.id.milestone_main_btn).performClick();
        // On a phone the tap's work takes a moment, so the ticks fall a little short of whole
        // seconds; onFinish looks for a last tick under a second.
        ShadowSystemClock.advanceBy(Duration.ofMillis(5));
        f = waitForNode(exam, f);
        // At 50 seconds no warning has appeared yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertFalse(hasFragment(exam, "Warning"));
        // By 60 seconds time is over and the "Warning" fragment appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(hasFragment(exam, "Warning"));
        // An answer given after time is over is still saved, making two records (the intro
        // milestone and the mcq), but the exam stays on the mcq node.
        f.getView().findViewWithTag("Peace").performClick();
        waitUntil(() -> table("exam_progress").size() == 2);
        settle();
        assertTrue(node(exam) instanceof McqFragment);
        // Cancelling from the warning ends the exam.
        exam.findViewById(R.id.cancel).performClick();
        assertTrue(exam.isFinishing());
    }

    /** A table of the stand-in server's live data. */
    private JsonArray table(String name) {
        // Turns a checked exception from serverData into a test failure, so the lambdas passed to
        // waitUntil can call this.
        try {
            return serverData().getAsJsonArray(name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the first saved record for that course path node, or null if none exists yet.
     */
    private JsonObject pathNode(int coursePathNodeId) {
        for (JsonElement e : table("user_path_nodes")) {
            if (e.getAsJsonObject().get("app_course_path_node_id").getAsInt() == coursePathNodeId) return e.getAsJsonObject();
        }
        return null;
    }
}
