/*
 * Shows one quick-question node (a title, question text, an optional image and an optional audio
 * clip) and checks a typed answer against the node's expected text. onCreateView reads the node
 * from the arguments and sets up the views. Each edit turns the host's Next button on or off
 * through the listener. Between onStart and onStop the fragment is registered on EventBus, so the
 * host's EvaluateAnswer event reaches validateAnswer. In exam mode the keyboard's Done action
 * scores and saves the answer at once. Playing the clip runs an AnimatorSet that slides the play
 * circle along the progress bar for the clip's length and then snaps it back.
 */
package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.activities.ActivityNode;
import upstairs.android.com.salama_android.data.models.activities.ActivityNodeQuickQuestion;
import upstairs.android.com.salama_android.data.models.activities.Media;
import upstairs.android.com.salama_android.data.models.activities.WordModel;
import upstairs.android.com.salama_android.data.models.enums.NodeResult;
import upstairs.android.com.salama_android.helper.LocaleUtils;
import upstairs.android.com.salama_android.helper.ScreenHelper;
import upstairs.android.com.salama_android.mediaHelper.AudioService;
import upstairs.android.com.salama_android.mediaHelper.MediaCallbacks;
import upstairs.android.com.salama_android.ui.activities.StageActivity;

public class QuickQuestionFragment extends Fragment {

    @BindView(R.id.answerBox)
    EditText answerBox;
    @BindView(R.id.course_image)
    ImageView questionIv;
    @BindView(R.id.question)
    TextView questionTv;
    @BindView(R.id.voiceLayout)
    FrameLayout voiceLayout;
    @BindView(R.id.voiceCircle)
    FrameLayout voiceCircle;
    @BindView(R.id.audio_iv)
    ImageView audioIv;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.activity_title_tv)
    TextView activityTitle;
    /**
     * Parcel read from the "data" argument; it must be an ActivityNodeQuickQuestion, or the cast
     * in onCreateView throws.
     */
    private ActivityNode activityNode;
    /**
     * Question content; checkRightAnswer reads its answer field and options.
     */
    private WordModel nodeQuickQuestion;
    /**
     * Latest text of answerBox, refreshed on every edit by toggleCheck; it starts empty, so a
     * check before any typing compares "".
     */
    private String answerText = "";
    private OnFragmentInteractionListener mListener;
    private String imageUrl;
    private int nodeId;
    private Unbinder unbinder;
    private ObjectAnimator audioAnimator;
    private ObjectAnimator progressAnimator;
    private AnimatorSet animatorSet;
    private AudioService audioService;
    private String audioUrl;
    /**
     * Taken from the "isExam" argument; it turns the colours pink and makes the Done action save a
     * scored answer.
     */
    private boolean isExam = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_answer, container, false);
        unbinder = ButterKnife.bind(this, view);
        MethodsUtility.hideKeyboardOnTouchScreen(requireActivity(), view);
        // Done is the only editor action onDoneBtnClicked acts on, so the keyboard is asked to
        // show it.
        answerBox.setImeOptions(EditorInfo.IME_ACTION_DONE);
        answerBox.setRawInputType(InputType.TYPE_CLASS_TEXT);

        // The shared player is used for the question clip and queried for its duration when the
        // progress animation is sized.
        audioService = AudioService.getSharedInstance(requireActivity().getApplicationContext());
        Bundle data = getArguments();
        // Without arguments no view is returned, even though the layout was already inflated and
        // bound.
        if (data == null) {
            return null;
        }
        activityNode = data.getParcelable("data");
        nodeId = data.getInt("nodeId");
        nodeQuickQuestion = ((ActivityNodeQuickQuestion) activityNode).getActivity();
        isExam = data.getBoolean("isExam", false);

        activityTitle.setText(activityNode.getTitle());

        if (isExam) {
            activityTitle.setTextColor(getResources().getColor(R.color.pink));
            answerBox.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.transparent_exams_pink_btn, getResources().newTheme()));
            answerBox.setTextColor(getResources().getColor(R.color.pink));
        }
        // The audio and image areas start hidden; each is shown only if the node has a media entry
        // with a non-null URL.
        voiceLayout.setVisibility(View.GONE);
        questionIv.setVisibility(View.GONE);

        if (nodeQuickQuestion.getAudio_media() != null)
            setQuestionAudio(nodeQuickQuestion.getAudio_media());

        if (nodeQuickQuestion.getMedia() != null)
            setQuestionImage(nodeQuickQuestion.getMedia());

        // The font follows the script: text that looks Arabic gets ge_thameen_light, anything else
        // gets railway_light.
        boolean isArabic = MethodsUtility.isProbablyArabic(nodeQuickQuestion.getQuestion_text());
        questionTv.setTypeface(ResourcesCompat.getFont(requireActivity(), isArabic ? R.font.ge_thameen_light : R.font.railway_light));
        questionTv.setText(nodeQuickQuestion.getQuestion_text());

        // Next stays disabled until the user types something; toggleCheck enables it again.
        mListener.toggleNextButton(false);

        return view;
    }

    /**
     * Stores the URL so onResume can replay it, and makes a tap on the circle restart playback.
     */
    private void setQuestionAudio(Media media) {
        audioUrl = media.getUrl();
        if (audioUrl != null) {
            voiceLayout.setVisibility(View.VISIBLE);

            if (isExam) {
                voiceCircle.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.white_circle_stroke_pink, getResources().newTheme()));
                progressBar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.pink_voice_progressbar, getResources().newTheme()));
                audioIv.setImageResource(R.drawable.ic_audio_pink);
            }

            voiceCircle.setOnClickListener(v -> playQuestionAudio(audioUrl));
        }
    }

    /**
     * Stores the URL for onImageClicked and loads it into the image view with Picasso.
     */
    private void setQuestionImage(Media media) {
        imageUrl = media.getUrl();
        if (imageUrl != null) {
            questionIv.setVisibility(View.VISIBLE);
            Picasso.get().load(Uri.parse(imageUrl)).into(questionIv);
        }
    }

    @OnClick(R.id.course_image)
    public void onImageClicked(View v) {
        // The image view is hidden unless a URL was stored, so the viewer normally receives a
        // non-null URL.
        mListener.displayImageViewer(imageUrl);
    }

    /**
     * Pauses any clip already playing, streams url, then sets a new player listener so that only
     * this fragment's progress animation reacts to the start of playback.
     */
    private void playQuestionAudio(String url) {
        if (url != null) {
            if (audioService.isPlayerPlaying()) {
                audioService.pausePlayer();
            }
            audioService.playStream(url);
            audioService.setPlayerListener(new MediaCallbacks.playerCallBack() {
                @Override
                public void onPlayingStart() {
                    // The null checks cover a start callback that arrives after unbind has cleared
                    // the views.
                    if (voiceCircle != null && progressBar != null) animateAudioProgress();
                }

                @Override
                public void onPlayingEnd() {

                }

                @Override
                public void onPlayingError() {

                }
            });
        }
    }

    @SuppressWarnings("unused")
    @OnEditorAction(R.id.answerBox)
    public boolean onDoneBtnClicked(TextView v, int actionId, KeyEvent event) {
        boolean flag = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Hide the keyboard
            MethodsUtility.hideSoftKeyboard(requireActivity());
            if (isExam) {
                // Example: a correct answer on a node worth 10 saves 10 with the result name
                // "correct"; a wrong one saves 0 with "incorrect".
                Boolean correct = checkRightAnswer();
                // Save the exam answer
                mListener.saveExamAnswer(nodeId, correct ? activityNode.getScore() : 0
                        , String.valueOf(correct ? NodeResult.correct : NodeResult.incorrect),
                        correct);
            }
            flag = true;
        }
        return flag;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration limits validateAnswer to the time the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (audioService != null) {
            if (audioService.isPlayerPlaying()) {
                audioService.pausePlayer();
            }
            if (audioUrl != null) {
                playQuestionAudio(audioUrl);
            }
        }
    }


    @SuppressWarnings("unused")
    @OnTextChanged(R.id.answerBox)
    public void toggleCheck(CharSequence s) {
        // Reads the box itself rather than s. Empty text disables Next; any character, even a
        // single space, enables it.
        answerText = answerBox.getText().toString();
        mListener.toggleNextButton(!answerText.equals(""));
    }


    /**
     * Triggered by the host. The answer is compared and the result reported through checkAnswer
     * only when the host's evaluateAnswer() returns true.
     */
    @Subscribe
    public void validateAnswer(StageActivity.EvaluateAnswer evaluateAnswer) {
        if (mListener.evaluateAnswer()) {
            Boolean correct = checkRightAnswer();
            mListener.checkAnswer(correct);
        }
    }


    /**
     * Compares the trimmed answer, case-insensitively, with one reference only: answer_field if it
     * is set, otherwise the first non-null of option1 to option4. If none is set the result is
     * false. Example: typing " Cat " against answer_field "cat" gives "CAT" equals "CAT", so true.
     * The reference itself is not trimmed.
     */
    public Boolean checkRightAnswer() {
        Boolean correct = false;

        if (nodeQuickQuestion.getAnswer_field() != null) {
            correct = answerText.trim().toUpperCase().equals(nodeQuickQuestion.getAnswer_field().toUpperCase());
        } else if (nodeQuickQuestion.getOption1() != null) {
            correct = answerText.trim().toUpperCase().equals(nodeQuickQuestion.getOption1().toUpperCase());
        } else if (nodeQuickQuestion.getOption2() != null) {
            correct = answerText.trim().toUpperCase().equals(nodeQuickQuestion.getOption2().toUpperCase());
        } else if (nodeQuickQuestion.getOption3() != null) {
            correct = answerText.trim().toUpperCase().equals(nodeQuickQuestion.getOption3().toUpperCase());
        } else if (nodeQuickQuestion.getOption4() != null) {
            correct = answerText.trim().toUpperCase().equals(nodeQuickQuestion.getOption4().toUpperCase());
        }
        return correct;
    }

    private void animateAudioProgress() {

        //Prepare a one-property animation
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
        //Move the audio button
        if (LocaleUtils.getSelectedLanguageId().equals("ar"))
            audioAnimator = ObjectAnimator.ofFloat(voiceCircle, "x", progressBar.getWidth() - ScreenHelper.dpToPixel(50), 0);
        else
            audioAnimator = ObjectAnimator.ofFloat(voiceCircle, "x", 0, progressBar.getWidth() - ScreenHelper.dpToPixel(50));

        // Listeners are removed before cancelling, so the old set's end callback cannot start
        // animateAudioBack over the new run.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        //Set the duration of audio player
        animatorSet.setDuration(audioService.getPlayerDuration());
        animatorSet.playTogether(progressAnimator, audioAnimator);
        //Listen for the animation end to return it to the initial position
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // On natural completion the bar and the circle return to their starting point.
                animateAudioBack();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animatorSet.start();
    }

    /**
     * Mirrors animateAudioProgress over 200 ms: the bar goes back to 0 and the circle back to its
     * start edge. This set has no listener, so nothing follows it.
     */
    private void animateAudioBack() {

        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 100, 0);

        if (LocaleUtils.getSelectedLanguageId().equals("ar"))
            audioAnimator = ObjectAnimator.ofFloat(voiceCircle, "x", 0, progressBar.getWidth() - ScreenHelper.dpToPixel(50));
        else
            audioAnimator = ObjectAnimator.ofFloat(voiceCircle, "x", progressBar.getWidth() - ScreenHelper.dpToPixel(50), 0);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(progressAnimator, audioAnimator);
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    /**
     * Drops the listeners and references of both animators and of the set; it does not cancel
     * them.
     */
    private void removeAnimators() {
        if (audioAnimator != null) {
            audioAnimator.removeAllListeners();
            audioAnimator = null;
        }
        if (progressAnimator != null) {
            progressAnimator.removeAllListeners();
            progressAnimator = null;
        }
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other host fails here with a
        // RuntimeException.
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
        // Animators, the EventBus registration and the audio service are released before unbind
        // clears the view fields.
        removeAnimators();
        EventBus.getDefault().unregister(this);
        if (audioService != null) {
            audioService.destroy();
            audioService = null;
        }
        unbinder.unbind();
    }


    /**
     * Must be implemented by activities that contain this fragment.
     */
    public interface OnFragmentInteractionListener {
        void displayImageViewer(String imageUrl);

        /**
         * Called with false when the view is created and after each edit, with true or false by
         * whether the answer is empty.
         */
        void toggleNextButton(Boolean value);

        boolean evaluateAnswer();

        /**
         * Receives the result of checkRightAnswer when the host asks for evaluation.
         */
        void checkAnswer(boolean greenLight);

        /**
         * Called in exam mode with the node id, the score (0 if wrong), the result name and the
         * correctness flag.
         */
        void saveExamAnswer(int nodeId, int score, String nodeResult, boolean answer);
    }
}
