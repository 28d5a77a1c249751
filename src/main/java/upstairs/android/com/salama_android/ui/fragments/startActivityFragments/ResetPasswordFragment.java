/*
 * Runs a two-stage password-reset form. At first only the email field is live, and the two
 * password fields stay disabled and dimmed until LoginActivity posts an OnCodeSuccess event on
 * EventBus. Each text-change callback copies its field into a String field and calls
 * checkIfFinish, which tells the host activity through OnFragmentInteractionListener whether the
 * email or the password pair is filled in. A RegistrationValidation event makes showErrorMessages
 * paint length and match errors, and the next edit of a flagged field restores its normal label
 * and background. The EventBus subscription lasts from onStart to onStop.
 */
package upstairs.android.com.salama_android.ui.fragments.startActivityFragments;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.ui.activities.LoginActivity;

public class ResetPasswordFragment extends Fragment {
    @BindView(R.id.email)
    EditText emailEt;
    @BindView(R.id.new_password)
    EditText newPasswordEt;
    @BindView(R.id.passwordConfirmation)
    EditText confirmPasswordEt;
    @BindView(R.id.pass_layout)
    LinearLayout passwordLayout;
    @BindView(R.id.c_pass_layout)
    LinearLayout cPasswordLayout;
    @BindView(R.id.password_tv)
    TextView passwordTv;
    @BindView(R.id.c_pass_tv)
    TextView confirmPassTv;
    /**
     * Looked up in the host activity's view tree, not this fragment's layout, so the activity must
     * contain a view with id gotAccount.
     */
    private TextView accountTv;

    /**
     * Set in onAttach and cleared in onDetach. The text and click callbacks call it without a null
     * check, so they depend on firing only while the fragment is attached.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Latest field contents. They start as empty strings so checkIfFinish and showErrorMessages
     * can call length() and equals() before anything is typed.
     */
    private String email = "", pass = "", cPass = "";
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;

    public ResetPasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the @BindView fields and removes the text watchers, so no callback
        // reaches the destroyed views.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_pass, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Passing true locks the password fields; codeSuccessful later passes false to unlock
        // them.
        showPassword(true);
        MethodsUtility.hideKeyboardOnTouchScreen(requireActivity(), view);
        // Hides the activity's gotAccount view while this form is shown.
        accountTv = requireActivity().findViewById(R.id.gotAccount);
        accountTv.setVisibility(View.GONE);
        // Password text is end-aligned only when the default locale's English display-language
        // name equals "Arabic".
        if (Locale.getDefault().getDisplayLanguage(Locale.ENGLISH).equals("Arabic")) {
            newPasswordEt.setGravity(Gravity.END);
            confirmPasswordEt.setGravity(Gravity.END);
        }
        return view;
    }

    /**
     * The flag reads inverted: true disables both password fields and draws their layouts at 40%
     * opacity, and false enables them at full opacity.
     */
    private void showPassword(boolean show) {
        newPasswordEt.setEnabled(!show);
        confirmPasswordEt.setEnabled(!show);
        passwordLayout.setAlpha(show ? (float) 0.4 : 1f);
        cPasswordLayout.setAlpha(show ? (float) 0.4 : 1f);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that lacks the listener interface fails right away with a
        // RuntimeException instead of at the first callback.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @OnClick(R.id.back_arrow)
    public void backward(View view) {
        mListener.redirectToLogin();
    }

    @OnTextChanged(R.id.email)
    public void setEmailEt(CharSequence s) {
        // Reads the field's current text rather than using the callback argument s.
        email = emailEt.getText().toString();
        checkIfFinish("email");
    }

    @OnTextChanged(R.id.new_password)
    public void setPassword(CharSequence s) {
        // Compares the label's text with the two string resources that showErrorMessages writes.
        // Only when one of those errors is showing are the label text, colour and field background
        // put back to normal.
        if (passwordTv.getText().equals(getResources().getString(R.string.password_too_weak)) || passwordTv.getText().equals(getResources().getString(R.string.password_too_long))) {
            passwordTv.setTextColor(getResources().getColor(R.color.colorAccent));
            passwordTv.setText(getResources().getString(R.string.password));
            newPasswordEt.setBackgroundResource(R.drawable.button_transparent);
        }
        pass = newPasswordEt.getText().toString();
        checkIfFinish("pass");
    }

    @OnTextChanged(R.id.passwordConfirmation)
    public void setPasswordConfirmation(CharSequence s) {
        // Clears only the mismatch error that showErrorMessages writes to the confirmation label.
        if (confirmPassTv.getText().equals(getResources().getString(R.string.password_doesnt_match))) {
            confirmPassTv.setTextColor(getResources().getColor(R.color.colorAccent));
            confirmPassTv.setText(getResources().getString(R.string.confirm_password));
            confirmPasswordEt.setBackgroundResource(R.drawable.button_transparent);
        }
        cPass = confirmPasswordEt.getText().toString();
        // Uses the "pass" branch, so edits to either password field report the pair together.
        checkIfFinish("pass");
    }

    /**
     * Maps a field group to one listener call. "pass" calls resetPasswordReady only when both
     * password strings are non-empty, "email" calls readyForResetPassword when the email is
     * non-empty, and otherwise either group calls notReady. Any other type does nothing. For
     * example, pass "abc" with cPass "" gives notReady.
     */
    private void checkIfFinish(String type) {
        if (type == null)
            return;
        switch (type) {
            case "pass":
                if (pass.length() > 0 && cPass.length() > 0) {
                    mListener.resetPasswordReady(pass, cPass);
                } else
                    mListener.notReady();
                break;
            case "email":
                if (email.length() > 0) {
                    mListener.readyForResetPassword(email);
                } else
                    mListener.notReady();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits event delivery to the started
        // state.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop, so no event arrives while the fragment is stopping.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void codeSuccessful(LoginActivity.OnCodeSuccess onCodeSuccess) {
        // Unlocks the password fields once the code step has succeeded.
        showPassword(false);
    }

    @Subscribe
    public void checkValidationErrors(LoginActivity.RegistrationValidation registrationValidation) {
        // Validation runs only on this event, not while the user types.
        showErrorMessages();
    }

    /**
     * The accepted password length is 8 to 30 characters inclusive: 7 shows password_too_weak, 31
     * shows password_too_long, and 8 to 30 leaves the label as it is. The match check runs on its
     * own, so both labels can show errors together, and matching fields leave the confirmation
     * label untouched.
     */
    private void showErrorMessages() {
        if (pass.length() < 8) {
            passwordTv.setText(getResources().getString(R.string.password_too_weak));
            passwordTv.setTextColor(getResources().getColor(R.color.validation_color));
            newPasswordEt.setBackgroundResource(R.drawable.validation_error);
        } else if (pass.length() > 30) {
            passwordTv.setText(getResources().getString(R.string.password_too_long));
            passwordTv.setTextColor(getResources().getColor(R.color.validation_color));
            newPasswordEt.setBackgroundResource(R.drawable.validation_error);
        }
        if (!cPass.equals(pass)) {
            confirmPassTv.setText(getResources().getString(R.string.password_doesnt_match));
            confirmPassTv.setTextColor(getResources().getColor(R.color.validation_color));
            confirmPasswordEt.setBackgroundResource(R.drawable.validation_error);
        }
    }

    /**
     * Contract the host activity must implement; onAttach enforces it.
     */
    public interface OnFragmentInteractionListener {
        void readyForResetPassword(String e);

        void redirectToLogin();

        void resetPasswordReady(String p, String s);

        void notReady();
    }
}
