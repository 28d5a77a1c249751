/*
 * Renders one Slide, choosing a video layout when the slide has any video source and otherwise an
 * image, text and audio layout. newInstance packs the slide and exam flag into the argument
 * Bundle, onCreate reads them back, and onCreateView binds the views, gets the video and audio
 * services from their getSharedInstance methods, and picks a layout. Every onResume asks for this
 * slide's audio to play. Once playback starts, the listener runs an animation that moves a circle
 * along the progress bar for the length of the track and then snaps it back. Later lifecycle
 * callbacks pause or release video, drop animators and unbind the views.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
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

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.flexbox.FlexboxLayout;
import com.squareup.picasso.Picasso;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.activities.Slide;
import upstairs.android.com.salama_android.helper.LocaleUtils;
import upstairs.android.com.salama_android.helper.ScreenHelper;
import upstairs.android.com.salama_android.mediaHelper.AudioService;
import upstairs.android.com.salama_android.mediaHelper.MediaCallbacks;
import upstairs.android.com.salama_android.mediaHelper.VideoService;

public class SliderAdapterFragment extends Fragment {
    @BindView(R.id.player_view)
    PlayerView playerView;
    @BindView(R.id.media_layout)
    FlexboxLayout mediaLayout;
    @BindView(R.id.voice_layout)
    FlexboxLayout vcLayout;
    @BindView(R.id.video_layout)
    FlexboxLayout videoLayout;
    @BindView(R.id.video_text)
    TextView videoText;
    @BindView(R.id.voiceLayout)
    FrameLayout voiceLayout;
    @BindView(R.id.voiceCircle)
    FrameLayout voiceCircle;
    @BindView(R.id.audio_iv)
    ImageView audioIv;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.slide_image)
    ImageView slideImage;
    @BindView(R.id.slide_text)
    TextView slideText;

    /**
     * Null only when the fragment has no arguments; in that case onCreateView leaves the inflated
     * layout unchanged.
     */
    private Slide slide;
    private VideoService videoService;
    private AudioService audioService;
    private Unbinder unbinder;
    /**
     * Both are set only by setMainUI, so on a video slide imageUrl stays null and onImageClicked
     * does nothing.
     */
    private String audioUrl, imageUrl;
    private ObjectAnimator audioAnimator, progressAnimator;
    private AnimatorSet animatorSet;
    /**
     * When true, setMainUI restyles the voice circle, progress bar and icon with pink drawables;
     * otherwise the layout's own styling stays.
     */
    private boolean isExam = false;

    public SliderAdapterFragment() {
        // Required empty public constructor
    }

    /**
     * Position and size are written to the Bundle, but onCreate reads back only the slide and
     * isExam.
     */
    public static SliderAdapterFragment newInstance(Slide slide, int position, int size, boolean isExam) {
        SliderAdapterFragment fragment = new SliderAdapterFragment();
        Bundle args = new Bundle();
        args.putParcelable("slide", slide);
        args.putInt("pos", position);
        args.putInt("size", size);
        args.putBoolean("isExam", isExam);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            slide = getArguments().getParcelable("slide");
            isExam = getArguments().getBoolean("isExam");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slider_adapter, container, false);
        unbinder = ButterKnife.bind(this, view);
        videoService = VideoService.getSharedInstance(requireContext());
        audioService = AudioService.getSharedInstance(requireContext());
        if (slide != null) {
            // Video wins if either source is present, even when the slide also carries an image or
            // audio.
            if (slide.getVideo_url() != null || slide.getVideo() != null) {
                setVideoUI(slide);
            } else {
                setMainUI();
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Audio is requested on every resume, for video slides too, so returning to this page
        // starts its audio again.
        if (audioService.isPlayerPlaying()) {
            audioService.pausePlayer();
        }
        playSlideAudio(slide);
    }

    /**
     * The nested video URL overrides the flat field: if video_url is "a" and getVideo().getUrl()
     * is "b", "b" plays; if the nested URL is null, "a" plays.
     */
    private void playSlideVideo(Slide slide) {
        String video_url = slide.getVideo_url();
        if (slide.getVideo() != null) {
            if (slide.getVideo().getUrl() != null)
                video_url = slide.getVideo().getUrl();
        }
        if (video_url != null) {
            // videoService is set to null in onDetach and onDestroyView, so it is fetched again
            // here using the application context.
            if (videoService == null)
                videoService = VideoService.getSharedInstance(requireActivity().getApplicationContext());
            if (videoService.isPlayerPlaying())
                videoService.pausePlayer();

            videoService.playStream(video_url);
        }
    }

    /**
     * Same precedence as video: the nested audio URL replaces getAudio_file() when it is non-null,
     * and nothing plays when both are null.
     */
    private void playSlideAudio(Slide slide) {

        String audio_file = slide.getAudio_file();
        if (slide.getAudio() != null) {
            if (slide.getAudio().getUrl() != null)
                audio_file = slide.getAudio().getUrl();
        }
        if (audio_file != null) {
            if (audioService == null)
                audioService = AudioService.getSharedInstance(requireActivity().getApplicationContext());
            if (audioService.isPlayerPlaying())
                audioService.pausePlayer();

            onAudioClicked(audio_file);
        }
    }

    public void setVideoUI(Slide slide) {
        mediaLayout.setVisibility(View.GONE);
        vcLayout.setVisibility(View.GONE);
        videoLayout.setVisibility(View.VISIBLE);
        // Attaches the service's player to this fragment's PlayerView so the stream started next
        // renders here.
        playerView.setPlayer(videoService.getPlayerView().getPlayer());
        playSlideVideo(slide);
        if (slide.getText() != null) {
            videoText.setText(MethodsUtility.html2text(slide.getText()));
            videoText.setMovementMethod(new ScrollingMovementMethod());
        }
        videoText.setVisibility(slide.getText() != null ?
                View.VISIBLE : View.GONE);
    }

    /**
     * Pauses any video first, then hides the image and voice views and shows each one again only
     * if its source exists.
     */
    private void setMainUI() {
        if (videoService != null) {
            if (videoService.isPlayerPlaying())
                videoService.pausePlayer();
        }
        videoLayout.setVisibility(View.GONE);
        mediaLayout.setVisibility(View.VISIBLE);
        vcLayout.setVisibility(View.VISIBLE);
        slideImage.setVisibility(View.GONE);
        voiceLayout.setVisibility(View.GONE);
        imageUrl = slide.getImage_url();
        if (slide.getImage() != null) {
            if (slide.getImage().getUrl() != null)
                imageUrl = slide.getImage().getUrl();
        }
        if (imageUrl != null) {
            // Picasso loads asynchronously, so the image view is made visible before the bitmap
            // arrives.
            Picasso.get().
                    load(Uri.parse(imageUrl)).
                    into(slideImage);
            slideImage.setVisibility(View.VISIBLE);
        }
        if (slide.getText() != null) {
            slideText.setText(MethodsUtility.html2text(slide.getText()));
            slideText.setMovementMethod(new ScrollingMovementMethod());
        }
        slideText.setVisibility(slide.getText() == null ?
                View.GONE : View.VISIBLE);

        audioUrl = slide.getAudio_file();
        if (slide.getAudio() != null) {
            if (slide.getAudio().getUrl() != null)
                audioUrl = slide.getAudio().getUrl();
        }
        if (audioUrl != null) {
            voiceLayout.setVisibility(View.VISIBLE);
            // The lambda reads the audioUrl field when the click happens, not when the listener is
            // set.
            voiceCircle.setOnClickListener(view -> onAudioClicked(audioUrl));
            if (isExam) {
                voiceCircle.setBackground
                        (ResourcesCompat.getDrawable(getResources(),
                                R.drawable.white_circle_stroke_pink, getResources().newTheme()));

                progressBar.setProgressDrawable
                        (ResourcesCompat.getDrawable(getResources(),
                                R.drawable.pink_voice_progressbar, getResources().newTheme()));

                audioIv.setImageResource(R.drawable.ic_audio_pink);
            }
        } else {
            voiceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Registers a fresh listener after starting the stream. The progress animation begins only
     * when onPlayingStart fires, and the null checks skip it if the views were unbound in the
     * meantime.
     */
    private void onAudioClicked(String audioUrl) {
        audioService.playStream(audioUrl);
        audioService.setPlayerListener(new MediaCallbacks.playerCallBack() {
            @Override
            public void onPlayingStart() {
                if (voiceCircle != null && progressBar != null)
                    animateAudioProgress();
            }

            @Override
            public void onPlayingEnd() {
            }

            @Override
            public void onPlayingError() {

            }
        });
    }

    @OnClick(value = R.id.slide_image)
    public void onImageClicked(View view) {
        if (imageUrl != null) {
            ImageViewerFragment.newInstance(imageUrl)
                    .show(requireActivity().getSupportFragmentManager(), "viewer");
        }
    }

    /**
     * Animates progress from 0 to 100 while moving the circle across the bar width minus 50dp. For
     * example, a 600px bar at density 2 moves x from 0 to 500, or from 500 to 0 for "ar". The
     * set's duration is the player's duration, so the motion tracks the track length.
     */
    private void animateAudioProgress() {
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress",
                0, 100);
        // The voice circle moves in the reading direction of the selected language
        if (LocaleUtils.getSelectedLanguageId().equals("ar")) {
            audioAnimator = ObjectAnimator.ofFloat(voiceCircle, "x",
                    progressBar.getWidth() - ScreenHelper.dpToPixel(50), 0);
        } else {
            audioAnimator = ObjectAnimator.ofFloat(voiceCircle, "x",
                    0, progressBar.getWidth() - ScreenHelper.dpToPixel(50));
        }
        // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
        // would otherwise trigger animateAudioBack for the old run.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(audioService.getPlayerDuration());
        animatorSet.playTogether(progressAnimator, audioAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the track-length run completes, the circle and bar return to the start.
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
     * Mirrors animateAudioProgress in reverse over 200ms. It has no listener, so the chain stops
     * here.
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Destroys the video service rather than only pausing it, and nulls the reference so later
     * code fetches a new one.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (videoService != null) {
            videoService.destroy();
            videoService = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoService.isPlayerPlaying())
            videoService.pausePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (videoService.isPlayerPlaying())
            videoService.pausePlayer();
    }

    @Override
    public void onDestroyView() {
        // Animators are cleared before unbinding so that a running set cannot call
        // animateAudioBack against views that are about to become null.
        super.onDestroyView();
        removeAnimators();
        if (videoService != null) {
            if (videoService.isPlayerPlaying())
                videoService.pausePlayer();
            // Only dropped here, not destroyed; destruction happens in onDetach.
            videoService = null;
        }
        unbinder.unbind();
    }

    /**
     * Removes the listeners and drops the references. Running animators are not cancelled here,
     * but with their listeners gone they no longer chain into animateAudioBack.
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
