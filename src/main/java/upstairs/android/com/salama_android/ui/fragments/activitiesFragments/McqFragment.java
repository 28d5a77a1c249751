/*
 * Shows one multiple-choice question from the "data" node in the arguments, with optional question
 * audio or image, and reports the learner's choice to the host activity. onCreateView builds one
 * view per answer and appends it to answersVs in array order. The click handlers pair answersVs
 * item i with answers[i], so they rely on every answer having text or media. In practice mode a
 * tap only highlights the choice and enables the host's next button; the host later posts an
 * EvaluateAnswer event, received only between onStart and onStop, and the fragment reports whether
 * the stored choice is correct. In exam mode a tap scores and marks the answer at once.
 */
package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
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

import com.google.android.flexbox.FlexboxLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.activities.ActivityNode;
import upstairs.android.com.salama_android.data.models.activities.ActivityNodeMcq;
import upstairs.android.com.salama_android.data.models.activities.McqAnswer;
import upstairs.android.com.salama_android.data.models.activities.McqModel;
import upstairs.android.com.salama_android.data.models.enums.NodeResult;
import upstairs.android.com.salama_android.helper.LocaleUtils;
import upstairs.android.com.salama_android.helper.ScreenHelper;
import upstairs.android.com.salama_android.mediaHelper.AudioService;
import upstairs.android.com.salama_android.mediaHelper.MediaCallbacks;
import upstairs.android.com.salama_android.ui.activities.StageActivity;

/**
 * The host must implement OnFragmentInteractionListener, because onAttach throws otherwise, and
 * mListener is null again after onDetach.
 */
public class McqFragment extends Fragment {

    @BindView(R.id.question)
    TextView questionTv;
    @BindView(R.id.voiceCircle)
    FrameLayout voiceCircle;
    @BindView(R.id.audio_iv)
    ImageView audioIv;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.answers_layout)
    FlexboxLayout mainLayout;
    @BindView(R.id.course_image)
    ImageView courseImage;
    @BindView(R.id.voiceLayout)
    FrameLayout voiceLayout;
    private Unbinder unbinder;
    private AudioService audioService;
    private AnimatorSet animatorSet;
    private ObjectAnimator progressAnimator;
    private ObjectAnimator audioAnimator;
    private String audioUrl;
    private boolean isAudioQuestion = false;
    private McqAnswer[] answers;
    /**
     * Set only by a practice-mode tap, and read by the EvaluateAnswer handler when the host asks
     * for a verdict.
     */
    private McqAnswer selectedAnswer = null;
    /**
     * Answer views in the order they were added, indexed in step with answers.
     */
    private ArrayList<View> answersVs;
    /**
     * Passed back unchanged to saveExamAnswer to identify this node.
     */
    private int nodeId;
    private boolean isExam = false;

    private ActivityNode activityNode;

    public McqFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no arguments there is no node to show, so nothing is inflated and the fragment has
        // no view.
        Bundle args = getArguments();
        if (args == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_mcq, container, false);
        unbinder = ButterKnife.bind(this, view);
        audioService = AudioService.getSharedInstance(requireActivity().getApplicationContext());
        // Next stays disabled until an answer is picked in practice mode.
        mListener.toggleNextButton(false);
        // Layout params for the answers container, whose flex basis depends on the question kind:
        // 0.58 with audio, 0.55 with an image and 0.7 with no media. A media format that is
        // neither audio nor image sets no basis.
        FlexboxLayout.LayoutParams fp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activityNode = args.getParcelable("data");
        nodeId = args.getInt("nodeId");
        // Assumes the parcelled node is an ActivityNodeMcq, and a ClassCastException is thrown
        // otherwise.
        McqModel activity = ((ActivityNodeMcq) activityNode).getActivity();
        questionTv.setText(activity.getQuestion_text());
        boolean isArabicQuestionText = MethodsUtility.isProbablyArabic(activity.getQuestion_text());
        questionTv.setTypeface(ResourcesCompat.getFont(requireActivity(),
                isArabicQuestionText ? R.font.ge_thameen_light : R.font.railway_light));
        // Must be read before setAudioQuestion and the answer builders below, since they choose
        // the pink exam styling from it.
        isExam = args.getBoolean("isExam", false);
        McqAnswer[] answers1;
        if (activity.getQuestion_media() != null) {
            String media = activity.getQuestion_media().getFormat();
            // audioUrl holds the question media URL whatever its type. The image viewer opens it,
            // and onResume replays it when it is audio.
            audioUrl = activity.getQuestion_media().getUrl();

            if (MethodsUtility.checkMediaType(media).equals("audio_type"))
            {
                fp.setFlexBasisPercent(0.58f);
                isAudioQuestion = true;
                setAudioQuestion(audioUrl);
            }
            else if (MethodsUtility.checkMediaType(media).equals("image_type"))
            {
                fp.setFlexBasisPercent(0.55f);
                setImageQuestion(audioUrl);
            }
        } else {
            // With no question media both the audio and image areas are hidden, and the answers
            // get the larger 0.7 basis.
            voiceLayout.setVisibility(View.GONE);
            courseImage.setVisibility(View.GONE);
            fp.setFlexBasisPercent(0.7f);
        }

        mainLayout.setLayoutParams(fp);
        answers1 = activity.getAnswers();
        answers = answers1;
        // With no answers, null is returned even though the layout was already inflated and bound.
        if (answers1 == null || answers1.length == 0) {
            return null;
        }
        // Clears any placeholder children so only the answers built below are shown.
        mainLayout.removeAllViews();
        answersVs = new ArrayList<>();
        // Answers with text and media become media items labelled with their text, and text-only
        // answers become TextViews. Media-only answers become media items labelled by kind and
        // 1-based position, so index 2 with audio reads as the voice string followed by "3". An
        // answer with neither gets no view.
        for (int i = 0; i < answers.length; i++) {
            if ((answers[i].getAnswer_media() != null) && (answers[i].getAnswer_text() != null)) {
                prepareMediaAnswers(answers[i], false, i);
            } else if (answers[i].getAnswer_text() != null) {
                prepareTextAnswers(answers[i]);
            } else if (answers[i].getAnswer_media() != null) {
                prepareMediaAnswers(answers[i], true, i);
            }
        }
        return view;
    }

    /**
     * Inflates one media answer item, styles it for exam mode if needed and shows the audio or
     * image part that matches the answer's format. The throwaway FlexboxLayout only supplies
     * layout params for inflation, and the item itself is added to mainLayout. If the format is
     * neither audio nor image, both parts stay hidden and the label is not set, but the item is
     * still added and clickable.
     */
    private void prepareMediaAnswers(final McqAnswer answer, boolean voice, int index) {
        FlexboxLayout from = new FlexboxLayout(requireActivity());
        View v = LayoutInflater.from(requireActivity()).inflate(R.layout.mcq_media_answer_item, from, false);
        FrameLayout voiceLayout = v.findViewById(R.id.voice_layout);
        FrameLayout imageLayout = v.findViewById(R.id.image_item);

        TextView mcqTv = v.findViewById(R.id.mcq_tv);
        if(isExam) {
            mcqTv.setTextColor(getResources().getColor(R.color.pink));
            imageLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.fade_pink_circle, getResources().newTheme()));
            voiceLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.white_circle_stroke_pink, getResources().newTheme()));
            ImageView voiceIv = voiceLayout.findViewById(R.id.voice_iv);
            voiceIv.setImageResource(R.drawable.ic_audio_pink);
        }
        // Both parts start hidden so only the one that matches the format is shown below.
        voiceLayout.setVisibility(View.GONE);
        imageLayout.setVisibility(View.GONE);

        if (MethodsUtility.checkMediaType(answer.getAnswer_media().getFormat()).equals("audio_type")) {
            voiceLayout.setVisibility(View.VISIBLE);
            // Tapping the voice circle only plays the answer's audio, and selecting the answer is
            // done by the item's own click listener.
            voiceLayout.setOnClickListener(v1 -> audioService.playStream(answer.getAnswer_media().getUrl()));
            mcqTv.setText(voice ? getResources().getString(R.string.voice) + " " + (index + 1) : answer.getAnswer_text());
        } else if (MethodsUtility.checkMediaType(answer.getAnswer_media().getFormat()).equals("image_type")) {
            ImageView imageIv = imageLayout.findViewById(R.id.item_iv);
            Picasso.get().load(Uri.parse(answer.getAnswer_media().getUrl())).into(imageIv);
            imageLayout.setVisibility(View.VISIBLE);
            mcqTv.setText(voice ? getResources().getString(R.string.image) + " " + (index + 1) : answer.getAnswer_text());
        }
        // Added before mainLayout so its index keeps pace with answers for the click handlers.
        answersVs.add(v);
        v.setOnClickListener(v1 -> onAnswerClicked(answer));
        mainLayout.addView(v);
    }

    /**
     * Each item is restyled by its own answer's kind: a media item through its label, a
     * text-only item as a TextView.
     */
    private void onAnswerClicked(McqAnswer answer) {
        // In exam mode every tap is scored and marked immediately, with no separate evaluation
        // step.
        if (isExam) {
            evaluateExam(answer);
        } else {
            answer.setClicked(true);
            selectedAnswer = answer;
            {
                // Always passes true here, since the answer was just marked clicked.
                mListener.toggleNextButton(answer.isClicked());
                // Every item is restyled on each tap, so only the current choice stays highlighted
                // and a previous choice is reset.
                for (int i = 0; i < answersVs.size(); i++) {
                    if (answers[i].getAnswer_media() != null) {
                        TextView mcqTv = answersVs.get(i).findViewById(R.id.mcq_tv);
                        if (answer.equals(answers[i])) {
                            answersVs.get(i).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.matching_box_colored, getResources().newTheme()));
                            mcqTv.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            answersVs.get(i).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.matching_box, getResources().newTheme()));
                            mcqTv.setTextColor(getResources().getColor(R.color.colorAccent));
                        }
                    } else {
                        // Text-only items are bare TextViews, so the view itself is cast and there
                        // is no label to look up.
                        TextView mcqTv = (TextView) answersVs.get(i);
                        boolean isSelected = answer.equals(answers[i]);
                        mcqTv.setTextColor(getResources().getColor(isSelected ? R.color.white  : R.color.colorAccent));
                        mcqTv.setBackground(ResourcesCompat.getDrawable(getResources(), isSelected ? R.drawable.blue_box : R.drawable.button_transparent, getResources().newTheme()));
                    }
                }
            }
        }
    }

    /**
     * Builds a text answer as a TextView that fills its own row, with a flex basis of 1, 9 dp side
     * margins and a 7 dp bottom margin, 17 dp padding on all sides and 16 sp text. The font is
     * chosen by whether the text looks Arabic, and the colours and border are pink in exam mode.
     */
    private void prepareTextAnswers(final McqAnswer answer) {
        boolean isArabicText = MethodsUtility.isProbablyArabic(answer.getAnswer_text());
        Typeface typeface = ResourcesCompat.getFont(requireActivity(),
                isArabicText ? R.font.ge_thameen_demibold : R.font.railway_semi_bold);
        TextView textView = new TextView(requireActivity());
        textView.setText(answer.getAnswer_text());
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ScreenHelper.dpToPixel(9), ScreenHelper.dpToPixel(0), ScreenHelper.dpToPixel(9), ScreenHelper.dpToPixel(7));
        layoutParams.setFlexBasisPercent(1f);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        textView.setTag(answer.getAnswer_text());
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        textView.setPadding(ScreenHelper.dpToPixel(17), ScreenHelper.dpToPixel(17),
                ScreenHelper.dpToPixel(17), ScreenHelper.dpToPixel(17));
        textView.setTypeface(typeface);
        textView.setBackground(ResourcesCompat.getDrawable(getResources(), isExam ? R.drawable.transparent_exams_pink_btn : R.drawable.button_transparent, getResources().newTheme()));
        textView.setTextColor(getResources().getColor(isExam ? R.color.pink  : R.color.colorAccent));
        answersVs.add(textView);
        textView.setOnClickListener(v -> onAnswerClicked(answer));
        mainLayout.addView(textView, layoutParams);
    }

    private void setImageQuestion(String url) {
        voiceLayout.setVisibility(View.GONE);
        courseImage.setVisibility(View.VISIBLE);
        // A null URL leaves the image view visible but empty.
        if (url != null) {
            Picasso.get().load(Uri.parse(url)).into(courseImage);
        }
    }

    @OnClick(R.id.course_image)
    public void onImageClicked(View view) {
        // audioUrl holds the question image URL when the question is an image.
        mListener.displayImageViewer(audioUrl);
    }

    /**
     * Shows the audio area instead of the image, and tapping the circle starts or restarts the
     * question audio.
     */
    private void setAudioQuestion(String url) {
        courseImage.setVisibility(View.GONE);
        voiceLayout.setVisibility(View.VISIBLE);
        if(isExam) {
            voiceCircle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.white_circle_stroke_pink, getResources().newTheme()));
            progressBar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.pink_voice_progressbar, getResources().newTheme()));
            audioIv.setImageResource(R.drawable.ic_audio_pink);
        }
        voiceCircle.setOnClickListener(v -> playQuestionAudio(url));
    }

    /**
     * Runs when the host posts StageActivity.EvaluateAnswer on the default EventBus, and only
     * while the fragment is registered between onStart and onStop.
     */
    @Subscribe
    public void EvaluateAnswer(StageActivity.EvaluateAnswer isRightAnswer) {
        // The host decides whether this fragment should answer, and the choice counts as correct
        // when its answer_true equals 1.
        if (mListener.evaluateAnswer()) {
            mListener.checkAnswer(selectedAnswer.getAnswer_true() == 1);
        }
    }

    /**
     * Pauses any current playback, then streams the url. The player listener is replaced on each
     * call, so only the latest playback drives the animation. The null checks skip the animation
     * once the views have been unbound.
     */
    private void playQuestionAudio(String url) {
        if (audioService.isPlayerPlaying()) {
            audioService.pausePlayer();
        }
        audioService.playStream(url);
        audioService.setPlayerListener(new MediaCallbacks.playerCallBack() {
            @Override
            public void onPlayingStart() {
                if ((voiceCircle != null) && (progressBar != null)) {
                    animateAudioProgress();
                }
            }

            @Override
            public void onPlayingEnd() {

            }

            @Override
            public void onPlayingError() {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so evaluation events reach the fragment only while it
        // is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Question audio replays each time the fragment resumes, after any current playback is
        // paused. After onDestroyView the service is null and this is skipped.
        if (audioService != null) {
            if (audioService.isPlayerPlaying()) {
                audioService.pausePlayer();
            }
            // Only audio questions replay, and image questions keep audioUrl just for the image
            // viewer.
            if (isAudioQuestion && audioUrl != null) {
                playQuestionAudio(audioUrl);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private OnFragmentInteractionListener mListener;

    /**
     * Reports the score at once: the node's score if answer_true is 1, or 0 otherwise, together
     * with the NodeResult constant as a string. The chosen item turns blue if it is correct or
     * pink if it is wrong, and every correct answer is also shown in blue. For example, picking
     * wrong item 0 when item 2 is correct saves 0 and incorrect, paints item 0 pink and item 2
     * blue, and leaves the other items unchanged.
     */
    private void evaluateExam(McqAnswer answer) {
        boolean isRightAnswer = answer.getAnswer_true() == 1;
        mListener.saveExamAnswer(nodeId,
                isRightAnswer ? activityNode.getScore() : 0,
                String.valueOf(isRightAnswer ? NodeResult.correct : NodeResult.incorrect),
                isRightAnswer);
        for (int i = 0; i < answersVs.size(); i++) {
            if (answer.equals(answers[i])) {
                if (answers[i].getAnswer_media() != null) {
                    answersVs.get(i).setBackground(ResourcesCompat.getDrawable(getResources(),
                            isRightAnswer ? R.drawable.matching_box_colored : R.drawable.matching_box_pink_colored,
                            getResources().newTheme()));
                    TextView mcqTv = answersVs.get(i).findViewById(R.id.mcq_tv);
                    mcqTv.setTextColor(getResources().getColor(R.color.white));
                } else {
                    TextView mcqTv = (TextView) answersVs.get(i);
                    mcqTv.setTextColor(getResources().getColor(R.color.white));
                    mcqTv.setBackground(ResourcesCompat.getDrawable(getResources(),
                            isRightAnswer ? R.drawable.blue_box : R.drawable.pink_box, getResources().newTheme()));

                }
            } else if (answers[i].getAnswer_true() == 1) {
                if (answers[i].getAnswer_media() != null) {
                    answersVs.get(i).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.matching_box_colored, getResources().newTheme()));
                    TextView mcqTv = answersVs.get(i).findViewById(R.id.mcq_tv);
                    mcqTv.setTextColor(getResources().getColor(R.color.white));
                } else {
                    TextView mcqTv = (TextView) answersVs.get(i);
                    mcqTv.setTextColor(getResources().getColor(R.color.white));
                    mcqTv.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.blue_box, getResources().newTheme()));
                }
            }
        }
    }

    /**
     * Runs the progress from 0 to 100 while moving the circle across the bar's width minus 50 dp,
     * both over the clip's duration. For Arabic the circle moves from right to left. For a 300 px
     * bar at 3x density the circle travels between 0 and 150 px. When the set ends,
     * animateAudioBack resets both.
     */
    private void animateAudioProgress() {
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
        if (LocaleUtils.getSelectedLanguageId().equals("ar")) {
            audioAnimator = ObjectAnimator.ofFloat(voiceCircle, "x",
                    ((float) progressBar.getWidth() - ScreenHelper.dpToPixel(50)), 0);//for arabic
        } else {
            audioAnimator = ObjectAnimator.ofFloat(voiceCircle, "x", 0,
                    ((float) progressBar.getWidth() - ScreenHelper.dpToPixel(50)));//for English
        }

        animatorSet = new AnimatorSet();
        // Ties the animation length to the clip, taken once playback has started.
        animatorSet.setDuration(audioService.getPlayerDuration());
        animatorSet.playTogether(progressAnimator, audioAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animateAudioBack();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Returns the bar and circle to their start position in 200 ms, in the opposite direction to
     * animateAudioProgress, with no listener, so nothing chains after it.
     */
    private void animateAudioBack() {
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 100, 0);
        if (LocaleUtils.getSelectedLanguageId().equals("ar")) {
            audioAnimator = ObjectAnimator.ofFloat(voiceCircle, "x", 0,
                    ((float) progressBar.getWidth() - ScreenHelper.dpToPixel(50)));//for arabic

        } else {
            audioAnimator = ObjectAnimator.ofFloat(voiceCircle, "x",
                    ((float) progressBar.getWidth() - ScreenHelper.dpToPixel(50)), 0);//for English

        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(progressAnimator, audioAnimator);
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listeners keeps a set that is still running from calling animateAudioBack
        // on views that are being unbound.
        removeAnimators();
        if (audioService != null) {
            audioService.destroy();
            // Cleared so onResume skips playback if it runs without a new view.
            audioService = null;
        }
        if (unbinder != null) {
            // Nulls the bound view fields, which is why the audio callback checks voiceCircle and
            // progressBar for null.
            unbinder.unbind();
        }
    }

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

    /**
     * Host contract. evaluateAnswer tells whether this fragment should report, checkAnswer takes
     * the practice verdict, and saveExamAnswer takes the exam score and result.
     */
    public interface OnFragmentInteractionListener {
        void toggleNextButton(Boolean enable);

        void checkAnswer(boolean isRightAnswer);

        boolean evaluateAnswer();

        void displayImageViewer(String imgUrl);

        void saveExamAnswer(int node_id, int score, String result, boolean is_true);
    }
}
