/*
 * Checks the matching node of track 1 with its right answer. Once every word sits on its meaning,
 * tapping a filled slot gives the word back, and a filled slot refuses a second word. While a slot
 * is empty, continue saves nothing. Putting the word back then saves node 5 as correct with 10
 * points and opens the grouping node.
 */
package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.junit.Test;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.ui.activities.StageActivity;
import upstairs.android.com.salama_android.ui.activities.StageTestBase;

/** Right answers; the wrong ones are in StageActivityTest. */
public class MatchingFragmentTest extends StageTestBase {

    @Test
    public void everyWordOnItsMeaningIsRightAndATapTakesAWordBack() {
        StageActivity stage = openTrack();
        Fragment matching = skipTo(stage, MatchingFragment.class);
        ViewGroup up = matching.getView().findViewById(R.id.matching_up_items);
        // The top row starts with three words, and answer(matching, true) places each one on its
        // meaning, which is why a placed word reads GONE below.
        assertEquals(3, up.getChildCount());
        answer(matching, true);

        // The first slot below holds a word now; tapping it gives the word back and continue waits again.
        ViewGroup slot = (ViewGroup) ((ViewGroup) matching.getView().findViewById(R.id.matching_down_items)).getChildAt(0).findViewWithTag("target");
        View word = null;
        // Finds the word held by this slot: its view in the top row carries the same id as the
        // slot, and word stays null if no child matches.
        for (int i = 0; i < up.getChildCount(); i++) if (up.getChildAt(i).getId() == slot.getId()) word = up.getChildAt(i);
        assertEquals(View.GONE, word.getVisibility());
        slot.getChildAt(slot.getChildCount() - 1).performClick();
        assertEquals(View.VISIBLE, word.getVisibility());
        // A slot that holds a word takes no second one.
        drop(word, ((ViewGroup) matching.getView().findViewById(R.id.matching_down_items)).getChildAt(1).findViewWithTag("target"));
        // With one slot empty again, continue neither leaves the node nor saves any progress for
        // node 5.
        tap(stage, R.id.continue_btn);
        assertSame(matching, currentNode(stage));
        assertNull(progress(5));

        drop(word, slot);
        assertTrue(proceed(stage) instanceof GroupingFragment);
        assertEquals("correct", progress(5).get("result").getAsString());
        assertEquals(10, progress(5).get("score").getAsInt());
    }
}
