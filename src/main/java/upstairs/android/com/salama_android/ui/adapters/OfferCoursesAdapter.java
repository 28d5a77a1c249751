/*
 * Shows courses as cards with an image and a title. Picasso loads each image from the course's
 * image media URL. Tapping a card does no navigation here. It sends the course in a local
 * broadcast with action custom-data-main and extra key appCourse, and any receiver registered for
 * that action with LocalBroadcastManager decides what happens next.
 */
package upstairs.android.com.salama_android.ui.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.responses.AppCourse;

public class OfferCoursesAdapter extends RecyclerView.Adapter<OfferCoursesAdapter.ViewHolder> {

    private FragmentActivity context;
    private ArrayList<AppCourse> appCourses;

    public OfferCoursesAdapter(FragmentActivity context, ArrayList<AppCourse> appCourses) {
        this.context = context;
        this.appCourses = appCourses;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Picasso loads the image asynchronously, and starting a new load into the same ImageView
        // cancels an earlier one, so a recycled card does not show an image meant for a previous
        // row.
        Picasso.get().load(Uri.parse(appCourses.get(position).getImage_media().getUrl())).into(holder.courseImage);
        holder.courseName.setText(appCourses.get(position).getTitle());
        // The listener is replaced on every bind so that it points at the course now shown in this
        // row.
        holder.itemView.setOnClickListener(v -> onclickItem(appCourses.get(position)));
    }

    private void onclickItem(AppCourse appCourse) {
        Intent intent = new Intent("custom-data-main");
        // The whole course object travels in the Intent extras, so receivers read it back under
        // the key appCourse.
        intent.putExtra("appCourse", appCourse);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public int getItemCount() {
        return appCourses.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView courseImage;
        private TextView courseName;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            courseImage = itemView.findViewById(R.id.course_image);
            courseName = itemView.findViewById(R.id.text);
        }
    }
}
