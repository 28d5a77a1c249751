/*
 * Tests the image-map node: the picture loads, a marker's text opens on a tap and closes on a tap,
 * and Next is ready at once. Proceeding opens image sorting and saves node 10 as correct with
 * score 10.
 */
package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.ui.activities.StageActivity;

public class ImageMapFragmentTest extends SecondPartTestBase {

    /** The map's picture shows with its markers, a marker's text opens on a tap, Next is ready at once, and the node counts as correct. */
    @Test
    public void showsTheMapAndCountsItCorrect() {
        StageActivity stage = openSecondPart();
        Fragment map = toImageMap(stage);
        assertTrue(map instanceof ImageMapFragment);
        waitUntil(() -> ((ImageView) find(map, R.id.course_image)).getDrawable() != null);
        ViewGroup frame = (ViewGroup) find(map, R.id.course_image).getParent();
        // The frame's second child is taken as a marker, after the picture itself.
        ViewGroup marker = (ViewGroup) frame.getChildAt(1);
        // Tapping the marker adds its text as a second child; tapping that text removes it again,
        // leaving one child.
        marker.getChildAt(0).performClick();
        assertTrue(((TextView) marker.getChildAt(1)).getText().length() > 0);
        marker.getChildAt(1).performClick();
        assertEquals(1, marker.getChildCount());
        // Next needs no answer on this node.
        assertTrue(canContinue(stage));

        assertTrue(proceed(stage) instanceof ImageSortingFragment);
        assertSaved(10, "correct", 10);
    }
}
