/*
 * Pager adapter for a subscribed course: it creates each tab's fragment on demand and gives each
 * tab its title. The host supplies the tab count. Every position above 2 falls to the reviews tab,
 * in both getItem and getPageTitle. The about tab reads the course from the host activity at the
 * moment that page is built, so it sees whatever course the activity holds then.
 */
package upstairs.android.com.salama_android.ui.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.responses.AppCourse;
import upstairs.android.com.salama_android.ui.activities.TracksDisplayActivity;
import upstairs.android.com.salama_android.ui.fragments.CourseMaterialsFragment;
import upstairs.android.com.salama_android.ui.fragments.CourseReviewFragment;
import upstairs.android.com.salama_android.ui.fragments.SelectedCourseInfo;
import upstairs.android.com.salama_android.ui.fragments.TracksDisplayFragment;

/**
 * Tabs of a subscribed course, matching the events TracksDisplayActivity posts per tab: 0
 * materials (BadgesSuccessful), 1 lessons (TracksSuccessful), 2 course info (no event), 3 reviews
 * (ReviewsSuccessful).
 */
public class TabCourseAdapter extends FragmentPagerAdapter {

    private final int numOfTabs;
    private final TracksDisplayActivity activity;

    public TabCourseAdapter(@NonNull FragmentManager fm, int numOfTabs, TracksDisplayActivity activity) {
        // Pages kept off screen stay at most started, so their onStart event subscriptions remain
        // active while only the shown page is resumed.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.numOfTabs = numOfTabs;
        this.activity = activity;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new CourseMaterialsFragment();
            case 1:
                return new TracksDisplayFragment();
            case 2:
                AppCourse course = activity.getAppCourse();
                // A null course is passed on with null views instead of throwing.
                SelectedCourseInfo info = SelectedCourseInfo.newInstance(course, course == null ? null : course.getViews());
                // A subscribed course has no tags tab: its tag chips stand on the about page.
                info.getArguments().putBoolean("withTags", true);
                return info;
            default:
                return new CourseReviewFragment();
        }
    }

    @Override
    public int getCount() {
        // A count above four repeats the reviews tab; a count below four drops the later tabs.
        return numOfTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles follow the same positions as getItem, so the two switches must change
        // together.
        switch (position) {
            case 0:
                return activity.getString(R.string.materials);
            case 1:
                return activity.getString(R.string.lessons);
            case 2:
                return activity.getString(R.string.about_course);
            default:
                return activity.getString(R.string.reviews);
        }
    }
}
