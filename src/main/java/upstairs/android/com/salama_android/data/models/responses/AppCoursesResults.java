/*
 * Carries the list of courses for a response. The list stays null until set, and equality compares
 * it element by element in order.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class AppCoursesResults implements Serializable {

    @Setter
    @Getter
    private List<AppCourse> appCourses;

}
