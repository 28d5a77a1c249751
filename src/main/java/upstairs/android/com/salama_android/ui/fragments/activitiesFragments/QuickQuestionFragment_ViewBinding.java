/*
 * Connects QuickQuestionFragment's view fields and handlers to the views in its inflated layout,
 * and undoes that on unbind. The constructor looks up each required id in source, assigns the
 * typed views to the fragment's package-private fields, and adds listeners that pass editor
 * actions, text changes and image taps to the fragment. unbind clears those fields and removes
 * each listener it added. An instance is created by ButterKnife.bind in onCreateView and released
 * through the Unbinder in onDestroyView.
 */
package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import upstairs.android.com.salama_android.R;

public class QuickQuestionFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null on unbind; a second unbind throws IllegalStateException.
     */
    private QuickQuestionFragment target;

    /**
     * These views and the watcher are kept so unbind can remove listeners from the same objects.
     */
    private View answerBoxView;
    private TextWatcher answerBoxTextWatcher;
    private View courseImageView;

    public QuickQuestionFragment_ViewBinding(final QuickQuestionFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, and the message names the field and
        // methods that needed it.
        view = Utils.findRequiredView(source, R.id.answerBox, "field 'answerBox', method 'onDoneBtnClicked', and method 'toggleCheck'");
        target.answerBox = Utils.castView(view, R.id.answerBox, "field 'answerBox'", EditText.class);
        answerBoxView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                return target.onDoneBtnClicked(p0, p1, p2);
            }
        });
        // Only onTextChanged is forwarded, so toggleCheck sees the text of each edit; the other
        // two callbacks do nothing.
        answerBoxTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.toggleCheck(p0);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(answerBoxTextWatcher);
        view = Utils.findRequiredView(source, R.id.course_image, "field 'questionIv' and method 'onImageClicked'");
        target.questionIv = Utils.castView(view, R.id.course_image, "field 'questionIv'", ImageView.class);
        courseImageView = view;
        // ButterKnife's debouncing listener ignores rapid repeat taps, so one tap opens the viewer
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImageClicked(p0);
            }
        });
        target.questionTv = Utils.findRequiredViewAsType(source, R.id.question, "field 'questionTv'", TextView.class);
        target.voiceLayout = Utils.findRequiredViewAsType(source, R.id.voiceLayout, "field 'voiceLayout'", FrameLayout.class);
        target.voiceCircle = Utils.findRequiredViewAsType(source, R.id.voiceCircle, "field 'voiceCircle'", FrameLayout.class);
        target.audioIv = Utils.findRequiredViewAsType(source, R.id.audio_iv, "field 'audioIv'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.activityTitle = Utils.findRequiredViewAsType(source, R.id.activity_title_tv, "field 'activityTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        QuickQuestionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so a repeat call fails at the check above.
        this.target = null;

        target.answerBox = null;
        target.questionIv = null;
        target.questionTv = null;
        target.voiceLayout = null;
        target.voiceCircle = null;
        target.audioIv = null;
        target.progressBar = null;
        target.activityTitle = null;

        ((TextView) answerBoxView).setOnEditorActionListener(null);
        ((TextView) answerBoxView).removeTextChangedListener(answerBoxTextWatcher);
        // The watcher and view references are dropped after the listeners are removed, leaving no
        // path back to the fragment.
        answerBoxTextWatcher = null;
        answerBoxView = null;
        courseImageView.setOnClickListener(null);
        courseImageView = null;
    }
}
