/*
 * Connects McqFragment's view fields to the views in its inflated layout and routes clicks on the
 * course image to onImageClicked. The fragment's unbinder calls unbind, which nulls those fields
 * and removes the click listener.
 */
package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import upstairs.android.com.salama_android.R;

public class McqFragment_ViewBinding implements Unbinder {
  private McqFragment target;

  private View courseImageView;

  /**
   * Each lookup is required, so ButterKnife throws if an id is missing from the layout or has the
   * wrong view type.
   */
  public McqFragment_ViewBinding(final McqFragment target, View source) {
    this.target = target;

    View view;
    target.questionTv = Utils.findRequiredViewAsType(source, R.id.question, "field 'questionTv'", TextView.class);
    target.voiceCircle = Utils.findRequiredViewAsType(source, R.id.voiceCircle, "field 'voiceCircle'", FrameLayout.class);
    target.audioIv = Utils.findRequiredViewAsType(source, R.id.audio_iv, "field 'audioIv'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.answers_layout, "field 'mainLayout'", FlexboxLayout.class);
    view = Utils.findRequiredView(source, R.id.course_image, "field 'courseImage' and method 'onImageClicked'");
    target.courseImage = Utils.castView(view, R.id.course_image, "field 'courseImage'", ImageView.class);
    // Kept so unbind can remove the listener after the fragment's field is cleared.
    courseImageView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so one tap opens the image
    // viewer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImageClicked(v);
      }
    });
    target.voiceLayout = Utils.findRequiredViewAsType(source, R.id.voiceLayout, "field 'voiceLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    McqFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionTv = null;
    target.voiceCircle = null;
    target.audioIv = null;
    target.progressBar = null;
    target.mainLayout = null;
    target.courseImage = null;
    target.voiceLayout = null;

    // Clearing the listener stops the image view from keeping the fragment alive through the
    // listener.
    courseImageView.setOnClickListener(null);
    courseImageView = null;
  }
}
