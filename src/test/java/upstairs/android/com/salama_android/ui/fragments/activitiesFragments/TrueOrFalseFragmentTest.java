/*
 * Checks the true-or-false node of track 1. Continue with no box chosen keeps the node and saves
 * nothing. After false and then true are tapped, only the last box counts, so node 4 is saved
 * correct with 10 points and the matching node follows.
 */
package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.ui.activities.StageActivity;
import upstairs.android.com.salama_android.ui.activities.StageTestBase;

/** Right answers; the wrong ones are in StageActivityTest. */
public class TrueOrFalseFragmentTest extends StageTestBase {

    @Test
    public void theLastChosenBoxIsEvaluatedAndSaved() {
        StageActivity stage = openTrack();
        Fragment tf = skipTo(stage, TrueOrFalseFragment.class);
        assertEquals("\"Shukran\" means thank you.", ((TextView) tf.getView().findViewById(R.id.question)).getText().toString());
        tap(stage, R.id.continue_btn);
        assertSame(tf, currentNode(stage));
        assertNull(progress(4));

        // False is tapped first so the test shows that a later tap replaces the earlier choice.
        tf.getView().findViewById(R.id.falseBox).performClick();
        tf.getView().findViewById(R.id.trueBox).performClick();
        assertTrue(proceed(stage) instanceof MatchingFragment);
        assertEquals("correct", progress(4).get("result").getAsString());
        assertEquals(10, progress(4).get("score").getAsInt());
    }
}
