/*
 * Holds the list of slides that a slider activity shows.
 */
package upstairs.android.com.salama_android.data.models.activities;

import java.util.ArrayList;

import lombok.Data;

@Data
public class SliderModel {
    private ArrayList<Slide> slides;
}
