/*
 * Shows a subscribed course's materials, filled in from the host activity whenever a badges event
 * arrives. It listens on the event bus between onStart and onStop. Each event reads the list from
 * the host bound in onAttach and switches between the list layout and the empty layout. A
 * non-empty list gets a fresh adapter built with the activity and the loadingLayer id. ButterKnife
 * binds the views in onCreateView and releases them in onDestroyView.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.responses.AppCourseMaterial;
import upstairs.android.com.salama_android.ui.activities.TracksDisplayActivity;
import upstairs.android.com.salama_android.ui.adapters.CourseMaterialsAdapter;

/**
 * Materials tab of a subscribed course. The host loads the materials last and then posts
 * BadgesSuccessful (also on selecting this tab); each event lists them, and a tap on one opens its
 * PDF over the screen in R.id.loadingLayer. An empty list shows the no-materials message.
 */
public class CourseMaterialsFragment extends Fragment {

    @BindView(R.id.materials_layout)
    FlexboxLayout materialsLayout;
    @BindView(R.id.no_materials_layout)
    FlexboxLayout noMaterialsLayout;
    @BindView(R.id.materials_rv)
    RecyclerView materialsRv;
    private Unbinder unbinder;
    private OnFragmentInteractionListener mListener;

    public CourseMaterialsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_materials, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started; an event posted while this page is stopped is missed, and
        // the layouts keep what the last event set.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void BadgesSuccessful(TracksDisplayActivity.BadgesSuccessful event) {
        // The event carries no data; the list is read from the host each time.
        ArrayList<AppCourseMaterial> materials = mListener.getCourseMaterials();
        // A null list and an empty list are treated alike.
        boolean empty = materials == null || materials.isEmpty();
        // After each event exactly one of the two layouts is visible.
        materialsLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        noMaterialsLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        // A new adapter replaces the previous one on every event, so a repeated event redraws the
        // list from the host's current data.
        if (!empty)
            materialsRv.setAdapter(new CourseMaterialsAdapter(requireActivity(), R.id.loadingLayer, materials));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, so a wrong host fails at attach time instead of on
        // the first event.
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
        // The bus registration ends in onStop, before this runs, so no event handler uses the
        // cleared listener.
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are released after onStop has unregistered, so no event touches unbound views.
        unbinder.unbind();
    }

    public interface OnFragmentInteractionListener {
        ArrayList<AppCourseMaterial> getCourseMaterials();
    }
}
