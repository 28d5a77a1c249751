/*
 * Shows whether the course on the info screen is certified, driven by bus events rather than by
 * fragment arguments. It listens between onStart and onStop. On each badges event it asks the host
 * activity, bound in onAttach, for the badge list, and either shows the not-certified text with
 * the second line hidden or fills the second line with descriptions. ButterKnife binds the views
 * in onCreateView and releases them in onDestroyView.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.AppBadge;
import upstairs.android.com.salama_android.ui.activities.CourseInfoActivity;

/**
 * Certificate tab of the course info screen. Each BadgesSuccessful event reads the course's badges
 * from the host: with badges it says the course is certified and lists the badges' descriptions.
 */
public class CertifiedFragment extends Fragment {

    @BindView(R.id.certified)
    TextView certified;
    @BindView(R.id.certified_by_tv)
    TextView certifiedBy;
    private Unbinder unbinder;
    private OnFragmentInteractionListener mListener;

    public CertifiedFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_certified, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so an event posted before onStart or after onStop is
        // missed and the texts keep their last state.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * No thread mode is given, so this runs on whichever thread posted the event.
     */
    @Subscribe
    public void BadgesSuccessful(CourseInfoActivity.BadgesSuccessful event) {
        // The event carries no data; the badges are read from the host each time.
        List<AppBadge> badges = mListener.getAppCourseBadges();
        if (badges == null || badges.isEmpty()) {
            certified.setText(R.string.not_certified);
            certifiedBy.setVisibility(View.GONE);
            return;
        }
        StringBuilder names = new StringBuilder();
        for (AppBadge badge : badges) {
            // Badges without a short description are skipped; if every badge is skipped, the
            // course still reads as certified with an empty second line.
            if (badge.getShort_description() == null)
                continue;
            // A newline goes only between names, so descriptions A, missing and B give "A\nB" with
            // no trailing break.
            if (names.length() > 0)
                names.append("\n");
            names.append(badge.getShort_description());
        }
        certified.setText(R.string.certified_course);
        certifiedBy.setText(names);
        certifiedBy.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; attaching anywhere else fails at once instead of
        // on the first event.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bus subscription already ended in onStop, which runs before this, so no event
        // reaches unbound views.
        unbinder.unbind();
    }

    public interface OnFragmentInteractionListener {
        /**
         * The badges of the shown course, or null.
         */
        List<AppBadge> getAppCourseBadges();
    }
}
