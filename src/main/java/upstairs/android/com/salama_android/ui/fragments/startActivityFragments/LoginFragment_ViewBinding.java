/*
 * Connects LoginFragment's annotated view fields and handlers to views found in its inflated
 * layout, and undoes every connection in unbind. The constructor looks up each required view and
 * assigns the title, flexboxLayout, email, password and forgot-password fields. It adds
 * TextWatchers that forward onTextChanged to setEmailEt and setPassword, and adds debouncing click
 * listeners that forward to the three click handlers. Each wired view and watcher is kept in a
 * field so unbind can remove exactly those listeners. unbind may run only once per instance.
 */
package upstairs.android.com.salama_android.ui.fragments.startActivityFragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import upstairs.android.com.salama_android.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value means the bindings have already been released.
   */
  private LoginFragment target;

  /**
   * View and watcher pairs are kept only so unbind can detach the same watcher instance it added,
   * because removeTextChangedListener needs that exact object.
   */
  private View view7f0a0138;

  private TextWatcher view7f0a0138TextWatcher;

  private View view7f0a0276;

  private TextWatcher view7f0a0276TextWatcher;

  /**
   * Click-target views are kept so unbind can clear their listeners.
   */
  private View view7f0a01a2;

  private View view7f0a01ac;

  private View view7f0a0188;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field assignment and a listener.
    View view;
    // Required lookups fail when the id is missing from the layout. The quoted text names the
    // field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.flexboxLayout = Utils.findRequiredViewAsType(source, R.id.flexboxLayout, "field 'flexboxLayout'", FlexboxLayout.class);
    view = Utils.findRequiredView(source, R.id.email, "field 'emailEt' and method 'setEmailEt'");
    // castView checks that the view found is an EditText before the field is assigned.
    target.emailEt = Utils.castView(view, R.id.email, "field 'emailEt'", EditText.class);
    view7f0a0138 = view;
    // Only onTextChanged forwards to the fragment; the before and after callbacks do nothing. The
    // fragment therefore sees each change once, after the text has changed.
    view7f0a0138TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.setEmailEt(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a0138TextWatcher);
    view = Utils.findRequiredView(source, R.id.password, "field 'password' and method 'setPassword'");
    target.password = Utils.castView(view, R.id.password, "field 'password'", EditText.class);
    view7f0a0276 = view;
    // Same pattern as the email watcher, forwarding to setPassword.
    view7f0a0276TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.setPassword(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a0276TextWatcher);
    view = Utils.findRequiredView(source, R.id.forgot_password, "field 'forgotPassword' and method 'onForgotPasswordClicked'");
    target.forgotPassword = Utils.castView(view, R.id.forgot_password, "field 'forgotPassword'", TextView.class);
    view7f0a01a2 = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so rapid taps do
    // not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordClicked(p0);
      }
    });
    // The Google and Facebook buttons have no fragment field; only their click handlers are wired.
    view = Utils.findRequiredView(source, R.id.google_login_btn, "method 'onGoogleLoginClicked'");
    view7f0a01ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoogleLoginClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fb_login_btn, "method 'onFBLoginClicked'");
    view7f0a0188 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFBLoginClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A second call throws because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so it keeps no references into the destroyed layout.
    target.title = null;
    target.flexboxLayout = null;
    target.emailEt = null;
    target.password = null;
    target.forgotPassword = null;

    ((TextView) view7f0a0138).removeTextChangedListener(view7f0a0138TextWatcher);
    // Each watcher is removed from its view before both references are dropped.
    view7f0a0138TextWatcher = null;
    view7f0a0138 = null;
    ((TextView) view7f0a0276).removeTextChangedListener(view7f0a0276TextWatcher);
    view7f0a0276TextWatcher = null;
    view7f0a0276 = null;
    // Clearing the click listeners drops the anonymous listeners that hold target.
    view7f0a01a2.setOnClickListener(null);
    view7f0a01a2 = null;
    view7f0a01ac.setOnClickListener(null);
    view7f0a01ac = null;
    view7f0a0188.setOnClickListener(null);
    view7f0a0188 = null;
  }
}
