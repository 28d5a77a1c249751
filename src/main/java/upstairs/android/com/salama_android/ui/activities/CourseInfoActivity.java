/*
 * Shows one course's details from Intent extras: its image, a four-page tab pager, and a payment
 * button. The button's label and action depend on the offered plans and the user's subscribed
 * courses. onCreate reads "course" and "plans", loads the image, wires the pager, and then
 * preparePlan sets isSubscribed and the button text. toPayment sends the cheapest plan, the plan
 * list and the course to PaymentActivity unless isSubscribed is set. The activity also answers its
 * fragments, serving the course, reviews and badges from the Intent, and posts EventBus events
 * when tabs 1 and 2 are selected.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.AppBadge;
import upstairs.android.com.salama_android.data.models.Review;
import upstairs.android.com.salama_android.data.models.responses.AppCourse;
import upstairs.android.com.salama_android.data.models.subscriptions.SubscriptionPlan;
import upstairs.android.com.salama_android.helper.RoundedCorners;
import upstairs.android.com.salama_android.helper.ScreenHelper;
import upstairs.android.com.salama_android.ui.adapters.TabCourseInfoAdapter;
import upstairs.android.com.salama_android.ui.fragments.CertifiedFragment;
import upstairs.android.com.salama_android.ui.fragments.CourseReviewFragment;
import upstairs.android.com.salama_android.ui.fragments.CourseTagsFragment;
import upstairs.android.com.salama_android.ui.fragments.LoadingFragment;
import upstairs.android.com.salama_android.ui.fragments.SelectedCourseInfo;
import upstairs.android.com.salama_android.ui.fragments.SyllabusFragment;
import upstairs.android.com.salama_android.ui.views.CustomViewPager;

public class CourseInfoActivity extends BaseActivity implements CourseTagsFragment.OnFragmentInteractionListener,
        SelectedCourseInfo.OnFragmentInteractionListener, CourseReviewFragment.OnFragmentInteractionListener,
        CertifiedFragment.OnFragmentInteractionListener, LoadingFragment.OnFragmentInteractionListener
{

    @BindView(R.id.back_btn) ImageView backArrow;
    @BindView(R.id.plans_layout)LinearLayout plansLayout;
    @BindView(R.id.viewPager) CustomViewPager viewPager;
    @BindView(R.id.tabView) TabLayout tabView;
    @BindView(R.id.clickToPayment) Button clickToPayment;
    @BindView(R.id.course_image)ImageView image;
    @BindView(R.id.frame)FrameLayout frame;

    private Unbinder unbinder;
    private TextView currentView;
    private AppCourse appCourse;
    private SubscriptionPlan cheapestPlan;
    private ArrayList<SubscriptionPlan> subscriptionPlans;
    /**
     * Also set to true when the plan list is empty, so in practice it means the payment button
     * does nothing.
     */
    private boolean isSubscribed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_info);
        unbinder = ButterKnife.bind(this);

        Intent intent = getIntent();
        appCourse = intent.getParcelableExtra("course");
        subscriptionPlans = intent.getParcelableArrayListExtra("plans");
        // Without a course, the image, pager and preparePlan are all skipped, so isSubscribed
        // stays false and cheapestPlan stays null.
        if (appCourse == null) return;

        // The image loads only when the course has an image media id and a non-null URL; otherwise
        // the ImageView keeps its layout content.
        if (appCourse.getImage_media_id() != null){
            String imagePath = appCourse.getImage_media().getUrl();
            if (imagePath != null){
                Picasso.get().load(Uri.parse(imagePath))
                        .transform(new RoundedCorners(ScreenHelper.dpToPixel(14), ScreenHelper.dpToPixel(0), true, false))
                        .into(image);
            }
        }

        TabCourseInfoAdapter tabCourseAdapter = new TabCourseInfoAdapter(getSupportFragmentManager(), 4, this);
        viewPager.setAdapter(tabCourseAdapter);
        // A limit of 4 with 4 pages keeps every tab's fragment alive, so switching tabs does not
        // recreate the others.
        viewPager.setOffscreenPageLimit(4);
        tabView.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after the pager is set up and needs appCourse to be non-null, which the early
        // return above ensures.
        preparePlan();
    }

    private void tabSelected(int position)
    {
        // Passing false jumps to the page without animation; the call is redundant when it comes
        // from onPageSelected.
        viewPager.setCurrentItem(position, false);
        // Only page 1 (badges event) and page 2 (reviews event, a class from
        // TracksDisplayActivity) post anything; pages 0 and 3 post nothing.
        switch (position)
        {
            case 1:
                EventBus.getDefault().post(new CourseInfoActivity.BadgesSuccessful());
                break;
            case 2:
                EventBus.getDefault().post(new TracksDisplayActivity.ReviewsSuccessful());
                break;
        }
    }

    @OnClick(R.id.clickToPayment)
    public void toPayment(View view) {
        // Returns without doing anything when the user is already subscribed or no plans exist.
        if (isSubscribed) return;
        Intent intent = new Intent(this, PaymentActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing PaymentActivity in the task has the
        // activities above it finished and receives this intent instead of a new instance being
        // created.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("selectedPlan", cheapestPlan);
        intent.putParcelableArrayListExtra("plans", subscriptionPlans);
        intent.putExtra("course", appCourse);
        startActivity(intent);
    }

    private void preparePlan(){
        // With null plans, the button keeps its layout text and isSubscribed stays false.
        if (subscriptionPlans == null) return;
        if (!subscriptionPlans.isEmpty()){
            cheapestPlan = SubscriptionPlan.getCheapestPlan(subscriptionPlans);
            // An empty message means "not subscribed"; only a match below fills it in.
            String message = "";
            //check if subscribed
            List<AppCourse> subscribedCourses = getIntent().getParcelableArrayListExtra("subscribedCourses");
            if(subscribedCourses != null) {
                for (AppCourse appCourse : subscribedCourses) {
                    // Ids are compared with equals, so the subscribed course's id must be
                    // non-null; the loop stops at the first match.
                    if (appCourse.getId().equals(this.appCourse.getId())) {
                        isSubscribed = true;
                        message = getResources().getString(R.string.subscribed_msg);
                        break;
                    }
                }
            }
            // Example: with plans [A, B] and this course's id in subscribedCourses, the button
            // shows subscribed_msg at half opacity; with no match it shows planPrice of the
            // cheaper plan at full opacity.
            if(!message.equals("")) {
                clickToPayment.setText(message);
                clickToPayment.setAlpha(0.5f);
            } else {
                clickToPayment.setText(MethodsUtility.planPrice(cheapestPlan, this));
                isSubscribed = false;
            }
        }  else {
            // An empty plan list shows "coming soon" and sets isSubscribed to true so that
            // toPayment does nothing.
            isSubscribed = true;
            clickToPayment.setText(getResources().getString(R.string.coming_soon));
            clickToPayment.setAlpha(0.5f);
        }
    }

    @Override
    public void showCoursesByTag(String tag) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isTag", true);
        intent.putExtra("tag", tag);
        startActivity(intent);
    }

    @OnClick(R.id.back_btn)
    public void backward(View view) {
        onBackPressed();
    }

    // reset the "refresh" flag in SharedPreferences and call onBackPressed of parent activity
    @Override
    public void onBackPressed() {
        // apply() writes asynchronously, so the flag is queued before the activity finishes; it is
        // also written when back only pops the syllabus fragment.
        getSharedPreferences("preferences", MODE_PRIVATE).edit().putBoolean("refresh", false).apply();
        super.onBackPressed();
    }

    @Override
    public void showLoader(boolean isShown) {

    }

    @Override
    public void redirectToSyllabus() {
        Fragment fragment = new SyllabusFragment();
        Bundle bundle = new Bundle();
        bundle.putString("description", appCourse.getCourse_description());
        fragment.setArguments(bundle);
        // Added on top of fragmentLayer with a back-stack entry, so back removes the syllabus
        // before leaving the activity.
        getSupportFragmentManager().beginTransaction().add(R.id.fragmentLayer, fragment, "syllabus").addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public ArrayList<Review> getReviews() {
        // Read from the Intent on every call; returns null when the caller passed no "reviews"
        // extra.
        return getIntent().getParcelableArrayListExtra("reviews");
    }

    @Override
    public void addReview(View view) {

    }

    @Override
    public AppCourse getAppCourse() {
        return appCourse;
    }

    @Override
    public List<AppBadge> getAppCourseBadges() {
        // The map is keyed by course id; the result is null both when the extra is missing and
        // when this course has no entry.
        HashMap<String, List<AppBadge>> badges = (HashMap<String, List<AppBadge>>) getIntent().getSerializableExtra("badges");
        if(badges == null) return null;
        return (List) badges.get(appCourse.getId());
    }

    @Override
    public Boolean canEdit() {
        return false;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; the Unbinder throws if this runs a second time.
        unbinder.unbind();
    }

    /**
     * An empty marker event; its type alone tells subscribers that the badges tab was selected.
     */
    public static class BadgesSuccessful {

    }
}
