/*
 * Adds an achievements results object to the status and message inherited from ApiResponse.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;

import lombok.Data;

@Data
public class AchievementsResponse extends ApiResponse implements Serializable {

    private AchievementsResults results;
}
