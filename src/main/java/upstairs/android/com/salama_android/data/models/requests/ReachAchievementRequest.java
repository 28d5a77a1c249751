/*
 * Holds a user id, achievement id and float score; the all-args constructor takes them in declared
 * order.
 */
package upstairs.android.com.salama_android.data.models.requests;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ReachAchievementRequest implements Serializable {

    private int app_user_id, app_achievement_id;
    private float score;
}
