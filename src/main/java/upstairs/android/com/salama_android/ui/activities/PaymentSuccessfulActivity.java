/*
 * Shows the confirmation screen after a purchase, reading the course or bundle plan details from
 * the starting Intent and offering two ways out. onCreate binds views and fills the title from the
 * plan name for bundle purchases or from the course title otherwise, and it hides the start button
 * for bundles. backToCourses restarts MainActivity in a fresh task, and startCourse opens
 * TracksDisplayActivity in a fresh task with the course and subscription id. onDestroy releases
 * the view bindings.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.responses.AppCourse;

public class PaymentSuccessfulActivity extends BaseActivity {

    @BindView(R.id.backToCourses)
    TextView backToCourses;

    @BindView(R.id.payment_msg)
    TextView paymentMsg;

    @BindView(R.id.course_name)
    TextView courseName;

    @BindView(R.id.start_course)
    TextView startCourse;

    private AppCourse appCourse;
    private int planId;
    private Unbinder unbinder;
    private Integer userSubscriptionId;
    private String planName;
    /**
     * Stays false unless the "isBundle" extra is true; it picks plan name over course title and
     * hides startCourse.
     */
    private boolean isBundlePlan = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_successful_activity);
        // Binding must follow setContentView, because the annotated fields are looked up in the
        // inflated layout.
        unbinder = ButterKnife.bind(this);
        this.appCourse = getIntent().getParcelableExtra("course");
        this.planName = getIntent().getStringExtra("planName");
        this.isBundlePlan = getIntent().getBooleanExtra("isBundle" ,false);
        // OR-ing adds the underline while keeping the paint flags already set.
        paymentMsg.setPaintFlags(paymentMsg.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // When isBundlePlan is false this reads appCourse, so the "course" extra must be present
        // in that case.
        courseName.setText(isBundlePlan ? planName : appCourse.getTitle());
        planId = getIntent().getIntExtra("planId", -1);
        // Falls back to -1 when the extra is missing, and the value is boxed into the Integer
        // field.
        userSubscriptionId = getIntent().getIntExtra("userSubscriptionId", -1);
        startCourse.setVisibility(isBundlePlan ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.backToCourses)
    public void backToCourses(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the current task, so back from
        // MainActivity does not return here or into the payment flow.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.start_course)
    public void startCourse(View view) {
        Intent intent = new Intent(this, TracksDisplayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // This button is visible only for non-bundle purchases, the case in which onCreate
        // required appCourse.
        intent.putExtra("recentlyEnrolled", true);
        intent.putExtra("selectedCourse", appCourse);
        intent.putExtra("userSubscriptionId" ,userSubscriptionId);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound view fields once the activity is gone.
        unbinder.unbind();
    }
}
