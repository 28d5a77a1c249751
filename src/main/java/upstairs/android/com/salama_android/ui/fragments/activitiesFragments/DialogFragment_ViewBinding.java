/*
 * Binds the fragment's views by id, failing with a message naming the field when a required view
 * is missing or has the wrong type. It wires the play and repeat buttons to startDialog and
 * repeatDialog through debouncing listeners. The two clicked views are kept in fields so unbind
 * can detach their listeners. unbind also nulls each bound field on the fragment and throws if it
 * is called a second time.
 */
package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import upstairs.android.com.salama_android.R;

public class DialogFragment_ViewBinding implements Unbinder {
  private DialogFragment target;

  /**
   * Play button view, kept so unbind can remove its click listener.
   */
  private View view7f0a029c;

  /**
   * Repeat button view, kept for the same reason.
   */
  private View view7f0a02c0;

  public DialogFragment_ViewBinding(final DialogFragment target, View source) {
    this.target = target;

    View view;
    target.speechField = Utils.findRequiredViewAsType(source, R.id.speechField, "field 'speechField'", FlexboxLayout.class);
    target.voiceCircle = Utils.findRequiredViewAsType(source, R.id.voiceCircle, "field 'voiceCircle'", FrameLayout.class);
    target.voiceLayout = Utils.findRequiredViewAsType(source, R.id.voiceLayout, "field 'voiceLayout'", FrameLayout.class);
    target.textLayout = Utils.findRequiredViewAsType(source, R.id.textLayout, "field 'textLayout'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // Found as a plain view first so the same reference serves both the typed field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.play_btn, "field 'playBtn' and method 'startDialog'");
    target.playBtn = Utils.castView(view, R.id.play_btn, "field 'playBtn'", ImageView.class);
    view7f0a029c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startDialog(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_btn, "field 'repeatBtn' and method 'repeatDialog'");
    target.repeatBtn = Utils.castView(view, R.id.repeat_btn, "field 'repeatBtn'", ImageView.class);
    view7f0a02c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.repeatDialog(v);
      }
    });
    target.playLayout = Utils.findRequiredViewAsType(source, R.id.playLayout, "field 'playLayout'", TextView.class);
    target.repeatLayout = Utils.findRequiredViewAsType(source, R.id.repeatLayout, "field 'repeatLayout'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogFragment target = this.target;
    // A null target means unbind already ran; a second call fails instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.speechField = null;
    target.voiceCircle = null;
    target.voiceLayout = null;
    target.textLayout = null;
    target.scrollView = null;
    target.playBtn = null;
    target.repeatBtn = null;
    target.playLayout = null;
    target.repeatLayout = null;

    // Detaching the listeners stops clicks from reaching a fragment whose view is gone.
    view7f0a029c.setOnClickListener(null);
    view7f0a029c = null;
    view7f0a02c0.setOnClickListener(null);
    view7f0a02c0 = null;
  }
}
