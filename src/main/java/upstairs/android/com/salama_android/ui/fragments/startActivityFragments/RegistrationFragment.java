/*
 * Shows the sign-up form, caches the name, email, password and confirmation text, and tells the
 * host activity whether all four are non-empty. The host must implement
 * OnFragmentInteractionListener. When a LoginActivity.RegistrationValidation event arrives on the
 * default EventBus, showErrorMessages checks the cached values and marks each failing field with
 * an error label, error colour and error background. Editing a field afterwards restores that
 * field's normal label and background if it is showing one of its error strings, then re-checks
 * readiness. The activity's shared gotAccount view is relabelled here, and its clicks are routed
 * to redirectToLogin.
 */
package upstairs.android.com.salama_android.ui.fragments.startActivityFragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.ui.activities.LoginActivity;

public class RegistrationFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.email)
    EditText emailEt;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.flexboxLayout)
    FlexboxLayout flexboxLayout;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.passwordConfirmation)
    EditText passwordConfirmation;
    @BindView(R.id.name)
    EditText nameEt;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.email_tv)
    TextView emailTv;
    @BindView(R.id.password_tv)
    TextView passwordTv;
    @BindView(R.id.c_pass_tv)
    TextView confirmPassTv;
    private Unbinder unbinder;
    /**
     * A view owned by the activity; this fragment registers itself as its click listener.
     */
    private TextView accountTv;

    /**
     * Cached field text that starts empty. showErrorMessages validates these copies, not the
     * views.
     */
    private String name = "";
    private String email = "";
    private String pass = "";
    private String cPass = "";
    private String message = "";
    private OnFragmentInteractionListener mListener;

    public RegistrationFragment() {
        // Required empty public constructor
    }

    public static RegistrationFragment newInstance() {
        return new RegistrationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so validation events reach the fragment only
        // while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration, container, false);
        unbinder = ButterKnife.bind(this, view);
        MethodsUtility.hideKeyboardOnTouchScreen(requireActivity(), view);

        accountTv = requireActivity().findViewById(R.id.gotAccount);
        accountTv.setText(getResources().getString(R.string.i_have_account));
        accountTv.setVisibility(View.VISIBLE);
        // onClick dispatches on the view id, so only clicks on gotAccount have an effect.
        accountTv.setOnClickListener(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void checkValidationErrors(final LoginActivity.RegistrationValidation validation) {
        showErrorMessages();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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

    /**
     * Only gotAccount is handled; any other id falls through with no action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gotAccount:
                mListener.redirectToLogin();
                break;
        }
    }

    /**
     * Each check is independent, so several fields can show errors at once. For example, name "Al"
     * gets short_name and pass "abc" gets password_too_weak in the same call.
     */
    private void showErrorMessages() {

        // A name must be 3 to 30 characters long. The else-if allows at most one name error.
        if (name.length() < 3) {
            nameTv.setText(getResources().getString(R.string.short_name));
            nameTv.setTextColor(getResources().getColor(R.color.validation_color));
            nameEt.setBackgroundResource(R.drawable.validation_error);
        } else if (name.length() > 30) {
            nameTv.setText(getResources().getString(R.string.long_name));
            nameTv.setTextColor(getResources().getColor(R.color.validation_color));
            nameEt.setBackgroundResource(R.drawable.validation_error);
        }

        // An email needs at least 8 characters and must pass MethodsUtility.isValidEmail. Either
        // failure shows the same message.
        if (email.length() < 8 || !MethodsUtility.isValidEmail(email)) {
            emailTv.setText(getResources().getString(R.string.email_error));
            emailTv.setTextColor(getResources().getColor(R.color.validation_color));
            emailEt.setBackgroundResource(R.drawable.validation_error);
        }

        // A password must be 8 to 30 characters long. For example, 31 characters gives
        // password_too_long and 7 gives password_too_weak.
        if (pass.length() < 8) {
            passwordTv.setText(getResources().getString(R.string.password_too_weak));
            passwordTv.setTextColor(getResources().getColor(R.color.validation_color));
            password.setBackgroundResource(R.drawable.validation_error);
        } else if (pass.length() > 30) {
            passwordTv.setText(getResources().getString(R.string.password_too_long));
            passwordTv.setTextColor(getResources().getColor(R.color.validation_color));
            password.setBackgroundResource(R.drawable.validation_error);
        }

        // String.equals is case-sensitive, so "Abc" against "abc" counts as a mismatch.
        if (!cPass.equals(pass)) {
            confirmPassTv.setText(getResources().getString(R.string.password_doesnt_match));
            confirmPassTv.setTextColor(getResources().getColor(R.color.validation_color));
            passwordConfirmation.setBackgroundResource(R.drawable.validation_error);
        }
    }

    @OnTextChanged(R.id.name)
    public void setNameEt(final CharSequence c) {
        name = nameEt.getText().toString();

        // The error state is detected by comparing the label's current text with the error
        // strings. This reset only works for labels that showErrorMessages set to exactly those
        // strings.
        if (nameTv.getText().equals(getResources().getString(R.string.short_name)) || nameTv.getText().equals(getResources().getString(R.string.long_name))) {
            nameTv.setTextColor(getResources().getColor(R.color.colorAccent));
            nameTv.setText(getResources().getString(R.string.name));
            nameEt.setBackgroundResource(R.drawable.button_transparent);
        }

        checkIfFinish();
    }

    @OnTextChanged(R.id.email)
    public void setEmailEt(final CharSequence c) {
        email = emailEt.getText().toString();

        if (emailTv.getText().equals(getResources().getString(R.string.email_error))) {
            emailTv.setTextColor(getResources().getColor(R.color.colorAccent));
            emailTv.setText(getResources().getString(R.string.email));
            emailEt.setBackgroundResource(R.drawable.button_transparent);
        }

        checkIfFinish();
    }

    @OnTextChanged(R.id.password)
    public void setPassword(final CharSequence c) {

        // This reset does not read pass, so updating pass after it gives the same result as in the
        // other setters.
        if (passwordTv.getText().equals(getResources().getString(R.string.password_too_weak)) || passwordTv.getText().equals(getResources().getString(R.string.password_too_long))) {
            passwordTv.setTextColor(getResources().getColor(R.color.colorAccent));
            passwordTv.setText(getResources().getString(R.string.password));
            password.setBackgroundResource(R.drawable.button_transparent);
        }

        pass = password.getText().toString();

        checkIfFinish();
    }

    @OnTextChanged(R.id.passwordConfirmation)
    public void setPasswordConfirmation(final CharSequence c) {

        // Only the mismatch label is cleared here. The comparison is not re-run while typing, so a
        // new mismatch shows only at the next validation event.
        if (confirmPassTv.getText().equals(getResources().getString(R.string.password_doesnt_match))) {
            confirmPassTv.setTextColor(getResources().getColor(R.color.colorAccent));
            confirmPassTv.setText(getResources().getString(R.string.confirm_password));
            passwordConfirmation.setBackgroundResource(R.drawable.button_transparent);
        }

        cPass = passwordConfirmation.getText().toString();

        checkIfFinish();
    }

    /**
     * Only emptiness is checked; the length and match rules apply only in showErrorMessages. For
     * example, name "a", email "b", pass "c" and cPass "d" still call readyForSignUp.
     */
    private void checkIfFinish() {
        if (name.length() > 0 && pass.length() > 0 && email.length() > 0 && cPass.length() > 0)
            mListener.readyForSignUp(email, name, pass, cPass);
        else
            mListener.notReady();
    }

    /**
     * Host contract, enforced in onAttach.
     */
    public interface OnFragmentInteractionListener {
        void readyForSignUp(String email, String name, String pass, String cPass);

        void notReady();

        void redirectToLogin();
    }
}
