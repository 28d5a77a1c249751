/*
 * Binds PaymentProfileActivity's view fields and click handlers to views found under a root view,
 * and clears them again on unbind. The constructor looks up each required view and assigns the
 * typed ones to the activity's fields. It attaches debounced click listeners that forward to the
 * activity's newPaymentProfile, choosePaymentProfile and backward methods. The three clickable
 * views are kept in fields so unbind can detach their listeners, and a second unbind throws
 * IllegalStateException because target is then null.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import upstairs.android.com.salama_android.R;

public class PaymentProfileActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private PaymentProfileActivity target;

  /**
   * Kept only so unbind can remove its click listener; the same view also backs paymentProfileBtn.
   */
  private View view7f0a0246;

  private View view7f0a00bb;

  private View view7f0a0074;

  public PaymentProfileActivity_ViewBinding(PaymentProfileActivity target) {
    // The window's decor view is the search root, so every view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public PaymentProfileActivity_ViewBinding(final PaymentProfileActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the view is absent or of another type, and the
    // description string names the field in that error.
    target.paymentHistoryRv = Utils.findRequiredViewAsType(source, R.id.payment_history_rv, "field 'paymentHistoryRv'", RecyclerView.class);
    target.paymentProfileLayout = Utils.findRequiredViewAsType(source, R.id.payment_profile_layout, "field 'paymentProfileLayout'", FlexboxLayout.class);
    target.noProfileTv = Utils.findRequiredViewAsType(source, R.id.no_profile_msg, "field 'noProfileTv'", TextView.class);
    target.cardTypeTv = Utils.findRequiredViewAsType(source, R.id.card_type_tv, "field 'cardTypeTv'", TextView.class);
    target.cardNumberTv = Utils.findRequiredViewAsType(source, R.id.card_number_tv, "field 'cardNumberTv'", TextView.class);
    target.emailTv = Utils.findRequiredViewAsType(source, R.id.email_tv, "field 'emailTv'", TextView.class);
    target.cardNameTv = Utils.findRequiredViewAsType(source, R.id.card_name_tv, "field 'cardNameTv'", TextView.class);
    target.noPaymentHistory = Utils.findRequiredViewAsType(source, R.id.no_payment_history_tv, "field 'noPaymentHistory'", TextView.class);
    // This view fills a field and also takes a click handler, so it is looked up once, cast for
    // the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.new_payment_profile_btn, "field 'paymentProfileBtn' and method 'newPaymentProfile'");
    target.paymentProfileBtn = Utils.castView(view, R.id.new_payment_profile_btn, "field 'paymentProfileBtn'", Button.class);
    view7f0a0246 = view;
    // The debouncing listener collapses rapid repeated taps, so a quick double tap calls
    // newPaymentProfile once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newPaymentProfile(p0);
      }
    });
    // No field is bound to this view; it only forwards clicks to choosePaymentProfile.
    view = Utils.findRequiredView(source, R.id.choose_profile_btn, "method 'choosePaymentProfile'");
    view7f0a00bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choosePaymentProfile(p0);
      }
    });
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
    PaymentProfileActivity target = this.target;
    // Copying target to a local before clearing it lets the method detect a second call and still
    // null the activity's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paymentHistoryRv = null;
    target.paymentProfileLayout = null;
    target.noProfileTv = null;
    target.cardTypeTv = null;
    target.cardNumberTv = null;
    target.emailTv = null;
    target.cardNameTv = null;
    target.noPaymentHistory = null;
    target.paymentProfileBtn = null;

    // Removing the listeners drops the anonymous objects that hold the activity, before the view
    // references themselves are released.
    view7f0a0246.setOnClickListener(null);
    view7f0a0246 = null;
    view7f0a00bb.setOnClickListener(null);
    view7f0a00bb = null;
    view7f0a0074.setOnClickListener(null);
    view7f0a0074 = null;
  }
}
