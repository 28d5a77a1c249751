/*
 * Extends ApiResponse with a results field that holds the tag list wrapper.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;

import lombok.Data;

@Data
public class AppTagsResponse extends ApiResponse implements Serializable {
    private AppTagsResults results;
}
