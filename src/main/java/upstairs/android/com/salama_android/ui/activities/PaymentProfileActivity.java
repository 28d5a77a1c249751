/*
 * Shows the user's default saved card and the paid entries of the subscription history, and lets
 * them pick another card through ChooseProfileFragment. onCreate reads the periods list and the
 * fromPayment flag; loadPaymentProfile observes the repository's profile list and, when it is
 * non-empty, loadDefaultPaymentProfile fetches the user and picks the profile matching the user's
 * default id. A custom-data local broadcast carrying a new default refreshes the card fields and
 * saves it to the user through updateAppUser. In the payment flow, the chosen card or a request to
 * add one goes back as a payment-data broadcast and the screen finishes.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.Resource;
import upstairs.android.com.salama_android.data.models.User;
import upstairs.android.com.salama_android.data.models.enums.Status;
import upstairs.android.com.salama_android.data.models.requests.RegisterRequest;
import upstairs.android.com.salama_android.data.models.responses.UserPaymentProfile;
import upstairs.android.com.salama_android.data.models.subscriptions.AppUserSubscriptionPeriod;
import upstairs.android.com.salama_android.data.repositories.UserRepository;
import upstairs.android.com.salama_android.ui.adapters.PaymentHistoryAdapter;
import upstairs.android.com.salama_android.ui.fragments.ChooseProfileFragment;
import upstairs.android.com.salama_android.ui.fragments.LoadingFragment;

public class PaymentProfileActivity extends BaseActivity implements ChooseProfileFragment.OnFragmentInteractionListener, LoadingFragment.OnFragmentInteractionListener {
    @BindView(R.id.card_name_tv)
    TextView cardNameTv;
    @BindView(R.id.card_type_tv)
    TextView cardTypeTv;
    @BindView(R.id.card_number_tv)
    TextView cardNumberTv;
    @BindView(R.id.email_tv)
    TextView emailTv;
    @BindView(R.id.new_payment_profile_btn)
    Button paymentProfileBtn;
    @BindView(R.id.payment_profile_layout)
    FlexboxLayout paymentProfileLayout;
    @BindView(R.id.no_profile_msg)
    TextView noProfileTv;
    @BindView(R.id.payment_history_rv)
    RecyclerView paymentHistoryRv;
    @BindView(R.id.no_payment_history_tv)
    TextView noPaymentHistory;

    private Unbinder unbinder;
    private UserRepository userRepository;
    private User user;
    /**
     * True when opened from the payment flow; it shows the new-card button, changes loader timing
     * and decides whether an empty profile list redirects.
     */
    private boolean fromPayment = false;
    private PaymentHistoryAdapter paymentHistoryAdapter;
    /**
     * Shared by the receiver, the loaders, the chooser fragment's arguments and
     * paymentProfileSelected; stays null until a match or a broadcast sets it.
     */
    private UserPaymentProfile defaultUserProfile;
    private ArrayList<UserPaymentProfile> userPaymentProfiles;
    private ArrayList<AppUserSubscriptionPeriod> userSubscriptionPeriods;

    /**
     * Registered for custom-data in onCreate and unregistered in onDestroy; an intent without
     * defaultProfile changes nothing.
     */
    public BroadcastReceiver mDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            defaultUserProfile = intent.getParcelableExtra("defaultProfile");
            if (defaultUserProfile != null) {
                cardNameTv.setText(defaultUserProfile.getUserable_type());
                // Card brand is shown upper-cased, and only the last four digits follow a masked
                // prefix.
                cardTypeTv.setText(defaultUserProfile.getCard_brand().toUpperCase());
                cardNumberTv.setText("**** **** **** " + defaultUserProfile.getLast_4_digits());
                emailTv.setText(defaultUserProfile.getPt_customer_email());
                // updateUserProfile reads fields of user, so it relies on
                // loadDefaultPaymentProfile having stored one.
                updateUserProfile();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment_profile);
        unbinder = ButterKnife.bind(this);

        userRepository = UserRepository.getInstance(getApplicationContext());

        userSubscriptionPeriods = getIntent().getParcelableArrayListExtra("periods");
        fromPayment = getIntent().getBooleanExtra("fromPayment", false);
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        paymentProfileBtn.setVisibility(fromPayment ? View.VISIBLE : View.INVISIBLE);
        // In the payment flow the loader goes up before loading starts; the LOADING case below
        // shows it only outside that flow.
        if (fromPayment)
            showLoader(true);

        loadPaymentProfile();

        setPaymentHistory();

        LocalBroadcastManager.getInstance(this).registerReceiver(mDataReceiver, new IntentFilter("custom-data"));
    }

    /**
     * Keeps only periods with a paid_on date: for three periods with one paid, the adapter gets
     * one row; a null, empty or all-unpaid list shows the empty message instead.
     */
    private void setPaymentHistory() {
        if (userSubscriptionPeriods != null && !userSubscriptionPeriods.isEmpty()) {
            ArrayList<AppUserSubscriptionPeriod> periods = new ArrayList<>();

            for (AppUserSubscriptionPeriod userSubscriptionPeriod : userSubscriptionPeriods) {
                if (userSubscriptionPeriod.getPaid_on() != null)
                    periods.add(userSubscriptionPeriod);
            }

            if(periods.isEmpty()){
                paymentHistoryRv.setVisibility(View.GONE);
                noPaymentHistory.setVisibility(View.VISIBLE);
            }else {
                paymentHistoryRv.setVisibility(View.VISIBLE);
                noPaymentHistory.setVisibility(View.GONE);
                paymentHistoryAdapter = new PaymentHistoryAdapter(this, periods);
                paymentHistoryAdapter.notifyDataSetChanged();
                paymentHistoryRv.setAdapter(paymentHistoryAdapter);
            }
        } else {
            paymentHistoryRv.setVisibility(View.GONE);
            noPaymentHistory.setVisibility(View.VISIBLE);
        }
    }

    /**
     * fetchUserPaymentProfiles starts the request, and the LiveData observer reacts to each status
     * the repository posts.
     */
    private void loadPaymentProfile() {
        userRepository.fetchUserPaymentProfiles();

        userRepository.getUserPaymentProfiles().observe(this, new Observer<Resource<ArrayList<UserPaymentProfile>>>() {
            @Override
            public void onChanged(Resource<ArrayList<UserPaymentProfile>> arrayListResourceSource) {
                switch (arrayListResourceSource.status) {
                    case SUCCESS:
                        if (arrayListResourceSource.data != null) {
                            // Observing stops at the first success with data, so later emissions
                            // do not redraw or redirect again.
                            userRepository.getUserPaymentProfiles().removeObservers(PaymentProfileActivity.this);
                            if (arrayListResourceSource.data.isEmpty()) {
                                // With no saved cards in the payment flow the screen hands
                                // straight back to add a card rather than showing an empty list.
                                if (fromPayment) {
                                    redirectToPayTabs();
                                } else {
                                    paymentProfileLayout.setVisibility(View.GONE);
                                    noProfileTv.setVisibility(View.VISIBLE);
                                    showLoader(false);
                                }
                            } else {
                                noProfileTv.setVisibility(View.GONE);
                                paymentProfileLayout.setVisibility(View.VISIBLE);
                                // The list must be stored before loadDefaultPaymentProfile, which
                                // searches it.
                                userPaymentProfiles = arrayListResourceSource.data;
                                loadDefaultPaymentProfile();
                            }
                        }
                        break;

                    case LOADING:
                        if(!fromPayment)
                            showLoader(true);
                        break;

                    case ERROR:
                        // Only an error with a message ends observation; the loader is left as it
                        // is in this case.
                        if(arrayListResourceSource.message != null){
                            userRepository.getUserPaymentProfiles().removeObservers(PaymentProfileActivity.this);
                        }
                        break;
                }
            }
        });

    }

    /**
     * Sends a local payment-data broadcast with toPayTabs set, asking its listeners to start
     * adding a card, then closes this screen.
     */
    private void redirectToPayTabs() {
        Intent intent = new Intent("payment-data");
        intent.putExtra("toPayTabs", true);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        finish();
    }


    /**
     * Fetches the user and picks the stored profile whose id equals the user's default payment
     * profile id; for profiles with ids 5 and 9 and a default of 9, the second is chosen. The
     * loader is removed only when a match is found.
     */
    private void loadDefaultPaymentProfile() {

        userRepository.fetchAppUser();

        userRepository.getAppUser().observe(this, new Observer<Resource<User>>() {
            @Override
            public void onChanged(Resource<User> userResource) {
                switch (userResource.status) {
                    case SUCCESS:
                        if (userResource.data != null) {
                            userRepository.getAppUser().removeObservers(PaymentProfileActivity.this);
                            user = userResource.data;

                            for (UserPaymentProfile userPaymentProfile : userPaymentProfiles) {
                                if (userPaymentProfile.getId().equals(user.getDefault_payment_profile_id())) {
                                    defaultUserProfile = userPaymentProfile;
                                    // The first matching id wins.
                                    break;
                                }
                            }

                            if (defaultUserProfile != null) {
                                cardNameTv.setText(defaultUserProfile.getUserable_type());
                                cardTypeTv.setText(defaultUserProfile.getCard_brand().toUpperCase());
                                cardNumberTv.setText("**** **** **** " + defaultUserProfile.getLast_4_digits());
                                emailTv.setText(defaultUserProfile.getPt_customer_email());
                                showLoader(false);
                            }
                        }

                        break;

                }
            }
        });

    }


    /**
     * Copies email, birthdate and gender from the loaded user into a request, sets the current
     * defaultUserProfile as the default with type PayTabs, and on success replaces user with the
     * repository's updated copy.
     */
    private void updateUserProfile() {
        RegisterRequest registerRequest = new RegisterRequest();
        registerRequest.setEmail(user.getEmail());
        registerRequest.setBirthdate(user.getBirthdate());
        registerRequest.setDefault_payment_profile_id(defaultUserProfile.getId());
        registerRequest.setDefault_payment_profile_type("PayTabs");
        registerRequest.setGender(user.getGender());

        userRepository.updateAppUser(user.getId(), registerRequest);

        userRepository.getIsAppUserUpdated().observe(this, new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(Resource<Boolean> booleanResource) {
                if (booleanResource.status.equals(Status.SUCCESS)) {
                    // Observing ends at the first success; other statuses are ignored.
                    userRepository.getIsAppUserUpdated().removeObservers(PaymentProfileActivity.this);
                    user = userRepository.getUpdatedUser();
                }
            }
        });

    }


    /**
     * Opens ChooseProfileFragment over fragmentLayer with the saved profiles, the current default
     * and the flow flag; adding it to the back stack lets back press close it.
     */
    @OnClick(2131361979)
    public void choosePaymentProfile(View view) {
        Fragment fragment = new ChooseProfileFragment();

        Bundle data = new Bundle();
        data.putParcelableArrayList("paymentProfile", userPaymentProfiles);
        data.putParcelable("defaultProfile", defaultUserProfile);
        data.putBoolean("fromPayment", fromPayment);

        fragment.setArguments(data);

        // commitAllowingStateLoss lets the transaction run even after state is saved, at the cost
        // of it being lost if the activity is recreated.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                .add(R.id.fragmentLayer, fragment, "PaymentProfiles")
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }


    @OnClick(R.id.backArrow)
    public void backward(View view) {
        onBackPressed();
    }


    /**
     * Showing adds a fresh LoadingFragment flagged with profile to loadingLayer; hiding removes
     * the fragment findFragmentById returns there, if any.
     */
    private void showLoader(boolean show) {
        Fragment fragment = new LoadingFragment();
        if (show) {
            Bundle data = new Bundle();
            data.putBoolean("profile", true);
            fragment.setArguments(data);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.loadingLayer, fragment, "loading")
                    .commitAllowingStateLoss();
        } else {
            Fragment loading = getSupportFragmentManager().findFragmentById(R.id.loadingLayer);
            if (loading != null)
                getSupportFragmentManager().beginTransaction().remove(loading).commitAllowingStateLoss();
        }
    }

    @OnClick(R.id.new_payment_profile_btn)
    public void newPaymentProfile(View view) {
        // Outside the payment flow the button is invisible and a tap does nothing.
        if (!fromPayment) {
            return;
        }

        redirectToPayTabs();
    }

    /**
     * Callback from ChooseProfileFragment's listener interface: sends whatever defaultUserProfile
     * holds as paymentProfile in a payment-data broadcast and finishes; the cast selects the
     * Parcelable overload of putExtra.
     */
    @Override
    public void paymentProfileSelected() {
        Intent intent = new Intent("payment-data");
        intent.putExtra("paymentProfile", (Parcelable) defaultUserProfile);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Unregistering stops the receiver from writing to views that unbind has just cleared.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mDataReceiver);
    }
}
