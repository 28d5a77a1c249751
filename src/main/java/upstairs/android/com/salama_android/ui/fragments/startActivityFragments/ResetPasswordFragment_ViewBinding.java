/*
 * Connects ResetPasswordFragment's layout to its fields and callbacks. The constructor finds each
 * required view by id and assigns it to the fragment's package-visible fields. It adds a
 * TextWatcher to each of the three EditTexts that forwards onTextChanged to the matching setter,
 * and gives the back arrow a debounced click listener that calls backward. Each watched view and
 * its watcher are kept as a pair of fields so unbind can detach exactly those listeners. unbind
 * clears the fragment's fields and every listener, and may run only once.
 */
package upstairs.android.com.salama_android.ui.fragments.startActivityFragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import upstairs.android.com.salama_android.R;

public class ResetPasswordFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private ResetPasswordFragment target;

    /**
     * Each view is kept next to its watcher so unbind can remove that same TextWatcher instance
     * from it.
     */
    private View view7f0a0138;
    private TextWatcher view7f0a0138TextWatcher;
    private View view7f0a0244;
    private TextWatcher view7f0a0244TextWatcher;
    private View view7f0a0277;
    private TextWatcher view7f0a0277TextWatcher;
    private View view7f0a0076;

    public ResetPasswordFragment_ViewBinding(final ResetPasswordFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description if the layout has no such id, so a layout
        // mismatch shows up at bind time rather than at first use.
        view = Utils.findRequiredView(source, R.id.email, "field 'emailEt' and method 'setEmailEt'");
        // castView checks that the view is an EditText before it is assigned to the field.
        target.emailEt = Utils.castView(view, R.id.email, "field 'emailEt'", EditText.class);
        view7f0a0138 = view;
        // Only onTextChanged forwards anything, handing the new text to setEmailEt; the before and
        // after hooks are empty.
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
        view = Utils.findRequiredView(source, R.id.new_password, "field 'newPasswordEt' and method 'setPassword'");
        target.newPasswordEt = Utils.castView(view, R.id.new_password, "field 'newPasswordEt'", EditText.class);
        view7f0a0244 = view;
        // Same pattern for the new-password field, forwarding to setPassword.
        view7f0a0244TextWatcher = new TextWatcher() {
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
        ((TextView) view).addTextChangedListener(view7f0a0244TextWatcher);
        view = Utils.findRequiredView(source, R.id.passwordConfirmation, "field 'confirmPasswordEt' and method 'setPasswordConfirmation'");
        target.confirmPasswordEt = Utils.castView(view, R.id.passwordConfirmation, "field 'confirmPasswordEt'", EditText.class);
        view7f0a0277 = view;
        // Same pattern for the confirmation field, forwarding to setPasswordConfirmation.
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
        // These views get no listener, so they are found and type-checked in one call and not kept
        // in fields of this class.
        target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.pass_layout, "field 'passwordLayout'", LinearLayout.class);
        target.cPasswordLayout = Utils.findRequiredViewAsType(source, R.id.c_pass_layout, "field 'cPasswordLayout'", LinearLayout.class);
        target.passwordTv = Utils.findRequiredViewAsType(source, R.id.password_tv, "field 'passwordTv'", TextView.class);
        target.confirmPassTv = Utils.findRequiredViewAsType(source, R.id.c_pass_tv, "field 'confirmPassTv'", TextView.class);
        View view1 = Utils.findRequiredView(source, R.id.back_arrow, "method 'backward'");
        view7f0a0076 = view1;
        // The debouncing listener ignores repeated clicks that come in quick succession, so a fast
        // double tap calls backward only once.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backward(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ResetPasswordFragment target = this.target;
        // A second unbind throws IllegalStateException instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields lets the destroyed view tree be collected while the
        // fragment object stays alive.
        target.emailEt = null;
        target.newPasswordEt = null;
        target.confirmPasswordEt = null;
        target.passwordLayout = null;
        target.cPasswordLayout = null;
        target.passwordTv = null;
        target.confirmPassTv = null;

        ((TextView) view7f0a0138).removeTextChangedListener(view7f0a0138TextWatcher);
        view7f0a0138TextWatcher = null;
        view7f0a0138 = null;
        ((TextView) view7f0a0244).removeTextChangedListener(view7f0a0244TextWatcher);
        view7f0a0244TextWatcher = null;
        view7f0a0244 = null;
        ((TextView) view7f0a0277).removeTextChangedListener(view7f0a0277TextWatcher);
        view7f0a0277TextWatcher = null;
        view7f0a0277 = null;

        // Clearing the click listener stops the back arrow from holding on to this binding and its
        // fragment.
        view7f0a0076.setOnClickListener(null);
        view7f0a0076 = null;
    }
}
