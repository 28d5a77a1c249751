/*
 * Walks the slider node of track 1's second part. The first slide shows text with its audio
 * controls, the second has none, the arrows move the pager both ways, and the third slide plays a
 * video. A slide's view is looked up among the slider's child fragments by its "pos" argument,
 * because more than one slide fragment can hold a view at a time. Reaching the last slide readies
 * continue, which saves node 12 correct with 10 points and opens the quick question.
 */
package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.Player;

import org.junit.Test;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.mediaHelper.VideoService;
import upstairs.android.com.salama_android.ui.activities.StageActivity;
import upstairs.android.com.salama_android.ui.fragments.SliderAdapterFragment;

public class Slider3dFragmentTest extends SecondPartTestBase {

    /** Slides with image, audio and text, then a video slide; Next waits for the last slide. */
    @Test
    public void goesThroughTheSlides() {
        StageActivity stage = openSecondPart();
        Fragment slider = toSlider(stage);
        ViewPager pager = (ViewPager) find(slider, R.id.pager);
        assertEquals("Alif is the first letter.", ((TextView) slide(slider, pager).findViewById(R.id.slide_text)).getText().toString().trim());
        assertEquals(View.VISIBLE, slide(slider, pager).findViewById(R.id.voiceLayout).getVisibility());
        assertFalse(canContinue(stage));

        tapRightArrow(slider);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, slide(slider, pager).findViewById(R.id.voiceLayout).getVisibility());
        find(slider, R.id.leftArrow).performClick();
        assertEquals(0, pager.getCurrentItem());
        // Two taps from slide 0 reach slide 2, the video slide.
        tapRightArrow(slider);
        tapRightArrow(slider);
        assertEquals(View.VISIBLE, slide(slider, pager).findViewById(R.id.video_layout).getVisibility());
        assertEquals("Listen to both letters.", ((TextView) slide(slider, pager).findViewById(R.id.video_text)).getText().toString().trim());
        // A paused video stays paused when the user seeks in it.
        VideoService video = VideoService.getSharedInstance(app());
        Player player = video.getPlayerView().getPlayer();
        video.pausePlayer();
        player.seekTo(0);
        // Waits until the seek has settled with the player ready, or until playback has restarted.
        // The check below therefore catches a restart instead of passing before one could happen.
        waitUntil(() -> player.getPlaybackState() == Player.STATE_READY || video.isPlayerPlaying());
        assertFalse(video.isPlayerPlaying());
        assertTrue(canContinue(stage));

        assertTrue(proceed(stage) instanceof QuickQuestionFragment);
        assertSaved(12, "correct", 10);
    }

    private static View slide(Fragment slider, ViewPager pager) {
        for (Fragment f : slider.getChildFragmentManager().getFragments()) {
            // Only a slide fragment with a view can be on screen, and the one whose "pos" equals
            // the pager's current item is the slide shown.
            if (f instanceof SliderAdapterFragment && f.getView() != null && f.getArguments().getInt("pos") == pager.getCurrentItem()) {
                return f.getView();
            }
        }
        throw new AssertionError("no slide " + pager.getCurrentItem());
    }
}
