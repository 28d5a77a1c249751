/*
 * Connects PaymentActivity's fields to views found under a root view and routes clicks on the back
 * arrow and the payment info text to activity methods. The constructor fills every field at once
 * and keeps the two clickable views so unbind can detach their listeners later. unbind nulls the
 * fields and listeners and can run only once per binding.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import upstairs.android.com.salama_android.R;

public class PaymentActivity_ViewBinding implements Unbinder {
  private PaymentActivity target;

  /**
   * Kept only so unbind can remove the back arrow's click listener.
   */
  private View view7f0a0074;

  private View view7f0a0286;

  public PaymentActivity_ViewBinding(PaymentActivity target) {
    // Uses the window's decor view as root so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  public PaymentActivity_ViewBinding(final PaymentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.backArrow, "field 'backArrow' and method 'goBackward'");
    target.backArrow = Utils.castView(view, R.id.backArrow, "field 'backArrow'", ImageView.class);
    view7f0a0074 = view;
    // A debouncing listener ignores repeat taps that arrive before the first one is handled, so
    // goBackward is not called twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBackward(p0);
      }
    });
    // Views with no click handler are looked up and cast in one step; a view of the wrong type
    // throws.
    target.paymentTitle = Utils.findRequiredViewAsType(source, R.id.payment_title, "field 'paymentTitle'", TextView.class);
    target.fragmentLayer = Utils.findRequiredViewAsType(source, R.id.fragmentLayer, "field 'fragmentLayer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.payment_info, "field 'paymentInfo' and method 'paymentInfoAndPrivacy'");
    target.paymentInfo = Utils.castView(view, R.id.payment_info, "field 'paymentInfo'", TextView.class);
    view7f0a0286 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.paymentInfoAndPrivacy(p0);
      }
    });
    target.toPayment = Utils.findRequiredViewAsType(source, R.id.to_pay_btn, "field 'toPayment'", TextView.class);
    target.havePromoCode = Utils.findRequiredViewAsType(source, R.id.have_promo_code_tv, "field 'havePromoCode'", TextView.class);
    target.payBtn = Utils.findRequiredViewAsType(source, R.id.pay_btn, "field 'payBtn'", TextView.class);
    target.editPaymentInfo = Utils.findRequiredViewAsType(source, R.id.edit_info_btn, "field 'editPaymentInfo'", TextView.class);
    target.addressPaymentLayer = Utils.findRequiredViewAsType(source, R.id.address_bottom_layer, "field 'addressPaymentLayer'", FlexboxLayout.class);
    target.toPaymentBtn = Utils.findRequiredViewAsType(source, R.id.to_payment_btn, "field 'toPaymentBtn'", TextView.class);
    target.confirmationBottomLayer = Utils.findRequiredViewAsType(source, R.id.confirmation_bottom_layer, "field 'confirmationBottomLayer'", FlexboxLayout.class);
    target.usersSubBottomLayer = Utils.findRequiredViewAsType(source, R.id.users_subscription_bottom_layer, "field 'usersSubBottomLayer'", FlexboxLayout.class);
    target.paymentLoader = Utils.findRequiredViewAsType(source, R.id.paymentLoader, "field 'paymentLoader'", FrameLayout.class);
    target.loadIv = Utils.findRequiredViewAsType(source, R.id.payment_load_iv, "field 'loadIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    PaymentActivity target = this.target;
    // A second call finds target already cleared and throws instead of failing on the nulled
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backArrow = null;
    target.paymentTitle = null;
    target.fragmentLayer = null;
    target.paymentInfo = null;
    target.toPayment = null;
    target.havePromoCode = null;
    target.payBtn = null;
    target.editPaymentInfo = null;
    target.addressPaymentLayer = null;
    target.toPaymentBtn = null;
    target.confirmationBottomLayer = null;
    target.usersSubBottomLayer = null;
    target.paymentLoader = null;
    target.loadIv = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    view7f0a0074.setOnClickListener(null);
    view7f0a0074 = null;
    view7f0a0286.setOnClickListener(null);
    view7f0a0286 = null;
  }
}
