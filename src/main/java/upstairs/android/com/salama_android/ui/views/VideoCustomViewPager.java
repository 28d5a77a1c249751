package upstairs.android.com.salama_android.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * The slider's pager of video/image slides. Slider3dFragment blocks its swipes with a touch
 * listener and moves it with the arrow buttons.
 */
public class VideoCustomViewPager extends ViewPager {

    public VideoCustomViewPager(@NonNull Context context) {
        super(context);
    }

    public VideoCustomViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
