/*
 * Response body that adds an ExamNodeResult, under results, to the fields inherited from
 * ApiResponse. Because callSuper is true, Lombok's equals and hashCode also compare those
 * inherited fields.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@ToString
public class AppCourseExamNodesResponse extends ApiResponse implements Serializable {
    private ExamNodeResult results;

    public AppCourseExamNodesResponse(ExamNodeResult results) {
        this.results = results;
    }

    public ExamNodeResult getResults() {
        return results;
    }

    public void setResults(ExamNodeResult results) {
        this.results = results;
    }
}
