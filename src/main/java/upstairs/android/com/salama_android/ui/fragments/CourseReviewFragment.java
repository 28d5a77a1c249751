/*
 * Shows a course's reviews and a post-review button inside a host activity that supplies the data
 * through OnFragmentInteractionListener. onCreateView only inflates, binds and sets the button's
 * visibility from canEdit. The list itself is filled when a ReviewsSuccessful event arrives over
 * EventBus, which the fragment receives only between onStart and onStop. On each event it reads
 * the host's reviews, sets the average rating from all of them and lists only the approved ones.
 * Scrolling the list shrinks and restores the post button.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.Review;
import upstairs.android.com.salama_android.data.models.responses.AppCourse;
import upstairs.android.com.salama_android.data.repositories.AppRepository;
import upstairs.android.com.salama_android.helper.HideViewScrollListener;
import upstairs.android.com.salama_android.ui.activities.TracksDisplayActivity;
import upstairs.android.com.salama_android.ui.adapters.ReviewsListAdapter;

public class CourseReviewFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    private Unbinder unbinder;
    /**
     * Reassigned on every event to the reversed copy of the host's list.
     */
    private ArrayList<Review> reviews;
    /**
     * Rebuilt from reviews on each event and handed to the adapter.
     */
    private ArrayList<Review> approvedReviews;

    @BindView(R.id.review_recycler_view)
    RecyclerView reviewRecyclerView;
    @BindView(R.id.post_review)
    FlexboxLayout postReview;
    @BindView(R.id.starsLayout)
    RatingBar ratingBar;
    @BindView(R.id.review_layout)
    FlexboxLayout reviewsLayout;
    @BindView(R.id.no_reviews_layout)
    FlexboxLayout noReviewsLayout;

    public CourseReviewFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_couse_review, container, false);
        unbinder = ButterKnife.bind(this, view);

        reviews = new ArrayList<>();
        approvedReviews = new ArrayList<>();

        AppCourse appCourse = mListener.getAppCourse();

        // canEdit returns a boxed Boolean, so a null from the host throws NullPointerException on
        // unboxing here.
        if (mListener.canEdit())
            postReview.setVisibility(View.VISIBLE);
        else
            postReview.setVisibility(View.GONE);

        return view;
    }

    @OnClick(R.id.post_review)
    public void setPostReview(View view) {
        mListener.addReview(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration follows the started lifecycle. Events posted while the fragment is stopped
        // are not delivered to it, so the host must post after onStart for the list to fill.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void hideBottomView() {
        // Scales the button to zero on both axes rather than changing its visibility, so it keeps
        // its layout space; showBottomView scales it back to full size.
        postReview.animate().setInterpolator(new AccelerateDecelerateInterpolator()).scaleX(0).scaleY(0).start();
    }

    private void showBottomView() {
        postReview.animate().setInterpolator(new AccelerateDecelerateInterpolator()).scaleX(1).scaleY(1).start();
    }

    /**
     * With the default thread mode, EventBus calls this on the thread that posted the event.
     * Because the method touches views, the event must be posted on the main thread.
     */
    @Subscribe
    public void ReviewsSuccessful(TracksDisplayActivity.ReviewsSuccessful event) {
        reviews = mListener.getReviews();
        // A null or empty list from the host shows the no-reviews layout and leaves the rating bar
        // and adapter as they were.
        if (reviews == null || reviews.isEmpty()) {
            reviewsLayout.setVisibility(View.GONE);
            noReviewsLayout.setVisibility(View.VISIBLE);
        } else {
            // Reverses a copy, so reviews are shown in the reverse of the order received on every
            // event and the activity's list keeps its order.
            reviews = new ArrayList<>(reviews);
            Collections.reverse(reviews);
            AppRepository appRepository = new AppRepository(requireActivity().getApplicationContext());
            // The average is taken over every review, approved or not, before the filter below.
            ratingBar.setRating(appRepository.getAverageRatingCourse(reviews));

            approvedReviews = new ArrayList<>();
            //showing only approved reviews
            for (Review review : reviews) {
                // Keeps only reviews whose is_approved equals 1. For example, five reviews with
                // three approved list three rows, while the rating still averages all five.
                if (review.getIs_approved() == 1) {
                    approvedReviews.add(review);
                }
            }
            // If none are approved, the no-reviews layout shows even though the rating bar has
            // already been set.
            if (approvedReviews == null || approvedReviews.isEmpty()) {
                reviewsLayout.setVisibility(View.GONE);
                noReviewsLayout.setVisibility(View.VISIBLE);
            } else {
                reviewsLayout.setVisibility(View.VISIBLE);
                noReviewsLayout.setVisibility(View.GONE);
                ReviewsListAdapter reviewsListAdapter = new ReviewsListAdapter(requireActivity(), approvedReviews);
                reviewsListAdapter.notifyDataSetChanged();
                // A fresh layout manager and adapter replace the previous ones on each event.
                reviewRecyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
                reviewRecyclerView.setAdapter(reviewsListAdapter);
                // The listener's onHide and onShow callbacks drive the shrink and restore
                // animations of the post button.
                reviewRecyclerView.addOnScrollListener(new HideViewScrollListener() {
                    @Override
                    public void onHide() {
                        hideBottomView();
                    }

                    @Override
                    public void onShow() {
                        showBottomView();
                    }
                });
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; otherwise attaching fails at once.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and the post button's click listener.
        unbinder.unbind();
    }

    // To communicate with activity
    public interface OnFragmentInteractionListener {
        AppCourse getAppCourse();

        ArrayList<Review> getReviews();

        Boolean canEdit();

        void addReview(View view);
    }
}
