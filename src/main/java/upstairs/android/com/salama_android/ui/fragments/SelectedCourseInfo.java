/*
 * Builds the course overview from its arguments. newInstance packs the course as a Parcelable and,
 * only when present, the view count; onCreateView unpacks them, uses 0 for any missing number and
 * formats the counts with MethodsUtility.formatterSuffix. A true "withTags" argument also adds a
 * CourseTagsFragment as a child. The host, held in mListener from onAttach to onDetach, handles
 * the syllabus button.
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
import butterknife.OnClick;
import butterknife.Unbinder;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.responses.AppCourse;

/**
 * Course overview tab: title, description, duration, enrolled users and views, with a button that
 * asks the host to open the syllabus.
 */
public class SelectedCourseInfo extends Fragment {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.time)
    TextView durationTv;
    @BindView(R.id.number_of_enrolled)
    TextView numberOfEnrolled;
    @BindView(R.id.seen)
    TextView numOfViewsTv;
    private Unbinder unbinder;
    private OnFragmentInteractionListener mListener;

    public SelectedCourseInfo() {
        // Required empty public constructor
    }

    /**
     * views is the view count to show; null shows 0.
     */
    public static SelectedCourseInfo newInstance(AppCourse course, Integer views) {
        SelectedCourseInfo fragment = new SelectedCourseInfo();
        Bundle args = new Bundle();
        args.putParcelable("course", course);
        // A null count puts no key in the arguments, and getInt("views", 0) then shows 0.
        if (views != null)
            args.putInt("views", views);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_selected_course_info, container, false);
        unbinder = ButterKnife.bind(this, view);
        // With no arguments or no course, every text keeps its layout default, and the view count
        // is not shown either.
        AppCourse course = getArguments() == null ? null : getArguments().getParcelable("course");
        if (course != null) {
            title.setText(course.getTitle());
            description.setText(course.getDescription());
            Integer hours = course.getDuration_hours();
            // For example, 12 hours gives "12 " followed by the hours string; a null duration
            // gives "0 ".
            durationTv.setText((hours == null ? 0 : hours) + " " + getString(R.string.hours));
            Integer users = course.getApp_course_app_users_count();
            // Like the duration, a null count becomes 0 before it is formatted.
            numberOfEnrolled.setText(MethodsUtility.formatterSuffix(users == null ? 0 : users));
            numOfViewsTv.setText(MethodsUtility.formatterSuffix(getArguments().getInt("views", 0)));
        }
        // This runs only on a first creation: after recreation the child fragment manager restores
        // the tags fragment itself, and adding it again would show it twice.
        if (savedInstanceState == null && getArguments() != null && getArguments().getBoolean("withTags"))
            getChildFragmentManager().beginTransaction().add(R.id.course_tags, new CourseTagsFragment()).commit();
        return view;
    }

    @OnClick(R.id.syllabus_btn)
    public void showSyllabus(View view) {
        // mListener is set only between attach and detach, so this relies on clicks arriving while
        // the fragment is attached.
        mListener.redirectToSyllabus();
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
        // Dropping the reference keeps a detached fragment from holding on to its activity.
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public interface OnFragmentInteractionListener {
        void redirectToSyllabus();

        /**
         * Part of the contract, though nothing in this class calls it.
         */
        void showLoader(boolean show);
    }
}
