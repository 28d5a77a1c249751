/*
 * Drives StageActivity through tracks as a user would, using the StageTestBase helpers to open a
 * track, answer nodes and tap continue and milestone buttons. After each step it checks the
 * fragment shown, its labels, and the progress and path-node records read back from the server.
 * Plan 1's track covers failing and passing milestones, resuming and the close warning. Plan 2's
 * course covers finishing a track, saving or updating its path node, review, and a save the server
 * rejects. Set-up that must exist before the course opens, such as earlier path nodes, runs in the
 * Runnable passed to openTrack after sign-in.
 */
package upstairs.android.com.salama_android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.ui.fragments.WarningFragment;
import upstairs.android.com.salama_android.ui.fragments.activitiesFragments.McqFragment;
import upstairs.android.com.salama_android.ui.fragments.activitiesFragments.MilestoneFragment;
import upstairs.android.com.salama_android.ui.fragments.activitiesFragments.RichTextFragment;

/** Taking a track and its milestones. */
public class StageActivityTest extends StageTestBase {

    @Test
    public void aTrackRunsToItsEndSavesThePathNodeAndOpensTheNextTrack() {
        StageActivity stage = openTrack(2, 0, null);
        assertEquals(app().getString(R.string.start_lesson), text(currentNode(stage), R.id.milestone_main_btn));
        assertTrue(milestoneMain(stage) instanceof RichTextFragment);
        // Start leads to the rich-text node; continuing from it shows the mcq, which is answered
        // right before the next continue submits it.
        Fragment mcq = proceed(stage);
        answer(mcq, true);
        Fragment end = proceed(stage);
        assertEquals("Lesson complete", text(end, R.id.milestone_title_tv));
        // The score line reads earned over possible points; the same 20 is later read back as path
        // node 4's score.
        assertEquals("20 / 20 " + app().getString(R.string.pts), text(end, R.id.milestone_score_tv));
        // Every node passed through, 20 to 23, is saved as correct, milestones included.
        for (int node = 20; node <= 23; node++) assertEquals("correct", progress(node).get("result").getAsString());
        assertEquals(10, progress(22).get("score").getAsInt());
        // Finishing the track saves exactly one path node, for course path node 4.
        assertEquals(1, userPathNodes().size());
        assertEquals(4, userPathNodes().get(0).getAsJsonObject().get("app_course_path_node_id").getAsInt());

        // The end milestone's main button moves straight into the next track's opening milestone
        // within the same activity.
        Fragment next = milestoneMain(stage);
        assertEquals("2. The Hijra", text(next, R.id.trackTitle));
        assertEquals(app().getString(R.string.start_lesson), text(next, R.id.milestone_main_btn));
        // Finishing the second track in the same sitting saves its own path node.
        answer(milestoneMain(stage), true);
        assertEquals("Lesson complete", text(proceed(stage), R.id.milestone_title_tv));
        // Tapping the final milestone's main button closes StageActivity; the checks that follow
        // rely on the path node being saved by the time it finishes.
        tap(stage, R.id.milestone_main_btn);
        waitUntil(stage::isFinishing);
        assertEquals(2, userPathNodes().size());
        // Each track keeps its own score: 20 for the first and 10 for the second.
        assertEquals(20, pathNodeScore(4));
        assertEquals(10, pathNodeScore(5));
    }

    /** Going on into a track the user finished before updates that track's path node. */
    @Test
    public void goingOnIntoATrackFinishedBeforeUpdatesItsPathNode() {
        // A path node for course path node 5 with score 0 is created after sign-in but before the
        // course opens, so the second track counts as finished before.
        StageActivity stage = openTrack(2, 0, () -> post("api/app/app_user_path_nodes/create", "{\"app_course_path_node_id\":5,\"score\":0}"));
        // The route matches the first test: start, answer the mcq right, reach the end, move into
        // the second track, then answer and finish it.
        milestoneMain(stage);
        answer(proceed(stage), true);
        proceed(stage);
        milestoneMain(stage);
        answer(milestoneMain(stage), true);
        proceed(stage);
        tap(stage, R.id.milestone_main_btn);
        waitUntil(stage::isFinishing);
        // The existing record's score rises from 0 to 10.
        assertEquals(10, pathNodeScore(5));
    }

    @Test
    public void anAnswerTheServerFailsToSaveCanBeSentAgain() throws Exception {
        StageActivity stage = openTrack(2, 0, null);
        milestoneMain(stage);
        Fragment mcq = proceed(stage);
        answer(mcq, true);
        JsonObject node = null;
        // Finds track node 22, the mcq just answered, in the server's live data so its id can be
        // changed in place.
        for (JsonElement e : serverData().getAsJsonArray("track_nodes")) {
            if (e.getAsJsonObject().get("id").getAsInt() == 22) node = e.getAsJsonObject();
        }
        node.addProperty("id", 999);   // the server cannot find the node, so the save fails
        tap(stage, R.id.continue_btn);
        String continueText = app().getString(R.string.continue_lesson);
        // The label reading continue_lesson again marks the failed request as handled, with the
        // mcq still shown.
        waitUntil(() -> ((TextView) stage.findViewById(R.id.continue_btn)).getText().toString().equals(continueText));
        assertSame(mcq, currentNode(stage));
        // With the id restored, the same continue tap is retried; this time the save succeeds and
        // the end milestone follows.
        node.addProperty("id", 22);
        assertTrue(proceed(stage) instanceof MilestoneFragment);
        assertEquals("correct", progress(22).get("result").getAsString());
    }

    /**
     * Returns -1 when no path node exists for that course path node, so a missing record fails the
     * equality check instead of throwing.
     */
    private int pathNodeScore(int coursePathNodeId) {
        for (JsonElement e : userPathNodes()) {
            if (e.getAsJsonObject().get("app_course_path_node_id").getAsInt() == coursePathNodeId) return e.getAsJsonObject().get("score").getAsInt();
        }
        return -1;
    }

    @Test
    public void closeAsksBeforeLeavingTheTrack() {
        StageActivity stage = openTrack();
        // The first tap only opens the warning; pressing back then dismisses it without leaving.
        tap(stage, R.id.close);
        assertTrue(stage.getSupportFragmentManager().findFragmentByTag("backWarning") instanceof WarningFragment);
        stage.onBackPressed();
        // settle lets the dismissal take effect before the fragment is looked up again.
        settle();
        assertNull(stage.getSupportFragmentManager().findFragmentByTag("backWarning"));
        assertNull(shadowOf(stage).getNextStartedActivity());

        tap(stage, R.id.close);
        // The warning's exit button leaves for the tracks list.
        stage.getSupportFragmentManager().findFragmentByTag("backWarning").getView().findViewById(R.id.exit_stage).performClick();
        Intent back = shadowOf(stage).getNextStartedActivity();
        assertEquals(TracksDisplayActivity.class.getName(), back.getComponent().getClassName());
        // The default of true makes this fail unless the intent explicitly carries reload set to
        // false.
        assertFalse(back.getBooleanExtra("reload", true));
    }

    /** Wrong answers fail milestone 2, which sends the user back after milestone 1; right ones then pass it, updating the saved results. */
    @Test
    public void failedMilestoneReturnsToThePreviousOneAndRightAnswersPassIt() {
        StageActivity stage = openTrack();
        // Nodes 1 and 2 are passed right; from the mcq (node 3) on, every answer is wrong until
        // milestone 2 (node 8) shows.
        Fragment node = skipTo(stage, McqFragment.class);
        while (!(node instanceof MilestoneFragment)) {
            answer(node, false);
            node = proceed(stage);
        }
        for (int id = 3; id <= 7; id++) {
            assertEquals("incorrect", progress(id).get("result").getAsString());
            assertEquals(0, progress(id).get("score").getAsInt());
        }
        assertEquals("Not yet", text(node, R.id.milestone_title_tv));
        assertEquals("10 / 60 " + app().getString(R.string.pts), text(node, R.id.milestone_score_tv));
        assertEquals(app().getString(R.string.try_again), text(node, R.id.milestone_main_btn));
        // The failed milestone's own result is not saved.
        assertNull(progress(8));

        // Try again goes back to the node after milestone 1, the rich text, and node 7's saved
        // result is removed.
        node = milestoneMain(stage);
        assertTrue(node instanceof RichTextFragment);
        assertNull(progress(7));
        // Answering right through to milestone 2 now passes it, and nodes 3 to 8 are saved as
        // correct.
        node = skipTo(stage, MilestoneFragment.class);
        assertEquals("Well done", text(node, R.id.milestone_title_tv));
        for (int id = 3; id <= 8; id++) assertEquals("correct", progress(id).get("result").getAsString());
        assertEquals(10, progress(6).get("score").getAsInt());
    }

    @Test
    public void failedLastMilestoneReturnsToTheFirstAndResetsTheTrack() {
        // Opens lesson position 2 of plan 1's path, with the path nodes of the two earlier lessons
        // already saved.
        StageActivity stage = openTrack(1, 2, () -> {
            post("api/app/app_user_path_nodes/create", "{\"app_course_path_node_id\":1,\"score\":60}");
            post("api/app/app_user_path_nodes/create", "{\"app_course_path_node_id\":2,\"score\":30}");
        });
        // Every node from the first one after start is answered wrong until the last milestone
        // shows.
        Fragment node = milestoneMain(stage);
        while (!(node instanceof MilestoneFragment)) {
            answer(node, false);
            node = proceed(stage);
        }
        assertEquals("Not yet", text(node, R.id.milestone_title_tv));
        assertEquals("incorrect", progress(18).get("result").getAsString());

        // Try again on the last milestone returns to the track's opening milestone, and nodes 17
        // and 18 lose their saved results.
        node = milestoneMain(stage);
        assertEquals(app().getString(R.string.start_lesson), text(node, R.id.milestone_main_btn));
        assertNull(progress(17));
        assertNull(progress(18));
    }

    @Test
    public void resumingAtAPassedMilestoneOffersToRestartTheTrack() {
        // With nodes 1 to 8 saved as correct, the track resumes on milestone 2 (node 8).
        StageActivity stage = openTrackDoneUpTo(8);
        Fragment node = currentNode(stage);
        assertEquals("Well done", text(node, R.id.milestone_title_tv));
        assertEquals(app().getString(R.string.restart_lesson), text(node, R.id.milestone_second_btn));
        // Restart returns to milestone 1 and clears nodes 2 to 8, while node 1 is saved anew as
        // correct.
        node = milestoneButton(stage, R.id.milestone_second_btn);
        assertEquals(app().getString(R.string.start_lesson), text(node, R.id.milestone_main_btn));
        // The first milestone's result is saved again, as on a fresh entry.
        assertEquals("correct", progress(1).get("result").getAsString());
        for (int id = 2; id <= 8; id++) assertNull(progress(id));
    }

    /** A milestone that lets a failing user go on offers a review or going on, which finishes the course's last track. */
    @Test
    public void failedMilestoneThatGoesOnOffersReviewOrFinishesTheTrack() {
        // Opens lesson position 1 of plan 2, with path node 4 saved, so the second track follows a
        // finished first.
        StageActivity stage = openTrack(2, 1, () -> post("api/app/app_user_path_nodes/create", "{\"app_course_path_node_id\":4,\"score\":20}"));
        answer(milestoneMain(stage), false);
        Fragment node = proceed(stage);
        assertEquals("Not yet", text(node, R.id.milestone_title_tv));
        assertEquals(app().getString(R.string.continue_lesson), text(node, R.id.milestone_main_btn));
        assertEquals(app().getString(R.string.review_lesson), text(node, R.id.milestone_second_btn));
        assertEquals("incorrect", progress(26).get("result").getAsString());

        tap(stage, R.id.milestone_main_btn);
        waitUntil(stage::isFinishing);
        // Counting matches, rather than checking the array size, catches both a missing and a
        // duplicate path node 5 while ignoring path node 4.
        int saved = 0;
        for (JsonElement e : userPathNodes()) saved += e.getAsJsonObject().get("app_course_path_node_id").getAsInt() == 5 ? 1 : 0;
        assertEquals(1, saved);
    }

    /** Reviewing the track from its start, the user can finish it this time, and its path node is saved. */
    @Test
    public void reviewedTrackCanBeFinished() {
        StageActivity stage = openTrack(2, 1, () -> post("api/app/app_user_path_nodes/create", "{\"app_course_path_node_id\":4,\"score\":20}"));
        answer(milestoneMain(stage), false);
        proceed(stage);
        // Review returns to the track's opening milestone, which again offers start_lesson.
        Fragment node = milestoneButton(stage, R.id.milestone_second_btn);
        assertEquals(app().getString(R.string.start_lesson), text(node, R.id.milestone_main_btn));
        answer(milestoneMain(stage), true);
        assertEquals("Lesson complete", text(proceed(stage), R.id.milestone_title_tv));
        tap(stage, R.id.milestone_main_btn);
        waitUntil(stage::isFinishing);
        // The reviewed pass saves path node 5 with score 10.
        assertEquals(10, pathNodeScore(5));
    }

    /**
     * Returns a view's text only while it is visible and null otherwise, so every label check also
     * fails on a hidden title or button; a view that is not a TextView throws ClassCastException.
     */
    private static String text(Fragment f, int id) {
        View v = f.getView().findViewById(id);
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null;
    }
}
