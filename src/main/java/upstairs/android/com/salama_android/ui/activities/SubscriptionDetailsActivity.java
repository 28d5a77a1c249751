/*
 * Lists a user's subscriptions from three parcelable lists passed in the Intent: subscriptions,
 * periods and plans. onCreate binds views, reads the lists and calls setSubscriptionsDetails. That
 * method either shows a placeholder message or hands all three lists to
 * UserSubscriptionsListAdapter for the RecyclerView. The back arrow acts like the system back
 * action, and the client code button opens ClientSubscriptionActivity marked as coming from this
 * screen.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.subscriptions.AppUserSubscription;
import upstairs.android.com.salama_android.data.models.subscriptions.AppUserSubscriptionPeriod;
import upstairs.android.com.salama_android.data.models.subscriptions.SubscriptionPlan;
import upstairs.android.com.salama_android.ui.adapters.UserSubscriptionsListAdapter;

public class SubscriptionDetailsActivity extends BaseActivity {

    @BindView(R.id.details_rv)
    RecyclerView detailsRv;

    @BindView(R.id.no_details_tv)
    TextView noDetailsTv;

    @BindView(R.id.client_code_btn)
    Button client_code_btn;

    private ArrayList<AppUserSubscription> appUserSubscriptions;
    private ArrayList<SubscriptionPlan> subscriptionPlans;
    private ArrayList<AppUserSubscriptionPeriod> appUserSubscriptionPeriods;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_details);
        unbinder = ButterKnife.bind(this);
        // A list is null when its extra is absent; setSubscriptionsDetails checks for that.
        appUserSubscriptions = getIntent().getParcelableArrayListExtra("userSubscriptions");
        appUserSubscriptionPeriods = getIntent().getParcelableArrayListExtra("periods");
        subscriptionPlans = getIntent().getParcelableArrayListExtra("plans");
        setSubscriptionsDetails();
    }

    @OnClick(R.id.backArrow)
    public void backward(View view) {
        onBackPressed();
    }


    private void setSubscriptionsDetails() {

        // All three lists must be non-null and non-empty. If plans is empty while subscriptions
        // has entries, for example, the placeholder is shown instead of a partial list.
        if (appUserSubscriptions == null || appUserSubscriptions.isEmpty() || appUserSubscriptionPeriods == null || appUserSubscriptionPeriods.isEmpty()
        || subscriptionPlans == null || subscriptionPlans.isEmpty()) {
            detailsRv.setVisibility(View.GONE);
            noDetailsTv.setVisibility(View.VISIBLE);
        } else {
            // The adapter receives all three lists together, so the rows can be built from
            // subscriptions, periods and plans at once.
            UserSubscriptionsListAdapter userSubscriptionsListAdapter = new UserSubscriptionsListAdapter(this, appUserSubscriptionPeriods,
                    appUserSubscriptions, subscriptionPlans);
            userSubscriptionsListAdapter.notifyDataSetChanged();
            detailsRv.setAdapter(userSubscriptionsListAdapter);
        }

    }

    @OnClick(R.id.client_code_btn)
    public void redirectToClientCode(View view) {
        Intent intent = new Intent(this, ClientSubscriptionActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing ClientSubscriptionActivity in this task,
        // finishing the activities above it, and delivers this Intent to its onNewIntent rather
        // than creating a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The "fromDetails" extra tells the opened activity that it was reached from this screen.
        intent.putExtra("fromDetails", true);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the three bound view fields.
        unbinder.unbind();
    }

}
