/*
 * Holds the list of UserNodeResult entries carried as results by UserProgressNodesResponse; it is
 * serializable but not parcelable.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import upstairs.android.com.salama_android.data.models.UserNodeResult;

@Data
public class UserProgressNodeResults implements Serializable{

    private List<UserNodeResult> progressNodes;
}
