/*
 * Fills MatchingFragment's two FlexboxLayout row fields from views found by id in the given root.
 * unbind nulls them again, and calling unbind a second time throws IllegalStateException.
 */
package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import upstairs.android.com.salama_android.R;

public class MatchingFragment_ViewBinding implements Unbinder {
  private MatchingFragment target;

  public MatchingFragment_ViewBinding(MatchingFragment target, View source) {
    this.target = target;

    // The id must exist in the layout and refer to a FlexboxLayout.
    target.matchingUpItems = Utils.findRequiredViewAsType(source, R.id.matching_up_items, "field 'matchingUpItems'", FlexboxLayout.class);
    target.matchingDownItems = Utils.findRequiredViewAsType(source, R.id.matching_down_items, "field 'matchingDownItems'", FlexboxLayout.class);
  }

  @Override
  public void unbind() {
    MatchingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeated unbind fail.
    this.target = null;

    target.matchingUpItems = null;
    target.matchingDownItems = null;
  }
}
