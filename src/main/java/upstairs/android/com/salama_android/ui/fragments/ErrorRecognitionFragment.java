/*
 * Shows a full-screen, frameless dialog after a failed voice recognition attempt, with texts and
 * buttons chosen by the attempt count given to newInstance. onCreate reads the count, and
 * onCreateView binds the views and calls initFr to pick the texts. Both buttons dismiss the
 * dialog, and the move-forward button also posts a MoveForward event on the default EventBus for
 * subscribers to act on.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;

import upstairs.android.com.salama_android.R;

public class ErrorRecognitionFragment extends DialogFragment {
    @BindView(R.id.move_fwd_btn)
    Button moveFwdBtn;
    @BindView(R.id.audio_rec_btn)
    Button audioRecBtn;
    @BindView(R.id.error_title_tv)
    TextView errorTitleTv;
    @BindView(R.id.error_msg_tv)
    TextView errorMsgTv;
    private Dialog dialog;
    private Unbinder unbinder;
    private String title, message;
    /**
     * Number of attempts so far; it stays 0 when no arguments were supplied.
     */
    private int count = 0;

    public static ErrorRecognitionFragment newInstance(int call) {
        ErrorRecognitionFragment fragment = new ErrorRecognitionFragment();
        Bundle args = new Bundle();
        args.putInt("count", call);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to run before the window receives content, which is why it happens
        // while the dialog is being created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Clears the fullscreen flag and stretches the window across the screen with a transparent
        // background, anchored top-start, panning rather than resizing when the keyboard opens.
        dialog.getWindow().getAttributes().flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //noinspection ConstantConditions
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.START | Gravity.TOP);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style must be set before onCreateDialog builds the dialog; STYLE_NO_FRAME drops the
        // default frame around the content.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme);
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            count = getArguments().getInt("count");
    }

    @OnClick(R.id.audio_rec_btn)
    public void onOkClicked(View view) {
        dismiss();
    }


    @OnClick(R.id.move_fwd_btn)
    public void onMoveFwdClicked(View view) {
        dismiss();
        // The event carries no data; its subscribers decide what moving forward does.
        EventBus.getDefault().post(new MoveForward());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_error_recognition, container, false);
        // Binding must come before initFr, which writes to the bound buttons and text views.
        unbinder = ButterKnife.bind(this, view);
        initFr();
        errorTitleTv.setText(title);
        errorMsgTv.setText(message);
        return view;
    }

    private void initFr() {
        // Below three attempts only the OK button shows. From count 3 on, the user can either move
        // forward or try again. For example, count 2 hides moveFwdBtn and count 3 shows it.
        if (count < 3) {
            moveFwdBtn.setVisibility(View.GONE);
            audioRecBtn.setText(getResources().getString(R.string.ok));
        } else {
            moveFwdBtn.setText(getResources().getString(R.string.move_forward));
            moveFwdBtn.setVisibility(View.VISIBLE);
            audioRecBtn.setText(getResources().getString(R.string.recognition_try_again));
        }
        // Title and message follow the same threshold and are kept in fields, so onCreateView can
        // set them again after this call.
        title = getResources().getString(count < 3 ? R.string.sorry : R.string.ur_voice_is_not_heared);
        message = getResources().getString(count < 3 ? R.string.audio_rec_msg : R.string.do_you_want_to_try);
        errorTitleTv.setText(title);
        errorMsgTv.setText(message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null)
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Nulls the bound views and removes the two click listeners.
        unbinder.unbind();
    }

    /**
     * Empty marker event posted by onMoveFwdClicked; its type alone carries the meaning.
     */
    public static class MoveForward {
    }
}
