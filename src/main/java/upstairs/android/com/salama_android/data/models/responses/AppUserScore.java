package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;

import lombok.Data;

@Data
public class AppUserScore implements Serializable
{
    /**
     * Primitive ids read 0 when unset, while totalScore can be null.
     */
    private int id;
    private int app_course_app_user_id;
    private Long totalScore;
    private AppCourseUser app_course_app_user;
}
