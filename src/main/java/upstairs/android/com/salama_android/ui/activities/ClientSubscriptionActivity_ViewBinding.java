/*
 * Binds a ClientSubscriptionActivity's subscription-screen views to its fields and wires their
 * events to its methods. The constructor looks up each view by id under a source view, checks its
 * type, and stores it on the target. For every view that gets a listener, it also keeps a private
 * reference so unbind can detach that listener. Typing in the client code field calls
 * setClientCode on each change. Taps on four views and the back control go through debouncing
 * click listeners. unbind clears the fields and listeners, and a second call throws.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import upstairs.android.com.salama_android.R;

public class ClientSubscriptionActivity_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind, and that null is how a repeated unbind is detected.
   */
  private ClientSubscriptionActivity target;

  private View clientCodeEtView;
  /**
   * The exact watcher instance is kept because removeTextChangedListener only removes the same
   * object that was added.
   */
  private TextWatcher clientCodeTextWatcher;

  private View paymentInfoView;

  private View subscribeBtnView;

  private View noClientCodeView;

  private View haveClientCodeView;

  private View backView;

  public ClientSubscriptionActivity_ViewBinding(ClientSubscriptionActivity target) {
    // The search root is the window's decor view, so setContentView must already have run or every
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public ClientSubscriptionActivity_ViewBinding(final ClientSubscriptionActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted description only appears in the exception thrown when the id is missing or the
    // view has the wrong type.
    target.setClientLayout = Utils.findRequiredViewAsType(source, R.id.set_client_layout, "field 'setClientLayout'", FlexboxLayout.class);
    target.clientLayout = Utils.findRequiredViewAsType(source, R.id.client_layout, "field 'clientLayout'", FlexboxLayout.class);
    target.checkingTv = Utils.findRequiredViewAsType(source, R.id.checking_tv, "field 'checkingTv'", TextView.class);
    // One lookup serves both the field and the watcher; castView then checks that the view is an
    // EditText.
    view = Utils.findRequiredView(source, R.id.client_code_et, "field 'clientCodeEt' and method 'setClientCode'");
    target.clientCodeEt = Utils.castView(view, R.id.client_code_et, "field 'clientCodeEt'", EditText.class);
    clientCodeEtView = view;
    // Only onTextChanged forwards, passing the whole current text (p0) to setClientCode after
    // every edit; the other two callbacks do nothing.
    clientCodeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.setClientCode(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(clientCodeTextWatcher);
    view = Utils.findRequiredView(source, R.id.payment_info_tv, "field 'paymentInfo' and method 'toPaymentInfo'");
    target.paymentInfo = Utils.castView(view, R.id.payment_info_tv, "field 'paymentInfo'", TextView.class);
    paymentInfoView = view;
    // The debouncing listener ignores clicks that arrive before its pending re-enable runs, so a
    // fast double tap calls toPaymentInfo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPaymentInfo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.subscribe_btn, "field 'subscribeBtn' and method 'subscribeClient'");
    target.subscribeBtn = Utils.castView(view, R.id.subscribe_btn, "field 'subscribeBtn'", FrameLayout.class);
    subscribeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subscribeClient(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.no_user_code_tv, "field 'noClientCode' and method 'noClientCode'");
    target.noClientCode = Utils.castView(view, R.id.no_user_code_tv, "field 'noClientCode'", TextView.class);
    noClientCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noClientCode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_code_tv, "field 'haveClientCode' and method 'setCode'");
    target.haveClientCode = Utils.castView(view, R.id.set_code_tv, "field 'haveClientCode'", TextView.class);
    haveClientCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCode(p0);
      }
    });
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", FrameLayout.class);
    target.startTv = Utils.findRequiredViewAsType(source, R.id.start_txt, "field 'startTv'", TextView.class);
    // backward has no field, only a click handler, so this view is kept in backView just to clear
    // its listener later.
    view = Utils.findRequiredView(source, R.id.backward, "method 'backward'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backward(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClientSubscriptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is nulled before anything else, so any later call hits the guard above.
    this.target = null;

    target.setClientLayout = null;
    target.clientLayout = null;
    target.checkingTv = null;
    target.clientCodeEt = null;
    target.paymentInfo = null;
    target.subscribeBtn = null;
    target.noClientCode = null;
    target.haveClientCode = null;
    target.mainLayout = null;
    target.startTv = null;

    ((TextView) clientCodeEtView).removeTextChangedListener(clientCodeTextWatcher);
    clientCodeTextWatcher = null;
    clientCodeEtView = null;
    // Clearing each click listener stops the views holding the anonymous listeners, which capture
    // the target activity.
    paymentInfoView.setOnClickListener(null);
    paymentInfoView = null;
    subscribeBtnView.setOnClickListener(null);
    subscribeBtnView = null;
    noClientCodeView.setOnClickListener(null);
    noClientCodeView = null;
    haveClientCodeView.setOnClickListener(null);
    haveClientCodeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
