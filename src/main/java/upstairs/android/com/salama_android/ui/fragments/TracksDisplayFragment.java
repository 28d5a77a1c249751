/*
 * Shows a course's ordered learning path as a list, with a progress bar and a continue button that
 * opens the node the user should resume. The host activity supplies all data through
 * OnFragmentInteractionListener, which is bound in onAttach. The list is built only when a
 * TracksSuccessful event arrives on the default EventBus, which the fragment listens to between
 * onStart and onStop. That handler sorts the nodes, picks the resume node, sets isExam and
 * inBounds, and fills the adapter; onClick later reads those same fields to choose and start
 * ExamActivity or StageActivity.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.NodeExam;
import upstairs.android.com.salama_android.data.models.NodeTrack;
import upstairs.android.com.salama_android.data.models.Track;
import upstairs.android.com.salama_android.data.models.responses.AppCourse;
import upstairs.android.com.salama_android.data.models.responses.AppCourseExam;
import upstairs.android.com.salama_android.data.models.responses.AppCoursePathNode;
import upstairs.android.com.salama_android.data.models.responses.AppUserPathNode;
import upstairs.android.com.salama_android.helper.HideViewScrollListener;
import upstairs.android.com.salama_android.ui.activities.ExamActivity;
import upstairs.android.com.salama_android.ui.activities.StageActivity;
import upstairs.android.com.salama_android.ui.activities.TracksDisplayActivity;
import upstairs.android.com.salama_android.ui.adapters.TracksListAdapter;

public class TracksDisplayFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.continue_lesson_tv)
    TextView continueLesson;
    @BindView(R.id.lesson_continue_btn)
    FrameLayout lessonContinueBtn;
    @BindView(R.id.course_continue_layout)
    LinearLayout courseContinueLayout;
    @BindView(R.id.tracks_progress)
    ProgressBar tracksProgress;
    /**
     * The host activity, set in onAttach and cleared in onDetach; every data read goes through it,
     * so it is null before attach and after detach.
     */
    private OnFragmentInteractionListener mListener;
    private Unbinder unbinder;
    private TracksListAdapter adapter;
    /**
     * Course path nodes sorted ascending by order in TracksSuccessful; null until the first event,
     * which onClick checks for.
     */
    private ArrayList<AppCoursePathNode> appCoursePathNodes;
    private ArrayList<AppCoursePathNode> openTracks;
    private int appCourseId;
    private int currentPosition = 0;
    /**
     * Set together with the resume node: true when that node is a NodeExam, which decides the
     * activity onClick starts.
     */
    private boolean isExam = false;
    private ArrayList<AppUserPathNode> userPathNodes;
    /**
     * Index into the sorted node list of the node to resume, as given by the host's getOrder.
     */
    private int lastOrder = 0;
    /**
     * True when lastOrder is a valid index; when false, the last node in the list is used instead.
     */
    private boolean inBounds = false;

    public TracksDisplayFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_courses_display, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Relies on onAttach having set mListener; a null course from the host would throw here.
        appCourseId = mListener.getAppCourse().getId();
        title.setText(mListener.getAppCourse().getTitle());
        courseContinueLayout.setOnClickListener(this);
        // Swaps the box background on press and release to show a pressed state; returning false
        // leaves the event unconsumed, so the click listener set just above still fires.
        courseContinueLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        courseContinueLayout.setBackground(getResources().getDrawable(R.drawable.play_box_clicked));
                        break;
                    }
                    // A cancelled gesture restores the normal background just as a release does,
                    // so the box is not left looking pressed.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        courseContinueLayout.setBackground(getResources().getDrawable(R.drawable.play_box));
                        break;
                    }
                }
                return false;
            }
        });
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means TracksSuccessful events posted while
        // the fragment is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void TracksSuccessful(TracksDisplayActivity.TracksSuccessful tracksSuccessful) {
        // Pulls a fresh snapshot of all path data from the host each time the event arrives; the
        // event object itself carries nothing used here.
        appCoursePathNodes = mListener.getCourseTracks();
        openTracks = mListener.getOpenPathNodes();
        lastOrder = mListener.getOrder();
        userPathNodes = mListener.getAppUserPathNodes();
        // With no nodes there is nothing to resume or list, so the label, progress bar and adapter
        // are left as they were.
        if (appCoursePathNodes.isEmpty())
            return;
        // Sorts the host's list in place by ascending order, so lastOrder indexes the path in
        // order and the adapter shows it that way.
        Collections.sort(appCoursePathNodes, new Comparator<AppCoursePathNode>() {
            @Override
            public int compare(AppCoursePathNode o1, AppCoursePathNode o2) {
                return o1.getOrder() - o2.getOrder();
            }

        });
        // Example: with 3 nodes, lastOrder 1 is in bounds and picks the second node, while
        // lastOrder 5 is not, so the node at index 2 is used.
        inBounds = lastOrder < appCoursePathNodes.size();
        if (inBounds) {
            // Only NodeTrack and NodeExam are handled; any other node type leaves the label and
            // isExam as they were.
            if (appCoursePathNodes.get(lastOrder) instanceof NodeTrack) {
                Track track = ((NodeTrack) appCoursePathNodes.get(lastOrder)).getNodeable();
                continueLesson.setText(track.getTitle());
                isExam = false;
            } else if (appCoursePathNodes.get(lastOrder) instanceof NodeExam) {
                AppCourseExam exam = ((NodeExam) appCoursePathNodes.get(lastOrder)).getNodeable();
                continueLesson.setText(exam.getTitle());
                isExam = true;
            }

        } else if (appCoursePathNodes.get(appCoursePathNodes.size() - 1) instanceof NodeTrack) {
            Track track = ((NodeTrack) appCoursePathNodes.get(appCoursePathNodes.size() - 1)).getNodeable();
            continueLesson.setText(track.getTitle());
            isExam = false;
        } else if (appCoursePathNodes.get(appCoursePathNodes.size() - 1) instanceof NodeExam) {
            AppCourseExam exam = ((NodeExam) appCoursePathNodes.get(appCoursePathNodes.size() - 1)).getNodeable();
            continueLesson.setText(exam.getTitle());
            isExam = true;
        }
        // Progress is user path nodes over course nodes as a percent, computed in float so the
        // division is not truncated: 3 of 12 gives 25.0, shown as 25.
        float tracksCount = userPathNodes.size();
        float trackCount = appCoursePathNodes.size();
        float progress = (tracksCount / trackCount) * 100;
        Log.i("progress", "TracksSuccessful: " + progress);
        tracksProgress.setProgress(Math.round(progress));

        // The resume node handed to the adapter is picked by the same rule as the label above, so
        // the list and the button agree.
        adapter = new TracksListAdapter(requireActivity(), appCoursePathNodes, appCoursePathNodes.get(inBounds ? lastOrder : appCoursePathNodes.size() - 1), userPathNodes, mListener.getAppCourse());
        adapter.notifyDataSetChanged();
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        recyclerView.setAdapter(adapter);
        // While scrolling, the continue button shrinks away and reappears; onHide sets it GONE at
        // once, and onShow makes it VISIBLE before scaling it back up.
        recyclerView.addOnScrollListener(new HideViewScrollListener() {
            @Override
            public void onHide() {
                hideBottomView();
                lessonContinueBtn.setVisibility(View.GONE);
            }

            @Override
            public void onShow() {
                showBottomView();

            }

        });
    }

    /**
     * Scales the button to zero with ease-in-out timing; its visibility is left to the caller.
     */
    private void hideBottomView() {
        lessonContinueBtn.animate().setInterpolator(new AccelerateDecelerateInterpolator()).scaleX(0).scaleY(0).start();
    }

    /**
     * Visibility is restored before the scale-up so the animation runs on a view that is drawn.
     */
    private void showBottomView() {
        lessonContinueBtn.setVisibility(View.VISIBLE);
        lessonContinueBtn.animate().setInterpolator(new AccelerateDecelerateInterpolator()).scaleX(1).scaleY(1).start();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other host fails here rather than later on a
        // null listener.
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
        // Clears the bound view fields so the fragment holds no views once its view hierarchy is
        // gone.
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.course_continue_layout: {
                // Guards a tap that comes before the first event or after an empty one, when there
                // is no node to open.
                if (appCoursePathNodes == null || appCoursePathNodes.isEmpty())
                    return;
                Intent intent = new Intent(requireActivity(), isExam ? ExamActivity.class : StageActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity in
                // the task instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putParcelableArrayListExtra("data", appCoursePathNodes);
                // Same index rule as TracksSuccessful, so the node that opens is the one the label
                // names.
                currentPosition = inBounds ? lastOrder : appCoursePathNodes.size() - 1;
                intent.putExtra("current_position", currentPosition);
                AppUserPathNode userPathNode = mListener.getSelectedUserPathNode(currentPosition);
                // -1 is sent when the host has no user path node for this position.
                intent.putExtra("userPathNodeId", userPathNode != null ? userPathNode.getId().intValue() : -1);
                intent.putExtra("course", mListener.getAppCourse());
                startActivityForResult(intent, 0);
            }
        }
    }


    /**
     * Implemented by the host activity, which owns the course, its path nodes and the user's
     * progress.
     */
    public interface OnFragmentInteractionListener {

        AppUserPathNode getSelectedUserPathNode(int currentPosition);

        void showLoader(boolean show);

        ArrayList<AppCoursePathNode> getCourseTracks();

        ArrayList<AppCoursePathNode> getOpenPathNodes();

        ArrayList<AppUserPathNode> getAppUserPathNodes();

        int getOrder();

        AppCourse getAppCourse();
    }
}
