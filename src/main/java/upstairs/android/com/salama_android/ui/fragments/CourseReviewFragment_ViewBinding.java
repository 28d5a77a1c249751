/*
 * Binds a CourseReviewFragment's list, post button, rating bar and two alternative layouts to the
 * views of its inflated source. Clicks on the post button go to setPostReview, which passes them
 * on to the host's addReview. unbind nulls every field and removes the click listener, so no view
 * stays reachable from the fragment.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.view.View;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import upstairs.android.com.salama_android.R;

public class CourseReviewFragment_ViewBinding implements Unbinder {
  private CourseReviewFragment target;

  private View postReviewView;

  public CourseReviewFragment_ViewBinding(final CourseReviewFragment target, View source) {
    this.target = target;

    View view;
    target.reviewRecyclerView = Utils.findRequiredViewAsType(source, R.id.review_recycler_view, "field 'reviewRecyclerView'", RecyclerView.class);
    // Found once to serve both the postReview field and the click handler, then kept in
    // postReviewView so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.post_review, "field 'postReview' and method 'setPostReview'");
    target.postReview = Utils.castView(view, R.id.post_review, "field 'postReview'", FlexboxLayout.class);
    postReviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPostReview(p0);
      }
    });
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.starsLayout, "field 'ratingBar'", RatingBar.class);
    target.reviewsLayout = Utils.findRequiredViewAsType(source, R.id.review_layout, "field 'reviewsLayout'", FlexboxLayout.class);
    target.noReviewsLayout = Utils.findRequiredViewAsType(source, R.id.no_reviews_layout, "field 'noReviewsLayout'", FlexboxLayout.class);
  }

  @Override
  public void unbind() {
    CourseReviewFragment target = this.target;
    // A second call throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reviewRecyclerView = null;
    target.postReview = null;
    target.ratingBar = null;
    target.reviewsLayout = null;
    target.noReviewsLayout = null;

    postReviewView.setOnClickListener(null);
    postReviewView = null;
  }
}
