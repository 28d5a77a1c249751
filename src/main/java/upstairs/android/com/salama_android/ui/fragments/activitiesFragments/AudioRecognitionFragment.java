/*
 * Shows a spoken-answer question, records the learner's voice while a button is held, sends the
 * recording for speech recognition and reports the outcome to the hosting activity. onCreateView
 * reads the node from the arguments, styles the screen for exam or practice mode, and wires the
 * hold and release listeners. A long press starts MediaRecorder; the release or cancel that
 * follows stops it, base64-encodes the file and posts it through TrackViewModel. The first
 * transcript is kept in recognizedText, which the EventBus handler compares with correctAnswer
 * when the host asks for evaluation. An optional media item either plays audio with an animated
 * progress bar or shows an image.
 */
package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.activities.ActivityNode;
import upstairs.android.com.salama_android.data.models.activities.ActivityNodeAudioRecognition;
import upstairs.android.com.salama_android.data.models.activities.AudioRecognitionModel;
import upstairs.android.com.salama_android.data.models.activities.Media;
import upstairs.android.com.salama_android.data.models.enums.NodeResult;
import upstairs.android.com.salama_android.data.models.enums.Status;
import upstairs.android.com.salama_android.data.models.requests.FileRequest;
import upstairs.android.com.salama_android.data.models.responses.AudioResult;
import upstairs.android.com.salama_android.helper.FileUtils;
import upstairs.android.com.salama_android.helper.LocaleUtils;
import upstairs.android.com.salama_android.helper.ScreenHelper;
import upstairs.android.com.salama_android.mediaHelper.AudioService;
import upstairs.android.com.salama_android.mediaHelper.MediaCallbacks;
import upstairs.android.com.salama_android.ui.activities.StageActivity;
import upstairs.android.com.salama_android.ui.fragments.ErrorRecognitionFragment;
import upstairs.android.com.salama_android.viewModels.TrackViewModel;

public class AudioRecognitionFragment extends Fragment {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_RECORD_AUDIO_PERMISSION = 200;

    private OnFragmentInteractionListener mListener;

    @BindView(R.id.recorder)
    FrameLayout mSpeak;
    @BindView(R.id.question)
    TextView questionTv;
    @BindView(R.id.recordCircle)
    ImageView recordCircle;
    @BindView(R.id.mic_iv)
    ImageView micIv;
    @BindView(R.id.course_image)
    ImageView image;
    @BindView(R.id.voiceLayout)
    FrameLayout voiceLayout;
    @BindView(R.id.voiceCircle)
    FrameLayout voiceCircle;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.activity_title_tv)
    TextView activityTitle;
    @BindView(R.id.audio_iv)
    ImageView audioIv ;

    private Unbinder unbinder;
    private ActivityNode activityNode;

    /**
     * Full recording path, set once per onCreateView, so every recording made in that view writes
     * to the same path.
     */
    private String fileName = "";

    private MediaRecorder recorder = null;


    private boolean permissionToRecordAccepted = false;
    private boolean permissionToExternalStorageAccepted = false;
    /**
     * True only between a recording that really started from a long press and the release or
     * cancel after it, so plain taps never reach stopRecording.
     */
    private boolean isSpeakButtonLongPressed = false;
    /**
     * Order matters: onRequestPermissionsResult reads index 0 as the record result and index 1 as
     * the storage result.
     */
    private String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Exam mode switches drawables and colours to pink variants and saves every recognition
     * outcome through saveExamAnswer.
     */
    private boolean isExam = false;

    /**
     * Counts empty recognition results and is handed to ErrorRecognitionFragment each time the
     * dialog opens.
     */
    private int errorRecognitionCounter = 0 ;

    private AudioRecognitionModel recognitionModel;
    private List<AudioResult> audioResults;
    private String correctAnswer = "";
    /**
     * Stays empty until a successful, non-empty result sets it from the first transcript.
     */
    private String recognizedText = "";

    private TrackViewModel trackViewModel;

    private ObjectAnimator audioAnimator;
    private ObjectAnimator progressAnimator;
    private AnimatorSet animatorSet;
    private AudioService audioService;

    private int nodeId;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice_answer, container, false);

        unbinder = ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        // Without arguments no view is returned and none of the setup below runs.
        if (bundle == null) {
            return null;
        }

        audioService = AudioService.getSharedInstance(requireActivity().getApplicationContext());

        // Next stays disabled until a recognition result arrives or ErrorRecognitionFragment posts
        // MoveForward.
        mListener.toggleNextButton(false);

        requestPermissions(permissions,
                REQUEST_RECORD_AUDIO_PERMISSION);


        fileName = requireActivity().getExternalCacheDir().getAbsolutePath();
        // Example: the cache directory, a slash, eight random letters such as QBKDAEST, then
        // audioRecording.raw.
        fileName = fileName + "/" + createRandomAudioFileName(8) + "audioRecording.raw";
        Log.i("filename", fileName);

        isExam = bundle.getBoolean("isExam", false);
        nodeId = bundle.getInt("nodeId");
        recordCircle.setImageResource(isExam ? R.drawable.transparent_pink_circle : R.drawable.transparent_circle);
        micIv.setImageResource(isExam ? R.drawable.btn_micro_r : R.drawable.btn_micro_b);

        //receiving model
        activityNode = bundle.getParcelable("data");
        activityTitle.setText(activityNode.getTitle());
        activityTitle.setTextColor(getResources().getColor(isExam ? R.color.pink : R.color.colorAccent));
        trackViewModel = new ViewModelProvider(requireActivity()).get(TrackViewModel.class);

        // The parcel must hold an ActivityNodeAudioRecognition; any other node type makes this
        // cast throw ClassCastException.
        recognitionModel = ((ActivityNodeAudioRecognition) activityNode).getActivity();
        correctAnswer = recognitionModel.getCorrect_answer();

        if (recognitionModel.getMedia() != null) {
            prepareMedia(recognitionModel.getMedia());
        } else {
            image.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);
        }

        // The font is chosen by whether the question text looks Arabic.
        boolean isArabic = MethodsUtility.isProbablyArabic(recognitionModel.getText());
        questionTv.setTypeface(ResourcesCompat.getFont(requireActivity(), isArabic ? R.font.ge_thameen_light : R.font.railway_light));
        questionTv.setText(recognitionModel.getText());
        // Both listeners sit on the same view: the long click starts recording and the touch
        // listener detects the release.
        mSpeak.setOnLongClickListener(speakHoldListener);
        mSpeak.setOnTouchListener(speakTouchListener);

        return view;
    }

    /**
     * Picks the presentation from the type MethodsUtility reports for the URL: audio shows the
     * play circle, an image loads through Picasso, and a null URL or any other type leaves both
     * views as laid out.
     */
    private void prepareMedia(Media media) {
        if (media.getUrl() != null) {
            if (MethodsUtility.checkMediaType(media.getUrl()).equals("audio_type")) {
                image.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.VISIBLE);
                //pink
                if (isExam) {
                    audioIv.setImageResource(R.drawable.ic_audio_pink);
                    voiceCircle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.matching_circle_pink, getResources().newTheme()));
                    progressBar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.pink_voice_progressbar, getResources().newTheme()));
                }
                // Each tap starts streaming and replaces the player listener; the progress
                // animation waits for playback to begin, because its duration is read from the
                // player.
                voiceCircle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (media.getUrl() != null) {
                            audioService.playStream(media.getUrl());
                        }

                        audioService.setPlayerListener(new MediaCallbacks.playerCallBack() {
                            @Override
                            public void onPlayingStart() {
                                // ButterKnife's unbind sets these fields to null, so the animation
                                // is skipped if playback starts after the view is gone.
                                if (voiceCircle != null && progressBar != null) {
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
                });


            } else if (MethodsUtility.checkMediaType(media.getUrl()).equals("image_type")) {
                voiceLayout.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                Picasso.get().load(Uri.parse(media.getUrl())).into(image);
            }

        }
    }

    /**
     * Builds a string of the given length from the 21 letters A to U; for 8 it returns eight
     * letters, with repeats allowed.
     */
    private String createRandomAudioFileName(int string) {
        String chars = "ABCDEFGHIJKLMNOPQRSTU";
        Random r = new Random();
        StringBuilder sb = new StringBuilder(string);
        for (int i = 0; i < string; i++) {
            sb.append(chars.charAt(r.nextInt(chars.length())));
        }
        return sb.toString();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement the listener, otherwise attaching throws.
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_RECORD_AUDIO_PERMISSION) {
            permissionToRecordAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            permissionToExternalStorageAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
        }
        // The activity is closed only when neither permission is granted; with one granted the
        // fragment stays open.
        if (!permissionToRecordAccepted && !permissionToExternalStorageAccepted) {
            requireActivity().finish();
        }
    }


    /**
     * Returning true consumes the long click, so no ordinary click fires as well.
     */
    private View.OnLongClickListener speakHoldListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            recordCircle.setBackgroundResource(isExam ? R.drawable.recognition_pink_circle : R.drawable.recognition_blue_circle);
            micIv.setImageDrawable(getResources().getDrawable(R.drawable.btn_micro_w));

            startRecording();
            // startRecording sets recorder to null on failure, so the flag turns true only when
            // recording really started.
            isSpeakButtonLongPressed = recorder != null;
            return true;
        }
    };

    private View.OnTouchListener speakTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true below consumes every event, so it is first fed to the view by hand;
            // without this the view's own long-press detection would never run and
            // speakHoldListener would never fire.
            v.onTouchEvent(event);
            // Only a release or cancel that follows a long press stops the recorder.
            if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && isSpeakButtonLongPressed) {
                mListener.recording(false);
                recordCircle.setBackgroundResource(R.drawable.white_circle);
                micIv.setImageResource(isExam ? R.drawable.btn_micro_r : R.drawable.btn_micro_b);

                stopRecording();
                isSpeakButtonLongPressed = false;
            }
            return true;
        }
    };

    /**
     * Records 3GPP with AMR-NB at 8000 Hz into fileName, calling the setters in the order
     * MediaRecorder requires (source, format, output file, encoder) before prepare and start.
     */
    private void startRecording() {

        try {

            recorder = new MediaRecorder();

            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setOutputFile(fileName);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioSamplingRate(8000);

            recorder.prepare();
            recorder.start();
            // The host is told recording started only after start() succeeded. Failures are
            // logged, the recorder is released and the button returns to its idle look.
            mListener.recording(true);

        } catch (Exception e) {
            Log.e("test", "prepare() failed");
            Log.i("test", "startRecording: " + e.getMessage());
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            recordCircle.setBackgroundResource(R.drawable.white_circle);
            micIv.setImageResource(isExam ? R.drawable.btn_micro_r : R.drawable.btn_micro_b);

        }
    }

    /**
     * Stops and releases the recorder, then base64-encodes the saved file and submits it for
     * recognition with a one-shot observer.
     */
    private void stopRecording() {
        try {
            recorder.stop();
            recorder.reset();
            recorder.release();
            recorder = null;

            mListener.recording(false);

            String audio64 = FileUtils.toBase64(fileName);
            String b64Audio = "data:audio/wav;base64," + audio64;
            Log.i("Tag", "stopRecording: " + b64Audio);

            // The request carries the data-URI string built above together with the format label
            // AMR.
            FileRequest request = new FileRequest(b64Audio, "AMR");
            // Falls back to ar-SA when the model gives no language.
            String language = recognitionModel.getLanguage() == null ? "ar-SA" : recognitionModel.getLanguage();
            trackViewModel.checkAudioRecognition(request, language, getViewLifecycleOwner());
            // The observer stays attached through non-final states and is removed once a SUCCESS
            // with data or an ERROR arrives, so each recording's result is handled once.
            trackViewModel.getAudioResultsData().observe(getViewLifecycleOwner(), resource -> {
                if (resource.status == Status.SUCCESS) {
                    if (resource.data != null) {
                        trackViewModel.getAudioResultsData().removeObservers(getViewLifecycleOwner());
                        // An empty result counts as unrecognised speech: the counter rises, the
                        // volume dialog opens and Next stays disabled.
                        if (resource.data.isEmpty()) {
                            errorRecognitionCounter++ ;
                            askUserToRaiseVolume();
                        } else {
                            mListener.toggleNextButton(true);
                            audioResults = resource.data;
                            recognizedText = audioResults.get(0).getTranscript();
                            if (isExam) {
                                // Scoring uses exact string equality; for example, with a node
                                // score of 10 a transcript equal to correctAnswer saves 10 as
                                // correct, and any other transcript saves 0 as incorrect.
                                mListener.saveExamAnswer(nodeId, recognizedText.equals(correctAnswer) ? activityNode.getScore() : 0,
                                        String.valueOf(recognizedText.equals(correctAnswer) ? NodeResult.correct : NodeResult.incorrect), recognizedText.equals(correctAnswer));
                            }

                            Log.i("recognizedText", "recognizedText: " + recognizedText);
                            // TODO: check confidence
                            audioResults.get(0).getConfidence();
                        }
                    }
                } else if (resource.status == Status.ERROR) {
                    // On a service error an exam answer is saved as incorrect with 0 points, while
                    // practice mode shows the volume dialog without raising the counter.
                    trackViewModel.getAudioResultsData().removeObservers(getViewLifecycleOwner());
                    mListener.checkAnswer(false);
                    if(isExam){
                        mListener.saveExamAnswer(nodeId,0,String.valueOf(NodeResult.incorrect),false);
                    }else {
                        askUserToRaiseVolume();
                    }
                }
            });


            recorder = null;
        } catch (Exception exception) {
            // Any failure while stopping, encoding or submitting is treated as a wrong answer:
            // checkAnswer(false), plus a zero-score incorrect result in exam mode.
            Log.i("test", "stopRecording: " + exception.getMessage());
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            mListener.checkAnswer(false);
            if (isExam) {
                mListener.saveExamAnswer(nodeId, 0, String.valueOf(NodeResult.incorrect), false);
            }
        }
    }

    private void askUserToRaiseVolume() {
        ErrorRecognitionFragment.newInstance(errorRecognitionCounter).show(requireActivity().getSupportFragmentManager(),"rec_error");
    }

    /**
     * Delivered by EventBus only while registered, between onStart and onStop.
     */
    @Subscribe
    public void validateRecognition(StageActivity.EvaluateAnswer answer) {
        checkRecognition();
    }

    /**
     * Reports correctness as exact equality of the transcript with correctAnswer, and only when
     * the host's evaluateAnswer allows moving on.
     */
    private void checkRecognition() {
        boolean canNext = mListener.evaluateAnswer();
        if (canNext){
            mListener.checkAnswer(correctAnswer.equals(recognizedText));
        }
    }

    /**
     * Posted by the error dialog; enables Next so the learner can go on without a recognised
     * answer.
     */
    @Subscribe
    public void moveForward(ErrorRecognitionFragment.MoveForward moveForward){
        mListener.toggleNextButton(true);
    }

    /**
     * Fills the bar from 0 to 100 while sliding voiceCircle across the bar width minus 50 dp,
     * mirrored when the selected language is ar; for a 300 px bar at 3x density the circle moves
     * from x 0 to x 150.
     */
    private void animateAudioProgress() {

        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress",
                0, 100);

        if (LocaleUtils.getSelectedLanguageId().equals("ar")) {
            audioAnimator = ObjectAnimator.ofFloat(voiceCircle, "x",
                    progressBar.getWidth() - ScreenHelper.dpToPixel(50), 0);
        } else {
            audioAnimator = ObjectAnimator.ofFloat(voiceCircle, "x",
                    0, progressBar.getWidth() - ScreenHelper.dpToPixel(50));
        }
        animatorSet = new AnimatorSet();
        // Both animators share the player's duration, so the bar fills exactly as playback runs.
        animatorSet.setDuration(audioService.getPlayerDuration());
        animatorSet.playTogether(progressAnimator, audioAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the forward run ends, the bar and circle return to their start.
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
     * Reverses the forward animation in a fixed 200 ms, mirrored the same way for ar.
     */
    private void animateAudioBack() {

        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress",
                100, 0);

        if (LocaleUtils.getSelectedLanguageId().equals("ar")) {
            audioAnimator = ObjectAnimator.ofFloat(voiceCircle, "x",
                    0, progressBar.getWidth() - ScreenHelper.dpToPixel(50));
        } else {
            audioAnimator = ObjectAnimator.ofFloat(voiceCircle, "x",
                    progressBar.getWidth() - ScreenHelper.dpToPixel(50), 0);
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(progressAnimator, audioAnimator);
        animatorSet.setDuration(200);
        animatorSet.start();

    }


    /*interface for communication with parent activity*/
    public interface OnFragmentInteractionListener {

        /**
         * Called with true once recording has started and with false when it stops.
         */
        void recording(Boolean state);

        void toggleNextButton(Boolean state);

        /**
         * Receives the correctness verdict, and false after any recording or recognition failure.
         */
        void checkAnswer(boolean correct);

        /**
         * Tells whether the learner may move on; checkRecognition asks this before reporting.
         */
        boolean evaluateAnswer();

        void saveExamAnswer(int nodeId, int score, String resultMark, boolean correct);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters the subscriber registered in onStart, releases a recorder left running and
        // clears the long-press flag, so a later release cannot call stopRecording.
        EventBus.getDefault().unregister(this);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        isSpeakButtonLongPressed = false;
        if (audioService != null) {
            // The shared audio player is destroyed so playback does not continue off screen.
            audioService.destroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Listeners are dropped before the views are unbound, so a pending animation end cannot
        // start animateAudioBack on views that are gone.
        removeAnimators();

        if (audioService != null) {
            audioService.destroy();
        }
        EventBus.getDefault().unregister(this);
        // After this every bound view field is null.
        unbinder.unbind();
    }

    /**
     * Detaches listeners from each animator and drops the references; the animators are not
     * cancelled, only stopped from calling back.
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

}
