package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.MilestoneNode;
import upstairs.android.com.salama_android.data.models.responses.AppCourseExam;

/**
 * A milestone between the nodes of a track or exam. "firstMilestone" opens the track (Start);
 * "passingMilestone" shows the points since the last milestone and the milestone's pass or failure
 * texts, and hands its validation back through continueLesson, which moves on or sends the user
 * back as the validation says; "exam_milestone" shows the exam score with Finish and Repeat exam.
 */
public class MilestoneFragment extends Fragment {

    private String type;
    private OnFragmentInteractionListener mListener;

    public MilestoneFragment() {
        // Required empty public constructor
    }

    /**
     * type is "firstMilestone", "passingMilestone" or "exam_milestone".
     */
    public MilestoneFragment(String type) {
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (type == null && savedInstanceState != null)
            type = savedInstanceState.getString("milestoneType");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("milestoneType", type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_milestone, container, false);
        Bundle args = getArguments();
        if (args == null)
            return view;
        TextView titleTv = view.findViewById(R.id.milestone_title_tv);
        TextView messageTv = view.findViewById(R.id.milestone_msg_tv);
        TextView scoreTv = view.findViewById(R.id.milestone_score_tv);
        Button mainBtn = view.findViewById(R.id.milestone_main_btn);
        Button secondBtn = view.findViewById(R.id.milestone_second_btn);
        ((TextView) view.findViewById(R.id.course_name_tv)).setText(args.getString("courseName"));
        ((TextView) view.findViewById(R.id.trackTitle)).setText(args.getInt("index") + ". " + args.getString("trackName"));

        MilestoneNode milestone = args.getParcelable("milestone");
        String validation = args.getString("milestoneValidation", "");
        float userScore = args.getFloat("user score");
        float totalScore = args.getFloat("total score");
        boolean passed;
        if ("exam_milestone".equals(type)) {
            AppCourseExam exam = args.getParcelable("exam");
            Integer passing = exam == null ? null : exam.getPassing_score();
            if (exam != null && exam.getMax_score() != null)
                totalScore = exam.getMax_score();
            // passing_score is a percentage of max_score, as a milestone's is of its points.
            passed = passing == null || totalScore <= 0 || userScore * 100 / totalScore >= passing;
        } else {
            passed = !validation.startsWith("to_");
        }
        if (milestone != null) {
            titleTv.setText(passed ? milestone.getPassing_title() : milestone.getFailure_title());
            messageTv.setText(passed ? milestone.getPassing_message() : milestone.getFailure_message());
        }
        if (totalScore > 0)
            scoreTv.setText(Math.round(userScore) + " / " + Math.round(totalScore) + " " + getString(R.string.pts));
        else
            scoreTv.setVisibility(View.GONE);

        secondBtn.setVisibility(View.GONE);
        if ("firstMilestone".equals(type)) {
            scoreTv.setVisibility(View.GONE);
            mainBtn.setText(R.string.start_lesson);
            mainBtn.setOnClickListener(v -> mListener.startLesson());
        } else if ("exam_milestone".equals(type)) {
            mainBtn.setText(R.string.finish_exam);
            mainBtn.setOnClickListener(v -> requireActivity().onBackPressed());
            secondBtn.setVisibility(View.VISIBLE);
            secondBtn.setText(R.string.repeat_exam);
            secondBtn.setOnClickListener(v -> mListener.repeatExam());
        } else {
            // to_previous_milestone and to_first_milestone send the user back; the others go on.
            boolean goesBack = validation.equals("to_previous_milestone") || validation.equals("to_first_milestone");
            mainBtn.setText(goesBack ? R.string.try_again : R.string.continue_lesson);
            mainBtn.setOnClickListener(v -> mListener.continueLesson(milestone, validation));
            if (args.getBoolean("first_entry", false)) {
                // Resuming at a passed milestone: go on, or start the track over.
                secondBtn.setVisibility(View.VISIBLE);
                secondBtn.setText(R.string.restart_lesson);
                secondBtn.setOnClickListener(v -> mListener.restartLesson());
            } else if (validation.equals("to_next_milestone")) {
                // Failed but allowed on: go on, or review the track from its start.
                secondBtn.setVisibility(View.VISIBLE);
                secondBtn.setText(R.string.review_lesson);
                secondBtn.setOnClickListener(v -> mListener.reviewMilestone());
            }
        }
        return view;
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
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void startLesson();

        /**
         * validation is the milestoneValidation argument this fragment was given.
         */
        void continueLesson(MilestoneNode milestone, String validation);

        void restartLesson();

        void reviewMilestone();

        void repeatExam();
    }
}
