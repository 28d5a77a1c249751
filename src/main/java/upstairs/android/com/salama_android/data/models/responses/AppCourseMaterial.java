package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;

import lombok.Data;
import upstairs.android.com.salama_android.data.models.activities.Media;

/**
 * A course document; media.url is the PDF.
 */
@Data
public class AppCourseMaterial implements Serializable {
    private String title;
    private Media media;
}
