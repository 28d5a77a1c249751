/*
 * Binds TracksDisplayActivity's view fields to views found in a root view, wires the close view's
 * click to setClose, and undoes both in unbind.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.ui.views.CustomViewPager;

public class TracksDisplayActivity_ViewBinding implements Unbinder {
  private TracksDisplayActivity target;

  private View view7f0a00ca;

  public TracksDisplayActivity_ViewBinding(TracksDisplayActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public TracksDisplayActivity_ViewBinding(final TracksDisplayActivity target, View source) {
    this.target = target;

    View view;
    // A missing view makes the lookup throw, and the message names the field and method that need
    // it.
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'setClose'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    view7f0a00ca = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClose(p0);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", CustomViewPager.class);
    target.tabView = Utils.findRequiredViewAsType(source, R.id.tabView, "field 'tabView'", TabLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.course_image, "field 'image'", ImageView.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
    target.trackDisplayLayout = Utils.findRequiredViewAsType(source, R.id.trackLayout, "field 'trackDisplayLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    TracksDisplayActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close = null;
    target.viewPager = null;
    target.tabView = null;
    target.image = null;
    target.frame = null;
    target.trackDisplayLayout = null;

    // The click listener is detached so the view no longer holds the activity.
    view7f0a00ca.setOnClickListener(null);
    view7f0a00ca = null;
  }
}
