/*
 * Builds an image-ordering exercise: one numbered drop slot per item, laid out in the item list's
 * order, plus the same items' images in shuffled order that the user drags onto the slots. A drop
 * compares the slot's tag with the dragged image's tag, both set from the item's image order, and
 * updates the filled-slot and correct-slot counters. Clicking a placed image undoes the drop. When
 * every slot is filled, exam mode saves a score through the host listener and practice mode
 * enables the next button. An EventBus evaluation event reports whether every slot holds its
 * matching image.
 */
package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.flexbox.AlignSelf;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.activities.ActivityNode;
import upstairs.android.com.salama_android.data.models.activities.ActivityNodeImageSorting;
import upstairs.android.com.salama_android.data.models.activities.ItemImageSorting;
import upstairs.android.com.salama_android.data.models.enums.NodeResult;
import upstairs.android.com.salama_android.helper.ScreenHelper;
import upstairs.android.com.salama_android.ui.activities.StageActivity;

public class ImageSortingFragment extends Fragment implements View.OnDragListener {


    @BindView(R.id.main_layout)
    LinearLayout mainLayout;
    @BindView(R.id.answersLayout)
    FlexboxLayout answersLayout;

    /**
     * Number of drop slots, one per item, incremented in prepareAnswersLayout.
     */
    private int answersNumber = 0;
    /**
     * Slots currently holding an image; a drop raises it and clicking a placed image lowers it.
     */
    private int answersCount = 0;
    /**
     * Filled slots whose image tag matched the slot tag; kept in step with answersCount on drop
     * and undo.
     */
    private int correctAnswers = 0;
    /**
     * Exam mode switches colors to pink and saves a score instead of enabling the next button.
     */
    private boolean isExam = false;

    private ActivityNode activityNode;
    private int nodeId;
    private OnFragmentInteractionListener mListener;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_sorting, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle data = getArguments();
        // Without arguments no view is returned and none of the exercise is built.
        if (data == null) return null;
        activityNode = data.getParcelable("data");
        isExam = data.getBoolean("isExam", false);
        nodeId = data.getInt("nodeId");
        answersNumber = 0;
        answersCount = 0;
        correctAnswers = 0;
        // The node passed under "data" must be an ActivityNodeImageSorting, or this cast throws.
        List<ItemImageSorting> items = ((ActivityNodeImageSorting) activityNode).getActivity().getItems();

        for (ItemImageSorting itemImageSorting : items) {
            prepareAnswersLayout(itemImageSorting);
        }

        // Slots are built before the shuffle so they keep the list order; only the draggable
        // images appear in random order.
        Collections.shuffle(items);

        for (ItemImageSorting itemImageSorting : items) {
            prepareImagesForSorting(itemImageSorting);
        }
        return view;
    }

    private void prepareAnswersLayout(ItemImageSorting itemImageSorting) {
        // Counts slots so onDrag can tell when all of them are filled.
        answersNumber++;

        FlexboxLayout layout = new FlexboxLayout(requireContext());
        if (isExam)
            layout.setBackground(getResources().getDrawable(R.drawable.matching_pink_box));
        else
            layout.setBackground(getResources().getDrawable(R.drawable.matching_box));

        layout.setFlexDirection(FlexDirection.COLUMN);
        layout.setJustifyContent(JustifyContent.SPACE_BETWEEN);
        // These params are replaced by the 150x140 dp params set further down.
        layout.setLayoutParams(new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((FlexboxLayout.LayoutParams) layout.getLayoutParams()).setMargins(ScreenHelper.dpToPixel(5), ScreenHelper.dpToPixel(5),
                ScreenHelper.dpToPixel(5), ScreenHelper.dpToPixel(5));
        ((FlexboxLayout.LayoutParams) layout.getLayoutParams()).setAlignSelf(AlignSelf.CENTER);


        FrameLayout orderNumberLayout = new FrameLayout(requireActivity());
        orderNumberLayout.setLayoutParams(new FlexboxLayout.LayoutParams(ScreenHelper.dpToPixel(50), ScreenHelper.dpToPixel(50)));
        ((FlexboxLayout.LayoutParams) orderNumberLayout.getLayoutParams()).setAlignSelf(AlignSelf.CENTER);
        orderNumberLayout.setBackground(getResources().getDrawable(R.drawable.white_circle_stroke_blue));

        TextView orderNumberTV = new TextView(requireActivity());
        orderNumberTV.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // With no image order the circle stays empty.
        if (itemImageSorting.getImage_order() != null)
            orderNumberTV.setText(itemImageSorting.getImage_order() + "");
        if (isExam)
            orderNumberTV.setTextColor(getResources().getColor(R.color.pink));
        else
            orderNumberTV.setTextColor(getResources().getColor(R.color.colorAccent));
        orderNumberTV.setGravity(Gravity.CENTER);
        ((FrameLayout.LayoutParams) orderNumberTV.getLayoutParams()).gravity = Gravity.CENTER;
        orderNumberTV.setTextSize(25);
        orderNumberTV.setTypeface(ResourcesCompat.getFont(requireActivity(), R.string.demi_bold_font));

        orderNumberLayout.addView(orderNumberTV);
        layout.addView(orderNumberLayout);

        //answers place holder
        FrameLayout answerPlace = new FrameLayout(requireContext());
        answerPlace.setTag("answer place");
        // The box's 150x140 dp size wins over the MATCH_PARENT params given earlier.
        layout.setTag("flex");
        layout.setLayoutParams(new FlexboxLayout.LayoutParams(ScreenHelper.dpToPixel(150), ScreenHelper.dpToPixel(140)));
        ((FlexboxLayout.LayoutParams) layout.getLayoutParams()).setMargins(ScreenHelper.dpToPixel(5), ScreenHelper.dpToPixel(5),
                ScreenHelper.dpToPixel(5), ScreenHelper.dpToPixel(5));
        FrameLayout frameLayout = new FrameLayout(requireContext());
        frameLayout.setLayoutParams(new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        answerPlace.setLayoutParams(new FrameLayout.LayoutParams(ScreenHelper.dpToPixel(90), ScreenHelper.dpToPixel(90)));
        ((FlexboxLayout.LayoutParams) frameLayout.getLayoutParams()).setAlignSelf(AlignSelf.CENTER);

        answersLayout.addView(frameLayout);
        frameLayout.addView(layout);
        frameLayout.addView(answerPlace);
        // The container carries the expected order; onDrag compares its string form with the
        // dragged image's tag.
        frameLayout.setTag(itemImageSorting.getImage_order());

        // The container, not the inner box or slot, receives drag events and finds the slot by its
        // "answer place" tag.
        frameLayout.setOnDragListener(this);

        ((FrameLayout.LayoutParams) layout.getLayoutParams()).gravity = Gravity.CENTER;

        ((FrameLayout.LayoutParams) answerPlace.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        if (isExam)
            answerPlace.setBackground(getResources().getDrawable(R.drawable.matching_circle_pink));
        else
            answerPlace.setBackground(getResources().getDrawable(R.drawable.matching_circle));

        ((FrameLayout.LayoutParams) answerPlace.getLayoutParams()).setMargins(0, ScreenHelper.dpToPixel(60), 0, 0);
    }

    private void prepareImagesForSorting(ItemImageSorting itemImageSorting) {
        ImageView imageIV = new ImageView(requireContext());
        String url = itemImageSorting.getImage_url();
        // The nested image URL, when present, takes precedence over image_url; with neither, the
        // view stays empty but can still be dragged.
        if (itemImageSorting.getImage() != null && itemImageSorting.getImage().getUrl() != null)
            url = itemImageSorting.getImage().getUrl();
        if (url != null)
            Picasso.get().load(Uri.parse(url)).into(imageIV);
        mainLayout.addView(imageIV);
        // Same tag value as the matching slot container, so a drop onto its own slot counts as
        // correct.
        imageIV.setTag(itemImageSorting.getImage_order());
        imageIV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (v.getVisibility() == View.VISIBLE) {
                        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
                        // The image view is passed as local state so onDrag can read its tag, hide
                        // it and copy its drawable.
                        v.startDrag(null, shadowBuilder, v, 0);
                    }
                }
                // Consuming every touch event keeps this listener receiving the gesture.
                return true;
            }
        });
        imageIV.setLayoutParams(new LinearLayout.LayoutParams(ScreenHelper.dpToPixel(75), ScreenHelper.dpToPixel(75)));
        ((LinearLayout.LayoutParams) imageIV.getLayoutParams()).gravity = Gravity.CENTER;
        ((LinearLayout.LayoutParams) imageIV.getLayoutParams()).setMargins(ScreenHelper.dpToPixel(15), ScreenHelper.dpToPixel(15),
                ScreenHelper.dpToPixel(15), ScreenHelper.dpToPixel(15));
    }

    @Subscribe
    public void EvaluateAnswer(StageActivity.EvaluateAnswer event) {
        /*
         * Called when the hosting activity asks this fragment to evaluate
         * its answer.
         */
        if (mListener.evaluateAnswer()) {
            // Correct only when every slot holds its matching image; one wrong or empty slot
            // reports false.
            mListener.checkAnswer(correctAnswers == answersNumber);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so evaluation events arrive between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // The host activity must implement the listener; any other host fails at attach time.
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
    public boolean onDrag(View dropImagePlace, DragEvent event) {
        int action = event.getAction();
        FrameLayout answerPlace = dropImagePlace.findViewWithTag("answer place");
        // The image view handed over by startDrag in prepareImagesForSorting.
        View hiddenImage = (View) event.getLocalState();
        switch (action) {
            case DragEvent.ACTION_DROP:
                // A slot holds one image; dropping onto a filled slot does nothing and the dragged
                // image stays visible.
                if (answerPlace.getChildCount() > 0)
                    break;
                answersCount++;
                // Correctness is fixed at drop time and captured for the undo handler, so undo
                // subtracts exactly what this drop added.
                final boolean isCorrect = dropImagePlace.getTag().toString().equals(hiddenImage.getTag().toString());
                if (isCorrect)
                    correctAnswers++;
                hiddenImage.setVisibility(View.GONE);
                ImageView droppedImage = new ImageView(requireContext());
                // The copy shows the original's drawable as its background, and the original is
                // hidden rather than moved.
                droppedImage.setBackground(((ImageView) hiddenImage).getDrawable());
                answerPlace.addView(droppedImage);
                droppedImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Undo puts the original image back in the image row and reverses both
                        // counters.
                        answerPlace.removeView(v);
                        hiddenImage.setVisibility(View.VISIBLE);
                        answersCount--;
                        if (isCorrect)
                            correctAnswers--;
                        if (answersNumber != answersCount) //disable next button if there are some unanswered questions.
                            mListener.toggleNextButton(false);
                    }
                });
                // Example: 3 slots all filled with 2 correct gives 2 != 3, so an exam saves score
                // 0 and result incorrect; with 3 correct it saves the node's score and correct.
                if (answersNumber == answersCount) {
                    if (isExam)
                        mListener.saveExamAnswer(nodeId, correctAnswers == answersNumber ? activityNode.getScore() : 0,
                                String.valueOf(correctAnswers == answersNumber ? NodeResult.correct : NodeResult.incorrect),
                                correctAnswers == answersNumber);
                    else
                        mListener.toggleNextButton(true); //enable next button if there are all questions answered.
                }
                break;
        }
        // Returning true for every action, including drag start, keeps this container receiving
        // the drop.
        return true;
    }

    /**
     * Callbacks the host activity provides for next-button state, evaluation and exam results.
     */
    public interface OnFragmentInteractionListener {
        void toggleNextButton(Boolean enable);

        void checkAnswer(boolean correctAnswer);

        /**
         * Gate checked before checkAnswer is called from an evaluation event.
         */
        boolean evaluateAnswer();

        /**
         * Receives the node id, the node score or 0, the correct or incorrect result name, and
         * whether every slot matched.
         */
        void saveExamAnswer(int nodeId, int score, String result, boolean correctAnswer);
    }
}
