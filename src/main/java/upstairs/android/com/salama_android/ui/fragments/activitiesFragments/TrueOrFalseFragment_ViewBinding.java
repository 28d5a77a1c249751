/*
 * Connects TrueOrFalseFragment's @BindView fields to views in the inflated layout by id, and sends
 * clicks on the course image to onImageClicked. ButterKnife.bind in onCreateView creates it, and
 * unbind in onDestroyView clears every field and the click listener.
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

import upstairs.android.com.salama_android.R;

public class TrueOrFalseFragment_ViewBinding implements Unbinder
{
  private TrueOrFalseFragment target;

  private View courseImageView;

  public TrueOrFalseFragment_ViewBinding(final TrueOrFalseFragment target, View source)
  {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field if the id is missing or the
    // view has a different type.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.questionTv = Utils.findRequiredViewAsType(source, R.id.question, "field 'questionTv'", TextView.class);
    target.trueBox = Utils.findRequiredViewAsType(source, R.id.trueBox, "field 'trueBox'", FrameLayout.class);
    target.trueText = Utils.findRequiredViewAsType(source, R.id.trueText, "field 'trueText'", TextView.class);
    target.falseText = Utils.findRequiredViewAsType(source, R.id.falseText, "field 'falseText'", TextView.class);
    target.falseBox = Utils.findRequiredViewAsType(source, R.id.falseBox, "field 'falseBox'", FrameLayout.class);
    // The course image is looked up once and kept in courseImageView, so unbind can detach its
    // click listener.
    view = Utils.findRequiredView(source, R.id.course_image, "field 'questionIv' and method 'onImageClicked'");
    target.questionIv = Utils.castView(view, R.id.course_image, "field 'questionIv'", ImageView.class);
    courseImageView = view;
    // DebouncingOnClickListener drops a second click that arrives right after the first, so
    // onImageClicked does not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onImageClicked(clickedView);
      }
    });
    target.voiceLayout = Utils.findRequiredViewAsType(source, R.id.voiceLayout, "field 'voiceLayout'", FrameLayout.class);
    target.voiceCircle = Utils.findRequiredViewAsType(source, R.id.voiceCircle, "field 'voiceCircle'", FrameLayout.class);
    target.audioIv = Utils.findRequiredViewAsType(source, R.id.audio_iv, "field 'audioIv'", ImageView.class);
  }

  @Override
  public void unbind()
  {
    TrueOrFalseFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.questionTv = null;
    target.trueBox = null;
    target.trueText = null;
    target.falseText = null;
    target.falseBox = null;
    target.questionIv = null;
    target.voiceLayout = null;
    target.voiceCircle = null;
    target.audioIv = null;

    // Detaching the listener stops the image from calling back into a fragment whose bindings are
    // gone.
    courseImageView.setOnClickListener(null);
    courseImageView = null;
  }
}
