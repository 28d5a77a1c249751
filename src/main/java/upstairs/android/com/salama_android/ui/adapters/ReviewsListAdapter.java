/*
 * Shows reviews as list rows. Each row holds the reviewer's name from the review's app user, the
 * creation date formatted by MethodsUtility.dateToLocString for the device's display language, a
 * star rating and the review text. Nothing is clickable, and the list is displayed exactly as
 * given.
 */
package upstairs.android.com.salama_android.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.Review;

public class ReviewsListAdapter extends RecyclerView.Adapter<ReviewsListAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Review> reviews;

    public ReviewsListAdapter(Context context, ArrayList<Review> reviews) {
        this.context = context;
        this.reviews = reviews;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_list_item, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each review must carry its app user, since the name is read from it without a check.
        holder.reviewUserName.setText(reviews.get(position).getApp_user().getName());
        // The formatter receives the display language's name, e.g. "English", not a locale code.
        holder.reviewDate.setText(MethodsUtility.dateToLocString(reviews.get(position).getCreated_at(), Locale.getDefault().getDisplayLanguage()));
        // intValue drops any fraction before the bar is set, so a rating of 4.7 shows as 4 and
        // never as a partly filled star.
        holder.reviewRatingBar.setRating(reviews.get(position).getRating().intValue());
        holder.reviewContent.setText(reviews.get(position).getContent());
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so they carry no meaning beyond the current ordering.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView reviewUserName;
        private TextView reviewDate;
        private RatingBar reviewRatingBar;
        private TextView reviewContent;

        public ViewHolder(View itemView) {
            super(itemView);
            reviewUserName = itemView.findViewById(R.id.reviewer_name);
            reviewDate = itemView.findViewById(R.id.review_date);
            reviewRatingBar = itemView.findViewById(R.id.review_rating_bar);
            reviewContent = itemView.findViewById(R.id.review_content);
        }
    }
}
