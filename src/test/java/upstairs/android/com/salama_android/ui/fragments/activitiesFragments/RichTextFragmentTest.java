/*
 * Starts track 1 from its beginning and reads the article that milestoneMain returns. From
 * SecondPartTestBase it uses only the find, canContinue and assertSaved helpers, not the
 * second-part walk.
 */
package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.ui.activities.StageActivity;

public class RichTextFragmentTest extends SecondPartTestBase {

    /** The article shows as text without its markup; Next is ready at once; the node counts correct. */
    @Test
    public void readsTheArticle() {
        StageActivity stage = openTrack();
        Fragment article = milestoneMain(stage);
        assertTrue(article instanceof RichTextFragment);
        String text = ((TextView) find(article, R.id.article)).getText().toString();
        assertTrue(text, text.contains("As-salamu alaykum means peace be upon you."));
        // indexOf gives -1 only when no '<' is left, so no tag of the markup was printed as text.
        assertEquals(-1, text.indexOf('<'));
        assertTrue(canContinue(stage));

        assertTrue(proceed(stage) instanceof McqFragment);
        assertSaved(2, "correct", 10);
    }
}
