/*
 * Activity node variant that adds an image map activity plus a list of markers; Lombok's equality
 * compares only these two fields, not inherited ones.
 */
package upstairs.android.com.salama_android.data.models.activities;

import android.os.Parcelable;

import java.util.ArrayList;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@ToString
@Getter
@Setter
public class ActivityNodeImageMap extends ActivityNode implements Parcelable {
    private ImageMapModel activity;
    private ArrayList<Marker> markers;
}
