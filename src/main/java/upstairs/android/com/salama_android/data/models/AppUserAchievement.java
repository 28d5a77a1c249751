/*
 * Holds one achievement earned by a user, serialisable as a whole, with a helper that scans a list
 * for a given achievement id.
 */
package upstairs.android.com.salama_android.data.models;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class AppUserAchievement implements Serializable {


    private int id;
    private int app_user_id;
    private int app_achievement_id;
    private float score;
    private Date created_at;
    private Date updated_at;

    /**
     * Linear scan that returns true on the first matching app_achievement_id; an empty list
     * returns false.
     */
    public static Boolean userHasAchievement(List<AppUserAchievement> userAchievements, int achievementId) {

        for (AppUserAchievement userAchievement: userAchievements) {
            if (userAchievement.getApp_achievement_id() == achievementId) {
                return true;
            }
        }
        return false;
    }
}
