/*
 * Reply to reaching an achievement, which adds user achievement results to the shared ApiResponse
 * fields.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;

import lombok.Data;

@Data
public class ReachAchievementResponse extends ApiResponse implements Serializable {
    private UserAchievementResults results;
}
