/*
 * Connects FillInBlanksFragment's three layout fields to views found by id in the inflated layout,
 * and clears them again on unbind.
 */
package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import upstairs.android.com.salama_android.R;

public class FillInBlanksFragment_ViewBinding implements Unbinder {
  private FillInBlanksFragment target;

  @UiThread
  public FillInBlanksFragment_ViewBinding(FillInBlanksFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from source or
    // belongs to a different view type.
    target.phraseLayout = Utils.findRequiredViewAsType(source, R.id.phrase_layout, "field 'phraseLayout'", FlexboxLayout.class);
    target.draggableLayout = Utils.findRequiredViewAsType(source, R.id.draggable_layout, "field 'draggableLayout'", FlexboxLayout.class);
    target.activityTitleTv = Utils.findRequiredViewAsType(source, R.id.activity_title_tv, "field 'activityTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FillInBlanksFragment target = this.target;
    // A second unbind call throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to views that belong to the destroyed
    // layout.
    target.phraseLayout = null;
    target.draggableLayout = null;
    target.activityTitleTv = null;
  }
}
