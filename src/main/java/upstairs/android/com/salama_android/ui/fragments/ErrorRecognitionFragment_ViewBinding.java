/*
 * Connects ErrorRecognitionFragment's four view fields to views in its layout and routes the two
 * buttons' clicks to onMoveFwdClicked and onOkClicked. The constructor looks each view up by id
 * and throws if one is missing or has the wrong type. It keeps both button references so unbind
 * can remove their listeners. unbind clears the fields and listeners and may run only once.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import upstairs.android.com.salama_android.R;

@SuppressWarnings("UnusedAssignment")
public class ErrorRecognitionFragment_ViewBinding implements Unbinder {
    private ErrorRecognitionFragment target;

    private View view7f0a0221;
    private View view7f0a006d;

    public ErrorRecognitionFragment_ViewBinding(final ErrorRecognitionFragment target, View source) {
        this.target = target;

        View view;
        target.errorTitleTv = Utils.findRequiredViewAsType(source, R.id.error_title_tv, "field 'errorTitleTv'", TextView.class);
        target.errorMsgTv = Utils.findRequiredViewAsType(source, R.id.error_msg_tv, "field 'errorMsgTv'", TextView.class);
        // The button is fetched as a plain View first, so the same reference serves both the field
        // cast and the click listener.
        view = Utils.findRequiredView(source, R.id.move_fwd_btn, "field 'moveFwdBtn' and method 'onMoveFwdClicked'");
        target.moveFwdBtn = Utils.castView(view, R.id.move_fwd_btn, "field 'moveFwdBtn'", Button.class);
        view7f0a0221 = view;
        // ButterKnife's debouncing listener, so a quick second tap is dropped instead of calling
        // the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoveFwdClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.audio_rec_btn, "field 'audioRecBtn' and method 'onOkClicked'");
        target.audioRecBtn = Utils.castView(view, R.id.audio_rec_btn, "field 'audioRecBtn'", Button.class);
        view7f0a006d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOkClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ErrorRecognitionFragment target = this.target;
        // Throws on a second call, because target is nulled just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.errorTitleTv = null;
        target.errorMsgTv = null;
        target.moveFwdBtn = null;
        target.audioRecBtn = null;

        // Detaching the listeners removes the anonymous classes' hold on target, so the views no
        // longer reach the fragment.
        view7f0a0221.setOnClickListener(null);
        view7f0a0221 = null;
        view7f0a006d.setOnClickListener(null);
        view7f0a006d = null;
    }
}
