/*
 * An API response carrying two maps of node results: one keyed by Long holding Lists, the other
 * keyed by Integer holding ArrayLists.
 */
package upstairs.android.com.salama_android.data.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.Data;
import upstairs.android.com.salama_android.data.models.responses.ApiResponse;

@Data
public class UserProgressResult extends ApiResponse implements Serializable {

    private HashMap<Long, List<UserNodeResult>> progressNodes;
    private HashMap<Integer, ArrayList<UserNodeResult>> examProgressNodes;

}
