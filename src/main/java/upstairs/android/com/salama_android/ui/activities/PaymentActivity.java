/*
 * Runs the subscription purchase flow: the user picks a plan (or arrives with a bundle plan
 * already chosen), enters an address, can apply a coupon, reviews a confirmation screen and then
 * pays through the PayTabs SDK. Each step's fragment reports back through a listener method of the
 * activity, and the activity swaps the fragment in fragmentLayer or overlays one on couponLayer,
 * while switching which of the three bottom bars is visible. Address, coupon, order id and
 * merchant credentials are kept in fields so later steps can reuse them. After an approved payment
 * the address is saved, the user's subscriptions and their periods are fetched, and a coupon is
 * recorded if one was applied. Only then does the flow open the success screen, retrying the check
 * a few times before offering a manual recheck.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.paytabs.paytabs_sdk.payment.ui.activities.PayTabActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.App;
import upstairs.android.com.salama_android.data.models.NodeMilestone;
import upstairs.android.com.salama_android.data.models.Resource;
import upstairs.android.com.salama_android.data.models.User;
import upstairs.android.com.salama_android.data.models.enums.Status;
import upstairs.android.com.salama_android.data.models.requests.UserAddressRequest;
import upstairs.android.com.salama_android.data.models.responses.AppCourse;
import upstairs.android.com.salama_android.data.models.responses.Country;
import upstairs.android.com.salama_android.data.models.responses.UserAddress;
import upstairs.android.com.salama_android.data.models.responses.UserPaymentProfile;
import upstairs.android.com.salama_android.data.models.subscriptions.AppCouponsResponse;
import upstairs.android.com.salama_android.data.models.subscriptions.AppUserSubscription;
import upstairs.android.com.salama_android.data.models.subscriptions.AppUserSubscriptionPeriod;
import upstairs.android.com.salama_android.data.models.subscriptions.SubscriptionCoupon;
import upstairs.android.com.salama_android.data.models.subscriptions.SubscriptionPlan;
import upstairs.android.com.salama_android.data.models.subscriptions.UserCouponsRequest;
import upstairs.android.com.salama_android.data.models.subscriptions.UserSubPeriodResponse;
import upstairs.android.com.salama_android.data.models.subscriptions.UserSubscriptionResponse;
import upstairs.android.com.salama_android.data.remote.ConnectivityHelper;
import upstairs.android.com.salama_android.data.repositories.AppRepository;
import upstairs.android.com.salama_android.data.repositories.SubscriptionRepository;
import upstairs.android.com.salama_android.data.repositories.UserRepository;
import upstairs.android.com.salama_android.helper.SecureDateHelper;
import upstairs.android.com.salama_android.ui.fragments.ValidationFragment;
import upstairs.android.com.salama_android.ui.fragments.WarningFragment;
import upstairs.android.com.salama_android.ui.fragments.subscriptionFragments.AvailablePlansFragment;
import upstairs.android.com.salama_android.ui.fragments.subscriptionFragments.ConfirmationFragment;
import upstairs.android.com.salama_android.ui.fragments.subscriptionFragments.CouponFragment;
import upstairs.android.com.salama_android.ui.fragments.subscriptionFragments.PaymentAddressFragment;

/**
 * Implements several fragment listener interfaces so every step's fragment can call back into this
 * one activity. Several callbacks in those interfaces have empty bodies here. Most remote calls
 * create a repository, trigger a fetch and observe its LiveData with this activity as lifecycle
 * owner. The observer usually removes itself once a terminal SUCCESS or ERROR value arrives, so
 * the next step can be started from inside onChanged.
 */
public class PaymentActivity extends BaseActivity implements ConfirmationFragment.OnFragmentInteractionListener, PaymentAddressFragment.OnFragmentInteractionListener, WarningFragment.OnWarningFragmentInteractionListener, AvailablePlansFragment.OnFragmentInteractionListener, CouponFragment.OnFragmentInteractionListener, ValidationFragment.OnFragmentInteractionListener {
    private Unbinder unbinder;
    private SubscriptionPlan subscriptionPlan;
    private App app;
    /**
     * Payment gateway credentials come from the cached App JSON in proceedToPayTabs or from
     * getAppData. They are read both when PayTabs is opened and when a tokenised transaction is
     * built in createPaymentTransaction.
     */
    private String merchant_secret;
    private String merchant_email;
    /**
     * When true, onCreate skips the plan list and goes straight to the address step, and the
     * confirmation screen shows the plan name instead of the course title.
     */
    private boolean isBundlePlan = false;
    /**
     * The address fields start empty and are filled together by submitPaymentAddress. They are
     * then reused for the confirmation bundle, the PayTabs billing and shipping extras, the create
     * or update address request and the transaction JSON.
     */
    private String add = "";
    private String city_add = "";
    private String postal_add = "";
    private String phone_num = "";
    private ArrayList<Country> countries;
    private String country_add = "";
    /**
     * ISO3 code of the country chosen in the address form. It is computed in proceedToPayment from
     * country_add and the countries list, so it is still empty if PayTabs were reached without the
     * confirmation step.
     */
    private String countryIso3 = "";
    /**
     * Order id generated in redirectToPayTabs and sent again unchanged with the tokenised
     * transaction in createPaymentTransaction.
     */
    private String order = "";
    private ArrayList<SubscriptionPlan> subscriptionPlans;
    /**
     * Addresses the server already holds for the user. submitPayment updates the last one when the
     * list is non-empty and creates a new address otherwise.
     */
    private ArrayList<UserAddress> userAddresses;
    /**
     * Coupon accepted by checkCoupon for the current plan. It is cleared at the start of each
     * check, lowers the PayTabs amount, and after payment causes a coupon record to be saved
     * before the success screen.
     */
    private SubscriptionCoupon activeCoupon;
    private String coupon;
    @BindView(R.id.users_subscription_bottom_layer)
    FlexboxLayout usersSubBottomLayer;
    @BindView(R.id.confirmation_bottom_layer)
    FlexboxLayout confirmationBottomLayer;
    @BindView(R.id.address_bottom_layer)
    FlexboxLayout addressPaymentLayer;
    @BindView(R.id.paymentLoader)
    FrameLayout paymentLoader;
    @BindView(R.id.payment_load_iv)
    ImageView loadIv;
    @BindView(R.id.payment_info)
    TextView paymentInfo;
    @BindView(R.id.edit_info_btn)
    TextView editPaymentInfo;
    @BindView(R.id.backArrow)
    ImageView backArrow;
    @BindView(R.id.pay_btn)
    TextView payBtn;
    @BindView(R.id.payment_title)
    TextView paymentTitle;
    private ObjectAnimator animator;
    /**
     * Set only after PayTabs reports an approved payment. It turns "no subscription yet" from a
     * reason to go back to the main screen into a reason to retry or ask for a recheck.
     */
    private boolean userPaidNow = false;
    @BindView(R.id.fragmentLayer)
    FrameLayout fragmentLayer;
    @BindView(R.id.to_pay_btn)
    TextView toPayment;
    @BindView(R.id.to_payment_btn)
    TextView toPaymentBtn;
    @BindView(R.id.have_promo_code_tv)
    TextView havePromoCode;
    /**
     * Counts automatic re-fetches of the subscription after payment in
     * checkUserSubscriptionPeriods.
     */
    private int gettingUserSubscriptionTriesCounter = 0;
    /**
     * Marks a subscription fetch started by a retry or a manual recheck. While it is true, LOADING
     * shows the spinner; the first SUCCESS clears it and hides the spinner.
     */
    private boolean isCheckable = false;
    private AppCourse appCourse;
    /**
     * Subscription whose period covers the current date. redirectToPaymentSuccessful reads its id,
     * so it must be set before that method runs.
     */
    private AppUserSubscription activeUserSubscription;

    private String userEmail = "";

    /**
     * Receives the local "payment-data" broadcasts registered in onCreate. A true "toPayTabs"
     * extra takes priority and opens the PayTabs screen. Otherwise a "paymentProfile" parcel
     * starts a tokenised transaction with that stored profile.
     */
    public BroadcastReceiver mDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean toPayTabs = intent.getBooleanExtra("toPayTabs", false);
            if (toPayTabs) {
                redirectToPayTabs();
            } else if (intent.getParcelableExtra("paymentProfile") != null) {
                UserPaymentProfile newProfile = intent.getParcelableExtra("paymentProfile");
                createPaymentTransaction(newProfile);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        unbinder = ButterKnife.bind(this);
        // Reads the plan, plan list, course and bundle flag from the launching intent. appCourse
        // is dereferenced later for its title on the non-bundle path, so that path needs the
        // "course" extra.
        subscriptionPlan = getIntent().getParcelableExtra("selectedPlan");
        subscriptionPlans = getIntent().getParcelableArrayListExtra("plans");
        appCourse = getIntent().getParcelableExtra("course");
        isBundlePlan = getIntent().getBooleanExtra("isBundlePlan", false);
        paymentInfo.setPaintFlags(paymentInfo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // A bundle purchase has its plan fixed already, so the plan list is skipped and the
        // address step starts with the plan from the intent.
        if (!isBundlePlan) {
            redirectToAvailablePlans();
        } else {
            proceedToPaymentAddress(subscriptionPlan);
        }
        // The receiver is registered for the activity's whole life and is unregistered in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mDataReceiver,
                new IntentFilter("payment-data"));
    }

    /**
     * Shows the plan list as the first fragment, passing the plans and the course title. It is
     * added without a back-stack entry, so a back press on it falls through to the default
     * behaviour of the activity.
     */
    private void redirectToAvailablePlans() {
        Fragment availPlans = new AvailablePlansFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("plans", subscriptionPlans);
        bundle.putString("courseName", appCourse.getTitle());
        availPlans.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragmentLayer, availPlans, "availablePlans")
                .commitAllowingStateLoss();
    }

    @Override
    public void proceedToPaymentAddress(SubscriptionPlan plan) {
        this.subscriptionPlan = plan;
        //go to address details
        usersSubBottomLayer.setVisibility(View.GONE);
        confirmationBottomLayer.setVisibility(View.GONE);
        addressPaymentLayer.setVisibility(View.VISIBLE);
        if (!isDebug()) {
            saveAddToCartEvent(plan);
        }
        AppRepository appRepository = new AppRepository(this.getApplicationContext());
        appRepository.fetchCountries();
        appRepository.getCountries().observe(this, new Observer<Resource<List<Country>>>() {
            @Override
            public void onChanged(Resource<List<Country>> listResource) {
                switch (listResource.status) {
                    case SUCCESS:
                        if (listResource.data != null) {
                            // The country list is kept as an ArrayList because it is later put
                            // into a Bundle with putParcelableArrayList and passed to
                            // AppRepository lookups by name.
                            countries = (ArrayList<Country>) listResource.data;
                            fetchUserAddress();
                        }
                        break;
                    case LOADING:
                        // The spinner started here is hidden by fetchUserAddress once the address
                        // form is shown, or here on ERROR.
                        animateOnPay();
                        break;
                    case ERROR:
                        cancelAnimation();
                        break;
                }
            }
        });
    }

    /**
     * Logs the chosen plan's id and name as a Firebase add-to-cart event.
     */
    private void saveAddToCartEvent(SubscriptionPlan plan) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, plan.getId().toString());
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, plan.getPlan_name());
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "plan-selected");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, params);
    }

    /**
     * Loads the user's saved addresses and, on success, replaces the plan list with
     * PaymentAddressFragment. The fragment receives the device-derived ISO3 country, the most
     * recent address for prefilling and the country list.
     */
    private void fetchUserAddress() {
        UserRepository userRepository = UserRepository.getInstance(this.getApplicationContext());
        userRepository.fetchAppUserAddresses();
        userRepository.getUserAddresses().observe(this, new Observer<Resource<List<UserAddress>>>() {
            @Override
            public void onChanged(Resource<List<UserAddress>> listResource) {
                switch (listResource.status) {
                    case SUCCESS:
                        if (listResource.data != null) {
                            userAddresses = (ArrayList<UserAddress>) listResource.data;
                            // The last list entry is treated as the most recent address; an empty
                            // list passes null so the form starts blank.
                            UserAddress address = !listResource.data.isEmpty()
                                    ? listResource.data.get(listResource.data.size() - 1) : null;
                            String userCountryIso3 = ConnectivityHelper.getCountryISO3(PaymentActivity.this.getApplicationContext());
                            Bundle bundle = new Bundle();
                            bundle.putString("iso3", userCountryIso3);
                            bundle.putParcelable("userAddress", address);
                            bundle.putParcelableArrayList("countries", countries);
                            Fragment addressFragment = new PaymentAddressFragment();
                            addressFragment.setArguments(bundle);
                            // Replace with back-stack name "availablePlans" so a back press pops
                            // the address form and restores the plan list.
                            getSupportFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                                    .replace(R.id.fragmentLayer, addressFragment, "paymentAddress")
                                    .addToBackStack("availablePlans")
                                    .commitAllowingStateLoss();
                            cancelAnimation();
                        }
                        break;
                    case LOADING:
                        break;
                    case ERROR:
                        if (listResource.message != null) {
                            // The observer is removed only when the error carries a message; an
                            // ERROR without one keeps it listening.
                            userRepository.getUserAddresses().removeObservers(PaymentActivity.this);
                            cancelAnimation();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Creates a new address on the server from the form values and, once creation is confirmed,
     * moves on to the subscription check. The country id is looked up by name in the cached
     * countries list, and the phone value is passed for two of the request's arguments.
     */
    private void createUserAddress(String address, String city, String country, String phone, String postal) {
        int countryId = new AppRepository(getApplicationContext()).getCountryId(country, countries);
        UserAddressRequest addressRequest = new UserAddressRequest(Integer.valueOf(countryId), country, city,
                address, postal, phone, phone);

        UserRepository userRepository = UserRepository.getInstance(this.getApplicationContext());
        userRepository.saveCreatedAddress(addressRequest);
        userRepository.isUserAddressCreated().observe(this, new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(Resource<Boolean> booleanResource) {
                switch (booleanResource.status) {
                    case SUCCESS:
                        // The observer is removed before getUserSubscription so that a later
                        // emission of the shared LiveData cannot start the subscription check a
                        // second time.
                        if (booleanResource.data != null && booleanResource.data) {
                            userRepository.isUserAddressCreated().removeObservers(PaymentActivity.this);
                            getUserSubscription();
                            if (!isDebug()) {
                                saveShippingInfoEvent(phone, city);
                            }
                        }
                        break;
                    case ERROR:
                        if (booleanResource.message != null) {
                            userRepository.isUserAddressCreated().removeObservers(PaymentActivity.this);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Logs an add-shipping-info event with the phone as item id and the city as item name.
     */
    private void saveShippingInfoEvent(String phone, String city) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, phone);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, city);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "address");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_SHIPPING_INFO, bundle);
    }

    /**
     * Same as createUserAddress but updates an existing address with the given id. It reads the
     * values stored by submitPaymentAddress instead of taking parameters.
     */
    private void updateUserAddress(int addressId) {
        Integer countryId = new AppRepository(this.getApplicationContext()).getCountryId(country_add, countries);
        UserAddressRequest addressRequest = new UserAddressRequest(countryId, country_add,
                city_add, add, postal_add, phone_num, phone_num);

        UserRepository userRepository = UserRepository.getInstance(this.getApplicationContext());
        userRepository.saveUpdatedAddress(addressId, addressRequest);
        userRepository.isAddressUpdated().observe(this, new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(Resource<Boolean> booleanResource) {
                switch (booleanResource.status) {
                    case SUCCESS:
                        if (booleanResource.data != null && booleanResource.data) {
                            userRepository.isAddressUpdated().removeObservers(PaymentActivity.this);
                            getUserSubscription();
                            if (!isDebug()) {
                                saveShippingInfoEvent(phone_num, city_add);
                            }
                        }
                        break;
                    case ERROR:
                        if (booleanResource.message != null) {
                            userRepository.isAddressUpdated().removeObservers(PaymentActivity.this);

                        }
                        break;
                }
            }
        });
    }

    /**
     * Fetches the user's subscriptions. An empty result sends the user to the main screen, or to
     * the recheck overlay if they have just paid. A non-empty result is checked for a period that
     * is active now.
     */
    private void getUserSubscription() {
        SubscriptionRepository subscriptionRepository = new SubscriptionRepository(this.getApplicationContext());
        subscriptionRepository.fetchUserSubscriptions("");
        subscriptionRepository.getUserSubscription().observe(this, new Observer<Resource<UserSubscriptionResponse>>() {
            @Override
            public void onChanged(Resource<UserSubscriptionResponse> userSubscriptionResponseResource) {
                switch (userSubscriptionResponseResource.status) {
                    case SUCCESS:
                        if (userSubscriptionResponseResource.data != null) {
                            subscriptionRepository.getUserSubscription().removeObservers(PaymentActivity.this);
                            // Resets the recheck flag so that only the first result of a retry
                            // hides the spinner that LOADING started.
                            if (isCheckable) {
                                isCheckable = false;
                                cancelAnimation();
                            }
                            if (userSubscriptionResponseResource.data.getResults().getAppUserSubscriptions().isEmpty()) {
                                if (userPaidNow) {
                                    showRecheckSubscription();
                                } else {
                                    redirectToMain();
                                }
                            } else {
                                // Any non-empty list goes on to the period check; having a
                                // subscription record alone is not treated as active.
                                List<AppUserSubscription> uerSub = userSubscriptionResponseResource.data.getResults().getAppUserSubscriptions();
                                checkUserSubscriptionPeriods(uerSub);
                            }
                        }
                        break;
                    case ERROR:
                        if (userSubscriptionResponseResource.message != null) {
                            subscriptionRepository.getUserSubscription().removeObservers(PaymentActivity.this);
                        }
                        break;
                    case LOADING:
                        if (isCheckable) {
                            animateOnPay();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Overlays ValidationFragment in "recheck" mode above the current step. Its
     * recheckSubscription callback re-runs getUserSubscription, and contactSupportTeam opens an
     * email chooser.
     */
    private void showRecheckSubscription() {
        if (animator != null) {
            cancelAnimation();
        }

        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.pop_in, R.anim.pop_out)
                .add(R.id.couponLayer, new ValidationFragment("recheck"), "RECHECK")
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Loads all subscription periods and looks for one that belongs to one of the given
     * subscriptions and covers the current date. The first match becomes activeUserSubscription. A
     * fresh payment then leads to the success screen, or first to saving the coupon; without a
     * fresh payment the user goes to the main screen. The current date comes from
     * SecureDateHelper.
     */
    private void checkUserSubscriptionPeriods(List<AppUserSubscription> uerSubscription) {
        if (!uerSubscription.isEmpty()) {
            SubscriptionRepository subscriptionRepository = new SubscriptionRepository(this.getApplicationContext());
            subscriptionRepository.fetchUserSubscriptionPeriods();
            subscriptionRepository.getUserSubPeriodLiveData().observe(this, new Observer<Resource<UserSubPeriodResponse>>() {
                @Override
                public void onChanged(Resource<UserSubPeriodResponse> userSubPeriodResponseResource) {
                    switch (userSubPeriodResponseResource.status) {
                        case LOADING:
                            MethodsUtility.toast(getApplicationContext(), "Checking subscription validity");
                            break;
                        case SUCCESS:
                            if (userSubPeriodResponseResource.data != null && !userSubPeriodResponseResource.data.getResults().getAppUserSubscriptionPeriods().isEmpty()) {
                                List<AppUserSubscriptionPeriod> userSubPeriod = userSubPeriodResponseResource.data.getResults().getAppUserSubscriptionPeriods();
                                Date currentDate = SecureDateHelper.getInstance().getDate();
                                for (AppUserSubscription subscription : uerSubscription) {
                                    for (AppUserSubscriptionPeriod period : userSubPeriod) {
                                        if (period.getApp_user_subscription_id().equals(subscription.getId())) {
                                            if (period.getStarts_on() != null && period.getExpires_on() != null) {
                                                // Both comparisons are strict: with a period
                                                // starting on day 1 and expiring on day 30, a
                                                // current date of day 10 counts as active, but a
                                                // current date exactly equal to the start or the
                                                // expiry does not.
                                                if (period.getStarts_on().before(currentDate) && period.getExpires_on().after(currentDate)) {
                                                    activeUserSubscription = subscription;
                                                    if (userPaidNow) {
                                                        if (activeCoupon == null) {
                                                            cancelAnimation();
                                                            redirectToPaymentSuccessful();
                                                        } else {
                                                            // The coupon is linked to the last subscription in
                                                            // the list, which may differ from the subscription
                                                            // whose period matched.
                                                            saveUserActiveSubscriptionCoupon(activeCoupon.getId(), uerSubscription.get(uerSubscription.size() - 1).getId());
                                                        }
                                                    } else {
                                                        redirectToMain();
                                                    }
                                                    // Returning here skips the retry and recheck
                                                    // handling below and the observer removal at the end
                                                    // of this case.
                                                    return;
                                                }
                                            }
                                        }
                                    }

                                }
                                if (userPaidNow) {
                                    // Retries while the counter is at most 3. Starting from 0,
                                    // checks fail with counter values 0, 1, 2 and 3, each of which
                                    // re-fetches; the fifth failing check, with counter 4, shows
                                    // the recheck overlay instead.
                                    if (gettingUserSubscriptionTriesCounter <= 3) {
                                        gettingUserSubscriptionTriesCounter++;
                                        isCheckable = true;
                                        getUserSubscription();
                                    } else {
                                        showRecheckSubscription();
                                    }
                                } else {
                                    redirectToMain();
                                }

                            } else {
                                // A missing response or an empty period list shows the recheck
                                // overlay whether or not the user just paid.
                                showRecheckSubscription();
                            }
                            subscriptionRepository.getUserSubPeriodLiveData().removeObservers(PaymentActivity.this);
                            break;
                        case ERROR:
                            subscriptionRepository.getUserSubPeriodLiveData().removeObservers(PaymentActivity.this);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Returns to MainActivity. The clear-top and single-top flags reuse a MainActivity instance
     * already in the task and finish the activities above it, which includes this one. This method
     * does not call finish itself.
     */
    private void redirectToMain() {
        if (animator != null) {
            cancelAnimation();
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Records that the applied coupon was used for the new subscription and opens the success
     * screen once the server confirms with true. A false result only removes the observer.
     */
    private void saveUserActiveSubscriptionCoupon(int appCouponId, int userSubId) {
        UserCouponsRequest request = new UserCouponsRequest(appCouponId, userSubId, 0);
        SubscriptionRepository subscriptionRepository = new SubscriptionRepository(this.getApplicationContext());
        subscriptionRepository.sendUserActiveCoupons(request);
        subscriptionRepository.getIsUserCouponsActivated().observe(this, new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(Resource<Boolean> booleanResource) {
                switch (booleanResource.status) {
                    case LOADING:
                        MethodsUtility.toast(getApplicationContext(), "Creating User subscription coupons");
                        break;
                    case SUCCESS:
                        if (booleanResource.data != null) {
                            subscriptionRepository.getIsUserCouponsActivated().removeObservers(PaymentActivity.this);
                            if (booleanResource.data) {
                                cancelAnimation();
                                redirectToPaymentSuccessful();
                            }
                        }
                        break;
                    case ERROR:
                        if (booleanResource.message != null) {
                            subscriptionRepository.getIsUserCouponsActivated().removeObservers(PaymentActivity.this);

                        }
                        break;
                }
            }
        });
    }

    @Override
    public void submitPaymentAddress(String address, String city, String country, String phone, String postal) {
        this.add = address;
        this.city_add = city;
        this.phone_num = phone;
        this.postal_add = postal;
        this.country_add = country;
        redirectToCoupon();
    }

    @Override
    public void continueToConfirmation() {
        proceedToPayment();
    }

    /**
     * The coupon screen is added on couponLayer above the address form, not in place of it, and
     * its back-stack entry lets a back press remove just the overlay.
     */
    private void redirectToCoupon() {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.pop_in, R.anim.pop_out)
                .add(R.id.couponLayer, new CouponFragment(), "couponFragment")
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }


    @Override
    public void toClientCode() {
        confirmationBottomLayer.setVisibility(View.GONE);
        usersSubBottomLayer.setVisibility(View.GONE);
        addressPaymentLayer.setVisibility(View.GONE);
        Intent intent = new Intent(PaymentActivity.this, ClientSubscriptionActivity.class);
        intent.putExtra("fromPayment", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }


    @OnClick(R.id.backArrow)
    public void goBackward(View view) {
        // The toolbar back arrow goes through the same onBackPressed logic as the system back
        // button.
        onBackPressed();
    }

    @OnClick(R.id.payment_info)
    public void paymentInfoAndPrivacy(View view) {
        Intent intent = new Intent(PaymentActivity.this, PrivacyPolicyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("type", "salamah_terms_of_refund");
        startActivity(intent);
    }


    /**
     * Adjusts the bottom bars for the step being left before the default back handling pops the
     * fragment back stack. The checks look at visible fragments by the tags used in the
     * transactions above.
     */
    @Override
    public void onBackPressed() {
        MethodsUtility.hideSoftKeyboard(PaymentActivity.this);
        // While the payment-failed overlay is visible, back presses are ignored so the user has to
        // choose an option in it.
        if (getSupportFragmentManager().findFragmentByTag("FAILED") != null &&
                getSupportFragmentManager().findFragmentByTag("FAILED").isVisible()) {
            return;
        }
        // Leaving the address form returns to the plan list, so the plan list's bar is shown again
        // and its pay button gets the faded background.
        if (getSupportFragmentManager().findFragmentByTag("paymentAddress") != null &&
                getSupportFragmentManager().findFragmentByTag("paymentAddress").isVisible()) {
            usersSubBottomLayer.setVisibility(View.VISIBLE);
            confirmationBottomLayer.setVisibility(View.GONE);
            addressPaymentLayer.setVisibility(View.GONE);
            toPayment.setBackgroundResource(R.drawable.four_side_round_fade_pink);

        }
        // Leaving the confirmation screen returns to the address form, so the address bar is
        // shown.
        if (getSupportFragmentManager().findFragmentByTag("confirmationFragment") != null &&
                getSupportFragmentManager().findFragmentByTag("confirmationFragment").isVisible()) {
            usersSubBottomLayer.setVisibility(View.GONE);
            confirmationBottomLayer.setVisibility(View.GONE);
            addressPaymentLayer.setVisibility(View.VISIBLE);
        }
        super.onBackPressed();
    }

    /**
     * Shows ConfirmationFragment with the plan, the applied coupon and all address fields. It also
     * fixes countryIso3 here, which PayTabs and the transaction later use for billing and
     * shipping.
     */
    private void proceedToPayment() {
        Fragment confirmationFragment = new ConfirmationFragment();
        AppRepository appRepository = new AppRepository(getApplicationContext());
        countryIso3 = appRepository.getCountryISO3(country_add, countries);
        Bundle bundle = new Bundle();
        usersSubBottomLayer.setVisibility(View.GONE);
        addressPaymentLayer.setVisibility(View.GONE);
        confirmationBottomLayer.setVisibility(View.VISIBLE);
        bundle.putParcelable("coupon", activeCoupon);
        // The bundle path has no course title to show, so it uses the plan name; the course path
        // reads appCourse.
        bundle.putString("courseName", isBundlePlan ? subscriptionPlan.getPlan_name() : appCourse.getTitle());
        bundle.putParcelable("subscription", subscriptionPlan);
        bundle.putString("address", add);
        bundle.putString("city", city_add);
        bundle.putString("iso3", countryIso3);
        bundle.putString("country", country_add);
        bundle.putString("phone", phone_num);
        bundle.putString("postal", postal_add);
        confirmationFragment.setArguments(bundle);
        // Back-stack name "paymentAddress" lets a back press return to the address form;
        // onBackPressed switches the bottom bar to match.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.fragmentLayer, confirmationFragment, "confirmationFragment")
                .addToBackStack("paymentAddress")
                .commitAllowingStateLoss();
    }

    @Override
    public void proceedToPayTabs() {
        SharedPreferences settings = getSharedPreferences("preferences", MODE_PRIVATE);
        String mAppString = settings.getString("app_app", "");
        if (mAppString.equals("")) {
            getAppData();
        } else {
            Gson gson = new Gson();
            app = gson.fromJson(mAppString, App.class);
            merchant_email = app.getPayment_gateway_username();
            merchant_secret = app.getPayment_gateway_secret();
            fetchUserPaymentProfile();

        }
    }

    /**
     * Opens PaymentProfileActivity flagged as coming from payment. This activity only acts on what
     * follows when a "payment-data" broadcast reaches mDataReceiver.
     */
    private void fetchUserPaymentProfile() {
        Intent intent = new Intent(this, PaymentProfileActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("fromPayment", true);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    /**
     * Loads app settings and, on success, takes the gateway credentials and opens PayTabs. Only an
     * ERROR removes the observer, so another SUCCESS emission would open PayTabs again.
     */
    private void getAppData() {
        AppRepository appRepository = new AppRepository(getApplicationContext());
        appRepository.getAppData().observe(this, new Observer<Resource<App>>() {
            @Override
            public void onChanged(Resource<App> appResource) {
                if (appResource.status == Status.SUCCESS) {
                    if (appResource.data != null) {
                        PaymentActivity.this.merchant_email = appResource.data.getPayment_gateway_username();
                        PaymentActivity.this.merchant_secret = appResource.data.getPayment_gateway_secret();
                        redirectToPayTabs();
                    }
                } else if (appResource.status == Status.ERROR) {
                    appRepository.getAppData().removeObservers(PaymentActivity.this);
                }
            }
        });
    }

    /**
     * Builds the PayTabs intent from the stored plan, coupon, address and user data and starts it
     * for a result. Missing credentials are first taken from the cached App object; if either is
     * still null nothing is launched.
     */
    private void redirectToPayTabs() {
        if (!isDebug()) {
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, null);
        }
        if (merchant_email == null) {
            merchant_email = app.getPayment_gateway_username();
        }
        if (merchant_secret == null) {
            merchant_secret = app.getPayment_gateway_secret();
        }
        if (merchant_secret == null || merchant_email == null) {
            return;
        }
        SharedPreferences settings = getSharedPreferences("preferences", MODE_PRIVATE);
        String mUserString = settings.getString("app_user", "");
        if (!mUserString.equals("")) {
            Gson gson = new Gson();
            User user = gson.fromJson(mUserString, User.class);
            UUID uuid = UUID.randomUUID();
            // Order id layout is "au_<userId>_asp_<planId>_<five digits>". The digits are the
            // first five left after stripping every non-digit from a random UUID, so user 12 and
            // plan 3 give something like "au_12_asp_3_40912".
            order = "au_" + user.getId() + "_asp_" + subscriptionPlan.getId() + "_" + uuid.toString().replaceAll("[^0-9]", "").substring(0, 5);
            userEmail = user.getEmail();

        }

        Intent in = new Intent(this, PayTabActivity.class);
        in.putExtra("pt_merchant_email", merchant_email);
        in.putExtra("pt_secret_key", merchant_secret);
        // The display language of the default locale picks the SDK language: exactly "English"
        // gives "en", anything else gives "ar".
        in.putExtra("language", Locale.getDefault().getDisplayLanguage().equals("English") ? "en" : "ar");
        in.putExtra("pt_transaction_title", subscriptionPlan.getPlan_name());
        // An "alternative_price" coupon replaces the price with its value; any other unit is read
        // as a percentage. With a plan price of 100 and a percentage coupon of 20 the amount is
        // 100 - 20*100/100 = 80; an alternative-price coupon of 49 makes it 49.
        double planPrice = subscriptionPlan.planPrice();
        if (activeCoupon != null) {
            if (activeCoupon.getDiscount_unit().equals("alternative_price")) {
                planPrice = activeCoupon.getDiscount_value();
            } else {
                planPrice = planPrice - (((double) (activeCoupon.getDiscount_value()) * planPrice) / 100.0);
            }
        }
        in.putExtra("pt_amount", planPrice);
        in.putExtra("pt_currency_code", "USD");
        in.putExtra("pt_customer_phone_number", phone_num);
        in.putExtra("pt_customer_email", userEmail);
        in.putExtra("pt_order_id", order);
        in.putExtra("pt_product_name", subscriptionPlan.getPlan_name());

        in.putExtra("pt_address_billing", add);
        in.putExtra("pt_city_billing", city_add);
        // The city value fills both the city and the state fields for billing here and for
        // shipping below.
        in.putExtra("pt_state_billing", city_add);
        in.putExtra("pt_country_billing", countryIso3);
        in.putExtra("pt_postal_code_billing", postal_add);
        //Shipping Address
        in.putExtra("pt_address_shipping", add);
        in.putExtra("pt_city_shipping", city_add);
        in.putExtra("pt_state_shipping", city_add);
        in.putExtra("pt_country_shipping", countryIso3);
        in.putExtra("pt_postal_code_shipping", postal_add);
        in.putExtra("pay_button_color", "#FAD0D0");

        //Optional token
        in.putExtra("pt_is_tokenization", true);

        in.putExtra("pt_is_preauth", false);

        in.putExtra("region", "saudi");

        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 1000 is the one onActivityResult checks to recognise the PayTabs result.
        startActivityForResult(in, 1000);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1000) {
            Objects.requireNonNull(data);
            String responseCode = data.getStringExtra("pt_response_code");
            Objects.requireNonNull(responseCode);
            Log.e("Tag_CODE", responseCode);
            // "100" marks an approved transaction
            if (responseCode.equals("100")) {
                // submitPayment starts the save-address and subscription-check chain, and
                // userPaidNow then makes empty or inactive subscriptions lead to retries instead
                // of the main screen.
                submitPayment();
                userPaidNow = true;
            } else {
                showPaymentFailed();
            }
        } else {
            showPaymentFailed();
        }
    }

    /**
     * Overlays ValidationFragment in "payment_failed" mode under the tag "FAILED", which
     * onBackPressed uses to ignore back presses while it is visible. Its retryPayment callback
     * reopens PayTabs.
     */
    private void showPaymentFailed() {
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.pop_in, R.anim.pop_out)
                .add(R.id.couponLayer, new ValidationFragment("payment_failed"), "FAILED")
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void retryPayment() {
        redirectToPayTabs();
    }

    /**
     * Shows the spinner, then saves the billing address: with no saved address it creates one,
     * otherwise it overwrites the last saved address. Both branches continue into
     * getUserSubscription once the save succeeds.
     */
    private void submitPayment() {
        animateOnPay();
        if (userAddresses == null || userAddresses.isEmpty()) {
            createUserAddress(add, city_add, country_add, phone_num, postal_add);
        } else {
            updateUserAddress(userAddresses.get(userAddresses.size() - 1).getId());
        }
    }

    /**
     * Sends a payment for a stored card token from the given payment profile instead of going
     * through the PayTabs screen. It reuses the order id, credentials and address already held in
     * fields. It returns without doing anything when no user JSON is cached.
     */
    private void createPaymentTransaction(UserPaymentProfile newProfile) {
        SharedPreferences settings = getSharedPreferences("preferences", MODE_PRIVATE);
        String mUserString = settings.getString("app_user", "");
        if (mUserString.equals("")) {
            return;
        }
        Gson gson = new Gson();
        User user = gson.fromJson(mUserString, User.class);
        JsonObject paymentProfile = new JsonObject();
        paymentProfile.addProperty("merchant_email", merchant_email);
        paymentProfile.addProperty("secret_key", merchant_secret);
        paymentProfile.addProperty("title", subscriptionPlan.getPlan_name());
        // The user's single name is sent as both the first and the last card-holder name.
        paymentProfile.addProperty("cc_first_name", user.getName());
        paymentProfile.addProperty("cc_last_name", user.getName());
        paymentProfile.addProperty("order_id", order);
        paymentProfile.addProperty("product_name", subscriptionPlan.getPlan_name());
        paymentProfile.addProperty("customer_email", newProfile.getPt_customer_email());
        paymentProfile.addProperty("phone_number", phone_num);
        paymentProfile.addProperty("amount", subscriptionPlan.planPrice());
        paymentProfile.addProperty("currency", "USD");
        paymentProfile.addProperty("address_billing", add);
        paymentProfile.addProperty("state_billing", city_add);
        paymentProfile.addProperty("city_billing", city_add);
        paymentProfile.addProperty("postal_code_billing", postal_add);
        paymentProfile.addProperty("country_billing", countryIso3);
        //Shipping Address
        paymentProfile.addProperty("address_shipping", add);
        paymentProfile.addProperty("city_shipping", city_add);
        paymentProfile.addProperty("state_shipping", city_add);
        paymentProfile.addProperty("postal_code_shipping", postal_add);
        paymentProfile.addProperty("country_shipping", countryIso3);

        paymentProfile.addProperty("pt_token", newProfile.getPt_token());
        paymentProfile.addProperty("pt_customer_email", newProfile.getPt_customer_email());
        paymentProfile.addProperty("pt_customer_password", newProfile.getPt_customer_password());

        UserRepository repository = UserRepository.getInstance(this.getApplicationContext());
        repository.savePaymentTransaction(paymentProfile);
        // On a confirmed payment it goes straight to the subscription check; an error hides the
        // spinner and shows the payment-failed overlay.
        repository.isPaymentTransactionSucceed().observe(this, new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(Resource<Boolean> booleanResource) {
                switch (booleanResource.status) {
                    case SUCCESS:
                        if (booleanResource.data != null && booleanResource.data) {
                            getUserSubscription();
                        }
                        break;
                    case ERROR:
                        if (booleanResource.message != null) {
                            cancelAnimation();
                            showPaymentFailed();
                        }
                        break;
                    case LOADING:
                        animateOnPay();
                        break;
                }
            }
        });
    }

    @Override
    public LiveData<Resource<SubscriptionCoupon>> checkCoupon(String couponCode) {
        coupon = couponCode;
        activeCoupon = null;
        animateOnPay();
        MutableLiveData<Resource<SubscriptionCoupon>> couponExistence = new MutableLiveData<>();
        SubscriptionRepository subscriptionRepository = new SubscriptionRepository(this.getApplicationContext());
        String query = "{\"is_enabled\":1,\"is_expired\":0,}";
        subscriptionRepository.getAppCoupons(query).observe(this, new Observer<Resource<AppCouponsResponse>>() {
            @Override
            public void onChanged(Resource<AppCouponsResponse> appCouponsResponseResource) {
                switch (appCouponsResponseResource.status) {
                    case LOADING:
                        couponExistence.setValue(Resource.loading(null));
                        break;
                    case SUCCESS:
                        List<SubscriptionCoupon> coupons = new ArrayList<>();
                        cancelAnimation();
                        if (appCouponsResponseResource.data != null) {
                            coupons = appCouponsResponseResource.data.getResults().getAppSubscriptionCouponDiscounts();
                            if (!coupons.isEmpty()) {
                                // Each entry posts a value as it is checked, so the returned
                                // LiveData can see several errors before a success. For coupons
                                // [A, B] and code "B", A posts "Not a correct coupon" and then B
                                // posts success and ends the loop. A code matching a coupon for
                                // another plan posts an error and the loop goes on.
                                for (SubscriptionCoupon current : coupons) {
                                    if (current.getCoupon_code().equals(coupon)) {
                                        if (current.getApp_subscription_plan_id() != null &&
                                                !current.getApp_subscription_plan_id().equals(subscriptionPlan.getId())) {
                                            couponExistence.setValue(Resource.error("Not a valid coupon for this plan", null));
                                        } else {
                                            activeCoupon = current;
                                            couponExistence.setValue(Resource.success(activeCoupon));
                                            break;
                                        }
                                    } else {
                                        couponExistence.setValue(Resource.error("Not a correct coupon ", null));
                                    }
                                }
                            }
                            // This break leaves the switch, so an empty coupon list posts no
                            // SUCCESS or ERROR value after the LOADING one.
                            break;
                        } else {
                            couponExistence.setValue(Resource.error("Not valid coupon for this code", null));
                        }
                        break;
                    case ERROR:
                        cancelAnimation();
                        couponExistence.setValue(Resource.error("Error checking coupon", null));
                        break;
                    default:
                        break;
                }
            }
        });
        return couponExistence;
    }

    /**
     * Shows the loader overlay and spins its image 0 to 360 degrees in 600 ms, reversing and
     * repeating without end. Each call creates a new animator and replaces the field, so
     * cancelAnimation only stops the latest one.
     */
    private void animateOnPay() {
        paymentLoader.setVisibility(View.VISIBLE);
        animator = ObjectAnimator.ofFloat(loadIv, "rotation", 0f, 360f);
        animator.setDuration(600);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            // Cancelling is the only way this endless animation stops, so the overlay is hidden
            // here rather than in onAnimationEnd.
            @Override
            public void onAnimationCancel(Animator animator) {
                if (loadIv != null) {
                    paymentLoader.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    /**
     * Logs a join-group event outside debug builds, then opens the success screen with the course,
     * the plan name, the bundle flag and the active subscription id, and finishes this activity.
     * activeUserSubscription has to be set first.
     */
    private void redirectToPaymentSuccessful() {
        if (!isDebug()) {
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.JOIN_GROUP, null);
        }
        Intent intent = new Intent(PaymentActivity.this, PaymentSuccessfulActivity.class);
        intent.putExtra("course", appCourse);
        intent.putExtra("planName", subscriptionPlan.getPlan_name());
        intent.putExtra("isBundle", isBundlePlan);
        intent.putExtra("userSubscriptionId", activeUserSubscription.getId());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Stops the spinner on the UI thread, because some callers run from observers and retry paths.
     * It expects animator to be set by an earlier animateOnPay.
     */
    private void cancelAnimation() {
        if (loadIv != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cancel runs before the listeners are removed so onAnimationCancel can still
                    // hide the loader overlay.
                    animator.cancel();
                    if (loadIv != null) loadIv.clearAnimation();
                    animator.removeAllListeners();
                }
            });

        }
    }

    /**
     * Drops the animator's listeners, releases the ButterKnife bindings and unregisters the
     * payment-data receiver registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animator != null) {
            animator.removeAllListeners();
        }
        unbinder.unbind();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mDataReceiver);
    }

    @Override
    public void recheckSubscription() {
        isCheckable = true;
        getUserSubscription();
    }

    @Override
    public void contactSupportTeam() {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@company.example"});
        i.setType("text/html");
        i.setPackage("com.google.android.gm");
        startActivity(Intent.createChooser(i, "Send mail"));
    }


    /**
     * The callbacks from here to the end are required by the implemented listener interfaces and
     * do nothing in this activity.
     */
    @Override
    public void cancel() {

    }

    @Override
    public void exitStage() {

    }

    @Override
    public void postReview(Integer rating, String review) {

    }

    @Override
    public void toNextNode(NodeMilestone nextNodeMilestone) {

    }

    @Override
    public void retry(boolean onRetry) {

    }

    @Override
    public void checkResetCode(String code) {

    }
}
