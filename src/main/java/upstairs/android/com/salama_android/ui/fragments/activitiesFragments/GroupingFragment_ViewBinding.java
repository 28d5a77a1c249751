/*
 * Binds GroupingFragment's pager and answersLayout to the views with ids pager and answersLayout
 * in the inflated layout, failing if either is missing or of another type, and clears both fields
 * on unbind.
 */
package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import upstairs.android.com.salama_android.R;

public class GroupingFragment_ViewBinding implements Unbinder {
  private GroupingFragment target;

  public GroupingFragment_ViewBinding(GroupingFragment target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.answersLayout = Utils.findRequiredViewAsType(source, R.id.answersLayout, "field 'answersLayout'", FlexboxLayout.class);
  }

  @Override
  public void unbind() {
    GroupingFragment target = this.target;
    // unbind can run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.answersLayout = null;
  }
}
