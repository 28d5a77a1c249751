/*
 * Reply to sending node results, carrying NodeResults beside the shared ApiResponse fields.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;

import lombok.Data;

@Data
public class SendNodeResultsResponse extends ApiResponse implements Serializable {
    private NodeResults results;
}
