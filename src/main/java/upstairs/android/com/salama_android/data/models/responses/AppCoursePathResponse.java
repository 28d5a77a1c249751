/*
 * Extends ApiResponse with a results object that carries the list of course paths.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;

import lombok.Data;

@Data
public class AppCoursePathResponse extends ApiResponse implements Serializable {

    private AppCoursePathsResults results;
}
