/*
 * Tests the speech-recognition node. speak feeds bytes in place of the spoken answer, and the test
 * checks what is saved for node 14. The exact phrase is correct with score 10 and other words are
 * incorrect with 0. When nothing is recognised, the rec_error dialog appears; from the third
 * failure it offers to move on.
 */
package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.ui.activities.StageActivity;

public class AudioRecognitionFragmentTest extends SecondPartTestBase {

    /** Holding the button and saying the words; the recognised words are right; milestone 3 follows. */
    @Test
    public void saysTheRightWords() throws Exception {
        StageActivity stage = openSecondPart();
        Fragment recognition = toAudioRecognition(stage);
        // Next stays disabled until something has been recognised.
        assertFalse(canContinue(stage));

        speak(recognition, "peace be upon you".getBytes(StandardCharsets.UTF_8));
        waitUntil(() -> canContinue(stage));
        assertTrue(proceed(stage) instanceof MilestoneFragment);
        assertSaved(14, "correct", 10);
    }

    /** Other recognised words are wrong, worth 0. */
    @Test
    public void saysOtherWords() throws Exception {
        StageActivity stage = openSecondPart();
        Fragment recognition = toAudioRecognition(stage);
        // Only part of the phrase counts as other words, not as right.
        speak(recognition, "peace".getBytes(StandardCharsets.UTF_8));
        waitUntil(() -> canContinue(stage));
        proceed(stage);
        assertSaved(14, "incorrect", 0);
    }

    /** Nothing recognised: the error dialog asks again; from the third time it offers to move on (wrong, 0). */
    @Test
    public void nothingRecognisedThreeTimesOffersMovingOn() throws Exception {
        StageActivity stage = openSecondPart();
        Fragment recognition = toAudioRecognition(stage);
        // Bytes fed in place of speech so that nothing is recognised.
        byte[] noise = {0, 1, 2, (byte) 0xff};
        for (int attempt = 1; attempt <= 3; attempt++) {
            speak(recognition, noise);
            waitUntil(() -> hasFragment(stage, "rec_error"));
            settle();
            DialogFragment error = (DialogFragment) stage.getSupportFragmentManager().findFragmentByTag("rec_error");
            View moveOn = error.getView().findViewById(R.id.move_fwd_btn);
            // The move-on button is hidden on attempts 1 and 2 and shown on attempt 3.
            assertEquals(attempt < 3 ? View.GONE : View.VISIBLE, moveOn.getVisibility());
            assertFalse(canContinue(stage));
            (attempt < 3 ? error.getView().findViewById(R.id.audio_rec_btn) : moveOn).performClick();
            settle();
        }
        assertTrue(canContinue(stage));
        proceed(stage);
        assertSaved(14, "incorrect", 0);
    }
}
