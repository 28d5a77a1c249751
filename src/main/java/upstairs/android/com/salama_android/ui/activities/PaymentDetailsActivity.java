/*
 * Screen for payment details: it underlines the info text, adds touch animation to two tiles,
 * opens the payment profile screen with the subscription periods it was given, and goes back on
 * the arrow.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;

public class PaymentDetailsActivity extends BaseActivity {

    @BindView(R.id.payment_info_tv)
    TextView paymentInfo;

    @BindView(R.id.edit_payment_info)
    FrameLayout editPaymentInfo;

    @BindView(R.id.current_payment_profile)
    FrameLayout currentPaymentProfile;


    private Unbinder unbinder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment_details);
        // Binding must follow setContentView, since the views it looks up come from that layout.
        unbinder = ButterKnife.bind(this);

        // Each tile's animated image is its child view tagged animatedImage.
        MethodsUtility.touchButton(editPaymentInfo, (ImageView) editPaymentInfo.findViewWithTag("animatedImage"), editPaymentInfo.getBackground());
        MethodsUtility.touchButton(currentPaymentProfile, (ImageView) currentPaymentProfile.findViewWithTag("animatedImage"), currentPaymentProfile.getBackground());
        paymentInfo.setPaintFlags(paymentInfo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }



    @OnClick(R.id.current_payment_profile)
    public void showCurrentProfile(View view) {
        Intent intent = new Intent(this, PaymentProfileActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing profile screen in the task instead of
        // stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Passes the periods list on unchanged, so the profile screen can build its payment
        // history from it.
        intent.putParcelableArrayListExtra("periods", getIntent().getParcelableArrayListExtra("periods"));
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    @OnClick(R.id.backArrow)
    public void backward(View view) {
        onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view bindings made in onCreate.
        unbinder.unbind();
    }
}
