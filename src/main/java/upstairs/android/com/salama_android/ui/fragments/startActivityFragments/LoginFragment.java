/*
 * Shows the sign-in form and turns user input into calls on the hosting activity, which must
 * implement OnFragmentInteractionListener. onAttach stores that activity as the listener, and
 * onCreateView binds the views, relabels the activity's shared gotAccount view and reports
 * notReady. Each edit to the email or password field updates a cached string and re-checks
 * readiness: readyForLogIn receives both strings once both are non-empty, otherwise notReady is
 * sent. Taps on the buttons and links are forwarded to the listener for the Google, Facebook,
 * reset-password and registration flows.
 */
package upstairs.android.com.salama_android.ui.fragments.startActivityFragments;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.flexbox.FlexboxLayout;
import com.google.firebase.auth.FirebaseAuth;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;

public class LoginFragment extends Fragment {
    @BindView(R.id.email)
    EditText emailEt;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.flexboxLayout)
    FlexboxLayout flexboxLayout;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.forgot_password)
    TextView forgotPassword;
    private Unbinder unbinder;

    /**
     * Cached copies of the field text. They start empty, so checkIfFinish reports notReady until
     * both fields hold text.
     */
    private String email = "";
    private String pass = "";
    /**
     * Set in onAttach and cleared in onDetach. Every call site uses it without a null check, so
     * the fragment must be attached whenever views call back.
     */
    private OnFragmentInteractionListener mListener;

    public LoginFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Binding has to happen before forgotPassword is used below. The returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        MethodsUtility.hideKeyboardOnTouchScreen(requireActivity(), view);

        // OR-ing the underline flag into the current flags keeps any paint flags that are already
        // set.
        forgotPassword.setPaintFlags(forgotPassword.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // gotAccount belongs to the activity's layout, not this fragment's. The text and click
        // listener set here replace whatever another fragment put on the same view.
        TextView gotAccount = requireActivity().findViewById(R.id.gotAccount);
        gotAccount.setText(getResources().getString(R.string.dont_have_account));
        gotAccount.setVisibility(View.VISIBLE);
        mListener.notReady();

        gotAccount.setOnClickListener(seeRegistration -> gotAccountClicked());

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host cannot receive callbacks, instead of failing later on
        // a null listener.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView so the fragment keeps no references to them
        // after its view is gone.
        unbinder.unbind();
    }

    @OnClick(R.id.forgot_password)
    public void onForgotPasswordClicked(View view) {
        mListener.redirectToResetPassword();
    }

    @OnClick(R.id.google_login_btn)
    public void onGoogleLoginClicked(final View view) {
        mListener.loginWithGoogle();
    }

    @OnClick(R.id.fb_login_btn)
    public void onFBLoginClicked(final View view) {
        // If a Facebook session already exists, both it and the Firebase user are signed out
        // first, so loginWithFb starts from a fresh login.
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
            FirebaseAuth.getInstance().signOut();
        }

        mListener.loginWithFb();
    }

    private void gotAccountClicked() {
        mListener.redirectToRegistration();
    }

    @OnTextChanged(R.id.email)
    public void setEmailEt(final CharSequence c) {
        // Reads the field's own text instead of the parameter c.
        email = emailEt.getText().toString();

        checkIfFinish();
    }

    @OnTextChanged(R.id.password)
    public void setPassword(final CharSequence c) {
        pass = password.getText().toString();

        checkIfFinish();
    }

    /**
     * Only emptiness is checked here. For example, email "a" and pass "b" already produce
     * readyForLogIn("a", "b").
     */
    private void checkIfFinish() {
        if (pass.length() > 0 && email.length() > 0)
            mListener.readyForLogIn(email, pass);
        else
            mListener.notReady();
    }

    /**
     * Contract the host activity must implement; onAttach enforces it.
     */
    public interface OnFragmentInteractionListener {

        void loginWithGoogle();

        void loginWithFb();

        void notReady();

        void readyForLogIn(String email, String pass);

        void redirectToRegistration();

        void redirectToResetPassword();
    }
}
