/*
 * Wraps the user exam progress node results in the shared response envelope.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserExamProgressNodesResponse extends ApiResponse implements Serializable {

    private UserExamProgressNodeResults results;

}
