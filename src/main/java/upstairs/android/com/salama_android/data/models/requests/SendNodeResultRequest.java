/*
 * Request payload pairing an app course and node with that node's text result and float score;
 * Lombok supplies accessors and both constructors.
 */
package upstairs.android.com.salama_android.data.models.requests;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SendNodeResultRequest implements Serializable {

    private int app_course_id;
    private int node_id;
    private String result;
    private float score;
}
