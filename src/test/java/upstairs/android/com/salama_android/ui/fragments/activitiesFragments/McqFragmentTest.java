/*
 * Checks the multiple-choice node of track 1: continue does nothing until an answer is chosen, and
 * of two answers tapped in turn only the last one is judged. Node 3 is then saved correct with 10
 * points and the true-or-false node follows.
 */
package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.ui.activities.StageActivity;
import upstairs.android.com.salama_android.ui.activities.StageTestBase;

/** Right answers; the wrong ones are in StageActivityTest. */
public class McqFragmentTest extends StageTestBase {

    @Test
    public void theLastChosenAnswerIsEvaluatedAndSaved() {
        StageActivity stage = openTrack();
        Fragment mcq = skipTo(stage, McqFragment.class);
        assertEquals("What does \"salam\" mean?", ((TextView) mcq.getView().findViewById(R.id.question)).getText().toString());
        ViewGroup answers = mcq.getView().findViewById(R.id.answers_layout);
        assertEquals(3, answers.getChildCount());
        // Tapped with no answer chosen: the node stays current and node 3 has no saved progress.
        tap(stage, R.id.continue_btn);
        assertSame(mcq, currentNode(stage));
        assertNull(progress(3));

        // Answers are found by tag; choosing "Book" first shows that a later tap replaces an
        // earlier choice.
        answers.findViewWithTag("Book").performClick();
        answers.findViewWithTag("Peace").performClick();
        assertTrue(proceed(stage) instanceof TrueOrFalseFragment);
        assertEquals("correct", progress(3).get("result").getAsString());
        assertEquals(10, progress(3).get("score").getAsInt());
    }
}
