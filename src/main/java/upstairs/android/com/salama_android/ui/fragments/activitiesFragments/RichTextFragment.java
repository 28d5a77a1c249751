/*
 * Shows a rich-text article node and always counts it as answered correctly. onCreateView enables
 * Next at once, turns the node's HTML article into text and, when the host is evaluating, reports
 * a correct answer right away. In exam mode a tap on the dialog layout saves the node's full score
 * as correct. The host activity must implement the listener interface, and onAttach enforces this.
 */
package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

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
import upstairs.android.com.salama_android.data.models.activities.ActivityNode;
import upstairs.android.com.salama_android.data.models.activities.ActivityNodeRichText;
import upstairs.android.com.salama_android.data.models.activities.RichTextModel;
import upstairs.android.com.salama_android.data.models.enums.NodeResult;

public class RichTextFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.article)
    TextView article;

    private RichTextModel nodeRichText;
    private ActivityNode activityNode;
    private OnFragmentInteractionListener mListener;
    private Unbinder unbinder;
    private boolean isExam = false;
    private int nodeId;

    public RichTextFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rich_text, container, false);
        unbinder = ButterKnife.bind(this, v);

        // Next is enabled before the arguments are read, so it stays enabled even when the
        // arguments are missing and null is returned.
        mListener.toggleNextButton(true);

        Bundle data = getArguments();

        if (data == null) {
            return null;
        }
        isExam = data.getBoolean("isExam", false);
        nodeId = data.getInt("nodeId");

        activityNode = data.getParcelable("data");
        // The "data" parcel must be an ActivityNodeRichText, or this cast throws.
        nodeRichText = ((ActivityNodeRichText) activityNode).getActivity();

        // MethodsUtility.html2text turns the article's HTML into the text shown.
        article.setText(MethodsUtility.html2text(nodeRichText.getArticle()));

        // Nothing can be answered wrong here, so a pending evaluation is answered with a green
        // light at once.
        if (mListener.evaluateAnswer())
            mListener.checkAnswer(true);

        return v;
    }


    /**
     * Exam mode only: each tap saves the node's full score marked correct; outside exams a tap
     * does nothing.
     */
    @OnClick(R.id.dialogLayout)
    public void dialogClicked(View v) {
        if (isExam) {
            mListener.saveExamAnswer(nodeId, activityNode.getScore()
                    , String.valueOf(NodeResult.correct),
                    true);
        }
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, otherwise attaching fails with a RuntimeException.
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
        // Releases the view binding; the listener itself is cleared in onDetach.
        unbinder.unbind();
    }

    /**
     * Must be implemented by activities that contain this fragment.
     */
    public interface OnFragmentInteractionListener {

        void toggleNextButton(Boolean value);

        boolean evaluateAnswer();

        void checkAnswer(boolean greenLight);

        void saveExamAnswer(int nodeId, int score, String nodeResult, boolean answer);

    }
}
