/*
 * Binds the single required tagsLayout view of an inflated source to a CourseTagsFragment's field.
 * unbind clears it and throws if called a second time, since the first call drops the target.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import upstairs.android.com.salama_android.R;

public class CourseTagsFragment_ViewBinding implements Unbinder {
  private CourseTagsFragment target;

  public CourseTagsFragment_ViewBinding(CourseTagsFragment target, View source) {
    this.target = target;

    target.tagsLayout = Utils.findRequiredViewAsType(source, R.id.tagsLayout, "field 'tagsLayout'", FlexboxLayout.class);
  }

  @Override
  public void unbind() {
    CourseTagsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagsLayout = null;
  }
}
