package upstairs.android.com.salama_android.data.models.activities;

import lombok.Data;

/**
 * A quick question: the answer typed must match answer_field, or else the first given option.
 */
@Data
public class WordModel {
    private String question_text;
    private String answer_field;
    private String option1;
    private String option2;
    private String option3;
    private String option4;
    private Media media;
    private Media audio_media;
}
