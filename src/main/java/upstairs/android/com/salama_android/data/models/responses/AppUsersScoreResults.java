/*
 * Serializable holder for a list of AppUserScore entries, with accessors from Lombok @Data.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class AppUsersScoreResults implements Serializable
{

    private List<AppUserScore> scores;
}
