/*
 * Lists subscription periods, one row per period, showing the name, price and date range of the
 * plan the period belongs to. Each bind resolves the period's app_user_subscription_id to an
 * AppUserSubscription, then that subscription's plan id to a SubscriptionPlan. Both lookups are
 * linear searches over the lists passed to the constructor. Periods that have already expired are
 * drawn at reduced opacity, and rows whose subscription is not found are blanked.
 */
package upstairs.android.com.salama_android.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.subscriptions.AppUserSubscription;
import upstairs.android.com.salama_android.data.models.subscriptions.AppUserSubscriptionPeriod;
import upstairs.android.com.salama_android.data.models.subscriptions.SubscriptionPlan;

public class UserSubscriptionsListAdapter extends RecyclerView.Adapter<UserSubscriptionsListAdapter.ViewHolder> {
    /**
     * Drives the row count: each period is one row, in list order.
     */
    private ArrayList<AppUserSubscriptionPeriod> subscriptionPeriods;
    private ArrayList<AppUserSubscription> userSubscriptions;
    private boolean isExpandable = false;
    private Context context;
    private ArrayList<SubscriptionPlan> plans;

    public UserSubscriptionsListAdapter(Context context, ArrayList<AppUserSubscriptionPeriod> subscriptionPeriods
            , ArrayList<AppUserSubscription> userSubscriptions
            , ArrayList<SubscriptionPlan> plans) {
        this.subscriptionPeriods = subscriptionPeriods;
        this.userSubscriptions = userSubscriptions;
        this.plans = plans;
        isExpandable = false;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_subscription_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The row is bound only when a matching subscription exists. Otherwise the holder is
        // cleared.
        if(getUserSubscriptionById(subscriptionPeriods.get(position).getApp_user_subscription_id()) != null) {
            AppUserSubscription subscription = getUserSubscriptionById(subscriptionPeriods.get(position).getApp_user_subscription_id());
            // Precondition: plans must contain the subscription's plan id; getPlanById returns
            // null otherwise, and plan.getPlan_name() would throw.
            SubscriptionPlan plan = getPlanById(subscription.getApp_subscription_plan_id());
            holder.planName.setText(plan.getPlan_name());
            // Price text is planPrice, then the localized usd and paid strings, separated by
            // spaces.
            holder.planPrice.setText(plan.planPrice() + " " + context.getResources().getString(R.string.usd) + " " + context.getResources().getString(R.string.paid));
            // Date text reads from start until end, with each date formatted by
            // MethodsUtility.dateToString.
            holder.planDate.setText(context.getResources().getString(R.string.from) + " " +
                    MethodsUtility.dateToString(subscriptionPeriods.get(position).getStarts_on()) + " " +
                    context.getResources().getString(R.string.until) + " " +
                    MethodsUtility.dateToString(subscriptionPeriods.get(position).getExpires_on()));

            // Fade out periods that have already expired
            Date now = Calendar.getInstance().getTime();
            // The else branch resets alpha because a recycled holder may still carry 0.6 from an
            // earlier row. Example: a period that expired yesterday shows at 0.6; one expiring
            // tomorrow shows at 1.
            if(now.after(subscriptionPeriods.get(position).getExpires_on())) {
                holder.itemView.setAlpha(0.6f);
            } else {
                holder.itemView.setAlpha(1f);
            }
        } else {
            // Blank texts and full alpha keep a recycled holder from showing stale data.
            holder.planName.setText("");
            holder.planPrice.setText("");
            holder.planDate.setText("");
            holder.itemView.setAlpha(1f);
        }
    }

    @Override
    public int getItemCount() {
        return subscriptionPeriods.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the first subscription whose id equals the given one, or null when none matches.
     */
    private AppUserSubscription getUserSubscriptionById(int id) {
        for(AppUserSubscription subscription: userSubscriptions) {
            if(subscription.getId().equals(id))
                return subscription;
        }
        return null;
    }

    /**
     * Returns the first plan whose id equals the given one, or null when none matches.
     */
    private SubscriptionPlan getPlanById(int id) {
        for(SubscriptionPlan plan: plans) {
            if(plan.getId().equals(id))
                return plan;
        }
        return null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView planName, planPrice, planDate;
        public ViewHolder(View view) {
            super(view);
            planName = view.findViewById(R.id.plan_name);
            planPrice = view.findViewById(R.id.plan_price);
            planDate = view.findViewById(R.id.plan_date);
        }
    }
}
