/*
 * An ApiResponse whose results field carries a UserProgressNodeResults with the progress nodes
 * list.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserProgressNodesResponse extends ApiResponse implements Serializable{
    private UserProgressNodeResults results;
}
