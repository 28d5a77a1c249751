/*
 * Wires ChangePasswordFragment to its layout. The constructor looks up each required view and
 * casts it into the fragment's field. It attaches a debouncing click listener to the exit and
 * change-password buttons and a TextWatcher to each of the three password fields. The views that
 * carry listeners are also kept in this object's own fields, so unbind can detach exactly those
 * listeners later. unbind nulls the fragment's fields, removes every listener, and may run only
 * once.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import upstairs.android.com.salama_android.R;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  /**
   * Kept only so unbind can clear the exit view's click listener.
   */
  private View view7f0a014a;

  private View view7f0a025d;
  /**
   * The watcher instance is stored because removeTextChangedListener needs the same instance that
   * was added.
   */
  private TextWatcher view7f0a025dTextWatcher;

  private View view7f0a0244;
  private TextWatcher view7f0a0244TextWatcher;

  private View view7f0a0277;
  private TextWatcher view7f0a0277TextWatcher;

  private View view7f0a00b1;

  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView take a description naming the field and handler that depend on
    // this view.
    view = Utils.findRequiredView(source, R.id.exit, "field 'exit' and method 'close'");
    target.exit = Utils.castView(view, R.id.exit, "field 'exit'", FrameLayout.class);
    view7f0a014a = view;
    // The click is forwarded to close, which pops the fragment off the back stack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.old_pass, "field 'currentPassEt' and method 'setCurrentPass'");
    target.currentPassEt = Utils.castView(view, R.id.old_pass, "field 'currentPassEt'", EditText.class);
    view7f0a025d = view;
    // Only onTextChanged forwards to the fragment, on every text change; the before and after
    // callbacks do nothing.
    view7f0a025dTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.setCurrentPass(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a025dTextWatcher);
    view = Utils.findRequiredView(source, R.id.new_password, "field 'newPasswordEt' and method 'setNewPass'");
    target.newPasswordEt = Utils.castView(view, R.id.new_password, "field 'newPasswordEt'", EditText.class);
    view7f0a0244 = view;
    view7f0a0244TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.setNewPass(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a0244TextWatcher);
    view = Utils.findRequiredView(source, R.id.passwordConfirmation, "field 'passConfirmEt' and method 'setConfirmPass'");
    target.passConfirmEt = Utils.castView(view, R.id.passwordConfirmation, "field 'passConfirmEt'", EditText.class);
    view7f0a0277 = view;
    view7f0a0277TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.setConfirmPass(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a0277TextWatcher);
    // These views only display state, so they get fields but no listeners.
    target.forgotLoader = Utils.findRequiredViewAsType(source, R.id.forgotLoader, "field 'forgotLoader'", FrameLayout.class);
    target.forgotPassLoadIv = Utils.findRequiredViewAsType(source, R.id.forgot_pass_load_iv, "field 'forgotPassLoadIv'", ImageView.class);
    target.passwordConfirmationTv = Utils.findRequiredViewAsType(source, R.id.passwordConfirmation_tv, "field 'passwordConfirmationTv'", TextView.class);
    target.newPasswordTv = Utils.findRequiredViewAsType(source, R.id.new_password_tv, "field 'newPasswordTv'", TextView.class);
    target.oldPassTv = Utils.findRequiredViewAsType(source, R.id.old_pass_tv, "field 'oldPassTv'", TextView.class);
    // The change-password button has no field in the fragment; it is held here only to detach its
    // click listener.
    view = Utils.findRequiredView(source, R.id.change_pass_btn, "method 'changePassword'");
    view7f0a00b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassword(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are nulled first; then each listener is detached from its stored view and
    // the stored references are dropped.
    target.exit = null;
    target.currentPassEt = null;
    target.newPasswordEt = null;
    target.passConfirmEt = null;
    target.forgotLoader = null;
    target.forgotPassLoadIv = null;
    target.passwordConfirmationTv = null;
    target.newPasswordTv = null;
    target.oldPassTv = null;

    view7f0a014a.setOnClickListener(null);
    view7f0a014a = null;
    ((TextView) view7f0a025d).removeTextChangedListener(view7f0a025dTextWatcher);
    view7f0a025dTextWatcher = null;
    view7f0a025d = null;
    ((TextView) view7f0a0244).removeTextChangedListener(view7f0a0244TextWatcher);
    view7f0a0244TextWatcher = null;
    view7f0a0244 = null;
    ((TextView) view7f0a0277).removeTextChangedListener(view7f0a0277TextWatcher);
    view7f0a0277TextWatcher = null;
    view7f0a0277 = null;
    view7f0a00b1.setOnClickListener(null);
    view7f0a00b1 = null;
  }
}
