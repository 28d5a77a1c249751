package upstairs.android.com.salama_android.ui.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Pager over plain View instances. Each page's key object is the View itself, which is why
 * isViewFromObject compares by identity.
 */
public class PagerViewAdapter extends PagerAdapter {

    private ArrayList<View> views;

    public PagerViewAdapter() {
        views = new ArrayList<>();
    } //constructor

    @Override
    public int getItemPosition(Object object) {
        // Views no longer in the list report POSITION_NONE, so the pager drops them. The rest
        // report their current index, so pages can shift after an insertion.
        int index = views.indexOf(object);
        if (index == -1)
            return POSITION_NONE;
        else
            return index;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = views.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    /**
     * Add a View at the end of the Collection.
     *
     * @param v , A view to be added
     * @return , the position of the newly added view
     */
    public int addView(View v) {
        return addView(v, views.size());
    }


    /**
     * Add a View at the given position to the collection.
     *
     * @param v       , View to be added
     * @param position , the position at which the view will be added
     * @return , the same position given as argument
     */
    public int addView(View v, int position) {
        // Valid positions run from 0 to size. Later views move up by one, and the pager still has
        // to be told via notifyDataSetChanged.
        views.add(position, v);
        return position;
    }


    /**
     * Remove a view from the Collection.
     *
     * @param pager , the ViewPager container of this view
     * @param v     , a View to be removed
     * @return , the position of the removed view
     */
    public int removeView(ViewPager pager, View v) {
        // v must be in the collection: otherwise indexOf gives -1, which cannot be removed.
        return removeView(pager, views.indexOf(v));
    }


    /**
     * Remove a view from the Collection
     *
     * @param pager    , The ViewPager container of this view
     * @param position , Position of the view to be removed
     * @return , the same position asked to be removed
     */
    public int removeView(ViewPager pager, int position) {
        // ViewPager doesn't have a delete method; the closest is to set the adapter
        // again.  When doing so, it deletes all its views.  Then we can delete the view
        // from 'views' and populate the adapter again.
        pager.setAdapter(null);
        // Order matters: detaching first lets the pager destroy its pages while their positions
        // still match the list, because destroyItem looks them up with views.get. Reattaching then
        // rebuilds from the shortened list.
        views.remove(position);
        pager.setAdapter(this);
        return position;
    }


    /**
     * Get the view displayed on the pager in the given position.
     *
     * @param position , the position of the View to be fetched
     * @return , the the View at the given position
     */
    public View getView(int position) {
        return views.get(position);
    }

}
