/*
 * Checks the full-screen image viewer in the second part of the track. It opens from a slide's
 * picture and waits until its picture loads, and its close icon removes it. Then the test moves
 * past the slides to the question node, whose picture opens the viewer again.
 */
package upstairs.android.com.salama_android.ui.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import org.junit.Test;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.ui.activities.StageActivity;
import upstairs.android.com.salama_android.ui.fragments.activitiesFragments.SecondPartTestBase;

public class ImageViewerFragmentTest extends SecondPartTestBase {

    /** Tapping a slide's picture opens it full screen; the close icon shuts it. The question picture opens the same way. */
    @Test
    public void opensAPictureFullScreenAndCloses() {
        StageActivity stage = openSecondPart();
        Fragment slider = toSlider(stage);
        view(stage, SliderAdapterFragment.class, R.id.slide_image).performClick();
        settle();
        ImageViewerFragment viewer = (ImageViewerFragment) stage.getSupportFragmentManager().findFragmentByTag("viewer");
        // A drawable on the viewer's ImageView means the picture has finished loading.
        waitUntil(() -> ((ImageView) viewer.getView().findViewById(R.id.photo_viewer)).getDrawable() != null);
        viewer.getView().findViewById(R.id.close_viewer_iv).performClick();
        settle();
        assertFalse(hasFragment(stage, "viewer"));

        // Two right-arrow taps pass the remaining slides, so proceed moves on to the question
        // node.
        tapRightArrow(slider);
        tapRightArrow(slider);
        Fragment question = proceed(stage);
        find(question, R.id.course_image).performClick();
        settle();
        assertTrue(hasFragment(stage, "viewer"));
    }
}
