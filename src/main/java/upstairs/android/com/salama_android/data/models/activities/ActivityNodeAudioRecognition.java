/*
 * Activity node variant that adds an audio recognition activity; because callSuper is true,
 * Lombok's equality also compares the inherited node fields.
 */
package upstairs.android.com.salama_android.data.models.activities;

import android.os.Parcelable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString
@Getter
@Setter
public class ActivityNodeAudioRecognition extends ActivityNode implements Parcelable {
    private AudioRecognitionModel activity;

}
