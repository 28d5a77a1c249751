/*
 * Connects a LibraryFragment to its inflated view. The constructor looks up the pager and the
 * empty-library layout by id and stores them in the fragment's fields. It also wires two clickable
 * views to openSuggestedCourse and searchForCourse, and unbind undoes all of this.
 */
package upstairs.android.com.salama_android.ui.fragments.mainActivityFragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import upstairs.android.com.salama_android.R;

public class LibraryFragment_ViewBinding implements Unbinder {
  private LibraryFragment target;

  /**
   * Kept so unbind can detach the click listener from the suggest-course view.
   */
  private View view7f0a033b;

  private View view7f0a02f3;

  public LibraryFragment_ViewBinding(final LibraryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent, so a
    // layout missing any of these views fails here rather than later.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.noLibraryCourses = Utils.findRequiredViewAsType(source, R.id.no_lib_courses, "field 'noLibraryCourses'", FlexboxLayout.class);
    view = Utils.findRequiredView(source, R.id.suggest_course, "method 'openSuggestedCourse'");
    view7f0a033b = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap calls
    // openSuggestedCourse only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openSuggestedCourse(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_for_course, "method 'searchForCourse'");
    view7f0a02f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.searchForCourse(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LibraryFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.noLibraryCourses = null;

    view7f0a033b.setOnClickListener(null);
    view7f0a033b = null;
    view7f0a02f3.setOnClickListener(null);
    view7f0a02f3 = null;
  }
}
