/*
 * Wraps ApiResponse with a results object that holds the course path node list, and Lombok
 * generates its accessors.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;

import lombok.Data;

@Data
public class AppCoursePathNodeResponse extends ApiResponse implements Serializable {
    private AppCoursePathNodeResults results;
}
