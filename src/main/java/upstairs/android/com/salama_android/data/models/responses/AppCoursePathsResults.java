/*
 * Holds the list of course paths returned in a course path response, with accessors from Lombok.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class AppCoursePathsResults implements Serializable {
    private List<AppCoursePath> appCoursePaths;
}
