/*
 * Binds CourseInfoActivity's views found under a source view to its fields, and routes taps on the
 * back and payment views through debouncing listeners to backward and toPayment. References to
 * those two views are kept so unbind can detach their listeners. unbind also nulls every bound
 * field and throws if it is called twice.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.ui.views.CustomViewPager;

public class CourseInfoActivity_ViewBinding implements Unbinder {
  private CourseInfoActivity target;

  private View backView;

  private View clickToPaymentView;

  public CourseInfoActivity_ViewBinding(CourseInfoActivity target) {
    // The decor view is only a valid search root after setContentView, because every lookup here
    // is required.
    this(target, target.getWindow().getDecorView());
  }

  public CourseInfoActivity_ViewBinding(final CourseInfoActivity target, View source) {
    this.target = target;

    View view;
    // One lookup both fills backArrow and receives the click listener.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backArrow' and method 'backward'");
    target.backArrow = Utils.castView(view, R.id.back_btn, "field 'backArrow'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backward(p0);
      }
    });
    target.image = Utils.findRequiredViewAsType(source, R.id.course_image, "field 'image'", ImageView.class);
    target.plansLayout = Utils.findRequiredViewAsType(source, R.id.plans_layout, "field 'plansLayout'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", CustomViewPager.class);
    target.tabView = Utils.findRequiredViewAsType(source, R.id.tabView, "field 'tabView'", TabLayout.class);
    // The payment view must be a Button, or castView throws.
    view = Utils.findRequiredView(source, R.id.clickToPayment, "field 'clickToPayment' and method 'toPayment'");
    target.clickToPayment = Utils.castView(view, R.id.clickToPayment, "field 'clickToPayment'", Button.class);
    clickToPaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPayment(p0);
      }
    });
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CourseInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated unbind fails at the check above.
    this.target = null;

    target.backArrow = null;
    target.image = null;
    target.plansLayout = null;
    target.viewPager = null;
    target.tabView = null;
    target.clickToPayment = null;
    target.frame = null;

    // Removing the listeners drops the views' hold on the anonymous classes that capture the
    // activity.
    backView.setOnClickListener(null);
    backView = null;
    clickToPaymentView.setOnClickListener(null);
    clickToPaymentView = null;
  }
}
