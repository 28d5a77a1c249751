/*
 * Connects a CoursesFragment to its layout. The constructor looks up five ids in the source view,
 * casts each to the field's type and assigns it on the fragment; it throws when one is missing or
 * has a different type. unbind clears those fields once, and a second call throws
 * IllegalStateException.
 */
package upstairs.android.com.salama_android.ui.fragments.mainActivityFragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import upstairs.android.com.salama_android.R;

public class CoursesFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, so a repeated call is detected.
   */
  private CoursesFragment target;

  public CoursesFragment_ViewBinding(CoursesFragment target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", HorizontalScrollView.class);
    target.searchIcon = Utils.findRequiredViewAsType(source, R.id.searchIcon, "field 'searchIcon'", FrameLayout.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", LinearLayout.class);
    target.pagersLayout = Utils.findRequiredViewAsType(source, R.id.pagersLayout, "field 'pagersLayout'", LinearLayout.class);
    target.coursesLayout = Utils.findRequiredViewAsType(source, R.id.courses_layout, "field 'coursesLayout'", FlexboxLayout.class);
  }

  @Override
  public void unbind() {
    CoursesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the old view tree be released; the fragment reads null from them
    // afterwards.
    target.scrollView = null;
    target.searchIcon = null;
    target.searchLayout = null;
    target.pagersLayout = null;
    target.coursesLayout = null;
  }
}
