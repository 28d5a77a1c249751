/*
 * Finds each required view in the inflated layout by id and assigns it to the matching fragment
 * field, then sets all those fields to null on unbind. ButterKnife.bind in the fragment's
 * onCreateView returns this object, and the fragment's onDestroyView calls unbind on it, so the
 * view fields are usable only between those two calls.
 */
package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import upstairs.android.com.salama_android.R;

public class AudioRecognitionFragment_ViewBinding implements Unbinder {
  private AudioRecognitionFragment target;

  @UiThread
  public AudioRecognitionFragment_ViewBinding(AudioRecognitionFragment target, View source) {
    this.target = target;

    target.mSpeak = Utils.findRequiredViewAsType(source, R.id.recorder, "field 'mSpeak'", FrameLayout.class);
    target.questionTv = Utils.findRequiredViewAsType(source, R.id.question, "field 'questionTv'", TextView.class);
    target.recordCircle = Utils.findRequiredViewAsType(source, R.id.recordCircle, "field 'recordCircle'", ImageView.class);
    target.micIv = Utils.findRequiredViewAsType(source, R.id.mic_iv, "field 'micIv'", ImageView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.course_image, "field 'image'", ImageView.class);
    target.voiceLayout = Utils.findRequiredViewAsType(source, R.id.voiceLayout, "field 'voiceLayout'", FrameLayout.class);
    target.voiceCircle = Utils.findRequiredViewAsType(source, R.id.voiceCircle, "field 'voiceCircle'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.activityTitle = Utils.findRequiredViewAsType(source, R.id.activity_title_tv, "field 'activityTitle'", TextView.class);
    target.audioIv = Utils.findRequiredViewAsType(source, R.id.audio_iv, "field 'audioIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioRecognitionFragment target = this.target;
    // Unbinding works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpeak = null;
    target.questionTv = null;
    target.recordCircle = null;
    target.micIv = null;
    target.image = null;
    target.voiceLayout = null;
    target.voiceCircle = null;
    target.progressBar = null;
    target.activityTitle = null;
    target.audioIv = null;
  }
}
