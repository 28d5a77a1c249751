/*
 * Connects the coupon fragment's views to its fields and handlers. The code input gets a
 * TextWatcher that forwards each change to setCouponCode, and the continue and exit buttons get
 * debouncing click listeners that call proceedToConfirmation and backward. The bound views are
 * kept in fields so unbind can detach exactly the listeners it added and null the fragment's view
 * fields.
 */
package upstairs.android.com.salama_android.ui.fragments.subscriptionFragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import upstairs.android.com.salama_android.R;

public class CouponFragment_ViewBinding implements Unbinder {
  private CouponFragment target;

  /**
   * Kept so unbind can remove the watcher from the same view it was added to.
   */
  private View couponCodeBoundView;

  private TextWatcher couponCodeTextWatcher;

  private View exitBoundView;

  private View continueBtnBoundView;

  @UiThread
  public CouponFragment_ViewBinding(final CouponFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.coupon_code, "field 'couponCodeEt' and method 'setCouponCode'");
    target.couponCodeEt = Utils.castView(view, R.id.coupon_code, "field 'couponCodeEt'", EditText.class);
    couponCodeBoundView = view;
    // Only onTextChanged forwards. The before and after callbacks are empty, so the fragment
    // receives the full new text after each edit.
    couponCodeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.setCouponCode(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(couponCodeTextWatcher);
    target.checkingTv = Utils.findRequiredViewAsType(source, R.id.checking_tv, "field 'checkingTv'", TextView.class);
    target.continueTv = Utils.findRequiredViewAsType(source, R.id.continue_tv, "field 'continueTv'", TextView.class);
    // The continue button has no field in the fragment. It is found here only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.continue_btn, "method 'proceedToConfirmation'");
    continueBtnBoundView = view;
    // The debouncing listener filters rapid repeat clicks, so a quick double tap does not run the
    // handler twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceedToConfirmation(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit, "method 'backward'");
    exitBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backward(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponFragment target = this.target;
    // A second unbind throws rather than clearing an already released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponCodeEt = null;
    target.checkingTv = null;
    target.continueTv = null;

    ((TextView) couponCodeBoundView).removeTextChangedListener(couponCodeTextWatcher);
    // The watcher is removed from the view before its reference is dropped, because once nulled it
    // could no longer be detached.
    couponCodeTextWatcher = null;
    couponCodeBoundView = null;

    // Clearing the click listeners stops later taps from reaching a fragment whose view fields are
    // now null.
    continueBtnBoundView.setOnClickListener(null);
    continueBtnBoundView = null;
    exitBoundView.setOnClickListener(null);
    exitBoundView = null;
  }
}
