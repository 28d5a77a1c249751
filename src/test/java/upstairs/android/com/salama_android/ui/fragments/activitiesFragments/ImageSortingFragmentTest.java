/*
 * Tests the image-sorting node. Images are dropped on numbered places with drop or sortImages, and
 * a tap on a placed image takes it back. Next is ready only while every place is filled. The right
 * order saves node 11 as correct with 10, and the order sortImages gives when passed false saves
 * it as incorrect with 0; either way Slider3dFragment follows.
 */
package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.junit.Test;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.ui.activities.StageActivity;

public class ImageSortingFragmentTest extends SecondPartTestBase {

    /** The images dragged onto their numbers in order are right; the node scores in full. */
    @Test
    public void sortedImagesAreRight() {
        StageActivity stage = openSecondPart();
        Fragment sorting = toImageSorting(stage);
        // Three numbered places, and Next waits until all are filled.
        assertEquals(3, ((ViewGroup) find(sorting, R.id.answersLayout)).getChildCount());
        assertFalse(canContinue(stage));

        sortImages(sorting, true);
        assertTrue(canContinue(stage));
        assertTrue(proceed(stage) instanceof Slider3dFragment);
        assertSaved(11, "correct", 10);
    }

    /** An image taken back off its place makes Next wait again; one swapped pair makes the answer wrong, worth 0. */
    @Test
    public void takenBackWaitsAndSwappedIsWrong() {
        StageActivity stage = openSecondPart();
        Fragment sorting = toImageSorting(stage);
        // Every image dropped on one place fills only that place.
        ViewGroup all = (ViewGroup) find(sorting, R.id.main_layout);
        View first = ((ViewGroup) find(sorting, R.id.answersLayout)).getChildAt(0);
        // Every image is dropped on the first place, but only one stays there, so Next still
        // waits.
        for (int i = 0; i < all.getChildCount(); i++) drop(all.getChildAt(i), first);
        assertFalse(canContinue(stage));
        ((ViewGroup) first.findViewWithTag("answer place")).getChildAt(0).performClick();
        sortImages(sorting, false);
        assertTrue(canContinue(stage));

        // Taking back the image on the third place makes Next wait again.
        View third = ((ViewGroup) find(sorting, R.id.answersLayout)).getChildAt(2);
        ((ViewGroup) third.findViewWithTag("answer place")).getChildAt(0).performClick();
        assertFalse(canContinue(stage));
        ViewGroup images = (ViewGroup) find(sorting, R.id.main_layout);
        // Only images not on a place stay visible, so this puts the image just taken back onto the
        // third place again, leaving the wrong order as it was.
        for (int i = 0; i < images.getChildCount(); i++) {
            if (images.getChildAt(i).getVisibility() == View.VISIBLE) drop(images.getChildAt(i), third);
        }
        assertTrue(canContinue(stage));

        assertTrue(proceed(stage) instanceof Slider3dFragment);
        assertSaved(11, "incorrect", 0);
    }
}
