/*
 * Response body for a list of course exams: it adds an AppCourseExamResult, under results, to what
 * ApiResponse carries. With callSuper set to true, equality also takes the ApiResponse fields into
 * account.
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
public class AppCourseExamsResponse extends ApiResponse implements Serializable {
    private AppCourseExamResult results;

    public void setResults(AppCourseExamResult results) {
        this.results = results;
    }

    public AppCourseExamsResponse(AppCourseExamResult results) {
        this.results = results;
    }

    public AppCourseExamResult getResults() {
        return results;
    }
}
