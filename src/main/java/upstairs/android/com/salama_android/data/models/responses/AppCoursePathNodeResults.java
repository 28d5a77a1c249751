/*
 * Holds the list of course path nodes carried in a node response's results, with accessors from
 * Lombok.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class AppCoursePathNodeResults implements Serializable {
    private List<AppCoursePathNode> appCoursePathNodes;
}
