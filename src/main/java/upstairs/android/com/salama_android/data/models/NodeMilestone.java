/*
 * A track node whose JSON "node" object Gson maps to a MilestoneNode. Lombok adds a no-arg
 * constructor and one taking only node, and equality includes the inherited fields.
 */
package upstairs.android.com.salama_android.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
public class NodeMilestone extends TrackNode {

    @SerializedName("node")
    @Expose
    private MilestoneNode node;

}
