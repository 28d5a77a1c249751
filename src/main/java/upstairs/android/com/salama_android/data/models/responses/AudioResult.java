package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;

import lombok.Data;

/**
 * One recognised alternative: the text heard and how sure the recogniser is of it.
 */
@Data
public class AudioResult implements Serializable {
    private String transcript;
    private Double confidence;
}
