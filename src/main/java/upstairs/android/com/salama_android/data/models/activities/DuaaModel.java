/*
 * Holds an id and an array of slides, using Java serialization.
 */
package upstairs.android.com.salama_android.data.models.activities;

import java.io.Serializable;

import lombok.Data;

@Data
public class DuaaModel implements Serializable {
    private Long id;
    private Slide[] slides;
}
