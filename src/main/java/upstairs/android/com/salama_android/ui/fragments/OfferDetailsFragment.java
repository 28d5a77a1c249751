/*
 * Shows a subscription bundle offer built from the arguments, which carry a plan and a list of
 * courses. The first course fills a standalone item, the rest go into a snapping list, and the
 * plan price labels the payment button. Taps on the first course and on the payment button go to
 * the host activity, which must implement OnFragmentInteractionListener. Back removes the fragment
 * with a fade. Views are bound in onCreateView and released in onDestroyView through the stored
 * unbinder.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.responses.AppCourse;
import upstairs.android.com.salama_android.data.models.subscriptions.SubscriptionPlan;
import upstairs.android.com.salama_android.ui.adapters.OfferCoursesAdapter;

public class OfferDetailsFragment extends Fragment {

    @BindView(R.id.offer_courses_rv)
    RecyclerView offerRv;
    @BindView(R.id.badge_tv)
    TextView badgeTv;
    @BindView(R.id.course_item_layout)
    View courseItem;
    /**
     * Not bound by annotation: it is found inside courseItem after binding, so the lookup is
     * scoped to that item and not to the whole fragment view.
     */
    private ImageView courseImage;
    private TextView courseName;
    @BindView(R.id.clickToPayment)
    Button bundlePlanBtn;
    private Unbinder unbinder;
    private SubscriptionPlan plan;
    private ArrayList<AppCourse> appCourses;
    private OnFragmentInteractionListener mListener;
    /**
     * The first entry of appCourses; it stays null when the list is null or empty.
     */
    private AppCourse appCourse;


    /**
     * Use this factory method to create a new instance of
     * this fragment with an empty arguments bundle.
     *
     * @return A new instance of fragment OfferDetailsFragment.
     */
    public static OfferDetailsFragment newInstance() {
        // onCreateView returns no view when the arguments are null, and it reads "plan" and
        // "appCourses" from them, so this bundle is where those keys are expected.
        OfferDetailsFragment fragment = new OfferDetailsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public OfferDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments no layout is inflated and nothing is bound.
        if (bundle == null)return null;
        View view = inflater.inflate(R.layout.activity_offer_details, container, false);
        unbinder = ButterKnife.bind(this, view);
        // This must come after bind, because courseItem is null until ButterKnife assigns it.
        courseImage = courseItem.findViewById(R.id.course_image);
        courseName = courseItem.findViewById(R.id.text);

        plan = bundle.getParcelable("plan");
        appCourses = bundle.getParcelableArrayList("appCourses");

        if (appCourses != null && !appCourses.isEmpty()) {
            // The badge shows the buy string, a line break, then the course count; for example,
            // three courses give the buy text followed by "\n3".
            badgeTv.setText(getResources().getString(R.string.buy) + "\n" + appCourses.size());
            appCourse = appCourses.get(0);
            courseName.setText(appCourse.getTitle());
            Picasso.get().load(Uri.parse(appCourse.getImage_media().getUrl())).into(courseImage);
            // With courses [A, B, C], A fills the standalone item and the adapter gets a new list
            // [B, C]; with one course it gets an empty list. The copy keeps the adapter's list
            // separate from appCourses, since subList is a view backed by the original.
            OfferCoursesAdapter offersAdapter = new OfferCoursesAdapter(requireActivity(), new ArrayList<>(appCourses.subList(1, appCourses.size())));
            offersAdapter.notifyDataSetChanged();
            // LinearSnapHelper settles the list after a fling so that one item lines up with the
            // center.
            SnapHelper snapHelper = new LinearSnapHelper();
            offerRv.setAdapter(offersAdapter);
            snapHelper.attachToRecyclerView(offerRv);

        }
        bundlePlanBtn.setText(plan.planPrice() + " " + getResources().getString(R.string.usd));
        return view;
    }

    @OnClick(R.id.course_item_layout)
    public void courseItemClicked(View view) {
        // appCourse is the first course from the arguments, and the listener is told it was not
        // picked from an offer.
        mListener.courseSelected(appCourse, false);
    }

    @OnClick(R.id.clickToPayment)
    public void toPayment(View view) {
        mListener.redirectToPayment(plan);
    }

    @OnClick(R.id.back_btn)
    public void backward(View view) {
        // commitAllowingStateLoss lets the removal run even after the activity has saved its
        // state, accepting that it can be lost on restore.
        requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out).
                remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; otherwise attaching fails at once with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) mListener = (OnFragmentInteractionListener) context;
        else
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference keeps the fragment from holding on to the activity after detach.
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views so the fragment no longer references the destroyed view
        // hierarchy.
        unbinder.unbind();
    }

    /**
     * Implemented by the host activity, which receives the plan to pay for and the course the user
     * selected.
     */
    public interface OnFragmentInteractionListener {
        void redirectToPayment(SubscriptionPlan selectedPlan);

        void courseSelected(AppCourse selectedCourse, boolean fromOffer);
    }
}
