/*
 * Pager adapter for a course's info screen, with the about, certificate, reviews and tags tabs in
 * that order. The host supplies the tab count, and every position above 2 maps to tags. The
 * fragment order and the title order must therefore change together. The about tab gets the host's
 * course and the views extra from the host's intent, which defaults to 0 when absent.
 */
package upstairs.android.com.salama_android.ui.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.ui.activities.CourseInfoActivity;
import upstairs.android.com.salama_android.ui.fragments.CertifiedFragment;
import upstairs.android.com.salama_android.ui.fragments.CourseReviewFragment;
import upstairs.android.com.salama_android.ui.fragments.CourseTagsFragment;
import upstairs.android.com.salama_android.ui.fragments.SelectedCourseInfo;

/**
 * Tabs of a course's info screen, matching the events CourseInfoActivity posts per tab: 0 course
 * info, 1 certificate (BadgesSuccessful), 2 reviews (ReviewsSuccessful), 3 tags.
 */
public class TabCourseInfoAdapter extends FragmentPagerAdapter {

    private final int numOfTabs;
    private final CourseInfoActivity activity;

    public TabCourseInfoAdapter(@NonNull FragmentManager fm, int numOfTabs, CourseInfoActivity activity) {
        // Pages off screen stay at most started, so their event subscriptions keep working while
        // only the shown page is resumed.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.numOfTabs = numOfTabs;
        this.activity = activity;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // The view count MainActivity got back from the server after counting this visit.
                return SelectedCourseInfo.newInstance(activity.getAppCourse(), activity.getIntent().getIntExtra("views", 0));
            case 1:
                // Gets no arguments; it fills itself from the badges event the host posts.
                return new CertifiedFragment();
            case 2:
                return new CourseReviewFragment();
            default:
                return new CourseTagsFragment();
        }
    }

    @Override
    public int getCount() {
        // A count above four repeats the tags tab; a count below four drops the later tabs.
        return numOfTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Same positions as getItem; position 3 and above read as tags.
        switch (position) {
            case 0:
                return activity.getString(R.string.about_course);
            case 1:
                return activity.getString(R.string.certificate);
            case 2:
                return activity.getString(R.string.reviews);
            default:
                return activity.getString(R.string.tags);
        }
    }
}
