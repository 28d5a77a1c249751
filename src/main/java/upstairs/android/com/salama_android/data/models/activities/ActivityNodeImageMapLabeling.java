/*
 * Activity node variant that adds an image map labeling activity; Lombok's equals and hashCode
 * compare only that activity, not inherited fields.
 */
package upstairs.android.com.salama_android.data.models.activities;

import android.os.Parcelable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@ToString
@Getter
@Setter
public class ActivityNodeImageMapLabeling extends ActivityNode implements Parcelable {
    private ImageMapLabelingModel activity;

}
