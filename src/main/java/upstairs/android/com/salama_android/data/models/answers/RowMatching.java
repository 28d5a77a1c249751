/*
 * One item in a matching row, with an id and content given as media, text or both.
 */
package upstairs.android.com.salama_android.data.models.answers;

import lombok.Data;
import upstairs.android.com.salama_android.data.models.activities.Media;

@Data
public class RowMatching {
    private long id;
    private Media media;
    private String text;
}
