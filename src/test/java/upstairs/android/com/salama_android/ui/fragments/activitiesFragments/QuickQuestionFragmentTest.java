package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.ui.activities.StageActivity;

public class QuickQuestionFragmentTest extends SecondPartTestBase {

    /** The typed word is the answer; Next waits for typing; a right answer scores in full. */
    @Test
    public void typedRightAnswer() {
        StageActivity stage = openSecondPart();
        Fragment question = toQuickQuestion(stage);
        assertEquals("Type the Arabic word for book", ((TextView) find(question, R.id.question)).getText().toString());
        assertFalse(canContinue(stage));

        ((EditText) find(question, R.id.answerBox)).setText(" KITAB ");
        assertTrue(canContinue(stage));
        assertTrue(proceed(stage) instanceof AudioRecognitionFragment);
        assertSaved(13, "correct", 10);
    }

    /** Clearing the box makes Next wait again; with answer_field set, option1 is not accepted: wrong, worth 0. */
    @Test
    public void optionIsNotTheAnswer() {
        StageActivity stage = openSecondPart();
        Fragment question = toQuickQuestion(stage);
        EditText box = (EditText) find(question, R.id.answerBox);
        box.setText("k");
        box.setText("");
        assertFalse(canContinue(stage));

        box.setText("kitaab");
        assertTrue(proceed(stage) instanceof AudioRecognitionFragment);
        assertSaved(13, "incorrect", 0);
    }
}
