/*
 * Can carry a list of path nodes, a single node and a message; each stays null when not set.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class AppUserPathResults implements Serializable
{
    private List<AppUserPathNode> appUserPathNodes;
    private String message;
    private AppUserPathNode appUserPathNode;
}
