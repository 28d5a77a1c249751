/*
 * Tests the grouping node with right answers. answer fills every group correctly, a tap on a
 * grouped word takes it back, and Next then saves nothing. After answering again, proceeding leads
 * to fill-in-blanks and saves node 6 as correct with score 10.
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
public class GroupingFragmentTest extends StageTestBase {

    @Test
    public void everyWordInItsGroupIsRightAndATapTakesAWordBack() {
        StageActivity stage = openTrack();
        Fragment grouping = skipTo(stage, GroupingFragment.class);
        // Four words start in the answers area.
        assertEquals(4, ((ViewGroup) grouping.getView().findViewById(R.id.answersLayout)).getChildCount());
        answer(grouping, true);

        // The group tagged "group1" sits inside the pager and holds two words once answered.
        ViewGroup greetings = grouping.getView().findViewById(R.id.pager).findViewWithTag("group1");
        assertEquals(2, greetings.getChildCount());
        // The taken word's text is kept to check where it comes back.
        String taken = ((TextView) greetings.getChildAt(0)).getText().toString();
        greetings.getChildAt(0).performClick();
        assertEquals(1, greetings.getChildCount());
        tap(stage, R.id.continue_btn);
        assertSame(grouping, currentNode(stage));
        // Node 6 stays current with no saved progress while a word is out of its group.
        assertNull(progress(6));

        answer(grouping, true);
        // Answering again puts the taken word back after the word still there, at index 1.
        assertEquals(taken, ((TextView) greetings.getChildAt(1)).getText().toString());
        assertTrue(proceed(stage) instanceof FillInBlanksFragment);
        assertEquals("correct", progress(6).get("result").getAsString());
        assertEquals(10, progress(6).get("score").getAsInt());
    }
}
