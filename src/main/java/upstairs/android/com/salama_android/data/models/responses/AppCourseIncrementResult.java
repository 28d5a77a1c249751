/*
 * Serializable pair of a message string and an AppCourse, set and read through the plain setters
 * and getters; Lombok's @Data adds equals, hashCode, toString and a no-argument constructor.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;

import lombok.Data;

@Data
public class AppCourseIncrementResult implements Serializable {
    private String message;
    private AppCourse appCourse;

    public void setAppCourse(AppCourse appCourse) {
        this.appCourse = appCourse;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public AppCourse getAppCourse() {
        return appCourse;
    }
}
