package upstairs.android.com.salama_android.data.models;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * results of the reviews endpoints: the list when fetching, the single review when posting.
 */
@Data
public class ReviewResults implements Serializable {
    private List<Review> appCourseReviews;
    private Review appCourseReview;
}
