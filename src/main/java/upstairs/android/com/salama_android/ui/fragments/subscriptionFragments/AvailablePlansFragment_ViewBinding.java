/*
 * Binds five views of AvailablePlansFragment's layout to its fields by id and expected type; it
 * adds no listeners. A missing view or a view of the wrong type fails when the binding is built.
 */
package upstairs.android.com.salama_android.ui.fragments.subscriptionFragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import upstairs.android.com.salama_android.R;

public class AvailablePlansFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private AvailablePlansFragment target;

  public AvailablePlansFragment_ViewBinding(AvailablePlansFragment target, View source) {
    this.target = target;

    target.justMe = Utils.findRequiredViewAsType(source, R.id.just_me_btn, "field 'justMe'", TextView.class);
    target.threeSubscribers = Utils.findRequiredViewAsType(source, R.id.three_subs_btn, "field 'threeSubscribers'", TextView.class);
    target.fiveSubscribers = Utils.findRequiredViewAsType(source, R.id.five_subs_btn, "field 'fiveSubscribers'", TextView.class);
    target.courseName = Utils.findRequiredViewAsType(source, R.id.course_name_tv, "field 'courseName'", TextView.class);
    target.plansLayout = Utils.findRequiredViewAsType(source, R.id.plans_layout, "field 'plansLayout'", FlexboxLayout.class);
  }

  @Override
  public void unbind() {
    // A second unbind throws IllegalStateException; otherwise the five fields are nulled so the
    // old views can be collected.
    AvailablePlansFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.justMe = null;
    target.threeSubscribers = null;
    target.fiveSubscribers = null;
    target.courseName = null;
    target.plansLayout = null;
  }
}
