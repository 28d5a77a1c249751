package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Answer of api/app/app_courses/nodes. Nothing in the app reads more than the envelope.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CourseNodesResponse extends ApiResponse implements Serializable {
}
