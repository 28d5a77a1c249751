/*
 * Tests the dialog node. Its two speech cards are built up front, and Next submits nothing until
 * the dialog has been played. Play shows each speech's text in turn, the repeat button appears
 * once the last speech ends, and proceeding saves node 9 as correct with 10 and opens the image
 * map.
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

public class DialogFragmentTest extends SecondPartTestBase {

    /** The speeches play one by one in order; then Next saves the node as correct and moves on. */
    @Test
    public void playsTheDialogThenMovesOn() {
        StageActivity stage = openSecondPart();
        Fragment dialog = currentNode(stage);
        ViewGroup cards = (ViewGroup) find(dialog, R.id.speechField);
        // One card per speech; the card's third child holds the speaker's name.
        assertEquals(2, cards.getChildCount());
        assertEquals("Ali", ((TextView) ((ViewGroup) cards.getChildAt(0)).getChildAt(2)).getText().toString());

        tap(stage, R.id.continue_btn); // nothing to submit before the dialog is played
        // The same fragment stays current and node 9 has no saved progress.
        assertSame(dialog, currentNode(stage));
        assertNull(progress(9));

        find(dialog, R.id.play_btn).performClick();
        TextView text = (TextView) find(dialog, R.id.textLayout);
        assertEquals("As-salamu alaykum!", text.getText().toString());
        settle(); // 2 s: the first speech's duration
        // The text changes only once settle has let the first speech's time pass.
        assertEquals("Wa alaykum as-salam!", text.getText().toString());
        // Repeat stays hidden until the last speech ends, one more settle later.
        assertEquals(View.GONE, find(dialog, R.id.repeat_btn).getVisibility());
        settle();
        assertEquals(View.VISIBLE, find(dialog, R.id.repeat_btn).getVisibility());

        assertTrue(proceed(stage) instanceof ImageMapFragment);
        assertSaved(9, "correct", 10);
    }
}
