/*
 * Binds the fragment's main layout and answers layout to the views with matching ids and clears
 * them on unbind, with ButterKnife's Unbinder contract.
 */
package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import upstairs.android.com.salama_android.R;

public class ImageSortingFragment_ViewBinding implements Unbinder {
  private ImageSortingFragment target;

  public ImageSortingFragment_ViewBinding(ImageSortingFragment target, View source) {
    this.target = target;

    // Lookup fails if the view is absent or of another type, naming the field in the error.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    target.answersLayout = Utils.findRequiredViewAsType(source, R.id.answersLayout, "field 'answersLayout'", FlexboxLayout.class);
  }

  @Override
  public void unbind() {
    ImageSortingFragment target = this.target;
    // A second unbind throws, since the target was already cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.answersLayout = null;
  }
}
