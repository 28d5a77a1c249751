/*
 * Supplies a ViewPager with one SliderAdapterFragment per slide. Each fragment receives its slide,
 * its index, the slide count and whether the pages belong to an exam. Only the current fragment is
 * resumed. A positive width set through setPageWidth replaces the default width for every page.
 */
package upstairs.android.com.salama_android.ui.adapters;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import upstairs.android.com.salama_android.data.models.activities.Slide;
import upstairs.android.com.salama_android.ui.fragments.SliderAdapterFragment;

public class VideoAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<Slide> slides;
    private final boolean isExam;
    /**
     * Fraction of the pager's width that each page takes, as ViewPager reads it; 0 means it has
     * not been set.
     */
    private float pageWidth;

    public VideoAdapter(FragmentManager fragmentManager, ArrayList<Slide> slides, boolean isExame) {
        super(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.slides = slides;
        this.isExam = isExame;
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    public void setPageWidth(float pageWidth) {
        this.pageWidth = pageWidth;
    }

    @Override
    public float getPageWidth(int position) {
        // Zero (the default before setPageWidth is called) or a negative value falls back to the
        // base class width.
        if (this.pageWidth > 0) {
            return pageWidth;
        }
        return super.getPageWidth(position);
    }

    @Override
    public Fragment getItem(int position) {
        return SliderAdapterFragment.newInstance(slides.get(position), position, slides.size(), isExam);
    }

    @Override
    public Parcelable saveState() {
        // Returning null gives the base class no saved state to restore its fragments from.
        return null;
    }
}
