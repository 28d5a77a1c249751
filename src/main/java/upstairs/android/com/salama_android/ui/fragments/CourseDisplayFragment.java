/*
 * Renders one card in a course list, either a single course or a subscription bundle, depending on
 * the arguments that newInstance packs and onCreateView unpacks. The single-course path reads the
 * course's plan from the activity-scoped CoursesViewModel. It also asks the host activity, through
 * OnFragmentInteractionListener, whether the course is subscribed and whether it has badges. The
 * bundle path picks one plan out of the passed map and sums its courses' views. The host is stored
 * in onAttach, which the lifecycle runs before onCreateView, so every render step and click can
 * call it.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.AppBadge;
import upstairs.android.com.salama_android.data.models.responses.AppCourse;
import upstairs.android.com.salama_android.data.models.subscriptions.SubscriptionPlan;
import upstairs.android.com.salama_android.viewModels.CoursesViewModel;

public class CourseDisplayFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    private Unbinder unbinder;
    /**
     * Chooses both the inflated layout and which callback a tap fires; set from the arguments.
     */
    private boolean isBundle = false;
    /**
     * Index into the bundle map's key set; only read when isBundle is true.
     */
    private int position = 0;
    private CoursesViewModel coursesViewModel;
    private AppCourse appCourse;
    private HashMap<SubscriptionPlan, ArrayList<AppCourse>> bundlePlanCoursesMap;
    private SubscriptionPlan bundlePlan;
    private ArrayList<AppCourse> appCourses;

    @BindView(R.id.course_item)
    LinearLayout courseItem;
    @BindView(R.id.course_image)
    ImageView courseImage;
    @BindView(R.id.course_title)
    TextView courseTitle;
    @BindView(R.id.course_price)
    TextView coursePrice;
    @BindView(R.id.number_of_views_tv)
    TextView numberOfViews;
    @BindView(R.id.discount_tv)
    TextView discountTv;
    @BindView(R.id.dollar_icon)
    TextView dollarIcon;
    @BindView(R.id.priceLayout)
    LinearLayout priceLayout;
    @BindView(R.id.certified_iv)
    ImageView certifiedIv;
    @BindView(R.id.badge_tv)
    TextView badgeTv;
    @BindView(R.id.badge_layout)
    FrameLayout badgeLayout;

    public CourseDisplayFragment() {
        // Required empty public constructor
    }

    /**
     * The keys written here must match those read back in onCreateView. isBundle is a boxed
     * Boolean, so passing null throws NullPointerException when it is unboxed for putBoolean.
     */
    public static Fragment newInstance(AppCourse course, HashMap<SubscriptionPlan, ArrayList<AppCourse>> bundle, Boolean isBundle, int position) {
        Bundle args = new Bundle();
        CourseDisplayFragment fragment = new CourseDisplayFragment();
        args.putParcelable("appCourse", course);
        args.putSerializable("bundleCourses", bundle);
        args.putBoolean("isBundle", isBundle);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments no view is inflated or bound, and the fragment shows nothing.
        if (args == null)
            return null;
        appCourse = args.getParcelable("appCourse");
        bundlePlanCoursesMap = (HashMap<SubscriptionPlan, ArrayList<AppCourse>>) args.getSerializable("bundleCourses");
        isBundle = args.getBoolean("isBundle");
        position = args.getInt("position");
        // Each layout must hold every id the binding looks up, because the lookups are required
        // and fail on a missing view.
        View view = inflater.inflate(isBundle ? R.layout.course_bundle_item : R.layout.fragment_course_display_item, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Scoping the provider to the activity gives this fragment the same view model instance as
        // anything else using that activity.
        coursesViewModel = new ViewModelProvider(requireActivity()).get(CoursesViewModel.class);

        if (isBundle) {
            prepareBundleItem();
        } else {
            prepareAppCourseItem();
        }
        return view;
    }

    private void prepareAppCourseItem() {
        if (appCourse == null)
            return;
        courseTitle.setText(appCourse.getTitle());
        // The plan comes from the shared view model; checkOffer chooses between the subscribed,
        // discounted, full-price and coming-soon displays.
        checkOffer(coursesViewModel.getAppCoursePlan(appCourse));
        numberOfViews.setText(MethodsUtility.formatterSuffix(appCourse.getViews()));
        // The image loads only when both the media id and its URL are present. Otherwise the
        // layout's default image stays, whereas the bundle path sets an empty placeholder.
        if (appCourse.getImage_media_id() != null) {
            String image_url = appCourse.getImage_media().getUrl();
            if (image_url != null)
                Picasso.get().load(Uri.parse(image_url)).into(courseImage);
        }
        // The badge frame shows only when the host's map has a non-empty list for this course id;
        // a missing key and an empty list both hide it.
        if (mListener.courseAppBadgesMap().get(appCourse.getId()) != null && !mListener.courseAppBadgesMap().get(appCourse.getId()).isEmpty())
            badgeLayout.setVisibility(View.VISIBLE);
        else
            badgeLayout.setVisibility(View.GONE);
    }

    private void prepareBundleItem() {
        if (bundlePlanCoursesMap == null)
            return;
        // Picks the plan at this index in the HashMap's key iteration order, so the caller's
        // position must be counted in that same order. An index at or past the map size throws
        // ArrayIndexOutOfBoundsException.
        bundlePlan = (SubscriptionPlan) bundlePlanCoursesMap.keySet().toArray()[position];
        appCourses = bundlePlanCoursesMap.get(bundlePlan);
        courseTitle.setText(bundlePlan.getPlan_name());
        coursePrice.setText(MethodsUtility.getDecimalPriceText(bundlePlan.planPrice()));
        // The badge reads the buy label, a line break, then the number of courses; for example, a
        // plan with 4 courses shows the label above "4".
        badgeTv.setText(getResources().getString(R.string.buy) + "\n" + appCourses.size());
        numberOfViews.setText(MethodsUtility.formatterSuffix(getAppCoursesViews()));
        if (bundlePlan.getImage_media() != null && bundlePlan.getImage_media().getUrl() != null)
            Picasso.get().load(Uri.parse(bundlePlan.getImage_media().getUrl())).into(courseImage);
        else
            courseImage.setImageResource(R.drawable.btn_acourse_empty);
    }

    /**
     * Adds the view counts of every course in the selected bundle into a long. An empty list gives
     * 0, and counts of 120, 300 and 1500 give 1920, which formatterSuffix then shortens for
     * display. appCourses must already be set by prepareBundleItem.
     */
    private long getAppCoursesViews() {
        long views = 0;
        for (AppCourse course : appCourses) {
            views += course.getViews();
        }
        return views;
    }

    /**
     * Subscription is checked first and wins over any price. Next, a missing plan or a USD price
     * of exactly 0.0 shows the coming-soon text, so only a priced plan reaches the discount logic.
     * The subscribed and coming-soon branches leave discountTv and priceLayout as the layout set
     * them.
     */
    private void checkOffer(SubscriptionPlan plan) {
        if (mListener.checkIfCourseIsSubscribed(appCourse.getId())) {
            coursePrice.setText(getResources().getString(R.string.subscribed));
            dollarIcon.setVisibility(View.GONE);
        } else {
            if (plan != null && plan.getPrice_usd() != 0.0) {
                if (plan.getDiscount_active() != null && plan.getDiscount_active() == 1) {
                    // A percentage discount shows the raw value with a percent sign, so 20 shows
                    // "... 20 %"; any other unit is treated as a fixed amount off.
                    if (plan.getDiscount_unit().equals("percentage"))
                        discountTv.setText(getResources().getString(R.string.discount_percentage) + " " + plan.getDiscount_value() + " %");
                    else {
                        //for alternative price
                        double d = plan.getPrice_usd() - plan.getDiscount_value();
                        // For a fixed amount, a price of 50.0 with a discount value of 10.0 gives
                        // 40.0 before formatting.
                        discountTv.setText(getResources().getString(R.string.discount_alter) + " " + MethodsUtility.getDecimalPriceText(d) + " $");
                    }
                    // While a discount is active, the discount line replaces the price layout,
                    // although coursePrice is still filled below.
                    discountTv.setVisibility(View.VISIBLE);
                    priceLayout.setVisibility(View.GONE);
                } else {
                    discountTv.setVisibility(View.GONE);
                    priceLayout.setVisibility(View.VISIBLE);
                }
                // The shown price comes from planPrice(), which is separate from the price_usd
                // value that gated this branch.
                coursePrice.setText(MethodsUtility.getDecimalPriceText(plan.planPrice()));
                dollarIcon.setVisibility(View.VISIBLE);
            } else {
                coursePrice.setText(getResources().getString(R.string.soon));
                dollarIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other context fails here at attach
        // time rather than on first use.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * A bundle card hands the host its course list and plan; a course card opens the course with
     * the register flag set to false.
     */
    @OnClick(R.id.course_item)
    public void onItemClicked(View view) {
        if (isBundle) {
            mListener.bundleSelected(appCourses, bundlePlan);
        } else {
            mListener.courseSelected(appCourse, false);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Kept while attached, so a view created again after onDestroyView still reaches the host.
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references held in the bound fields once the view is gone; the next
        // onCreateView binds afresh.
        unbinder.unbind();
    }

    /**
     * Callbacks the host activity provides: selection of a course or bundle, a subscription check
     * by course id, and the badge lists keyed by course id.
     */
    public interface OnFragmentInteractionListener {
        void courseSelected(AppCourse course, boolean showRegister);

        void bundleSelected(ArrayList<AppCourse> courses, SubscriptionPlan bundlePlan);

        boolean checkIfCourseIsSubscribed(int id);

        HashMap<Integer, List<AppBadge>> courseAppBadgesMap();
    }
}
