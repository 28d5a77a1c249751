/*
 * A track node whose JSON "node" object Gson maps to an ActivityNode. Equality ignores inherited
 * TrackNode fields because callSuper is false.
 */
package upstairs.android.com.salama_android.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;
import upstairs.android.com.salama_android.data.models.activities.ActivityNode;

@Data
@EqualsAndHashCode(callSuper = false)
public class NodeActivity extends TrackNode {

    @SerializedName("node")
    @Expose
    private ActivityNode node;

    /**
     * Hand-written accessors take the place of the ones Lombok would generate.
     */
    public ActivityNode getNode() {
        return node;
    }

    public void setNode(ActivityNode node) {
        this.node = node;
    }
}
