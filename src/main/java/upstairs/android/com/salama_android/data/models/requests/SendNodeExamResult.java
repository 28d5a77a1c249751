/*
 * Holds a course id, an exam variation node id, a result string and a float score; Lombok adds
 * accessors and constructors.
 */
package upstairs.android.com.salama_android.data.models.requests;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data @AllArgsConstructor @NoArgsConstructor
public class SendNodeExamResult implements Serializable {

    /**
     * Sets only result and score; both int ids stay 0 until set.
     */
    public SendNodeExamResult(String result, float score){
        this.result = result;
        this.score = score;
    }
    private int app_course_id, exam_variation_node_id;
    private String result;
    private float score;
}
