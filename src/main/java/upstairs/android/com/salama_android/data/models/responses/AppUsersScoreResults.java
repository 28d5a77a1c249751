package upstairs.android.com.salama_android.data.models.responses;

import java.util.List;

import lombok.Data;

@Data
public class AppUsersScoreResults
{

    /**
     * Holds null, not an empty list, until a value is set.
     */
    private List<AppUserScore> scores;
}
