/*
 * Connects RegistrationFragment's annotated view fields and text-change handlers to its inflated
 * layout, and detaches them in unbind. The constructor finds the title and the flexbox layout
 * first. It then finds the email, password, name and password-confirmation fields, each with a
 * TextWatcher whose onTextChanged forwards to the matching setter, and finally the four label
 * TextViews. No click listeners are bound, because the fragment sets its own listener on the
 * activity's gotAccount view. Each watched view and its watcher are stored so unbind can remove
 * exactly the watcher it added.
 */
package upstairs.android.com.salama_android.ui.fragments.startActivityFragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import upstairs.android.com.salama_android.R;

public class RegistrationFragment_ViewBinding implements Unbinder {
  /**
   * Nulled in unbind. A null value means the bindings are already released, and a second unbind
   * throws.
   */
  private RegistrationFragment target;

  /**
   * Each view field is paired with the watcher added to that view, and unbind needs both of them
   * together.
   */
  private View view7f0a0138;

  private TextWatcher view7f0a0138TextWatcher;

  private View view7f0a0276;

  private TextWatcher view7f0a0276TextWatcher;

  private View view7f0a023a;

  private TextWatcher view7f0a023aTextWatcher;

  private View view7f0a0277;

  private TextWatcher view7f0a0277TextWatcher;

  public RegistrationFragment_ViewBinding(final RegistrationFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups fail when the id is absent or the view has another type, so layout
    // mismatches show up at bind time.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.flexboxLayout = Utils.findRequiredViewAsType(source, R.id.flexboxLayout, "field 'flexboxLayout'", FlexboxLayout.class);
    view = Utils.findRequiredView(source, R.id.email, "field 'emailEt' and method 'setEmailEt'");
    target.emailEt = Utils.castView(view, R.id.email, "field 'emailEt'", EditText.class);
    view7f0a0138 = view;
    // Only onTextChanged forwards; the before and after callbacks are empty. The fragment's
    // setters read the field text themselves, so p0 is passed on but not relied on.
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
    // Forwards password edits to setPassword, which may clear a length error before caching the
    // text.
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
    view = Utils.findRequiredView(source, R.id.name, "field 'nameEt' and method 'setNameEt'");
    target.nameEt = Utils.castView(view, R.id.name, "field 'nameEt'", EditText.class);
    view7f0a023a = view;
    // Forwards to setNameEt, which updates the cached name, clears a name error label and
    // re-checks readiness.
    view7f0a023aTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.setNameEt(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a023aTextWatcher);
    view = Utils.findRequiredView(source, R.id.passwordConfirmation, "field 'passwordConfirmation' and method 'setPasswordConfirmation'");
    target.passwordConfirmation = Utils.castView(view, R.id.passwordConfirmation, "field 'passwordConfirmation'", EditText.class);
    view7f0a0277 = view;
    // Forwards to setPasswordConfirmation, which clears only the mismatch label before caching the
    // text.
    view7f0a0277TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.setPasswordConfirmation(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a0277TextWatcher);
    // The labels get no listeners; showErrorMessages and the setters change only their text and
    // colour.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.emailTv = Utils.findRequiredViewAsType(source, R.id.email_tv, "field 'emailTv'", TextView.class);
    target.passwordTv = Utils.findRequiredViewAsType(source, R.id.password_tv, "field 'passwordTv'", TextView.class);
    target.confirmPassTv = Utils.findRequiredViewAsType(source, R.id.c_pass_tv, "field 'confirmPassTv'", TextView.class);
  }

  @Override
  public void unbind() {
    RegistrationFragment target = this.target;
    // Throws on a second call because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference the fragment holds so it no longer points into the destroyed
    // layout.
    target.title = null;
    target.flexboxLayout = null;
    target.emailEt = null;
    target.password = null;
    target.nameEt = null;
    target.passwordConfirmation = null;
    target.nameTv = null;
    target.emailTv = null;
    target.passwordTv = null;
    target.confirmPassTv = null;

    ((TextView) view7f0a0138).removeTextChangedListener(view7f0a0138TextWatcher);
    // Each watcher is removed from its view before both references are cleared, for all four text
    // fields.
    view7f0a0138TextWatcher = null;
    view7f0a0138 = null;
    ((TextView) view7f0a0276).removeTextChangedListener(view7f0a0276TextWatcher);
    view7f0a0276TextWatcher = null;
    view7f0a0276 = null;
    ((TextView) view7f0a023a).removeTextChangedListener(view7f0a023aTextWatcher);
    view7f0a023aTextWatcher = null;
    view7f0a023a = null;
    ((TextView) view7f0a0277).removeTextChangedListener(view7f0a0277TextWatcher);
    view7f0a0277TextWatcher = null;
    view7f0a0277 = null;
  }
}
