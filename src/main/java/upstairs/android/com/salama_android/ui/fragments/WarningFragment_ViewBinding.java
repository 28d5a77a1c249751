/*
 * Assigns the fragment's annotated fields from views found in the inflated layout and forwards
 * reset-code text changes to setResetCode. The constructor runs when ButterKnife.bind is called in
 * onCreateView. Each lookup uses a required-view helper, so a missing id or a view of the wrong
 * type makes binding fail at once instead of leaving a null field. unbind undoes all of this: it
 * clears every field, detaches the text watcher and forgets the target, so it can succeed only
 * once.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import upstairs.android.com.salama_android.R;

public class WarningFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind. Null marks the bindings as already cleared.
   */
  private WarningFragment target;

  /**
   * The reset_code view is kept so that unbind removes the watcher from the same view it was added
   * to.
   */
  private View view7f0a02c4;

  private TextWatcher view7f0a02c4TextWatcher;

  public WarningFragment_ViewBinding(final WarningFragment target, View source) {
    this.target = target;

    View view;
    target.exitStage = Utils.findRequiredViewAsType(source, R.id.exit_stage, "field 'exitStage'", FrameLayout.class);
    target.continueLesson = Utils.findRequiredViewAsType(source, R.id.continue_lesson, "field 'continueLesson'", FrameLayout.class);
    target.toNextNode = Utils.findRequiredViewAsType(source, R.id.to_next_node, "field 'toNextNode'", FrameLayout.class);
    target.redoNode = Utils.findRequiredViewAsType(source, R.id.redo_node, "field 'redoNode'", FrameLayout.class);
    target.post = Utils.findRequiredViewAsType(source, R.id.post, "field 'post'", FrameLayout.class);
    target.exitPost = Utils.findRequiredViewAsType(source, R.id.exit_post, "field 'exitPost'", FrameLayout.class);
    target.reviewField = Utils.findRequiredViewAsType(source, R.id.review_field, "field 'reviewField'", EditText.class);
    target.redo = Utils.findRequiredViewAsType(source, R.id.redo, "field 'redo'", FrameLayout.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", FrameLayout.class);
    target.forgotPassword = Utils.findRequiredViewAsType(source, R.id.forgotPassword, "field 'forgotPassword'", TextView.class);
    target.tryAgain = Utils.findRequiredViewAsType(source, R.id.tryAgain, "field 'tryAgain'", TextView.class);
    target.wrongPassword = Utils.findRequiredViewAsType(source, R.id.wrongPassword, "field 'wrongPassword'", FlexboxLayout.class);
    target.testWarning = Utils.findRequiredViewAsType(source, R.id.testWarning, "field 'testWarning'", FlexboxLayout.class);
    target.resetPasswordCodeLayout = Utils.findRequiredViewAsType(source, R.id.resetPasswordCodeLayout, "field 'resetPasswordCodeLayout'", FlexboxLayout.class);
    target.resetPasswordLayout = Utils.findRequiredViewAsType(source, R.id.resetPasswordLayout, "field 'resetPasswordLayout'", FlexboxLayout.class);
    // reset_code is found once as a plain View, so one reference serves both the EditText field
    // and the watcher registration.
    view = Utils.findRequiredView(source, R.id.reset_code, "field 'resetCodeEt' and method 'setResetCode'");
    target.resetCodeEt = Utils.castView(view, R.id.reset_code, "field 'resetCodeEt'", EditText.class);
    view7f0a02c4 = view;
    // Only onTextChanged forwards the new text to the fragment. The before and after hooks do
    // nothing.
    view7f0a02c4TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        target.setResetCode(sequence);
      }

      @Override
      public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a02c4TextWatcher);
    target.goTv = Utils.findRequiredViewAsType(source, R.id.go_tv, "field 'goTv'", TextView.class);
    target.backTv = Utils.findRequiredViewAsType(source, R.id.back_tv, "field 'backTv'", TextView.class);
    target.writeCodeTv = Utils.findRequiredViewAsType(source, R.id.write_code_tv, "field 'writeCodeTv'", TextView.class);
    target.tryAgainTv = Utils.findRequiredViewAsType(source, R.id.try_again_tv, "field 'tryAgainTv'", TextView.class);
    target.purpleBg = Utils.findRequiredViewAsType(source, R.id.purple_bg, "field 'purpleBg'", FrameLayout.class);
    target.blueBg = Utils.findRequiredViewAsType(source, R.id.blue_bg, "field 'blueBg'", FrameLayout.class);
    target.postReviewLayout = Utils.findRequiredViewAsType(source, R.id.post_review_layout, "field 'postReviewLayout'", FlexboxLayout.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.starsLayout, "field 'ratingBar'", RatingBar.class);
    target.continueOrRedoLayout = Utils.findRequiredViewAsType(source, R.id.redo_or_continue_layout, "field 'continueOrRedoLayout'", FlexboxLayout.class);
    target.leaveStageLayout = Utils.findRequiredViewAsType(source, R.id.leave_stage_layout, "field 'leaveStageLayout'", FlexboxLayout.class);
    target.couponCodeLayout = Utils.findRequiredViewAsType(source, R.id.couponCodeLayout, "field 'couponCodeLayout'", FlexboxLayout.class);
  }

  @Override
  public void unbind() {
    WarningFragment target = this.target;
    // Guards against a second unbind, which would find no target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so later calls see the bindings as already
    // released.
    this.target = null;

    target.exitStage = null;
    target.continueLesson = null;
    target.toNextNode = null;
    target.redoNode = null;
    target.post = null;
    target.exitPost = null;
    target.reviewField = null;
    target.redo = null;
    target.cancel = null;
    target.forgotPassword = null;
    target.tryAgain = null;
    target.wrongPassword = null;
    target.testWarning = null;
    target.resetPasswordCodeLayout = null;
    target.resetPasswordLayout = null;
    target.resetCodeEt = null;
    target.goTv = null;
    target.backTv = null;
    target.writeCodeTv = null;
    target.tryAgainTv = null;
    target.purpleBg = null;
    target.blueBg = null;
    target.postReviewLayout = null;
    target.ratingBar = null;
    target.continueOrRedoLayout = null;
    target.leaveStageLayout = null;
    target.couponCodeLayout = null;

    ((TextView) view7f0a02c4).removeTextChangedListener(view7f0a02c4TextWatcher);
    // The watcher is removed from the stored view while both references still exist. Otherwise
    // later edits would still reach setResetCode, which reads resetCodeEt after it has been set to
    // null.
    view7f0a02c4TextWatcher = null;
    view7f0a02c4 = null;
  }
}
