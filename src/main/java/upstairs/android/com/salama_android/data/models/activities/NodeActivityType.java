package upstairs.android.com.salama_android.data.models.activities;

import lombok.Data;

/**
 * The type of an activity node, e.g. "mcq", "trueOrFalse", "slider3d"; it names the fragment
 * that plays the node.
 */
@Data
public class NodeActivityType {
    private String type;
}
