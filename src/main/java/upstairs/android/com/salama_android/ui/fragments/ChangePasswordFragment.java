/*
 * Collects the current password, a new password and its confirmation, checks them locally, and
 * sends them through UserRepository while a spinning loader is shown. Each text-change handler
 * caches its field's text and resets that field's error label. checkValidation and the request
 * read only those cached strings. When a check fails, the labels turn into error messages and the
 * phone vibrates; when the request succeeds, the fragment pops itself off the back stack. The view
 * bindings and the animator are released in onDestroyView.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.Resource;
import upstairs.android.com.salama_android.data.repositories.UserRepository;

public class ChangePasswordFragment extends Fragment {
    @BindView(R.id.exit)
    FrameLayout exit;
    @BindView(R.id.old_pass)
    EditText currentPassEt;
    @BindView(R.id.new_password)
    EditText newPasswordEt;
    @BindView(R.id.passwordConfirmation)
    EditText passConfirmEt;
    @BindView(R.id.forgotLoader)
    FrameLayout forgotLoader;
    @BindView(R.id.forgot_pass_load_iv)
    ImageView forgotPassLoadIv;
    @BindView(R.id.passwordConfirmation_tv)
    TextView passwordConfirmationTv;
    @BindView(R.id.new_password_tv)
    TextView newPasswordTv;
    @BindView(R.id.old_pass_tv)
    TextView oldPassTv;
    /**
     * Created anew by each animateOnProceed call; cancelAnimation and onDestroyView stop it.
     */
    private ObjectAnimator animator;
    private Unbinder unbinder;

    /**
     * Cached copies of the three inputs, kept in step by the text-change handlers, so validation
     * never reads the EditTexts directly.
     */
    private String currentPass = "", newPass = "", cPass = "";
    private OnFragmentInteractionListener mListener;

    public ChangePasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_password_change, container, false);
        unbinder = ButterKnife.bind(this, root);
        MethodsUtility.hideKeyboardOnTouchScreen(requireActivity(), root);
        // Swallow back presses while this fragment is shown
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

            }
        });
        return root;
    }

    @OnClick(R.id.exit)
    public void close(View v) {
        closeFragment();
    }

    private void closeFragment() {
        // Popping the back-stack entry that added this fragment removes the fragment with it.
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Sends the request only when local validation passes; otherwise checkValidation has already
     * flagged the fields.
     */
    @OnClick(R.id.change_pass_btn)
    public void changePassword(View v) {
        if (checkValidation()) {
            changeCurrentPassword();
        }
    }

    @OnTextChanged(R.id.old_pass)
    public void setCurrentPass(CharSequence text) {
        currentPass = currentPassEt.getText().toString();
        // Only a label showing the wrong-password error is restored to its normal text, colour and
        // background, so typing clears an error reported by the server.
        if (oldPassTv.getText().equals(getResources().getString(R.string.wrong_pass))) {
            oldPassTv.setTextColor(getResources().getColor(R.color.colorAccent));
            oldPassTv.setText(getResources().getString(R.string.old_pass));
            currentPassEt.setBackgroundResource(R.drawable.button_transparent);
        }
    }

    @OnTextChanged(R.id.new_password)
    public void setNewPass(CharSequence text) {
        newPass = newPasswordEt.getText().toString();

        // Any of the three new-password error texts is cleared as soon as the user edits the
        // field.
        if (newPasswordTv.getText().equals(getResources().getString(R.string.password_too_weak))
                ||
                newPasswordTv.getText().equals(getResources().getString(R.string.password_too_long))
                || newPasswordTv.getText().equals(getResources().getString(R.string.same_pass))) {
            newPasswordTv.setTextColor(getResources().getColor(R.color.colorAccent));
            newPasswordTv.setText(getResources().getString(R.string.new_pass));
            newPasswordEt.setBackgroundResource(R.drawable.button_transparent);
        }

    }

    @OnTextChanged(R.id.passwordConfirmation)
    public void setConfirmPass(CharSequence text) {
        // Clears the mismatch error when the confirmation is edited; unlike the other handlers, it
        // caches the text after the reset.
        if (passwordConfirmationTv.getText().equals(getResources().getString(R.string.password_doesnt_match))) {
            passwordConfirmationTv.setTextColor(getResources().getColor(R.color.colorAccent));
            passwordConfirmationTv.setText(getResources().getString(R.string.new_pass));
            passConfirmEt.setBackgroundResource(R.drawable.button_transparent);
        }
        cPass = passConfirmEt.getText().toString();
    }

    /**
     * Passes only when the current password is non-empty, the new one is 8 to 30 characters
     * inclusive, the confirmation equals it, and it differs from the current one. For example,
     * current "oldpass1" with new and confirmation "newpass12" (9 chars) passes, while a
     * 7-character new password fails and shows the too-weak message.
     */
    private boolean checkValidation() {
        if (!currentPass.equals("") && newPass.length() <= 30 && newPass.length() >= 8 && cPass.equals(newPass) && !currentPass.equals(newPass)) {
            return true;
        } else {
            showErrorMessages(false);
            MethodsUtility.vibratePhone(requireActivity().getApplicationContext());
            return false;
        }
    }

    /**
     * With true, marks only the current-password field, for the server's incorrect-password error.
     * With false, checks each local rule on its own, so several fields can be flagged at once.
     */
    private void showErrorMessages(boolean isPassError) {
        if (isPassError) {
            oldPassTv.setText(getResources().getString(R.string.wrong_pass));
            oldPassTv.setTextColor(getResources().getColor(R.color.validation_color));
            currentPassEt.setBackgroundResource(R.drawable.validation_error);
        } else {
            // Both too-short and too-long lengths show the same too-weak message.
            if (newPass.length() < 8 || newPass.length() > 30) {
                newPasswordTv.setText(getResources().getString(R.string.password_too_weak));
                newPasswordTv.setTextColor(getResources().getColor(R.color.validation_color));
                newPasswordEt.setBackgroundResource(R.drawable.validation_error);
            }
            if (!cPass.equals(newPass)) {
                passwordConfirmationTv.setText(getResources().getString(R.string.password_doesnt_match));
                passwordConfirmationTv.setTextColor(getResources().getColor(R.color.validation_color));
                passConfirmEt.setBackgroundResource(R.drawable.validation_error);
            }

            // Runs after the length check, so when both fail, for example current and new both
            // "abcd", the same-password text replaces the too-weak text on the shared label.
            if (currentPass.equals(newPass)) {
                newPasswordTv.setText(getResources().getString(R.string.same_pass));
                newPasswordTv.setTextColor(getResources().getColor(R.color.validation_color));
                newPasswordEt.setBackgroundResource(R.drawable.validation_error);
            }
        }
    }

    private void changeCurrentPassword() {
        UserRepository userRepository = UserRepository.getInstance(requireActivity().getApplicationContext());
        // cPass is sent as the new password; validation has already made it equal to newPass.
        userRepository.changeCurrentPassword(currentPass, cPass);
        // Observed against the view lifecycle, so no callback reaches a destroyed view.
        userRepository.isPasswordChanged().observe(getViewLifecycleOwner(), new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(Resource<Boolean> result) {
                switch (result.status) {
                    case LOADING:
                        animateOnProceed();
                        break;
                    case SUCCESS:
                        // Only a non-null true result closes the form; observers are removed
                        // first, so later emissions cannot act on the popped fragment.
                        if (result.data != null) {
                            if (result.data) {
                                userRepository.isPasswordChanged().removeObservers(getViewLifecycleOwner());
                                cancelAnimation();
                                closeFragment();
                            }
                        }
                        break;
                    case ERROR:
                        // Only the current_password_incorrect message marks a field, but any
                        // non-null message stops the loader and detaches the observer.
                        if (result.message != null) {
                            if (result.message.equals("current_password_incorrect")) {
                                showErrorMessages(true);
                            }
                            cancelAnimation();
                            userRepository.isPasswordChanged().removeObservers(getViewLifecycleOwner());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Shows the loader overlay and spins its image from 0 to 360 degrees every 600 ms without end;
     * REVERSE mode turns it back the other way on each repeat. The cancel listener hides the
     * overlay, so stopping the spin also hides the loader.
     */
    private void animateOnProceed() {
        forgotLoader.setVisibility(View.VISIBLE);
        animator = ObjectAnimator.ofFloat(forgotPassLoadIv, "rotation", 0, 360);
        animator.setDuration(600);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (forgotPassLoadIv != null)
                    forgotLoader.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Cancelling before removing listeners lets onAnimationCancel hide the overlay; in the other
     * order the overlay would stay visible. This call must follow animateOnProceed, since animator
     * is only set there.
     */
    private void cancelAnimation() {
        animator.cancel();
        forgotPassLoadIv.clearAnimation();
        animator.removeAllListeners();
    }

    /**
     * The host activity must implement OnFragmentInteractionListener, or attaching throws a
     * RuntimeException.
     */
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Listeners are removed before cancel, so the cancel callback does not run against views
        // that unbind has just set to null. animator is still null if no request ever reached
        // loading.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
    }


    public interface OnFragmentInteractionListener {

    }
}
