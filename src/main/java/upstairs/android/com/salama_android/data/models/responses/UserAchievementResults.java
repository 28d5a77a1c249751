/*
 * Carries a message, a list of user achievements and a single user achievement, with accessors and
 * equality generated by Lombok.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import upstairs.android.com.salama_android.data.models.AppUserAchievement;

@Data
public class UserAchievementResults implements Serializable {
    private String message;
    private List<AppUserAchievement> appUserAchievements;
    private AppUserAchievement appUserAchievement;


}
