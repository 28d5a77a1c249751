/*
 * Account menu screen: each row opens another activity, and sign-out clears the stored login and
 * restarts the app at LoginActivity. onCreate binds the views through ButterKnife and sets up
 * touch feedback for each row; the bindings from that call wire the click handlers, and onDestroy
 * releases them. The subscription lists this activity was started with are passed on to the
 * payment and subscription screens, and any return from the account info screen rebuilds this one.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.helper.PrefManager;
import upstairs.android.com.salama_android.ui.fragments.ChangePasswordFragment;
import upstairs.android.com.salama_android.ui.fragments.LoadingFragment;

public class AccountDetailsActivity extends BaseActivity implements ChangePasswordFragment.OnFragmentInteractionListener, LoadingFragment.OnFragmentInteractionListener {

    /**
     * Holds the bindings created in onCreate; onDestroy calls unbind on it, which clears the view
     * fields and click listeners.
     */
    private Unbinder unbinder;

    @BindView(R.id.signOut)
    FrameLayout signOut;

    @BindView(R.id.signOutText)
    TextView signOutText;

    @BindView(R.id.backArrow)
    ImageView backArrow;

    @BindView(R.id.imageLayer)
    ImageView imageLayer;

    @BindView(R.id.payment_info)
    FlexboxLayout paymentInfo;

    @BindView(R.id.subscription_details)
    FrameLayout subscriptionDetails;

    @BindView(R.id.accountInfo)
    FrameLayout accountInfo;

    @BindView(R.id.termOfUse)
    FrameLayout termOfUse;

    @BindView(R.id.privacy_policy)
    FrameLayout privacyPolicy;

    @BindView(R.id.payment_details)
    FrameLayout paymentDetails;

    @BindView(R.id.fragmentLayer)
    FrameLayout fragmentLayer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind throws if it is called a second time, so it must run exactly once for each
        // onCreate.
        unbinder.unbind();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_details);
        unbinder = ButterKnife.bind(this);

        // The sign-out row passes the separate imageLayer view, while the other rows pass their
        // own child tagged "animatedImage"; findViewWithTag returns null when a row has no such
        // child.
        MethodsUtility.touchButton(signOut, imageLayer, signOut.getBackground());
        MethodsUtility.touchButton(subscriptionDetails, subscriptionDetails.findViewWithTag("animatedImage"), subscriptionDetails.getBackground());
        MethodsUtility.touchButton(paymentDetails, paymentDetails.findViewWithTag("animatedImage"), paymentDetails.getBackground());
        MethodsUtility.touchButton(termOfUse, termOfUse.findViewWithTag("animatedImage"), termOfUse.getBackground());
        MethodsUtility.touchButton(accountInfo, accountInfo.findViewWithTag("animatedImage"), accountInfo.getBackground());
        MethodsUtility.touchButton(privacyPolicy, privacyPolicy.findViewWithTag("animatedImage"), privacyPolicy.getBackground());
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @OnClick(R.id.signOut)
    public void logOut(View view) {

        PrefManager prefManager = new PrefManager(getApplicationContext());
        prefManager.logout();

        final Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the whole task before LoginActivity starts, so
        // Back cannot return to the account screens after sign-out.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @OnClick(R.id.payment_details)
    public void setPaymentDetails(View view) {
        final Intent intent = new Intent(this, PaymentDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // These extras are read from the intent that started this activity and passed on as they
        // are, so the payment screen receives them only if whoever opened this screen supplied
        // them.
        intent.putParcelableArrayListExtra("userSubscriptions", this.getIntent().getParcelableArrayListExtra("userSubscriptions"));
        intent.putParcelableArrayListExtra("periods", this.getIntent().getParcelableArrayListExtra("periods"));
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @OnClick(R.id.subscription_details)
    public void setSubscriptionDetails(View view) {
        final Intent intent = new Intent(this, SubscriptionDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putParcelableArrayListExtra("userSubscriptions", this.getIntent().getParcelableArrayListExtra("userSubscriptions"));
        intent.putParcelableArrayListExtra("periods", this.getIntent().getParcelableArrayListExtra("periods"));
        // The subscription screen also needs the "plans" list, which is forwarded the same way.
        intent.putParcelableArrayListExtra("plans", this.getIntent().getParcelableArrayListExtra("plans"));
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @OnClick(R.id.accountInfo)
    public void setAccountInfo(View view) {
        final Intent intent = new Intent(this, AccountInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 1 is never checked: onActivityResult recreates this screen for any request
        // and any result, including a cancelled one.
        startActivityForResult(intent, 1);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @OnClick(R.id.termOfUse)
    public void setTermOfUse(View view) {
        redirectToWebPage("salamah_terms_of_use");
    }

    @OnClick(R.id.privacy_policy)
    public void setPrivacyPolicy(View view) {
        redirectToWebPage("salamah_privacy_policy");
    }

    @OnClick(R.id.backArrow)
    public void setBackArrow(final View view) {
        this.onBackPressed();
    }

    private void redirectToWebPage(final String type) {
        final Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The terms row and the privacy row differ only in this "type" extra; unlike the other
        // rows, no fade transition is applied here.
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // recreate destroys and rebuilds the activity, so onCreate runs again and the bindings and
        // touch feedback are set up afresh.
        recreate();
    }
}
