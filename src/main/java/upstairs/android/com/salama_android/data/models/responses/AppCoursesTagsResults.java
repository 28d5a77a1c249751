/*
 * Groups courses under string keys in a HashMap, each key mapping to a list of courses. Equality
 * compares the maps entry by entry, so key order never matters.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class AppCoursesTagsResults implements Serializable {

    @Setter
    @Getter
    private HashMap<String, List<AppCourse>> appCourses;
}
