/*
 * Makes a ViewPager page vertically. Touch events have their X and Y swapped before the base class
 * sees them, so a vertical drag is read as a horizontal swipe. The page transformer then cancels
 * each page's horizontal offset and moves it along Y instead.
 */
package upstairs.android.com.salama_android.ui.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class VerticalViewpager extends ViewPager {
    public VerticalViewpager(@NonNull Context context) {
        super(context);
        init();
    }

    public VerticalViewpager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The true argument makes the pager draw its pages in reverse order.
        this.setPageTransformer(true, new VerticalPageTransformer());
        this.setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private class VerticalPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(@NonNull View view, float position) {
            // Pages more than one page away are hidden; positions in [-1, 1] cover the current
            // page and its neighbours.
            if(position < -1){
                view.setAlpha(0);
            } else if(position <= 1){
                view.setAlpha(1);
                // Cancel the default horizontal slide and move the page vertically instead
                view.setTranslationX(view.getWidth() * -position);

                // Example: at position 0.5 on a page 400 wide and 800 tall, X shifts by -200 and Y
                // by 400.
                float yposition = position * view.getHeight();
                view.setTranslationY(yposition);
            } else {
                view.setAlpha(0);
            }
        }
    }

    // Swaps the X and Y coordinates of the event, scaled to the view size
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();

        // Coordinates are scaled by the view's aspect ratio. With a 1000×2000 view, y=1000 becomes
        // x=500, so halfway down maps to halfway across.
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swapping twice restores the original coordinates, so children receive the event
        // unchanged.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
