/*
 * Wraps a list of Achievement items; the field has no access modifier, but Lombok generates public
 * accessors for it.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import upstairs.android.com.salama_android.data.models.Achievement;

@Data
public class AchievementsResults implements Serializable {

    List<Achievement> appAchievements;
}
