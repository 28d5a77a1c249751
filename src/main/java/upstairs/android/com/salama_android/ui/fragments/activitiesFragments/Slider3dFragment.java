/*
 * Shows an activity node's slides in a pager with left and right arrow buttons, styled pink in
 * exam mode and plain otherwise. onCreateView reads the node, node id and exam flag from the
 * arguments, fills the pager through a VideoAdapter, sets the arrow states and wires click
 * handlers. A page-change listener keeps the arrows in step and enables the host's Next button
 * once the last slide shows. In exam mode a right press on the last slide reports the node to the
 * host as correct.
 */
package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;
import butterknife.Unbinder;

import java.util.ArrayList;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.activities.ActivityNode;
import upstairs.android.com.salama_android.data.models.activities.ActivityNodeSlider;
import upstairs.android.com.salama_android.data.models.activities.Slide;
import upstairs.android.com.salama_android.data.models.enums.NodeResult;
import upstairs.android.com.salama_android.mediaHelper.AudioService;
import upstairs.android.com.salama_android.mediaHelper.VideoService;
import upstairs.android.com.salama_android.ui.adapters.VideoAdapter;
import upstairs.android.com.salama_android.ui.views.VideoCustomViewPager;

public class Slider3dFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.pager)
    VideoCustomViewPager pager;

    @BindView(R.id.rightArrow)
    FrameLayout rightArrow;

    @BindView(R.id.leftArrow)
    FrameLayout leftArrow;

    @BindView(R.id.arrowImageRight)
    ImageView rightArrowImage;

    @BindView(R.id.arrowImageLeft)
    ImageView leftArrowImage;

    /**
     * Set from the "isExam" argument; it picks the pink drawables and lets the right arrow submit
     * on the last slide.
     */
    private boolean isExam = false;

    /**
     * The parcelable "data" argument; its score is what a submitted exam answer reports.
     */
    private ActivityNode activityNode;
    private int nodeId;

    private VideoAdapter videoAdapter;

    private VideoService videoService;
    private AudioService audioService;

    private Unbinder unbinder;

    /**
     * Set in onAttach and cleared in onDetach, so it is only usable while the fragment is
     * attached.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * The fragment turns Next off at creation and on at the last slide, asks evaluateAnswer once
     * per view creation, and saves an exam answer on the final right press.
     */
    public interface OnFragmentInteractionListener {
        void saveExamAnswer(int nodeId, int score, String result, boolean isFinished);
        void toggleNextButton(Boolean enabled);
        void checkAnswer(boolean pressed);
        boolean evaluateAnswer();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_slider, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Next starts off and is turned on only when the current page is the last one. This runs
        // before the argument check, so a view without arguments also leaves Next off.
        mListener.toggleNextButton(false);

        Bundle args = getArguments();
        if (args == null) {
            // Without arguments no view is returned, so the services, pager and listeners below
            // are never set up.
            return null;
        }

        //initialize video service
        videoService = VideoService.getSharedInstance(requireContext());
        audioService = AudioService.getSharedInstance(requireContext());

        isExam = args.getBoolean("isExam", false);
        rightArrow.setBackgroundResource(isExam ? R.drawable.transparent_pink_circle : R.drawable.transparent_slide_circle);
        leftArrow.setBackgroundResource(isExam ? R.drawable.transparent_pink_circle : R.drawable.transparent_slide_circle);
        rightArrowImage.setImageResource(isExam ? R.drawable.arrow_pink : R.drawable.right_arrow_slider);
        leftArrowImage.setImageResource(isExam ? R.drawable.arrow_pink : R.drawable.right_arrow_slider);

        nodeId = args.getInt("nodeId");

        activityNode = args.getParcelable("data");
        // The parcelled node must be an ActivityNodeSlider; any other subtype throws
        // ClassCastException here.
        ActivityNodeSlider slider = (ActivityNodeSlider)activityNode;

        ArrayList<Slide> slides = slider.getActivity().getSlides();

        pager.setOffscreenPageLimit(0);
        videoAdapter = new VideoAdapter(getChildFragmentManager(), slides, isExam);
        pager.setAdapter(videoAdapter);
        videoAdapter.notifyDataSetChanged();
        // A single slide in exam mode keeps the right arrow active, since that press submits, and
        // hides the left one; outside exam mode both are dimmed to 0.4 alpha.
        if (videoAdapter.getCount() == 1){
            if (isExam){
                rightArrow.setClickable(true);
                rightArrow.setAlpha(1);
                leftArrow.setVisibility(View.INVISIBLE);
            }else{
                rightArrow.setClickable(false);
                rightArrow.setAlpha(.4f);
                leftArrow.setClickable(false);
                leftArrow.setAlpha((float) 0.4);
            }
        }else {
            // With several slides the arrows follow the current item: the first page dims left,
            // the last page dims right, a middle page leaves both active.
            if (pager.getCurrentItem()==0){
                rightArrow.setClickable(true);
                rightArrow.setAlpha(1);
                leftArrow.setClickable(false);
                leftArrow.setAlpha(.4f);
            }else if (pager.getCurrentItem()==videoAdapter.getCount() - 1){
                rightArrow.setClickable(false);
                rightArrow.setAlpha(.4f);
                leftArrow.setClickable(true);
                leftArrow.setAlpha(1);
            }else {
                rightArrow.setClickable(true);
                rightArrow.setAlpha(1);
                leftArrow.setClickable(true);
                leftArrow.setAlpha(1);
            }

        }

        // With one slide the current item 0 equals getCount() - 1, so Next is enabled right away.
        if (pager.getCurrentItem()==videoAdapter.getCount() -1){
            mListener.toggleNextButton(true);
        }

        pager.setOnPageChangeListener(new VideoCustomViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Next is only ever switched on here, so going back from the last slide leaves it
                // enabled.
                if (pager.getCurrentItem()==videoAdapter.getCount() -1){
                    mListener.toggleNextButton(true);
                }

                // Example with 3 slides: page 0 dims left, page 1 activates both, page 2 activates
                // left and dims right unless in exam mode.
                if (pager.getCurrentItem()==0){
                    if (videoAdapter.getCount() == 1){
                        rightArrow.setClickable(false);
                        rightArrow.setAlpha(.4f);
                    }else {
                        rightArrow.setClickable(true);
                        rightArrow.setAlpha(1);
                    }
                    leftArrow.setClickable(false);
                    leftArrow.setAlpha(.4f);
                }else if (pager.getCurrentItem()==videoAdapter.getCount() - 1){
                    // In exam mode the last slide's right press submits the answer.
                    rightArrow.setClickable(isExam);
                    rightArrow.setAlpha(isExam ? 1 : .4f);
                    leftArrow.setClickable(true);
                    leftArrow.setAlpha(1);
                }else {
                    rightArrow.setClickable(true);
                    rightArrow.setAlpha(1);
                    leftArrow.setClickable(true);
                    leftArrow.setAlpha(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Clicks go to onClick; touches on the same arrows go to the @OnTouch methods below, which
        // only change appearance.
        rightArrow.setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        // Lets the host mark the answer as checked as soon as the view is built.
        if (mListener.evaluateAnswer()){
            mListener.checkAnswer(true);
        }
        return view;
    }

    @OnTouch(R.id.rightArrow)
    public boolean onRightArrowTouched(View v, MotionEvent event){

        // For a clickable arrow, returning false leaves the event for the click listener; for a
        // non-clickable one, returning true consumes it so onClick is not reached. A press shows a
        // filled circle, red in exam mode and blue otherwise, and release or cancel restores the
        // look set in onCreateView.
        if (v.isClickable()){
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    rightArrow.setBackground(getResources().getDrawable(isExam ? R.drawable.red_circle : R.drawable.blue_circle));
                    rightArrowImage.setImageResource(R.drawable.white_arrow_slider);

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    rightArrow.setBackground(getResources().getDrawable(isExam ? R.drawable.transparent_pink_circle : R.drawable.transparent_slide_circle));
                    rightArrowImage.setImageResource(isExam ? R.drawable.arrow_pink : R.drawable.right_arrow_slider);
                    break;
            }
            return false;
        }else {
            return true;
        }
    }

    @OnTouch(R.id.leftArrow)
    public boolean onLeftArrowTouched(View v, MotionEvent event){

        // Same press feedback as the right arrow, on the left arrow's views.
        if (v.isClickable()){
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    leftArrow.setBackground(getResources().getDrawable(isExam ? R.drawable.red_circle : R.drawable.blue_circle));
                    leftArrowImage.setImageResource(R.drawable.white_arrow_slider);

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    leftArrow.setBackground(getResources().getDrawable(isExam ? R.drawable.transparent_pink_circle : R.drawable.transparent_slide_circle));
                    leftArrowImage.setImageResource(isExam ? R.drawable.arrow_pink : R.drawable.right_arrow_slider);
                    break;
            }
            return false;
        }else {
            return true;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws at once when the host lacks the interface, since onCreateView calls it without a
        // null check.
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
    public void onClick(View v) {
        if (v == leftArrow ){
            if (pager.getCurrentItem()!=0) {
                pager.setCurrentItem(pager.getCurrentItem() - 1);
            }
        }

        if (v == rightArrow){

            // In exam mode, a right press on the last slide records the node as correct with its
            // full score and marks it finished. This happens before any page change.
            if (isExam && (videoAdapter.getCount() == 1 || pager.getCurrentItem() == videoAdapter.getCount() - 1)){
                mListener.saveExamAnswer(nodeId, activityNode.getScore(), String.valueOf(NodeResult.correct), true);
            }

            if (pager.getCurrentItem()!=videoAdapter.getCount()) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A playing video is paused before the service is destroyed. Both services are
        // null-checked because an early return in onCreateView leaves them unset.
        if (videoService != null) {
            if (videoService.isPlayerPlaying()) {
                videoService.pausePlayer();
            }
            videoService.destroy();
            videoService = null;
        }
        if (audioService != null) {
            audioService.destroy();
            audioService = null;
        }
        // Unbinding nulls the bound view fields and throws if the bindings were already cleared.
        videoAdapter = null;
        unbinder.unbind();
    }

    /**
     * Returning true consumes touches delivered to the pager through its touch listener, so its
     * own touch handling does not run and slides change through the arrows.
     */
    @OnTouch({R.id.pager})
    public boolean onPagerTouched(View v, MotionEvent event){
        return true;
    }
}
