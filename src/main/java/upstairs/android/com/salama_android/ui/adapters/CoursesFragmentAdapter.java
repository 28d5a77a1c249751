package upstairs.android.com.salama_android.ui.adapters;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import upstairs.android.com.salama_android.data.models.responses.AppCourse;
import upstairs.android.com.salama_android.data.models.subscriptions.SubscriptionPlan;
import upstairs.android.com.salama_android.ui.fragments.CourseDisplayFragment;

/**
 * Pages courses from either a plain list or, in bundle mode, a map of subscription plans. The
 * constructor used sets isBundle and leaves the other collection null.
 */
public class CoursesFragmentAdapter extends FragmentStatePagerAdapter {

    private List<AppCourse> appCourses;
    private HashMap<SubscriptionPlan, ArrayList<AppCourse>> bundleCoursesPlan;
    private float pageWidth;
    private boolean isBundle = false;


    public CoursesFragmentAdapter(FragmentManager fm, HashMap<SubscriptionPlan, ArrayList<AppCourse>> bundleCoursesPlan) {
        // Only the visible page is resumed; neighbouring pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.bundleCoursesPlan = bundleCoursesPlan;
        isBundle = true;
    }

    public CoursesFragmentAdapter(FragmentManager fm, List<AppCourse> appCourses) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.appCourses = appCourses;
        isBundle = false;
    }



    @Override
    public int getCount() {
        // In bundle mode there is one page per plan key: 3 plans give 3 pages, however many
        // courses each plan holds.
        return isBundle ? bundleCoursesPlan.size() : appCourses.size();
    }

    //    Sets a fixed page width as a fraction of the ViewPager width
    public void setPageWidth(float pageWidth) {
        this.pageWidth = pageWidth;
    }

    /**
     * For example, 0.8 makes each page 80% of the pager width, so part of the next page shows. The
     * default 0 and negative values fall through to full width.
     */
    @Override
    public float getPageWidth(int position) {

//        If our page width has been set, then use that width to scale the page
        if (pageWidth > 0) {
            return pageWidth;
        }

//        Return total width to default to the page matching the parent
//        which is going to be our ViewPager
        return super.getPageWidth(position);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // In bundle mode no single course is passed. The fragment gets the whole plan map plus its
        // position instead.
        AppCourse course = isBundle ? null : appCourses.get(position);
        return CourseDisplayFragment.newInstance(course, isBundle ? bundleCoursesPlan : null, isBundle, position);
    }

    /**
     * With no state returned, restoreState has nothing to reattach, and pages are built again
     * through getItem.
     */
    @Nullable
    @Override
    public Parcelable saveState() {
//        Remove save state to prevent saving of children fragment states
        return null;
    }
}
