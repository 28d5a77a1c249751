/*
 * Connects PaymentDetailsActivity's three view fields under a root view and routes clicks on the
 * current profile tile and the back arrow to the activity's handlers; unbind nulls the fields and
 * detaches both listeners, and can run only once.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import upstairs.android.com.salama_android.R;

public class PaymentDetailsActivity_ViewBinding implements Unbinder {
  private PaymentDetailsActivity target;

  private View view7f0a0105;

  private View view7f0a0074;

  public PaymentDetailsActivity_ViewBinding(PaymentDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PaymentDetailsActivity_ViewBinding(final PaymentDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.paymentInfo = Utils.findRequiredViewAsType(source, R.id.payment_info_tv, "field 'paymentInfo'", TextView.class);
    target.editPaymentInfo = Utils.findRequiredViewAsType(source, R.id.edit_payment_info, "field 'editPaymentInfo'", FrameLayout.class);
    // The current profile tile is both a field and a click target, so it is cast to FrameLayout
    // and its view kept for unbind.
    view = Utils.findRequiredView(source, R.id.current_payment_profile, "field 'currentPaymentProfile' and method 'showCurrentProfile'");
    target.currentPaymentProfile = Utils.castView(view, R.id.current_payment_profile, "field 'currentPaymentProfile'", FrameLayout.class);
    view7f0a0105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCurrentProfile(p0);
      }
    });
    // The back arrow has no field, only a handler, so just its view is kept to clear the listener
    // later.
    view = Utils.findRequiredView(source, R.id.backArrow, "method 'backward'");
    view7f0a0074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backward(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PaymentDetailsActivity target = this.target;
    // Clearing target before the rest means a repeated unbind throws rather than touching nulled
    // state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paymentInfo = null;
    target.editPaymentInfo = null;
    target.currentPaymentProfile = null;

    view7f0a0105.setOnClickListener(null);
    view7f0a0105 = null;
    view7f0a0074.setOnClickListener(null);
    view7f0a0074 = null;
  }
}
