/*
 * Looks up the confirmation screen's nine views in the given root view and stores each one in the
 * matching field of the fragment, then clears those fields again on unbind. The constructor has to
 * run after the layout is inflated, because each lookup throws if its id is missing or the view
 * has the wrong type. Unbind may be called only once per binding.
 */
package upstairs.android.com.salama_android.ui.fragments.subscriptionFragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import upstairs.android.com.salama_android.R;

public class ConfirmationFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind. Null means the binding has already been released.
   */
  private ConfirmationFragment target;

  @UiThread
  public ConfirmationFragment_ViewBinding(ConfirmationFragment target, View source) {
    this.target = target;

    target.cityTv = Utils.findRequiredViewAsType(source, R.id.city_tv, "field 'cityTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    target.countryTv = Utils.findRequiredViewAsType(source, R.id.country_tv, "field 'countryTv'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneTv'", TextView.class);
    target.postalTv = Utils.findRequiredViewAsType(source, R.id.postal_tv, "field 'postalTv'", TextView.class);
    target.coursePrice = Utils.findRequiredViewAsType(source, R.id.course_price, "field 'coursePrice'", TextView.class);
    target.finalPrice = Utils.findRequiredViewAsType(source, R.id.final_price_tv, "field 'finalPrice'", TextView.class);
    // This is the only binding not typed as a TextView. The view behind coupon_layout must be a
    // FlexboxLayout or the lookup throws.
    target.couponLayout = Utils.findRequiredViewAsType(source, R.id.coupon_layout, "field 'couponLayout'", FlexboxLayout.class);
    target.courseName = Utils.findRequiredViewAsType(source, R.id.courseName, "field 'courseName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmationFragment target = this.target;
    // A second unbind throws instead of doing nothing, so each binding must be paired with exactly
    // one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cityTv = null;
    target.addressTv = null;
    target.countryTv = null;
    target.phoneTv = null;
    target.postalTv = null;
    target.coursePrice = null;
    target.finalPrice = null;
    target.couponLayout = null;
    target.courseName = null;
  }
}
