/*
 * Response body whose results field holds an AppCourseIncrementResult next to the ApiResponse
 * fields; since no constructor is declared, Java supplies the no-argument one.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;

import lombok.Data;
import lombok.ToString;

@ToString
@Data
public class AppCourseIncrementResponse extends ApiResponse implements Serializable {
    private AppCourseIncrementResult results;

    public void setResults(AppCourseIncrementResult results) {
        this.results = results;
    }

    public AppCourseIncrementResult getResults() {
        return results;
    }
}
