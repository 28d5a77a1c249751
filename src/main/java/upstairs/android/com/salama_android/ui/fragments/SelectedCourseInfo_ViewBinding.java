/*
 * Wires a SelectedCourseInfo to its view: the constructor assigns five text views and sends clicks
 * on the syllabus button to showSyllabus(). unbind() nulls those fields, detaches the button
 * listener and throws if it is called a second time.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import upstairs.android.com.salama_android.R;

public class SelectedCourseInfo_ViewBinding implements Unbinder {
  private SelectedCourseInfo target;

  /**
   * Held only so that unbind() can remove the click listener from the syllabus button.
   */
  private View view2131362624;

  public SelectedCourseInfo_ViewBinding(final SelectedCourseInfo target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    // Field names and ids differ here: durationTv binds to the view with id time, and numOfViewsTv
    // binds to seen.
    target.durationTv = Utils.findRequiredViewAsType(source, R.id.time, "field 'durationTv'", TextView.class);
    target.numberOfEnrolled = Utils.findRequiredViewAsType(source, R.id.number_of_enrolled, "field 'numberOfEnrolled'", TextView.class);
    target.numOfViewsTv = Utils.findRequiredViewAsType(source, R.id.seen, "field 'numOfViewsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.syllabus_btn, "method 'showSyllabus'");
    view2131362624 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSyllabus(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelectedCourseInfo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.durationTv = null;
    target.numberOfEnrolled = null;
    target.numOfViewsTv = null;

    view2131362624.setOnClickListener(null);
    view2131362624 = null;
  }
}
