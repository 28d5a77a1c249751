/*
 * Shows a course's materials as numbered rows with their titles. Tapping a row creates a
 * PdfCourseMaterialFragment whose arguments carry that material's media URL under the key pdfFile.
 * The fragment is added to the view whose id the caller passed as materialContainer and put on the
 * back stack, so Back returns to the list. The list is held by reference, so the caller must
 * notify the adapter after changing it.
 */
package upstairs.android.com.salama_android.ui.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.responses.AppCourseMaterial;
import upstairs.android.com.salama_android.ui.fragments.PdfCourseMaterialFragment;

public class CourseMaterialsAdapter extends RecyclerView.Adapter<CourseMaterialsAdapter.ViewHolder> {

    private FragmentActivity context;
    /**
     * Id of the view in the hosting activity's layout that receives the PDF fragment; that view
     * must be in the activity's layout when a row is tapped.
     */
    private int materialContainer;
    private ArrayList<AppCourseMaterial> appCourseMaterials;

    public CourseMaterialsAdapter(FragmentActivity context, int materialContainer, ArrayList<AppCourseMaterial> appCourseMaterials) {
        this.context = context;
        this.materialContainer = materialContainer;
        this.appCourseMaterials = appCourseMaterials;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_material_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rows are numbered from 1, so position 0 shows "1". Concatenating with an empty string
        // turns the int into text, because setText with an int would treat it as a string resource
        // id.
        holder.materialNumber.setText("" + (position + 1));
        holder.materialTitle.setText(appCourseMaterials.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return appCourseMaterials.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView materialNumber;
        private TextView materialTitle;
        private FlexboxLayout materialItem;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            materialNumber = itemView.findViewById(R.id.material_number);
            materialTitle = itemView.findViewById(R.id.material_title);
            materialItem = itemView.findViewById(R.id.material_item);
            // The listener is set once per holder and reads getAdapterPosition at click time, so a
            // recycled holder opens the material it is bound to at that moment.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Fragment fragment = new PdfCourseMaterialFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("pdfFile", appCourseMaterials.get(getAdapterPosition()).getMedia().getUrl());
                    fragment.setArguments(bundle);
                    // add, rather than replace, keeps the list under the PDF fragment.
                    // commitAllowingStateLoss lets the transaction run even after the activity has
                    // saved its state.
                    context.getSupportFragmentManager()
                            .beginTransaction().add(materialContainer, fragment, "pdfCourse")
                            .addToBackStack(null).commitAllowingStateLoss();
                }
            });
        }
    }
}
