/*
 * Tests the fill-in-blanks node with the right words. A word dragged from the pool fills a blank
 * and leaves the pool, and tapping the blank sends it back. Next with an empty blank saves
 * nothing. After the right answers are filled in, proceeding leads to a milestone and saves node 7
 * as correct with score 10.
 */
package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.ui.activities.StageActivity;
import upstairs.android.com.salama_android.ui.activities.StageTestBase;

/** Right answers; the wrong ones are in StageActivityTest. */
public class FillInBlanksFragmentTest extends StageTestBase {

    @Test
    public void theRightWordsInTheBlanksAreRightAndATapEmptiesABlank() {
        StageActivity stage = openTrack();
        Fragment blanks = skipTo(stage, FillInBlanksFragment.class);
        ViewGroup pool = blanks.getView().findViewById(R.id.draggable_layout);
        // The Integer tag 0 finds the first blank in the phrase.
        TextView first = blanks.getView().findViewById(R.id.phrase_layout).findViewWithTag(0);
        assertEquals(4, pool.getChildCount());

        View kitab = null;
        // Scans the pool for the word "kitab"; if it is absent, kitab stays null and the drop
        // below fails.
        for (int i = 0; i < pool.getChildCount(); i++) if (((TextView) pool.getChildAt(i)).getText().toString().equals("kitab")) kitab = pool.getChildAt(i);
        drop(kitab, first);
        assertEquals("kitab", first.getText().toString());
        // The pool shrinks from 4 to 3 when the word is dropped and goes back to 4 when the blank
        // is tapped.
        assertEquals(3, pool.getChildCount());
        first.performClick();
        assertEquals("", first.getText().toString());
        assertEquals(4, pool.getChildCount());
        // With a blank empty, Next submits nothing, so node 7 has no progress yet.
        tap(stage, R.id.continue_btn);
        assertSame(blanks, currentNode(stage));
        assertNull(progress(7));

        answer(blanks, true);
        // The right answer keeps its leading space in the blank's text.
        assertEquals(" Marhaba", first.getText().toString());
        assertTrue(proceed(stage) instanceof MilestoneFragment);
        assertEquals("correct", progress(7).get("result").getAsString());
        assertEquals(10, progress(7).get("score").getAsInt());
    }
}
