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

import upstairs.android.com.salama_android.data.models.SubscribedAppCourse;
import upstairs.android.com.salama_android.data.models.responses.AppCoursePathNode;
import upstairs.android.com.salama_android.data.models.responses.AppUserPathNode;
import upstairs.android.com.salama_android.ui.fragments.LibraryDisplayFragment;

/**
 * One page per subscribed course. Both maps are keyed by the same course objects as the list, so
 * the equals and hashCode of SubscribedAppCourse decide the lookups.
 */
public class LibraryFragmentAdapter extends FragmentStatePagerAdapter {

    private List<SubscribedAppCourse> appCourses;
    private HashMap<SubscribedAppCourse, ArrayList<AppUserPathNode>> courseUserPathNodeHashMap;
    private HashMap<SubscribedAppCourse, ArrayList<AppCoursePathNode>> coursePathNodesMap;
    private float pageWidth;
    private int coursesNb;
    private boolean isEnglish;

    public LibraryFragmentAdapter(FragmentManager fm, List<SubscribedAppCourse> appCourses, HashMap<SubscribedAppCourse, ArrayList<AppUserPathNode>> courseUserPathNodeHashMap, HashMap<SubscribedAppCourse, ArrayList<AppCoursePathNode>> coursePathNodesMap, boolean isEnglish) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.appCourses = appCourses;
        this.courseUserPathNodeHashMap = courseUserPathNodeHashMap;
        this.coursePathNodesMap = coursePathNodesMap;
        this.coursesNb = appCourses.size();
        this.isEnglish = isEnglish;
    }

    @Override
    public int getCount() {
        return appCourses.size();
    }

    //    Sets a fixed page width as a fraction of the ViewPager width
    public void setPageWidth(float pageWidth) {
        this.pageWidth = pageWidth;
    }

    /**
     * For example, 0.5 fits two pages side by side. The default 0 falls through to full width.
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
        // Every listed course needs an entry in coursePathNodesMap: a missing key gives null, and
        // size() then throws. A course missing from the user map just passes null to the fragment.
        // Only the count of course path nodes is handed over, not the nodes themselves.
        return LibraryDisplayFragment.newInstance(appCourses.get(position), courseUserPathNodeHashMap.get(appCourses.get(position)), coursePathNodesMap.get(appCourses.get(position)).size());
    }

    @Nullable
    @Override
    public Parcelable saveState() {
//        Remove save state to prevent saving of children fragment states
        return null;
    }
}
