/*
 * Holds the HTML text shown by one marker of an image map.
 */
package upstairs.android.com.salama_android.data.models.activities;

import lombok.Data;

@Data
public class Marker {
    /**
     * HTML.
     */
    private String content;
}
