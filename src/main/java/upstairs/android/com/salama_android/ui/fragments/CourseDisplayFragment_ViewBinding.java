/*
 * Connects a CourseDisplayFragment to its inflated views. The constructor looks up each id in the
 * source view, casts it to the field's type and stores it on the fragment, and unbind reverses
 * that. The course_item view also gets a click listener that forwards to the fragment's
 * onItemClicked. A reference to that view is kept so unbind can remove the listener.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import upstairs.android.com.salama_android.R;

public class CourseDisplayFragment_ViewBinding implements Unbinder {
  private CourseDisplayFragment target;

  private View courseItemView;

  public CourseDisplayFragment_ViewBinding(final CourseDisplayFragment target, View source) {
    this.target = target;

    View view;
    // Looked up once, both to fill courseItem and to attach the click handler. The description
    // string names both uses for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.course_item, "field 'courseItem' and method 'onItemClicked'");
    target.courseItem = Utils.castView(view, R.id.course_item, "field 'courseItem'", LinearLayout.class);
    courseItemView = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // fast double tap reaches onItemClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked(p0);
      }
    });
    target.courseImage = Utils.findRequiredViewAsType(source, R.id.course_image, "field 'courseImage'", ImageView.class);
    target.courseTitle = Utils.findRequiredViewAsType(source, R.id.course_title, "field 'courseTitle'", TextView.class);
    target.coursePrice = Utils.findRequiredViewAsType(source, R.id.course_price, "field 'coursePrice'", TextView.class);
    target.numberOfViews = Utils.findRequiredViewAsType(source, R.id.number_of_views_tv, "field 'numberOfViews'", TextView.class);
    target.discountTv = Utils.findRequiredViewAsType(source, R.id.discount_tv, "field 'discountTv'", TextView.class);
    target.dollarIcon = Utils.findRequiredViewAsType(source, R.id.dollar_icon, "field 'dollarIcon'", TextView.class);
    target.priceLayout = Utils.findRequiredViewAsType(source, R.id.priceLayout, "field 'priceLayout'", LinearLayout.class);
    target.certifiedIv = Utils.findRequiredViewAsType(source, R.id.certified_iv, "field 'certifiedIv'", ImageView.class);
    target.badgeTv = Utils.findRequiredViewAsType(source, R.id.badge_tv, "field 'badgeTv'", TextView.class);
    target.badgeLayout = Utils.findRequiredViewAsType(source, R.id.badge_layout, "field 'badgeLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CourseDisplayFragment target = this.target;
    // A second call throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courseItem = null;
    target.courseImage = null;
    target.courseTitle = null;
    target.coursePrice = null;
    target.numberOfViews = null;
    target.discountTv = null;
    target.dollarIcon = null;
    target.priceLayout = null;
    target.certifiedIv = null;
    target.badgeTv = null;
    target.badgeLayout = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    courseItemView.setOnClickListener(null);
    courseItemView = null;
  }
}
