/*
 * Shows one true-or-false question, with optional audio or image media, and reports answers to the
 * host activity through OnFragmentInteractionListener. In practice mode a tap only highlights a
 * box and enables the next button; grading happens later, when the activity posts a
 * StageActivity.EvaluateAnswer event over EventBus, which is received only between onStart and
 * onStop. In exam mode a tap is graded at once by evaluateExam and the score is saved through the
 * listener. onAttach must have set the listener before onCreateView, which calls it straight away.
 * When audio plays, an AnimatorSet sweeps the voice circle along the progress bar for the clip's
 * length, then snaps it back.
 */
package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.activities.ActivityNode;
import upstairs.android.com.salama_android.data.models.activities.ActivityNodeTrueOrFalse;
import upstairs.android.com.salama_android.data.models.activities.Media;
import upstairs.android.com.salama_android.data.models.activities.TrueOrFalseModel;
import upstairs.android.com.salama_android.data.models.enums.NodeResult;
import upstairs.android.com.salama_android.helper.LocaleUtils;
import upstairs.android.com.salama_android.helper.ScreenHelper;
import upstairs.android.com.salama_android.mediaHelper.AudioService;
import upstairs.android.com.salama_android.mediaHelper.MediaCallbacks;
import upstairs.android.com.salama_android.ui.activities.StageActivity;

/**
 * Both answer boxes share this onClick; which box was tapped is decided by comparing the clicked
 * view's tag string with the tags of trueBox and falseBox.
 */
public class TrueOrFalseFragment extends Fragment implements View.OnClickListener
{

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.question)
    TextView questionTv;
    @BindView(R.id.trueBox)
    FrameLayout trueBox;
    @BindView(R.id.trueText)
    TextView trueText;
    @BindView(R.id.falseText)
    TextView falseText;
    @BindView(R.id.falseBox)
    FrameLayout falseBox;
    @BindView(R.id.course_image)
    ImageView questionIv;
    @BindView(R.id.voiceLayout)
    FrameLayout voiceLayout;
    @BindView(R.id.voiceCircle)
    FrameLayout voiceCircle;
    @BindView(R.id.audio_iv)
    ImageView audioIv;
    /**
     * Practice-mode selection state: both stay null until the first tap, are set to the same box
     * on every tap, and are cleared in onDestroyView.
     */
    private FrameLayout oldBox;
    private FrameLayout currentBox;

    private AudioService audioService;

    private Unbinder unbinder;

    /**
     * Uses the same encoding as getTrue(): 1 for the true box and 0 for the false box; it stays -1
     * if currentBox matches neither tag, which can never equal a 1/0 answer.
     */
    private int selectedAnswer = -1;

    private OnFragmentInteractionListener mListener;

    private boolean isExam = false;

    private TrueOrFalseModel nodeTrueOrFalse;
    private ActivityNode activityNode;
    private int nodeId;
    private ObjectAnimator audioAnimator;
    private AnimatorSet animatorSet;
    private ObjectAnimator progressAnimator;
    private String imageUrl;
    private String audioUrl;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_true_or_false, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The next button starts disabled until a box is chosen; this call needs mListener, so
        // onAttach must already have run.
        mListener.toggleNextButton(false);
        //add click listeners for the two boxes
        trueBox.setOnClickListener(this);
        falseBox.setOnClickListener(this);

        Bundle args = getArguments();
        // With no arguments the fragment returns no view, and none of the question setup below
        // runs.
        if (args == null)
        {
            return null;
        }

        // touchButtonSmall takes the box, its "imageLayer" child and its current background, so it
        // is called again after every background change in this class.
        MethodsUtility.touchButtonSmall(trueBox, trueBox.findViewWithTag("imageLayer"), trueBox.getBackground());
        MethodsUtility.touchButtonSmall(falseBox, falseBox.findViewWithTag("imageLayer"), falseBox.getBackground());

        activityNode = args.getParcelable("data");
        // The cast requires the "data" parcelable to be an ActivityNodeTrueOrFalse; any other
        // ActivityNode subtype throws ClassCastException here.
        nodeTrueOrFalse = ((ActivityNodeTrueOrFalse) activityNode).getActivity();
        //is exam
        isExam = args.getBoolean("isExam", false);
        // Bundle.getInt returns 0 when "nodeId" is absent, and that 0 would then be passed to
        // saveExamAnswer.
        nodeId = args.getInt("nodeId");
        if (isExam)
        {
            // Exam mode swaps both boxes to pink styling, and the touch effect is rebound to the
            // new backgrounds.
            trueBox.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.transparent_exams_pink_btn, getResources().newTheme()));
            falseBox.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.transparent_exams_pink_btn, getResources().newTheme()));
            trueText.setTextColor(getResources().getColor(R.color.pink));
            falseText.setTextColor(getResources().getColor(R.color.pink));
            MethodsUtility.touchButtonSmall(trueBox, trueBox.findViewWithTag("imageLayer"), trueBox.getBackground());
            MethodsUtility.touchButtonSmall(falseBox, falseBox.findViewWithTag("imageLayer"), falseBox.getBackground());
        }
        //Question media, hidden until its type is known
        voiceLayout.setVisibility(View.GONE);
        questionIv.setVisibility(View.GONE);

        if (nodeTrueOrFalse.getMedia() != null && nodeTrueOrFalse.getMedia().getUrl() != null)
        {
            // Only a URL that checkMediaType classes as "audio_type" is played; every other URL is
            // loaded as an image.
            if (MethodsUtility.checkMediaType(nodeTrueOrFalse.getMedia().getUrl()).equals("audio_type"))
                setQuestionAudio(nodeTrueOrFalse.getMedia());
            else
                setQuestionImage(nodeTrueOrFalse.getMedia());

        }

        String questionText = nodeTrueOrFalse.getText();
        // The font is chosen from the text itself: an Arabic font when isProbablyArabic says so,
        // otherwise a Latin one.
        questionTv.setTypeface(ResourcesCompat.getFont(requireActivity(), MethodsUtility.isProbablyArabic(questionText) ? R.font.ge_thameen_light : R.font.railway_light));
        questionTv.setText(questionText);
        return view;
    }

    private void setQuestionAudio(Media media)
    {
        audioUrl = media.getUrl();
        if (audioUrl != null)
        {
            //Voice
            voiceLayout.setVisibility(View.VISIBLE);
            if (isExam)
            {
                voiceCircle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.white_circle_stroke_pink, getResources().newTheme()));
                progressBar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.pink_voice_progressbar, getResources().newTheme()));
                audioIv.setImageResource(R.drawable.ic_audio_pink);
            }
            // The shared player is obtained with the application context, so the fragment's
            // activity is not what it is tied to.
            audioService = AudioService.getSharedInstance(requireActivity().getApplicationContext());

            //Pass the cloud streaming to media player
            voiceCircle.setOnClickListener(view -> playQuestionAudio(audioUrl));
        }

    }

    private void setQuestionImage(Media media)
    {
        imageUrl = media.getUrl();
        if (imageUrl != null)
        {
            questionIv.setVisibility(View.VISIBLE);
            Picasso.get().load(Uri.parse(imageUrl)).into(questionIv);
        }
    }
    private void playQuestionAudio(String audioUrl)
    {
        if (audioUrl != null)
        {
            // Any clip already playing is paused before the new stream starts.
            if (audioService.isPlayerPlaying()) audioService.pausePlayer();
            audioService.playStream(audioUrl);
            audioService.setPlayerListener(new MediaCallbacks.playerCallBack()
            {
                @Override
                public void onPlayingStart()
                {
                    // The views are checked because unbind nulls them, so a start callback that
                    // arrives after onDestroyView must not animate.
                    if (voiceCircle != null && progressBar != null)
                        animateAudioProgress();
                }

                @Override
                public void onPlayingEnd()
                {

                }

                @Override
                public void onPlayingError()
                {

                }
            });
        }

    }

    @OnClick(R.id.course_image)
    public void onImageClicked(View view)
    {
        // Nothing opens unless setQuestionImage stored a URL.
        if (imageUrl != null)
            mListener.displayImageViewer(imageUrl);

    }


    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // A host that does not implement the listener fails fast with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener)
        {
            mListener = (OnFragmentInteractionListener) context;
        }
        else
        {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // From here on, any listener call, such as one from a late event, would throw
        // NullPointerException.
        mListener = null;
    }

    @Override
    public void onClick(View v)
    {
        if (isExam)
        {
            evaluateExam(v);
        }
        else
        {
            // First tap in practice mode: highlight the tapped box and enable the next button.
            if (oldBox == null)
            {
                //if any of them are clicked, take them and assign them to the old box
                currentBox = (FrameLayout) v;
                oldBox = currentBox;
                //highlight the first selected box
                TextView oldTextView = currentBox.findViewWithTag("childTextView");
                ImageView imageLayer = currentBox.findViewWithTag("imageLayer");
                oldTextView.setTextColor(getResources().getColor(R.color.white));
                currentBox.setBackground(getResources().getDrawable(R.drawable.blue_box));
                imageLayer.setImageResource(R.drawable.dark_blue_box);
                MethodsUtility.touchButtonSmall(trueBox, trueBox.findViewWithTag("imageLayer"), trueBox.getBackground());
                MethodsUtility.touchButtonSmall(falseBox, falseBox.findViewWithTag("imageLayer"), falseBox.getBackground());
                mListener.toggleNextButton(true);

            }
            else
            {
                //the old box is not null, make the changes
                if (currentBox.getTag().toString().equals(oldBox.getTag().toString()))
                {
                    TextView oldTextView = currentBox.findViewWithTag("childTextView");
                    ImageView oldImageLayer = currentBox.findViewWithTag("imageLayer");
                    oldTextView.setTextColor(getResources().getColor(R.color.blue));
                    currentBox.setBackground(getResources().getDrawable(R.drawable.button_transparent));
                    oldImageLayer.setImageResource(R.drawable.fade_blue_bg);
                    currentBox = (FrameLayout) v;
                    TextView newTextView = (TextView) currentBox.findViewWithTag("childTextView");
                    ImageView newImageLayer = currentBox.findViewWithTag("imageLayer");
                    newTextView.setTextColor(getResources().getColor(R.color.white));
                    currentBox.setBackground(getResources().getDrawable(R.drawable.blue_box));
                    newImageLayer.setImageResource(R.drawable.dark_blue_box);
                    MethodsUtility.touchButtonSmall(trueBox, trueBox.findViewWithTag("imageLayer"), trueBox.getBackground());
                    MethodsUtility.touchButtonSmall(falseBox, falseBox.findViewWithTag("imageLayer"), falseBox.getBackground());
                    oldBox = currentBox;
                }
            }
        }
    }

    /**
     * Grades instantly and colours both boxes to reveal the answer. For example, if getTrue() is 1
     * and false is tapped, the score is 0 and the result is incorrect; the false box turns pink
     * and the true box blue. If true is tapped instead, activityNode.getScore() is saved and only
     * the true box turns blue.
     */
    private void evaluateExam(View view)
    {
        //Exam
        if (((FrameLayout) view).getTag().toString().equals(trueBox.getTag().toString()))
        {
            //if true box got clicked
            //true is right answer
            if (nodeTrueOrFalse.getTrue() == 1)
            {
                trueText.setTextColor(getResources().getColor(R.color.white));
                mListener.saveExamAnswer(nodeId, activityNode.getScore(), String.valueOf(NodeResult.correct), true);
                trueBox.setBackground(getResources().getDrawable(R.drawable.blue_box));
            }
            else
            {
                trueText.setTextColor(getResources().getColor(R.color.white));
                falseText.setTextColor(getResources().getColor(R.color.white));
                mListener.saveExamAnswer(nodeId, 0, String.valueOf(NodeResult.incorrect), false);
                trueBox.setBackground(getResources().getDrawable(R.drawable.pink_box));
                falseBox.setBackground(getResources().getDrawable(R.drawable.blue_box));
            }

        }
        else
        {
            //if false box got clicked
            //false is right answer
            falseText.setTextColor(getResources().getColor(R.color.white));
            // All four arguments come from one test, getTrue() == 0: the full score or 0, correct
            // or incorrect, and that boolean.
            mListener.saveExamAnswer(nodeId, nodeTrueOrFalse.getTrue() == 0 ? activityNode.getScore() : 0, String.valueOf(nodeTrueOrFalse.getTrue() == 0 ? NodeResult.correct : NodeResult.incorrect), nodeTrueOrFalse.getTrue() == 0);
            falseBox.setBackground(getResources().getDrawable(nodeTrueOrFalse.getTrue() == 0 ? R.drawable.blue_box : R.drawable.pink_box));
            // When the false box was wrong, the true box is also marked blue so the correct answer
            // shows.
            if (nodeTrueOrFalse.getTrue() == 1)
            {
                trueText.setTextColor(getResources().getColor(R.color.white));
                trueBox.setBackground(getResources().getDrawable(R.drawable.blue_box));
            }
        }
        MethodsUtility.touchButtonSmall(trueBox, trueBox.findViewWithTag("imageLayer"), trueBox.getBackground());
        MethodsUtility.touchButtonSmall(falseBox, falseBox.findViewWithTag("imageLayer"), falseBox.getBackground());
    }

    /****
     * When the next/continue button gets clicked, the stage activity will post this EvaluateAnswer event
     * Check the Answer
     * @param answer the posted event
     */
    @Subscribe
    public void EvaluateAnswer(StageActivity.EvaluateAnswer answer)
    {
        // The host's evaluateAnswer() gates grading; when it returns false the event is ignored.
        if (mListener.evaluateAnswer())
        {
            if (currentBox.getTag().toString().equals(falseBox.getTag().toString()))
                selectedAnswer = 0;

            if (currentBox.getTag().toString().equals(trueBox.getTag().toString()))
                selectedAnswer = 1;
            // Example: false tapped (0) and getTrue() is 0, so checkAnswer(true) is called. True
            // tapped (1) with getTrue() 0 gives checkAnswer(false).
            int result = selectedAnswer;
            mListener.checkAnswer(result == nodeTrueOrFalse.getTrue());
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        //subscribe to the event bus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop()
    {
        //unregister from the event bus
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Runs when playback starts. Progress goes from 0 to 100 while the circle's x moves from 0 to
     * the bar width minus 50dp. When the selected language is "ar", the circle moves the opposite
     * way. When the set ends, the listener calls animateAudioBack.
     */
    private void animateAudioProgress()
    {

        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
        if (LocaleUtils.getSelectedLanguageId().equals("ar"))
        {
            audioAnimator = ObjectAnimator.ofFloat(voiceCircle, "x", progressBar.getWidth() - ScreenHelper.dpToPixel(50), 0);
        }
        else
            audioAnimator = ObjectAnimator.ofFloat(voiceCircle, "x", 0, progressBar.getWidth() - ScreenHelper.dpToPixel(50));

        animatorSet = new AnimatorSet();
        // The set's duration applies to both child animators, so the sweep lasts as long as the
        // audio clip.
        animatorSet.setDuration(audioService.getPlayerDuration());
        animatorSet.playTogether(progressAnimator, audioAnimator);
        animatorSet.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animator)
            {

            }

            @Override
            public void onAnimationEnd(Animator animator)
            {
                animateAudioBack();
            }

            @Override
            public void onAnimationCancel(Animator animator)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animator)
            {

            }
        });
        animatorSet.start();
    }

    /**
     * Returns the progress bar and the circle to their start positions over 200 ms, mirroring the
     * direction rules of animateAudioProgress. No listener is added, so this does not chain
     * further.
     */
    private void animateAudioBack()
    {
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 100, 0);
        if (LocaleUtils.getSelectedLanguageId().equals("ar"))
        {
            audioAnimator = ObjectAnimator.ofFloat(voiceCircle, "x", 0, progressBar.getWidth() - ScreenHelper.dpToPixel(50));
        }
        else
            audioAnimator = ObjectAnimator.ofFloat(voiceCircle, "x", progressBar.getWidth() - ScreenHelper.dpToPixel(50), 0);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(progressAnimator, audioAnimator);
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // audioService is only set once setQuestionAudio has run in onCreateView, so audio
        // questions start playing from the beginning each time the fragment resumes, including the
        // first time.
        if (audioService != null)
        {
            if (audioService.isPlayerPlaying()) audioService.pausePlayer();
            if (audioUrl != null)
                playQuestionAudio(audioUrl);
        }

    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Removing the animator listeners stops a pending onAnimationEnd from calling
        // animateAudioBack on views that unbind is about to null.
        removeAnimators();
        if (audioService != null)
        {
            audioService.destroy();
            audioService = null;
        }
        unbinder.unbind();
        oldBox = null;
        currentBox = null;
    }

    private void removeAnimators()
    {
        if (audioAnimator != null)
        {
            audioAnimator.removeAllListeners();
            audioAnimator = null;
        }
        if (progressAnimator != null)
        {
            progressAnimator.removeAllListeners();
            progressAnimator = null;
        }
        if (animatorSet != null)
        {
            animatorSet.removeAllListeners();
            animatorSet = null;
        }
    }

    /**
     * The host activity must implement this; onAttach enforces it.
     */
    public interface OnFragmentInteractionListener
    {
        /**
         * Receives the practice-mode result: true when the selected box matches getTrue().
         */
        void checkAnswer(boolean result);

        void toggleNextButton(Boolean status);

        /**
         * Checked before grading on each EvaluateAnswer event.
         */
        boolean evaluateAnswer();

        /**
         * Arguments: the node id, the score earned (0 when wrong), the NodeResult name as a
         * string, and whether the answer was correct.
         */
        void saveExamAnswer(int nodeId, int score, String nodeResult, boolean b);

        void displayImageViewer(String imageUrl);
    }
}
