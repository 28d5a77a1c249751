/*
 * Shows the subscribed courses but keeps none of their data itself. Each
 * SubscribedAppCoursesSuccessful event from EventBus makes it pull the course list and two
 * per-course path-node maps from the host, then set a new LibraryFragmentAdapter on the pager. It
 * is registered only from onStart to onStop, so events posted while it is stopped never reach it.
 * An empty or null list hides the pager and shows the no-courses panel, whose two buttons hand off
 * to the host.
 */
package upstairs.android.com.salama_android.ui.fragments.mainActivityFragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.SubscribedAppCourse;
import upstairs.android.com.salama_android.data.models.responses.AppCoursePathNode;
import upstairs.android.com.salama_android.data.models.responses.AppUserPathNode;
import upstairs.android.com.salama_android.helper.LocaleUtils;
import upstairs.android.com.salama_android.ui.activities.MainActivity;
import upstairs.android.com.salama_android.ui.adapters.LibraryFragmentAdapter;

/**
 * Library tab: one card per subscribed course with its progress. Each SubscribedAppCoursesSuccessful
 * event rebuilds the cards from the host's lists. Without courses it offers a suggested course or a
 * search instead.
 */
public class LibraryFragment extends Fragment {

    /**
     * Its page is rebuilt with a new adapter on each event, not updated in place.
     */
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.no_lib_courses)
    FlexboxLayout noLibraryCourses;
    private Unbinder unbinder;
    /**
     * Held only between onAttach and onDetach; the event handler and the buttons depend on it
     * being set.
     */
    private OnFragmentInteractionListener mListener;

    public LibraryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStart and onStop. EventBus rejects a second register call
        // for the same subscriber, so the two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // It unregisters before super.onStop, so no event is delivered while the fragment is
        // stopping.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * The default thread mode runs this on the thread that posted the event. Because it changes
     * views, the event has to be posted on the main thread.
     */
    @Subscribe
    public void SubscribedAppCoursesSuccessful(MainActivity.SubscribedAppCoursesSuccessful event) {
        List<SubscribedAppCourse> courses = mListener.getSubscribedAppCourses();
        // Both null and an empty list count as empty. The pager is then hidden but keeps whatever
        // adapter it had before.
        boolean empty = courses == null || courses.isEmpty();
        pager.setVisibility(empty ? View.GONE : View.VISIBLE);
        noLibraryCourses.setVisibility(empty ? View.VISIBLE : View.GONE);
        // The child fragment manager owns the adapter's pages. The last argument is true only when
        // the selected language id is exactly "en".
        if (!empty)
            pager.setAdapter(new LibraryFragmentAdapter(getChildFragmentManager(), courses,
                    mListener.getUserPathNodesMap(), mListener.getAppCoursePathNodesMap(),
                    LocaleUtils.getSelectedLanguageId().equals("en")));
    }

    @OnClick(R.id.suggest_course)
    public void openSuggestedCourse(View view) {
        // Despite its name, this returns nothing: the host acts on the request itself.
        mListener.getTopRatedCourse();
    }

    @OnClick(R.id.search_for_course)
    public void searchForCourse(View view) {
        mListener.searchForCourses();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        // Clearing the reference means an event or click after detach would find no host.
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views. pager and noLibraryCourses must not be used after this.
        unbinder.unbind();
    }

    public interface OnFragmentInteractionListener {
        /**
         * The two maps are looked up by course and go to the adapter together with this list.
         */
        List<SubscribedAppCourse> getSubscribedAppCourses();

        HashMap<SubscribedAppCourse, ArrayList<AppUserPathNode>> getUserPathNodesMap();

        HashMap<SubscribedAppCourse, ArrayList<AppCoursePathNode>> getAppCoursePathNodesMap();

        /**
         * Opens the best rated course.
         */
        void getTopRatedCourse();

        void searchForCourses();
    }
}
