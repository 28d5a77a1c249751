package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Answer of the audio recognition endpoint: the recognised alternatives, best first.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AudioResponse extends ApiResponse implements Serializable {
    private List<AudioResult> results;
}
