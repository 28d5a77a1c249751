/*
 * Extends ApiResponse with an AppUsersScoreResults payload under results; Lombok generates the
 * accessors.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;

import lombok.Data;

@Data
public class AppUsersScoreResponse extends ApiResponse implements Serializable {
    private AppUsersScoreResults results;
}
