/*
 * Lets the user subscribe with a client code or go on without one. Typing an 8-character code
 * sends it through SubscriptionRepository. On success the returned plan and user subscription are
 * stored and isValid is set, and the subscribe button then loads the plan's course through
 * AppRepository and opens PaymentSuccessfulActivity with the first course. Choosing the no-code
 * option sets noClient instead, and the button then goes back or opens MainActivity. The intent
 * extras "fromPayment", "fromDetails", "fromStart" and "fromAccount" pick the background and
 * decide where back and continue lead.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.Resource;
import upstairs.android.com.salama_android.data.models.responses.AppCourse;
import upstairs.android.com.salama_android.data.models.subscriptions.AppUserSubscription;
import upstairs.android.com.salama_android.data.models.subscriptions.SubscriptionPlan;
import upstairs.android.com.salama_android.data.models.subscriptions.UserClientCodeRequest;
import upstairs.android.com.salama_android.data.models.subscriptions.UserClientResponse;
import upstairs.android.com.salama_android.data.repositories.AppRepository;
import upstairs.android.com.salama_android.data.repositories.SubscriptionRepository;

public class ClientSubscriptionActivity extends BaseActivity {

    @BindView(R.id.main_layout)
    FrameLayout mainLayout;
    @BindView(R.id.client_code_et)
    EditText clientCodeEt;
    @BindView(R.id.checking_tv)
    TextView checkingTv;
    @BindView(R.id.payment_info_tv)
    TextView paymentInfo;
    @BindView(R.id.subscribe_btn)
    FrameLayout subscribeBtn;
    @BindView(R.id.start_txt)
    TextView startTv;
    @BindView(R.id.client_layout)
    FlexboxLayout clientLayout;
    @BindView(R.id.set_client_layout)
    FlexboxLayout setClientLayout;
    @BindView(R.id.set_code_tv)
    TextView haveClientCode;
    @BindView(R.id.no_user_code_tv)
    TextView noClientCode;
    private Unbinder unbinder;
    /**
     * Text of the code field, refreshed on every edit.
     */
    private String clientCode = "";
    /**
     * Set only by a successful code check; setSubscription goes ahead only when both this and plan
     * are non-null.
     */
    private AppUserSubscription userSubscription;
    private SubscriptionPlan plan;
    /**
     * True after the server accepts a code; one subscribe tap uses it up, so the course request is
     * sent once per successful check.
     */
    private boolean isValid = false;
    /**
     * -1 while nothing is chosen, and 1 after the no-code option was tapped; setCode and a handled
     * tap reset it to -1.
     */
    private int noClient = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_subscription);
        unbinder = ButterKnife.bind(this);

        // "fromPayment" is checked first, so it wins when both extras are set; with neither, the
        // layout's own background stays.
        if (getIntent().getBooleanExtra("fromPayment", false))
            mainLayout.setBackgroundResource(R.drawable.payments_bg);
        else if (getIntent().getBooleanExtra("fromDetails", false))
            mainLayout.setBackgroundResource(R.drawable.account_details_bg);

        MethodsUtility.hideKeyboardOnTouchScreen(this, mainLayout);
        paymentInfo.setPaintFlags(paymentInfo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void onBackPressed() {
        // While the code-entry layout replaces clientLayout, back only switches back to the choice
        // layout; when opened from the start flow, back moves the whole task to the background
        // instead of finishing.
        if (clientLayout.getVisibility() == View.GONE) {
            setClientLayout.setVisibility(View.GONE);
            clientLayout.setVisibility(View.VISIBLE);
        } else if (getIntent().getBooleanExtra("fromStart", false))
            moveTaskToBack(true);
        else
            super.onBackPressed();
    }

    /**
     * Sends clicks on this view through the same back handling as the system back key.
     */
    @OnClick(2131361914)
    public void backward(View view) {
        onBackPressed();
    }

    @OnClick(R.id.payment_info_tv)
    public void toPaymentInfo(View view) {
        redirectToPrivacyPolicy();
    }

    @OnClick(R.id.subscribe_btn)
    public void subscribeClient(View view) {
        // Taps do nothing until a code is valid or the no-code option is chosen, and noClient is
        // checked before isValid. For example, after a valid code isValid is true and noClient is
        // -1, so the third branch runs once and clears isValid, and a second tap is ignored.
        if (!isValid && noClient == -1)
            return;
        if (noClient == 1) {
            redirectToMain();
            noClient = -1;
            return;
        }

        if (isValid) {
            isValid = false;
            setSubscription();
        }
    }

    @OnClick(R.id.set_code_tv)
    public void setCode(View view) {
        // Going to code entry drops any earlier valid code and no-code choice, brings back the
        // plain subscribe button, and highlights the code option.
        isValid = false;
        noClient = -1;
        startTv.setText(getResources().getString(R.string.subscribe));
        subscribeBtn.setBackground(getResources().getDrawable(R.drawable.four_side_round_purple));
        MethodsUtility.renderButtonOnTouch(subscribeBtn, subscribeBtn.getBackground());

        clientLayout.setVisibility(View.GONE);
        setClientLayout.setVisibility(View.VISIBLE);

        haveClientCode.setBackgroundResource(R.drawable.blue_box);
        haveClientCode.setTextColor(getResources().getColor(R.color.white));

        noClientCode.setBackgroundResource(R.drawable.button_transparent);
        noClientCode.setTextColor(getResources().getColor(R.color.colorAccent));
    }

    @OnClick(R.id.no_user_code_tv)
    public void noClientCode(View view) {
        // Restyles the button as a continue action and moves the highlight from the code option to
        // the no-code option.
        noClient = 1;
        startTv.setText(getResources().getString(R.string.continue_lesson));
        subscribeBtn.setBackground(getResources().getDrawable(R.drawable.multi_color_box));
        MethodsUtility.renderButtonOnTouch(subscribeBtn, getResources().getDrawable(R.drawable.multi_color_box_start));

        noClientCode.setBackgroundResource(R.drawable.blue_box);
        noClientCode.setTextColor(getResources().getColor(R.color.white));

        haveClientCode.setBackgroundResource(R.drawable.button_transparent);
        haveClientCode.setTextColor(getResources().getColor(R.color.colorAccent));

    }

    private void setSubscription() {
        // The plan's subscribable id names the course to load for the success screen.
        if (plan != null && userSubscription != null) {
            redirectToPaymentSuccessful(plan.getSubscribable_id());
        }
    }

    @OnTextChanged(R.id.client_code_et)
    public void setClientCode(CharSequence s) {
        clientCode = clientCodeEt.getText().toString();
        // Only a length of exactly 8 starts a check; each edit that brings the text back to 8
        // characters sends a new request.
        if (clientCode.length() == 8) {
            subscribeByClientCode();
        }
    }

    private void subscribeByClientCode() {
        MethodsUtility.hideSoftKeyboard(this);
        checkingTv.setText(getResources().getString(R.string.check_client_code));

        UserClientCodeRequest userClientCodeRequest = new UserClientCodeRequest();
        userClientCodeRequest.setCode(clientCode);

        // Each check uses a new repository. The request starts before its LiveData is observed,
        // and the observer is tied to this activity's lifecycle.
        final SubscriptionRepository repository = new SubscriptionRepository(getApplicationContext());

        repository.addSubscriptionUsingClientCode(userClientCodeRequest);

        repository.getSubscriptionUsingClientCode().observe(this, new Observer<Resource<UserClientResponse>>() {
            @Override
            public void onChanged(Resource<UserClientResponse> remoteResponse) {
                // The observer removes itself after the first SUCCESS that has data or the first
                // ERROR that has a message, so later results are ignored; any other status leaves
                // it in place and does nothing.
                switch (remoteResponse.status) {
                    case SUCCESS:
                        if (remoteResponse.data != null) {
                            repository.getSubscriptionUsingClientCode().removeObservers(ClientSubscriptionActivity.this);

                            plan = remoteResponse.data.getResults().getAppSubscriptionPlan();
                            userSubscription = remoteResponse.data.getResults().getAppUserSubscription();

                            // A valid code shows the success text, turns the button multi-coloured
                            // and enables the subscribe tap.
                            checkingTv.setText(getResources().getString(R.string.valid_code));

                            subscribeBtn.setBackground(getResources().getDrawable(R.drawable.multi_color_box));
                            MethodsUtility.renderButtonOnTouch(subscribeBtn, getResources().getDrawable(R.drawable.multi_color_box_start));
                            isValid = true;
                        }
                        break;
                    case ERROR:
                        if (remoteResponse.message != null) {
                            repository.getSubscriptionUsingClientCode().removeObservers(ClientSubscriptionActivity.this);

                            checkingTv.setText(getResources().getString(R.string.error_client));
                        }
                        break;
                }
            }
        });


    }

    private void redirectToPaymentSuccessful(int id) {

        // Builds the request body by joining strings; for example id 12 gives {"is_enabled": true,
        // "ids":[12]}.
        String ids = "{" +
                "\"is_enabled\": true, " +
                "\"ids\":[" + id + "]" +
                "}";

        final AppRepository repository = new AppRepository(getApplicationContext());
        repository.fetchAppCourses(ids);
        repository.getAppCourses().observe(this, new Observer<Resource<List<AppCourse>>>() {
            @Override
            public void onChanged(Resource<List<AppCourse>> apiResponse) {
                switch (apiResponse.status) {

                    case SUCCESS:
                        if (apiResponse.data != null) {
                            repository.getAppCourses().removeObservers(ClientSubscriptionActivity.this);

                            // An empty list leaves the user on this screen with the observer
                            // already removed; otherwise only the first course is passed as the
                            // "course" extra.
                            if (!apiResponse.data.isEmpty()){
                                Intent intent = new Intent(ClientSubscriptionActivity.this, PaymentSuccessfulActivity.class);
                                // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the
                                // target in the task and removes the activities above it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("course", apiResponse.data.get(0));
                                startActivity(intent);
                            }
                        }
                        break;
                    case ERROR:
                        if (apiResponse.message != null) {
                            repository.getAppCourses().removeObservers(ClientSubscriptionActivity.this);
                        }

                        break;
                }
            }
        });

    }

    private void redirectToMain() {
        // When opened from the account or payment screens, continuing goes through this class's
        // onBackPressed, so its layout and "fromStart" rules still apply.
        if (getIntent().getBooleanExtra("fromAccount", false) || getIntent().getBooleanExtra("fromPayment", false))
            onBackPressed();
        else {
            Intent intent = new Intent(ClientSubscriptionActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    private void redirectToPrivacyPolicy() {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The payment-info link opens PrivacyPolicyActivity, with the page it shows chosen by the
        // "type" extra.
        intent.putExtra("type", "salamah_privacy_policy");
        startActivity(intent);
    }
}
