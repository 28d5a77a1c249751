package upstairs.android.com.salama_android.data.models.activities;

import lombok.Data;

/**
 * An HTML article to read.
 */
@Data
public class RichTextModel {
    private String article;
}
