/*
 * Builds four courses with chosen ratings and ages, then checks which of them getAppCourseList
 * returns for the popular and recent category names and for a name that has no rule.
 */
package upstairs.android.com.salama_android.data.repositories;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.responses.AppCourse;

@RunWith(RobolectricTestRunner.class)
public class AppRepositoryTest {

    /**
     * created_at is now minus daysAgo days, so each course's age is relative to when the test
     * runs.
     */
    private static AppCourse course(int id, Float rating, int daysAgo) {
        AppCourse course = new AppCourse(id, "Course " + id);
        course.setApp_course_rating(rating);
        Calendar created = Calendar.getInstance();
        created.add(Calendar.DAY_OF_YEAR, -daysAgo);
        course.setCreated_at(created.getTime());
        return course;
    }

    @Test
    public void popularAreRatedAboveThreeAndRecentAreCreatedWithinAMonth() {
        // Category names come from the string resources, so the test follows whatever those
        // resources hold.
        Context context = RuntimeEnvironment.getApplication();
        AppRepository repository = new AppRepository(context);
        // Ratings 4.5, 3, none and 3.5 with ages 90, 3, 40 and 1 days. Popular needs a rating
        // above 3, which rules out 3 and none; recent needs an age under a month, which rules out
        // 90 and 40.
        AppCourse top = course(1, 4.5f, 90), three = course(2, 3f, 3), unrated = course(3, null, 40), fresh = course(4, 3.5f, 1);
        List<AppCourse> all = Arrays.asList(top, three, unrated, fresh);
        // The expected lists keep the input order.
        assertEquals(Arrays.asList(top, fresh), repository.getAppCourseList(context.getString(R.string.popular), all, context));
        assertEquals(Arrays.asList(three, fresh), repository.getAppCourseList(context.getString(R.string.recent), all, context));
        // Any other category gives an empty list, not the whole input.
        assertEquals(Collections.emptyList(), repository.getAppCourseList("Arabic", all, context));
    }
}
