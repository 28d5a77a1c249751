/*
 * Wires an OfferDetailsFragment to its view: it assigns the course list, payment button, course
 * item and badge fields. It also routes clicks on the payment button, course item and back button
 * to toPayment, courseItemClicked and backward. Each clicked view is kept in its own field so
 * unbind() can detach its listener; unbind() then nulls everything and works only once.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import upstairs.android.com.salama_android.R;

public class OfferDetailsFragment_ViewBinding implements Unbinder {
  private OfferDetailsFragment target;

  private View view2131361985;

  private View view2131362043;

  private View view2131361911;

  public OfferDetailsFragment_ViewBinding(final OfferDetailsFragment target, View source) {
    this.target = target;

    // Reused for each lookup; each found view is stored in its own field before the next lookup
    // overwrites this variable.
    View view;
    target.offerRv = Utils.findRequiredViewAsType(source, R.id.offer_courses_rv, "field 'offerRv'", RecyclerView.class);
    // The view is looked up as a plain View first, because the same view is both cast to Button
    // for bundlePlanBtn and given the click listener.
    view = Utils.findRequiredView(source, R.id.clickToPayment, "field 'bundlePlanBtn' and method 'toPayment'");
    target.bundlePlanBtn = Utils.castView(view, R.id.clickToPayment, "field 'bundlePlanBtn'", Button.class);
    view2131361985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPayment(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_item_layout, "field 'courseItem' and method 'courseItemClicked'");
    target.courseItem = view;
    view2131362043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.courseItemClicked(p0);
      }
    });
    target.badgeTv = Utils.findRequiredViewAsType(source, R.id.badge_tv, "field 'badgeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'backward'");
    view2131361911 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backward(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OfferDetailsFragment target = this.target;
    // A second unbind() throws here, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.offerRv = null;
    target.bundlePlanBtn = null;
    target.courseItem = null;
    target.badgeTv = null;

    view2131361985.setOnClickListener(null);
    view2131361985 = null;
    view2131362043.setOnClickListener(null);
    view2131362043 = null;
    view2131361911.setOnClickListener(null);
    view2131361911 = null;
  }
}
