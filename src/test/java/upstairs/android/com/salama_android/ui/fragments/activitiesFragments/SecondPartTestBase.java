package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.ui.activities.StageActivity;
import upstairs.android.com.salama_android.ui.activities.StageTestBase;

/**
 * Track 1 from its second milestone on (dialog, imageMap, imageSorting, slider3d, quickQuestion,
 * audioRecognition, milestone 3), walked as a user takes each node.
 */
public abstract class SecondPartTestBase extends StageTestBase {

    /** A user who passed the first part resumes at milestone 2 and starts; returns the stage on the dialog. */
    protected StageActivity openSecondPart() {
        StageActivity stage = openTrackDoneUpTo(8);
        assertTrue(currentNode(stage) instanceof MilestoneFragment);
        assertTrue(milestoneMain(stage) instanceof DialogFragment);
        return stage;
    }

    /** Plays the dialog (two speeches of 2 s) and goes on to the image map. */
    protected Fragment toImageMap(StageActivity stage) {
        find(currentNode(stage), R.id.play_btn).performClick();
        settle();
        settle();
        return proceed(stage);
    }

    protected Fragment toImageSorting(StageActivity stage) {
        toImageMap(stage);
        return proceed(stage);
    }

    protected Fragment toSlider(StageActivity stage) {
        sortImages(toImageSorting(stage), true);
        return proceed(stage);
    }

    protected Fragment toQuickQuestion(StageActivity stage) {
        Fragment slider = toSlider(stage);
        tapRightArrow(slider);
        tapRightArrow(slider);
        return proceed(stage);
    }

    protected Fragment toAudioRecognition(StageActivity stage) {
        ((EditText) find(toQuickQuestion(stage), R.id.answerBox)).setText("kitab");
        return proceed(stage);
    }

    /** Drags each image onto the numbered place of its order (right) or the first two swapped (wrong). */
    protected static void sortImages(Fragment sorting, boolean right) {
        ViewGroup places = (ViewGroup) find(sorting, R.id.answersLayout);
        ViewGroup images = (ViewGroup) find(sorting, R.id.main_layout);
        for (int p = 0; p < places.getChildCount(); p++) {
            int order = (Integer) places.getChildAt(p).getTag();
            int wanted = right ? order : order == 1 ? 2 : order == 2 ? 1 : order;
            for (int i = 0; i < images.getChildCount(); i++) {
                if (images.getChildAt(i).getTag().equals(wanted)) drop(images.getChildAt(i), places.getChildAt(p));
            }
        }
    }

    protected static void tapRightArrow(Fragment slider) {
        find(slider, R.id.rightArrow).performClick();
        settle();
    }

    /**
     * Holds the speak button, "says" the words (Robolectric's recorder writes no file: the test writes
     * what the microphone would have recorded to the recorder's output file), and releases it.
     */
    protected static void speak(Fragment recognition, byte[] recorded) throws Exception {
        View speak = find(recognition, R.id.recorder);
        speak.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // long press
        Field recorder = AudioRecognitionFragment.class.getDeclaredField("recorder");
        recorder.setAccessible(true);
        try (FileOutputStream out = new FileOutputStream(shadowOf((MediaRecorder) recorder.get(recognition)).getOutputPath())) {
            out.write(recorded);
        }
        speak.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
    }

    /** Whether the stage's continue button shows as ready (toggleNextButton(true)). */
    protected static boolean canContinue(StageActivity stage) {
        return ((TextView) stage.findViewById(R.id.continue_btn)).getCurrentTextColor() == stage.getResources().getColor(R.color.white);
    }

    private static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10, 10, 0);
    }

    protected void assertSaved(int nodeId, String result, int score) {
        JsonObject o = progress(nodeId);
        assertEquals(result, o.get("result").getAsString());
        assertEquals(score, o.get("score").getAsInt());
    }

    protected static View find(Fragment f, int id) {
        return f.getView().findViewById(id);
    }
}
