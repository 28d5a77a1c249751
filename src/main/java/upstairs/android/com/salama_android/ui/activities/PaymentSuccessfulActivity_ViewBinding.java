/*
 * Wires PaymentSuccessfulActivity's four TextView fields to views under a root view and routes
 * clicks on two of them to backToCourses and startCourse. The two clickable views are stored so
 * unbind can detach their listeners after nulling the activity's fields. A second unbind throws
 * IllegalStateException.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import upstairs.android.com.salama_android.R;

public class PaymentSuccessfulActivity_ViewBinding implements Unbinder {
  private PaymentSuccessfulActivity target;

  private View view7f0a0075;

  private View view7f0a032f;

  public PaymentSuccessfulActivity_ViewBinding(PaymentSuccessfulActivity target) {
    // Searches the activity's whole window, starting at its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PaymentSuccessfulActivity_ViewBinding(final PaymentSuccessfulActivity target, View source) {
    this.target = target;

    View view;
    // Looked up once, then used for both the field and the debounced click handler, which
    // collapses rapid repeated taps.
    view = Utils.findRequiredView(source, R.id.backToCourses, "field 'backToCourses' and method 'backToCourses'");
    target.backToCourses = Utils.castView(view, R.id.backToCourses, "field 'backToCourses'", TextView.class);
    view7f0a0075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToCourses(p0);
      }
    });
    // These views are display-only and are bound with no listener.
    target.paymentMsg = Utils.findRequiredViewAsType(source, R.id.payment_msg, "field 'paymentMsg'", TextView.class);
    target.courseName = Utils.findRequiredViewAsType(source, R.id.course_name, "field 'courseName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_course, "field 'startCourse' and method 'startCourse'");
    target.startCourse = Utils.castView(view, R.id.start_course, "field 'startCourse'", TextView.class);
    view7f0a032f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCourse(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PaymentSuccessfulActivity target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backToCourses = null;
    target.paymentMsg = null;
    target.courseName = null;
    target.startCourse = null;

    // Clearing the listeners drops the anonymous objects that reference the activity.
    view7f0a0075.setOnClickListener(null);
    view7f0a0075 = null;
    view7f0a032f.setOnClickListener(null);
    view7f0a032f = null;
  }
}
