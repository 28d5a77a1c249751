/*
 * Shows one of several modal panels inside a single inflated layout, choosing which child layouts
 * are visible from a string key. The key is passed to the constructor, saved in
 * onSaveInstanceState and restored in onCreate, so it is set before onCreateView reads it. All
 * button clicks go through the one onClick switch, which passes the user's choice to the host
 * activity through the listener taken in onAttach and dropped in onDetach. The reset-password
 * panel has two steps that swap in place and reach the host only when a code is submitted.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;

import java.util.Locale;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.NodeMilestone;

/**
 * Serves as its own click listener, so a single switch on view id handles every button. The bound
 * fields are null before ButterKnife binds them in onCreateView and after onDestroyView unbinds
 * them.
 */
public class WarningFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.exit_stage) FrameLayout exitStage;
    @BindView(R.id.continue_lesson) FrameLayout continueLesson;
    @BindView(R.id.to_next_node) FrameLayout toNextNode;
    @BindView(R.id.redo_node) FrameLayout redoNode;
    @BindView(R.id.post) FrameLayout post;
    @BindView(R.id.exit_post) FrameLayout exitPost;
    @BindView(R.id.review_field) EditText reviewField;
    @BindView(R.id.redo) FrameLayout redo;
    @BindView(R.id.cancel) FrameLayout cancel;
    @BindView(R.id.forgotPassword) TextView forgotPassword;
    @BindView(R.id.tryAgain) TextView tryAgain;
    @BindView(R.id.wrongPassword) FlexboxLayout wrongPassword;
    @BindView(R.id.testWarning) FlexboxLayout testWarning;
    @BindView(R.id.resetPasswordCodeLayout) FlexboxLayout resetPasswordCodeLayout;
    @BindView(R.id.resetPasswordLayout) FlexboxLayout resetPasswordLayout;
    @BindView(R.id.reset_code) EditText resetCodeEt;
    @BindView(R.id.go_tv) TextView goTv;
    @BindView(R.id.back_tv) TextView backTv;
    @BindView(R.id.write_code_tv) TextView writeCodeTv;
    @BindView(R.id.try_again_tv) TextView tryAgainTv;
    @BindView(R.id.purple_bg) FrameLayout purpleBg;
    @BindView(R.id.blue_bg) FrameLayout blueBg;
    @BindView(R.id.post_review_layout) FlexboxLayout postReviewLayout;
    @BindView(R.id.starsLayout) RatingBar ratingBar;
    @BindView(R.id.redo_or_continue_layout) FlexboxLayout continueOrRedoLayout;
    @BindView(R.id.leave_stage_layout) FlexboxLayout leaveStageLayout;
    @BindView(R.id.couponCodeLayout) FlexboxLayout couponCodeLayout;
    private ImageView[] stars;
    private Unbinder unbinder;
    /**
     * code holds the latest text of the reset-code field and is what the go button sends. content
     * holds the review text read when post is clicked.
     */
    private String code = "", content = "";
    private Integer rating = 0;
    /**
     * Key matched by exact string in the onCreateView switch. A key that matches no case leaves
     * every panel with its visibility from the layout file.
     */
    private String layout;
    private NodeMilestone milestone;

    /**
     * The host activity. It is set in onAttach and is null after onDetach, and onClick
     * dereferences it without a check.
     */
    private WarningFragment.OnWarningFragmentInteractionListener mListener;

    public WarningFragment() {
        // Required empty public constructor
    }

    /**
     * When the framework recreates a fragment it uses the no-argument constructor, so this value
     * survives recreation only through the "layout" bundle entry.
     */
    public WarningFragment(String layout) {
        this.layout = layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the panel key after recreation, before onCreateView switches on it.
        if (savedInstanceState != null && savedInstanceState.containsKey("layout")) {
            layout = savedInstanceState.getString("layout");
        }
        // requireActivity inside setLocale works here because onAttach has already run before
        // onCreate.
        setLocale();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_warning, container, false);

        // Binding must come before any bound field is touched below. The returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        MethodsUtility.hideKeyboardOnTouchScreen(requireActivity(), view);

        stars = new ImageView[5];

        // Adds press feedback using each button's child tagged "imageLayer" and its background.
        // exitStage gets the small variant.
        MethodsUtility.touchButtonSmall(exitStage, exitStage.findViewWithTag("imageLayer"), exitStage.getBackground());
        MethodsUtility.touchButton(continueLesson, continueLesson.findViewWithTag("imageLayer"), continueLesson.getBackground());

        // Each case sets the visibility of the panels and backgrounds. For example, "BACK_WARNING"
        // shows leaveStageLayout on the blue background and hides the rest. A panel a case does
        // not mention keeps its layout-file visibility. For instance, couponCodeLayout is only
        // changed in the "Coupon Code" case.
        switch (layout) {
            case "Wrong Credentials":
                testWarning.setVisibility(View.GONE);
                resetPasswordCodeLayout.setVisibility(View.GONE);
                resetPasswordLayout.setVisibility(View.GONE);
                wrongPassword.setVisibility(View.VISIBLE);
                blueBg.setVisibility(View.VISIBLE);
                purpleBg.setVisibility(View.GONE);
                leaveStageLayout.setVisibility(View.GONE);
                postReviewLayout.setVisibility(View.GONE);
                continueOrRedoLayout.setVisibility(View.GONE);
                break;
            case "Test Warning":
                testWarning.setVisibility(View.VISIBLE);
                continueOrRedoLayout.setVisibility(View.GONE);
                blueBg.setVisibility(View.GONE);
                purpleBg.setVisibility(View.VISIBLE);
                resetPasswordCodeLayout.setVisibility(View.GONE);
                resetPasswordLayout.setVisibility(View.GONE);
                wrongPassword.setVisibility(View.GONE);
                postReviewLayout.setVisibility(View.GONE);
                leaveStageLayout.setVisibility(View.GONE);
                break;
            case "review":
                continueOrRedoLayout.setVisibility(View.VISIBLE);
                testWarning.setVisibility(View.GONE);
                blueBg.setVisibility(View.VISIBLE);
                purpleBg.setVisibility(View.GONE);
                resetPasswordCodeLayout.setVisibility(View.GONE);
                resetPasswordLayout.setVisibility(View.GONE);
                wrongPassword.setVisibility(View.GONE);
                leaveStageLayout.setVisibility(View.GONE);
                postReviewLayout.setVisibility(View.GONE);
                break;
            // Hides the two action layouts here and leaves the rest of the setup to
            // prepareResetPassword, which also registers the step-toggle listeners.
            case "RESET_PASSWORD":
                leaveStageLayout.setVisibility(View.GONE);
                continueOrRedoLayout.setVisibility(View.GONE);
                prepareResetPassword();
                break;
            case "BACK_WARNING":
                wrongPassword.setVisibility(View.GONE);
                blueBg.setVisibility(View.VISIBLE);
                testWarning.setVisibility(View.GONE);
                postReviewLayout.setVisibility(View.GONE);
                continueOrRedoLayout.setVisibility(View.GONE);
                leaveStageLayout.setVisibility(View.VISIBLE);
                purpleBg.setVisibility(View.GONE);
                resetPasswordCodeLayout.setVisibility(View.GONE);
                resetPasswordLayout.setVisibility(View.GONE);
                break;
            case "Post Review":
                wrongPassword.setVisibility(View.GONE);
                blueBg.setVisibility(View.VISIBLE);
                testWarning.setVisibility(View.GONE);
                purpleBg.setVisibility(View.GONE);
                resetPasswordCodeLayout.setVisibility(View.GONE);
                continueOrRedoLayout.setVisibility(View.GONE);
                resetPasswordLayout.setVisibility(View.GONE);
                postReviewLayout.setVisibility(View.VISIBLE);
                leaveStageLayout.setVisibility(View.GONE);
                break;
            case "Coupon Code":
                wrongPassword.setVisibility(View.GONE);
                blueBg.setVisibility(View.GONE);
                continueOrRedoLayout.setVisibility(View.GONE);
                testWarning.setVisibility(View.GONE);
                purpleBg.setVisibility(View.VISIBLE);
                resetPasswordCodeLayout.setVisibility(View.GONE);
                resetPasswordLayout.setVisibility(View.GONE);
                leaveStageLayout.setVisibility(View.GONE);
                postReviewLayout.setVisibility(View.GONE);
                couponCodeLayout.setVisibility(View.VISIBLE);
                break;

        }

        // goTv gets no listener here. It is registered only in setResetCode, once the code is
        // complete. writeCodeTv and tryAgainTv are registered only in prepareResetPassword.
        exitStage.setOnClickListener(this);
        continueLesson.setOnClickListener(this);
        tryAgain.setOnClickListener(this);
        forgotPassword.setOnClickListener(this);
        redo.setOnClickListener(this);
        cancel.setOnClickListener(this);
        post.setOnClickListener(this);
        exitPost.setOnClickListener(this);
        toNextNode.setOnClickListener(this);
        redoNode.setOnClickListener(this);
        backTv.setOnClickListener(this);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the key under the same name that onCreate looks up.
        outState.putString("layout", layout);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interface, or attaching fails with a
        // RuntimeException that names the context.
        if (context instanceof WarningFragment.OnWarningFragmentInteractionListener) {
            mListener = (WarningFragment.OnWarningFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnWarningFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference stops the fragment from holding the activity after detach.
        mListener = null;
    }

    /**
     * First step of the reset flow: shows resetPasswordLayout on the blue background and hides the
     * code-entry step. back_tv also calls it to return from the code step. Each call sets the same
     * two listeners again, and the new setting replaces the old one.
     */
    private void prepareResetPassword() {
        wrongPassword.setVisibility(View.GONE);
        testWarning.setVisibility(View.GONE);
        purpleBg.setVisibility(View.GONE);
        resetPasswordCodeLayout.setVisibility(View.GONE);
        resetPasswordLayout.setVisibility(View.VISIBLE);
        blueBg.setVisibility(View.VISIBLE);
        writeCodeTv.setOnClickListener(this);
        tryAgainTv.setOnClickListener(this);
    }

    /**
     * Second step: swaps the two reset layouts only and leaves every other panel as it is.
     */
    private void prepareResetCode() {
        resetPasswordCodeLayout.setVisibility(View.VISIBLE);
        resetPasswordLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exit_stage:
                mListener.exitStage();
                break;
            case R.id.continue_lesson:
                // Removes this fragment without calling the host. Because it uses
                // commitAllowingStateLoss, the removal still runs after state has been saved, but
                // it may not be restored.
                requireActivity().getSupportFragmentManager().beginTransaction().remove(WarningFragment.this).commitAllowingStateLoss();
                break;
            case R.id.to_next_node:
                // The retry flag is true only for redo_node. to_next_node, tryAgain and redo all
                // pass false.
                mListener.retry(false);
                break;
            case R.id.redo_node:
                mListener.retry(true);
                break;
            case R.id.tryAgain:
                mListener.retry(false);
                break;
            case R.id.redo:
                mListener.retry(false);
                break;
            case R.id.post:
                // The cast truncates partial stars, so a rating of 3.5 is sent as 3.
                content = reviewField.getText().toString();
                mListener.postReview((int) ratingBar.getRating(), content);
                break;
            case R.id.thank_you:
                mListener.cancel();
                // falls through
            case R.id.forgotPassword:
            // Every id in this group ends in the host's cancel callback.
            case R.id.exit_post:
            case R.id.no_email:
            case R.id.exit:
            case R.id.cancel:
                mListener.cancel();
                break;
            case R.id.write_code_tv:
                prepareResetCode();
                break;
            case R.id.back_tv:
                prepareResetPassword();
                break;
            case R.id.go_tv:
                // Sends the value captured by setResetCode, not a fresh read of the field.
                mListener.checkResetCode(code);
                break;
        }
    }

    /**
     * Runs on each edit of reset_code through the watcher in the binding class. It reads the text
     * from the field itself rather than from cs.
     */
    @OnTextChanged(R.id.reset_code)
    public void setResetCode(CharSequence cs) {
        code = resetCodeEt.getText().toString();
        // The check runs on every change. Typing "12345" does nothing, and the sixth character
        // hides the keyboard and attaches the go listener. Until then, taps on go have no handler.
        if (code.length() == 6) {
            MethodsUtility.hideSoftKeyboard(requireActivity());
            goTv.setOnClickListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so they do not outlive the view. A second unbind throws, so
        // this call must stay single.
        unbinder.unbind();
    }

    /**
     * Reapplies the current default locale to the base context's resources. It copies the
     * application configuration, sets the locale on the copy and pushes it to the resources with
     * the current display metrics. Because the locale passed to Locale.setDefault is the existing
     * default, the default itself does not change.
     */
    public void setLocale() {
        Locale locale = Locale.getDefault();
        Log.i("", "setLocale: " + locale.getDefault().toString());
        Configuration config = new Configuration(requireActivity().getApplicationContext().getResources().getConfiguration());
        Locale.setDefault(locale);
        config.setLocale(locale);

        requireActivity().getBaseContext().getResources().updateConfiguration(config,
                requireActivity().getBaseContext().getResources().getDisplayMetrics());

    }

    /**
     * Callbacks the host activity receives from the panels' buttons. onAttach rejects any host
     * that does not implement it.
     */
    public interface OnWarningFragmentInteractionListener {
        void toNextNode(NodeMilestone milestone);
        void retry(boolean isReinforcement);
        void exitStage();
        void postReview(Integer rating, String content);
        void cancel();
        void checkResetCode(String code);
    }

}
