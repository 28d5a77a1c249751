/*
 * Plays a scripted dialog as a sequence of character cards. Each speech from the node's dialog
 * becomes a card tagged with its order. Pressing play highlights the card with the lowest
 * remaining order, shows its text and schedules a timed advance. When that timer fires, the card's
 * tag is cleared and the selection runs again, so cards play in ascending order until none is
 * tagged. At that point the repeat button appears, the host's next button is enabled and, in exam
 * mode, a correct result is saved. The host activity supplies these actions through the listener
 * interface, and EventBus delivers answer-evaluation events between onStart and onStop.
 */
package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.activities.ActivityNode;
import upstairs.android.com.salama_android.data.models.activities.ActivityNodeDialog;
import upstairs.android.com.salama_android.data.models.activities.CharacterDialog;
import upstairs.android.com.salama_android.data.models.activities.DialogModel;
import upstairs.android.com.salama_android.data.models.activities.Speech;
import upstairs.android.com.salama_android.data.models.enums.NodeResult;
import upstairs.android.com.salama_android.helper.ScreenHelper;
import upstairs.android.com.salama_android.ui.activities.StageActivity;

public class DialogFragment extends Fragment {

    @BindView(R.id.speechField)
    FlexboxLayout speechField;
    @BindView(R.id.voiceCircle)
    FrameLayout voiceCircle;
    @BindView(R.id.voiceLayout)
    FrameLayout voiceLayout;
    @BindView(R.id.textLayout)
    TextView textLayout;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.play_btn)
    ImageView playBtn;
    @BindView(R.id.repeat_btn)
    ImageView repeatBtn;
    @BindView(R.id.playLayout)
    TextView playLayout;
    @BindView(R.id.repeatLayout)
    TextView repeatLayout;
    private Unbinder unbinder;

    /**
     * Dialog node parcelled in the arguments; onCreateView casts it to ActivityNodeDialog, so any
     * other node type fails with a ClassCastException.
     */
    private ActivityNode activityNode;
    private DialogModel nodeDialog;
    /**
     * Parallel to speechesLayout: the card at index i belongs to speeches.get(i), and
     * dealWithCurrentSpeech relies on this when it pairs the highlighted card with its speech.
     */
    private List<Speech> speeches;
    private List<LinearLayout> speechesLayout;
    /**
     * Lowest pending order found so far; 999999999 is a sentinel above any real order. It must be
     * reset to that value before each new search, because the search can only lower it.
     */
    private int order = 999999999;
    private int duration;
    private int nodeId;
    private boolean isExam = false;
    /**
     * True while a run is in progress, so onStart can resume the run after the fragment was
     * stopped.
     */
    private boolean speaking = false;
    /**
     * Posts each speech's timed advance on the looper of the thread that constructs the fragment;
     * onStop clears all its pending callbacks.
     */
    private Handler handler=new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Without arguments no view is returned and nothing is prepared.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return null;
        }

        activityNode = bundle.getParcelable("data");
        nodeId = bundle.getInt("nodeId");
        // Defaults to false, so the result is saved only when the caller asks for exam mode.
        isExam = bundle.getBoolean("isExam",false);


        nodeDialog = ((ActivityNodeDialog) activityNode).getActivity();

        prepareDialog();
        // Next stays disabled until every speech has played.
        mListener.toggleNextButton(false);

        return view;
    }

    /**
     * Builds one card per speech in list order and adds them to the flexbox. A fresh list is
     * created on each call, so repeatDialog gets cards whose order tags are restored.
     */
    private void prepareDialog() {
        speechesLayout = new ArrayList<>();
        speeches = nodeDialog.getSpeeches();
        for (Speech speech : speeches) {
            speechesLayout.add(prepareSpeechWithCharacter(speech));
        }

        for (LinearLayout speechLayout : speechesLayout) {
            speechField.addView(speechLayout);
            ((FlexboxLayout.LayoutParams) speechLayout.getLayoutParams()).setAlignSelf(2);
        }

    }

    @OnClick(R.id.play_btn)
    public void startDialog(View view) {
        playBtn.setVisibility(View.GONE);
        playLayout.setVisibility(View.GONE);

        speaking = true;
        dealWithCurrentSpeech(speechesLayout, speeches);
    }

    @OnClick(R.id.repeat_btn)
    public void repeatDialog(View view) {
        repeatBtn.setVisibility(View.GONE);
        repeatLayout.setVisibility(View.GONE);

        // Cards from the last run had their tags cleared, so they are discarded and rebuilt; order
        // is already back at the sentinel because the final advance reset it.
        speechField.removeAllViews();
        prepareDialog();
        speaking = true;
        dealWithCurrentSpeech(speechesLayout, speeches);
    }


    // Highlights the pending speech with the lowest order; when none is left, the dialog is finished.
    private void dealWithCurrentSpeech(List<LinearLayout> speechesLayout, List<Speech> speeches) {
        // Example: tags 3, 1 and 2 lower order to 1; cards whose tag was cleared are skipped.
        for (int i = 0; i < speechesLayout.size(); i++) {


            if (speechesLayout.get(i).getTag() != null) {
                int tag = Integer.parseInt(speechesLayout.get(i).getTag().toString());
                if (tag < order) {
                    order = tag;
                }
            }
        }
        // Only the card whose tag equals order is fully opaque; finished cards were already dimmed
        // by the advance callback.
        for (int i = 0; i < speechesLayout.size(); i++) {
            if (speechesLayout.get(i).getTag() != null) {
                if (Integer.parseInt(speechesLayout.get(i).getTag().toString()) == order) {
                    speechesLayout.get(i).setAlpha((float) 1);
                } else {
                    speechesLayout.get(i).setAlpha((float) 0.4);
                }

            }


        }

        // count tallies dimmed cards. A card at alpha 1 is the current one, so its text is shown
        // and the scroll view is moved to its top, posted so the scroll runs after layout.
        int count=0;
        for (int i=0;i<speechesLayout.size();i++){

            if (speechesLayout.get(i).getAlpha() == 1) {
                LinearLayout layout = speechesLayout.get(i);

                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollTo(0, layout.getTop());
                    }
                });
                showCurrentSpeechText(speechesLayout.get(i), speeches.get(i));
            }else {
                count++;
            }
        }

        // Every card dimmed means no tag remains, and the run ends.
        if (count==speechesLayout.size()){
            speaking = false;
            repeatBtn.setVisibility(View.VISIBLE);
            repeatLayout.setVisibility(View.VISIBLE);
            mListener.toggleNextButton(true);
            textLayout.setText(null);
            voiceLayout.setVisibility(View.GONE);
            // The exam result uses the node's own score and is always recorded as correct.
            if (isExam)
                mListener.saveExamAnswer(nodeId,activityNode.getScore(), String.valueOf(NodeResult.correct),true);

        }

    }

    private void showCurrentSpeechText(LinearLayout speechLayout, Speech speech) {
        // Text is shown only when present; every speech schedules its advance.
        if (speech.getText() != null){
            textLayout.setVisibility(View.VISIBLE);
            textLayout.setText(speech.getText());
            voiceLayout.setVisibility(View.GONE);
        }
        // Duration is in seconds; any fraction is dropped before the multiply, so a duration of 3
        // schedules the advance after 3000 ms.
        duration=speech.getDuration().intValue();
        duration=duration*1000;
        // Clearing the tag removes this card from later searches. Resetting order lets the next
        // search find the next higher tag, e.g. after 1 finishes, 2 is chosen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                speechLayout.setTag(null);
                speechLayout.setAlpha((float) 0.4);
                order=999999999;
                dealWithCurrentSpeech(speechesLayout,speeches);
            }
        },duration);
    }

    /**
     * Card layout: a 105 dp character image loaded by Picasso, a down arrow, then the character
     * name. The speech order becomes the view tag, which dealWithCurrentSpeech reads back through
     * toString.
     */
    private LinearLayout prepareSpeechWithCharacter(Speech speech) {
        LinearLayout speechLayout = new LinearLayout(requireContext());
        speechLayout.setOrientation(LinearLayout.VERTICAL);
        speechLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) speechLayout.getLayoutParams()).setMargins(ScreenHelper.dpToPixel(25),
                ScreenHelper.dpToPixel(25),ScreenHelper.dpToPixel(25),ScreenHelper.dpToPixel(15));
        ((LinearLayout.LayoutParams) speechLayout.getLayoutParams()).gravity= Gravity.CENTER;

        ImageView characterImg = new ImageView(requireContext());
        CharacterDialog character = speech.getCharacter();
        Picasso.get().load(character.getMedia().getUrl()).into(characterImg);
        characterImg.setLayoutParams(new LinearLayout.LayoutParams(
                ScreenHelper.dpToPixel(105),ScreenHelper.dpToPixel(105)));
        speechLayout.addView(characterImg);

        ImageView arrowImg = new ImageView(requireContext());
        arrowImg.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) arrowImg.getLayoutParams())
                .setMargins(0,ScreenHelper.dpToPixel(10),0,
                        ScreenHelper.dpToPixel(10));
        ((LinearLayout.LayoutParams) arrowImg.getLayoutParams()).gravity=Gravity.CENTER;
        arrowImg.setImageResource(R.drawable.arrow_down);
        speechLayout.addView(arrowImg);

        TextView characterName = new TextView(requireContext());
        characterName.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        characterName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        characterName.setText(character.getCharacter_name());
        characterName.setTextColor(getResources().getColor(R.color.blue3));
        characterName.setTypeface(ResourcesCompat.getFont(requireActivity(), R.string.regular_font));
        ((LinearLayout.LayoutParams)characterName.getLayoutParams()).gravity=Gravity.CENTER;
        speechLayout.addView(characterName);

        speechLayout.setTag(speech.getOrder());

        return speechLayout;
    }


    /**
     * Asks the host to evaluate the answer and reports only a correct result; an incorrect one
     * triggers nothing here.
     */
    @Subscribe
    public void EvaluateAnswer(StageActivity.EvaluateAnswer event){
        boolean answerCorrectly=mListener.evaluateAnswer();
        if (answerCorrectly){
            mListener.checkAnswer(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // A stopped run restarts from the current lowest tag, so the interrupted speech replays
        // for its full duration.
        if (speaking) {
            order = 999999999;
            dealWithCurrentSpeech(speechesLayout, speeches);
        }
    }

    @Override
    public void onStop() {
        // Dropping pending advances keeps the timers from touching views while the fragment is
        // stopped.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; onCreateView calls it right away.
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
        // Cleared so a recreated view does not resume a run; unbind then nulls the bound views.
        speaking = false;
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    private OnFragmentInteractionListener mListener;

    /**
     * Actions the host performs for this fragment: enabling next, evaluating and checking answers,
     * and saving exam results.
     */
    public interface OnFragmentInteractionListener {
        void toggleNextButton(Boolean enable);

        boolean evaluateAnswer();

        void checkAnswer(boolean answerCorrectly);

        void saveExamAnswer(int nodeId,int score, String nodeResult, boolean answerCorrectly);
    }
}
