package upstairs.android.com.salama_android.data.models.activities;

import java.util.List;

import lombok.Data;

/**
 * A picture with markers that show HTML text.
 */
@Data
public class ImageMapModel {
    private Media media;
    private List<Marker> markers;
}
