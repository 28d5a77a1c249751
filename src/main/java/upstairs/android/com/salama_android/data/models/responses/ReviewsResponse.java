/*
 * Reviews reply that adds review results to the common ApiResponse fields and is Serializable.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;

import lombok.Data;
import upstairs.android.com.salama_android.data.models.ReviewResults;

@Data
public class ReviewsResponse extends ApiResponse implements Serializable {
    private ReviewResults results;
}
