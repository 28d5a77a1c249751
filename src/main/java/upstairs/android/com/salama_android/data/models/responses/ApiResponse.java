/*
 * Base response with a status and a message, extended by AchievementsResponse.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;

import lombok.Data;

@Data
public class ApiResponse implements Serializable {

    private String status;
    private String message;
}
