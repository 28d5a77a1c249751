/*
 * Serializable body pairing a user id and a course path node id with a float score. Lombok
 * generates the three-argument constructor.
 */
package upstairs.android.com.salama_android.data.models.requests;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class AppUserPathNodeRequest implements Serializable {
    private Integer app_user_id ;
    private Integer app_course_path_node_id ;
    private float score ;
}
