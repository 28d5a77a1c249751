/*
 * Lists the user's saved payment profiles. Each row is labelled with the profile's userable_type.
 * The row whose id matches the default profile gets the filled favourite icon and the accent
 * colour. Tapping the favourite icon makes that profile the default, redraws every row and
 * broadcasts the profile. Tapping delete asks UserRepository to delete the profile by id, and the
 * row disappears only after the returned LiveData reports success. Removals change the list the
 * caller passed in.
 */
package upstairs.android.com.salama_android.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.Resource;
import upstairs.android.com.salama_android.data.models.enums.Status;
import upstairs.android.com.salama_android.data.models.responses.UserPaymentProfile;
import upstairs.android.com.salama_android.data.repositories.UserRepository;

public class PaymentProfileAdapter extends RecyclerView.Adapter<PaymentProfileAdapter.ViewHolder> {

    private Activity context;
    private ArrayList<UserPaymentProfile> userPaymentProfiles;
    /**
     * The profile shown as favourite. Rows are matched against it by id, not by object identity.
     */
    private UserPaymentProfile defaultPaymentProfile;

    public PaymentProfileAdapter(Activity context, ArrayList<UserPaymentProfile> userPaymentProfiles, UserPaymentProfile defaultPaymentProfile) {
        this.context = context;
        this.userPaymentProfiles = userPaymentProfiles;
        this.defaultPaymentProfile = defaultPaymentProfile;
    }

    @Override
    public int getItemCount() {
        return userPaymentProfiles.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_profile_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.cardName.setText(userPaymentProfiles.get(position).getUserable_type());

        // Ids are compared with equals, so a default profile loaded separately from this list
        // still highlights its row. Every branch sets both the icon and the colour, so a recycled
        // row never keeps the previous row's highlight.
        if (userPaymentProfiles.get(position).getId().equals(defaultPaymentProfile.getId())) {
            holder.favProfile.setImageResource(R.drawable.ic_fav);
            holder.cardName.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            holder.favProfile.setImageResource(R.drawable.ic_fav_empty);
            holder.cardName.setTextColor(context.getResources().getColor(R.color.darkBlue));
        }

        // Both listeners capture the position at bind time, which is why every change below calls
        // notifyDataSetChanged to rebind all rows and refresh those positions.
        holder.deleteProfile.setOnClickListener(v -> deletePaymentProfile(userPaymentProfiles.get(position)));
        holder.favProfile.setOnClickListener(v -> setDefaultPaymentProfile(userPaymentProfiles.get(position)));

    }

    private void deletePaymentProfile(UserPaymentProfile userPaymentProfile) {

        LiveData<Resource<Boolean>> liveDataTemp = UserRepository.getInstance(context).isUserPaymentProfileDeleted(userPaymentProfile.getId());
        // observeForever needs no lifecycle owner, which an adapter does not have. The observer
        // detaches itself from this LiveData once the deletion succeeds.
        liveDataTemp.observeForever(new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(Resource<Boolean> booleanResource) {
                // A loading or error status leaves the list untouched and keeps observing, so a
                // later success still removes the row.
                if (booleanResource.status.equals(Status.SUCCESS)) {
                    liveDataTemp.removeObserver(this);
                    // The profile is removed by object equality from the caller's list, and the
                    // full refresh renumbers the remaining rows.
                    userPaymentProfiles.remove(userPaymentProfile);
                    notifyDataSetChanged();
                }
            }
        });
    }

    private void setDefaultPaymentProfile(UserPaymentProfile userPaymentProfile) {

        defaultPaymentProfile = userPaymentProfile;
        // The full refresh is needed so that the previous default row loses its filled icon and
        // accent colour.
        notifyDataSetChanged();

        // The new default goes out as a local broadcast with action custom-data, so the screen
        // that owns the default can store it.
        Intent intent = new Intent("custom-data");
        // The cast selects the Parcelable overload of putExtra, so receivers read the profile with
        // getParcelableExtra under the key defaultProfile.
        intent.putExtra("defaultProfile", (Parcelable) userPaymentProfile);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView cardName;
        private ImageView favProfile;
        private ImageView deleteProfile;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cardName = itemView.findViewById(R.id.card_name);
            favProfile = itemView.findViewById(R.id.fav_select_iv);
            deleteProfile = itemView.findViewById(R.id.delete_profile_iv);
        }
    }


}
