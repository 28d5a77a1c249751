/*
 * Binds the fragment's pager, two arrow frames and two arrow images from the inflated view, and
 * routes touches on the pager and arrows to the fragment's @OnTouch methods. The constructor sets
 * the fields and listeners; unbind clears both, once, after which the fragment's view fields are
 * null.
 */
package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.ui.views.VideoCustomViewPager;

public class Slider3dFragment_ViewBinding implements Unbinder {
  private Slider3dFragment target;

  /**
   * Kept so unbind can remove the pager's touch listener; the two fields below do the same for the
   * right and left arrows.
   */
  private View view7f0a0266;

  private View view7f0a02d4;

  private View view7f0a01e1;

  public Slider3dFragment_ViewBinding(final Slider3dFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pager, "field 'pager' and method 'onPagerTouched'");
    target.pager = Utils.castView(view, R.id.pager, "field 'pager'", VideoCustomViewPager.class);
    view7f0a0266 = view;
    // The fragment's return value is passed straight back, so true consumes the event before any
    // click handling.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onPagerTouched(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.rightArrow, "field 'rightArrow' and method 'onRightArrowTouched'");
    target.rightArrow = Utils.castView(view, R.id.rightArrow, "field 'rightArrow'", FrameLayout.class);
    view7f0a02d4 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onRightArrowTouched(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.leftArrow, "field 'leftArrow' and method 'onLeftArrowTouched'");
    target.leftArrow = Utils.castView(view, R.id.leftArrow, "field 'leftArrow'", FrameLayout.class);
    view7f0a01e1 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onLeftArrowTouched(v, event);
      }
    });
    // The images only get fields, no listeners.
    target.rightArrowImage = Utils.findRequiredViewAsType(source, R.id.arrowImageRight, "field 'rightArrowImage'", ImageView.class);
    target.leftArrowImage = Utils.findRequiredViewAsType(source, R.id.arrowImageLeft, "field 'leftArrowImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    Slider3dFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.rightArrow = null;
    target.leftArrow = null;
    target.rightArrowImage = null;
    target.leftArrowImage = null;

    // Listeners are removed so the views no longer call into the fragment after its fields are
    // cleared.
    view7f0a0266.setOnTouchListener(null);
    view7f0a0266 = null;
    view7f0a02d4.setOnTouchListener(null);
    view7f0a02d4 = null;
    view7f0a01e1.setOnTouchListener(null);
    view7f0a01e1 = null;
  }
}
