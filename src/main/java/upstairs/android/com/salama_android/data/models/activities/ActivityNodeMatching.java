/*
 * Activity node whose activity payload is a MatchingModel; Lombok generates accessors, equality,
 * hashing and toString.
 */
package upstairs.android.com.salama_android.data.models.activities;

import android.os.Parcelable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode
public class ActivityNodeMatching extends ActivityNode implements Parcelable {

    private MatchingModel activity;
}
