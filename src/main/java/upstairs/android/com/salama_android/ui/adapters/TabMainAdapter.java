package upstairs.android.com.salama_android.ui.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves a fixed, ordered list of tab fragments supplied through addFragment, and only the visible
 * tab is resumed. Fragments must be added before the adapter is set on a ViewPager, or be followed
 * by notifyDataSetChanged, since getCount reads the list size.
 */
public class TabMainAdapter extends FragmentPagerAdapter {
    private int mNumOfTabs;
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;

    public TabMainAdapter(@NonNull FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragmentManager = fm;
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The same instance is returned each time, so a fragment that destroyItem removed is added
        // again when its page returns.
        return fragments.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);

        // Unlike the default detach, this removes the fragment from the manager and runs the
        // transaction at once, so its view and state are discarded while it is off screen.
        if (fragmentManager != null){
            fragmentManager.beginTransaction()
                    .remove((Fragment) object)
                    .commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }


    }
}
