/*
 * Runs a matching exercise. Each item of the activity node contributes one value per side, and the
 * two sides are shuffled separately. Values are laid out so that upper-row views are dragged onto
 * answer slots in the lower row. A drop records a Matched pair of item ids in matchedList and
 * shows the value inside the slot; tapping it undoes the pair. View ids hold indexes into
 * matchingItems, so every lookup depends on the order fixed in setMatchingData. Once every item is
 * paired, the host's next button is enabled. Scoring runs on an EventBus EvaluateAnswer event, or
 * at once in exam mode, and counts pairs whose top and bottom ids agree.
 */
package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.activities.ActivityNode;
import upstairs.android.com.salama_android.data.models.activities.ActivityNodeMatching;
import upstairs.android.com.salama_android.data.models.activities.MatchingItem;
import upstairs.android.com.salama_android.data.models.answers.Matched;
import upstairs.android.com.salama_android.data.models.answers.MatchingAnswer;
import upstairs.android.com.salama_android.data.models.answers.RowMatching;
import upstairs.android.com.salama_android.data.models.enums.NodeResult;
import upstairs.android.com.salama_android.helper.ScreenHelper;
import upstairs.android.com.salama_android.mediaHelper.AudioService;
import upstairs.android.com.salama_android.ui.activities.StageActivity;

/**
 * Registers itself as the drag listener for answer slots that take images; text slots use
 * onAnswerTextDragged instead.
 */
public class MatchingFragment extends Fragment implements View.OnDragListener {

    /**
     * Used both as the rowType argument and as view tags: views placed in the UP row are draggable
     * sources, and views in the other row hold drop targets.
     */
    public static final String UP = "UP";
    public static final String DOWN = "DOWN";

    @BindView(R.id.matching_up_items)
    FlexboxLayout matchingUpItems;
    @BindView(R.id.matching_down_items)
    FlexboxLayout matchingDownItems;

    /**
     * Shuffled once in setMatchingData; the view ids set later are positions in this list, so it
     * must not be reordered afterwards.
     */
    private ArrayList<MatchingItem> matchingItems;
    private ActivityNode activityNode;
    private List<Matched> matchedList;
    /**
     * One string per item for the first side, either its text or a media URL. It is shuffled
     * independently of downRowMatchingList, so equal positions in the two lists only share a
     * layout slot, not an item.
     */
    private ArrayList<String> upRowMatchingList;
    private MatchingAnswer matchingAnswer;
    private List<RowMatching> topRowList;
    private List<RowMatching> bottomRowList;
    private ArrayList<String> downRowMatchingList;
    private OnFragmentInteractionListener mListener;
    private AudioService audioService;
    private Unbinder unbinder;
    /**
     * In exam mode, views get pink styling and the answer is scored and saved as soon as all items
     * are paired.
     */
    private boolean isExam = false;
    private int nodeId = -1;

    public MatchingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Without arguments no view is created and none of the state below is set up.
        Bundle bundle = getArguments();
        if (bundle != null) {
            View rootView = inflater.inflate(R.layout.fragment_matching, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            audioService = AudioService.getSharedInstance(requireActivity().getApplicationContext());
            activityNode = bundle.getParcelable("data");
            isExam = bundle.getBoolean("isExam");
            nodeId = bundle.getInt("nodeId");
            matchingAnswer = new MatchingAnswer();
            matchedList = new ArrayList<>();
            topRowList = new ArrayList<>();
            bottomRowList = new ArrayList<>();
            // mListener is already set here, because onAttach runs before onCreateView.
            setMatchingData();
            return rootView;
        }
        return null;
    }

    private void setMatchingData() {
        if (activityNode == null)
            return;
        // The next button stays disabled until checkIfFinish sees every item paired.
        mListener.toggleNextButton(false);
        upRowMatchingList = new ArrayList<>();
        downRowMatchingList = new ArrayList<>();
        // The node must be an ActivityNodeMatching, or this cast throws ClassCastException.
        matchingItems = ((ActivityNodeMatching) activityNode).getActivity().getItems();
        if (matchingItems == null || matchingItems.isEmpty())
            return;
        // Fixes the order that itemIndex values refer to for the rest of the fragment's life.
        Collections.shuffle(matchingItems);
        // Clears both rows so that rebuilding never duplicates views.
        matchingUpItems.removeAllViews();
        matchingDownItems.removeAllViews();
        for (MatchingItem matchingItem : matchingItems) {
            setMatchingItem(matchingItem);
        }
        // The answer rows keep the item order of the shuffled matchingItems, not the on-screen
        // order.
        matchingAnswer.setTopRow(topRowList);
        matchingAnswer.setBottomRow(bottomRowList);
        shuffleAndPrepareMatching();

    }

    /**
     * For each side, text wins over an audio URL, which wins over a media URL. For example, an
     * item with text1 "cat" and only media2 set adds "cat" to the up list and the media2 URL to
     * the down list. If a side has none of the three, that RowMatching carries only the id and no
     * string is added.
     */
    private void setMatchingItem(MatchingItem matchingItem) {
        // Both rows carry the same item id, which is how a top entry and a bottom entry are
        // linked.
        RowMatching rowMatchingTop = new RowMatching(), rowMatchingBottom = new RowMatching();
        rowMatchingTop.setId(matchingItem.getId());
        rowMatchingBottom.setId(matchingItem.getId());

        if (matchingItem.getText1() != null) {
            upRowMatchingList.add(matchingItem.getText1());
            rowMatchingTop.setText(matchingItem.getText1());
        } else if (matchingItem.getAudio1() != null && matchingItem.getAudio1().getUrl() != null) {
            upRowMatchingList.add(matchingItem.getAudio1().getUrl());
            rowMatchingTop.setMedia(matchingItem.getAudio1());
        } else if (matchingItem.getMedia1() != null && matchingItem.getMedia1().getUrl() != null) {
            rowMatchingTop.setMedia(matchingItem.getMedia1());
            upRowMatchingList.add(matchingItem.getMedia1().getUrl());
        }

        if (matchingItem.getText2() != null) {
            downRowMatchingList.add(matchingItem.getText2());
            rowMatchingBottom.setText(matchingItem.getText2());
        } else if (matchingItem.getAudio2() != null && matchingItem.getAudio2().getUrl() != null) {
            downRowMatchingList.add(matchingItem.getAudio2().getUrl());
            rowMatchingBottom.setMedia(matchingItem.getAudio2());
        } else if (matchingItem.getMedia2() != null && matchingItem.getMedia2().getUrl() != null) {
            rowMatchingBottom.setMedia(matchingItem.getMedia2());
            downRowMatchingList.add(matchingItem.getMedia2().getUrl());
        }

        topRowList.add(rowMatchingTop);
        bottomRowList.add(rowMatchingBottom);
    }

    /**
     * Decides, for each position i, which of the two strings becomes a draggable upper view and
     * which becomes a lower-row slot. Audio always goes to the lower row as a play button with a
     * slot. When text meets an image, the image is dragged and the text becomes a slot that
     * accepts images. Strings that checkUrl accepts are treated as media.
     */
    private void shuffleAndPrepareMatching() {
        Collections.shuffle(upRowMatchingList);
        Collections.shuffle(downRowMatchingList);
        for (int i = 0; i < upRowMatchingList.size(); i++) {
            // Two media values: whichever is audio goes down. Two images keep their list sides.
            if (MethodsUtility.checkUrl(upRowMatchingList.get(i)) && MethodsUtility.checkUrl(downRowMatchingList.get(i))) {
                if (MethodsUtility.checkMediaType(upRowMatchingList.get(i)).equals("audio_type")) {
                    prepareMediaMatching(upRowMatchingList.get(i), DOWN, true);
                    prepareMediaMatching(downRowMatchingList.get(i), UP, false);
                } else if (MethodsUtility.checkMediaType(downRowMatchingList.get(i)).equals("audio_type")) {
                    prepareMediaMatching(upRowMatchingList.get(i), UP, false);
                    prepareMediaMatching(downRowMatchingList.get(i), DOWN, true);
                } else {
                    prepareMediaMatching(upRowMatchingList.get(i), UP, false);
                    prepareMediaMatching(downRowMatchingList.get(i), DOWN, false);
                }
            } else if (!MethodsUtility.checkUrl(upRowMatchingList.get(i)) && MethodsUtility.checkUrl(downRowMatchingList.get(i))) {
                if (MethodsUtility.checkMediaType(downRowMatchingList.get(i)).equals("audio_type")) {
                    prepareTextMatching(upRowMatchingList.get(i), UP, false);
                    prepareMediaMatching(downRowMatchingList.get(i), DOWN, true);
                } else {
                    // Text paired with an image: the text becomes the lower target with an image
                    // slot, and the image goes up to be dragged.
                    prepareTextMatching(upRowMatchingList.get(i), DOWN, true);
                    prepareMediaMatching(downRowMatchingList.get(i), UP, false);
                }
            } else if (!MethodsUtility.checkUrl(downRowMatchingList.get(i)) && MethodsUtility.checkUrl(upRowMatchingList.get(i))) {
                if (MethodsUtility.checkMediaType(upRowMatchingList.get(i)).equals("audio_type")) {
                    prepareTextMatching(downRowMatchingList.get(i), UP, false);
                    prepareMediaMatching(upRowMatchingList.get(i), DOWN, true);
                } else {
                    prepareTextMatching(downRowMatchingList.get(i), DOWN, true);
                    prepareMediaMatching(upRowMatchingList.get(i), UP, false);
                }
            } else {
                // Two texts keep their list sides.
                prepareTextMatching(upRowMatchingList.get(i), UP, false);
                prepareTextMatching(downRowMatchingList.get(i), DOWN, false);
            }
        }
    }

    private void prepareTextMatching(String name, String rowType, boolean showAnswerImage) {
        // The position in matchingItems of the item holding this value; it becomes the view or
        // slot id.
        int itemIndex = MatchingItem.getItemIndex(name, matchingItems);

        FrameLayout frameLayout = new FrameLayout(requireActivity());
        TextView textView = (TextView) LayoutInflater.from(requireActivity()).inflate(R.layout.matching_text_item, frameLayout, false);

        textView.setTypeface(ResourcesCompat.getFont(requireActivity(),
                MethodsUtility.isProbablyArabic(name) ? R.font.ge_thameen_demibold : R.font.railway_semi_bold));
        textView.setText(name);

        if (isExam) {
            textView.setTextColor(getResources().getColor(R.color.pink));
            textView.setBackgroundResource(R.drawable.transparent_exams_pink_btn);
        }

        // Upper text views get the item index as their id and the UP tag; setMatchedItem reads
        // both on drop.
        if (rowType.equals(UP)) {
            textView.setId(itemIndex);
            textView.setTag(rowType);
            textView.setOnTouchListener(this::onTextItemTouched);
            matchingUpItems.addView(textView);
        } else {
            FlexboxLayout itemLayout = new FlexboxLayout(requireActivity());
            // Lower text entries come with two answer areas: a line for dropped text and a circle
            // for a dropped image.
            View bottomItemView = LayoutInflater.from(requireActivity()).inflate(R.layout.text_item, itemLayout, false);
            TextView itemTv = bottomItemView.findViewById(R.id.item_tv);
            itemTv.setTypeface(ResourcesCompat.getFont(requireActivity(),
                    !MethodsUtility.isProbablyArabic(name) ? R.font.railway_semi_bold : R.font.ge_thameen_demibold));
            FrameLayout answerLayout = bottomItemView.findViewById(R.id.answer_layout);
            ImageView itemLine = answerLayout.findViewById(R.id.answer_line_iv);
            FrameLayout answerImageParent = bottomItemView.findViewById(R.id.image_answer_layout);
            FrameLayout itemImageParent = answerImageParent.findViewById(R.id.image_circle_layout);
            itemTv.setText(name);

            if (isExam) {
                bottomItemView.setBackgroundResource(R.drawable.matching_pink_box);
                itemTv.setTextColor(getResources().getColor(R.color.pink));
                itemLine.setBackgroundColor(getResources().getColor(R.color.pink));
                itemImageParent.setBackgroundResource(R.drawable.matching_circle_pink);
            }

            // Both areas are hidden first, and setAnswerLayout shows only the one that matches the
            // value to be dropped.
            answerLayout.setVisibility(View.GONE);
            answerImageParent.setVisibility(View.GONE);
            setAnswerLayout(showAnswerImage ? answerImageParent : answerLayout, itemIndex, showAnswerImage);
            matchingDownItems.addView(bottomItemView);
        }
    }

    /**
     * Upper media is a draggable image; lower media is either a play button or a shown image,
     * followed by an answer slot.
     */
    private void prepareMediaMatching(String url, String rowType, boolean isAudio) {
        int itemIndex = MatchingItem.getItemIndex(url, matchingItems);
        if (rowType.equals(UP)) {
            View mediaItem = LayoutInflater.from(requireActivity()).inflate(R.layout.image_item, new FrameLayout(requireActivity()), false);
            if (isExam) {
                mediaItem.setBackgroundResource(R.drawable.fade_pink_circle);
            }
            ImageView mediaView = mediaItem.findViewById(R.id.item_iv);
            // The "media" tag lets addMatchingItem find this ImageView when it moves the image
            // into a slot.
            mediaView.setTag("media");
            if (url != null)
                Picasso.get().load(Uri.parse(url)).into(mediaView);
            mediaItem.setTag(rowType);
            mediaItem.setId(itemIndex);
            mediaItem.setOnTouchListener(this::onImageItemTouched);
            matchingUpItems.addView(mediaItem);
        } else {
            FlexboxLayout matchingLayout = new FlexboxLayout(requireActivity());
            View voiceView = LayoutInflater.from(requireActivity()).inflate(R.layout.voice_item, matchingLayout, false);

            FrameLayout voiceLayout = voiceView.findViewById(R.id.voice_layout);
            FrameLayout imageItem = voiceView.findViewById(R.id.image_item);
            FrameLayout textAnswerLayout = voiceView.findViewById(R.id.answer_layout);
            FrameLayout imageAnswerLayout = voiceView.findViewById(R.id.image_answer_layout);

            // Audio in the lower row is heard by tapping, never dragged.
            voiceLayout.setOnClickListener(v -> playSound(url));

            ImageView voiceImage = voiceLayout.findViewById(R.id.voice_iv);
            FrameLayout imageCircleLayout = imageAnswerLayout.findViewById(R.id.image_circle_layout);
            ImageView textLine = textAnswerLayout.findViewById(R.id.answer_line_iv);

            // The slot type follows the item at this index: a text line if the item counts as a
            // text item, otherwise an image circle.
            boolean showAnswerText = MatchingItem.isMatchingItemText(matchingItems.get(itemIndex));

            ImageView imageView = imageItem.findViewById(R.id.item_iv);

            // All four parts are hidden first, so that exactly one display part and one answer
            // slot end up visible.
            voiceLayout.setVisibility(View.GONE);
            textAnswerLayout.setVisibility(View.GONE);
            imageAnswerLayout.setVisibility(View.GONE);
            imageItem.setVisibility(View.GONE);

            if (isAudio) {
                voiceLayout.setVisibility(View.VISIBLE);
            } else {
                imageItem.setVisibility(View.VISIBLE);
                if (url != null)
                    Picasso.get().load(Uri.parse(url)).into(imageView);
            }

            if (isExam) {
                voiceLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.white_circle_stroke_pink, getResources().newTheme()));
                voiceImage.setImageResource(R.drawable.ic_audio_pink);
                imageCircleLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.matching_circle_pink, getResources().newTheme()));
                imageItem.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.fade_pink_circle, getResources().newTheme()));
                textLine.setBackgroundColor(getResources().getColor(R.color.pink));
            }

            // isImage is the inverse of showAnswerText, so an image slot is wired to onDrag and a
            // text slot to onAnswerTextDragged.
            setAnswerLayout(showAnswerText ? textAnswerLayout : imageAnswerLayout, itemIndex, !showAnswerText);
            matchingDownItems.addView(voiceView);
        }
    }

    /**
     * Makes one answer area a live drop target.
     */
    private void setAnswerLayout(FrameLayout answerLayout,
                                 int itemIndex, boolean isImage) {

        answerLayout.setVisibility(View.VISIBLE);
        // The "target" tag is how the drop handlers find the slot; findViewWithTag also matches
        // the view it is called on.
        answerLayout.setTag("target");
        answerLayout.setOnDragListener(isImage ? this : this::onAnswerTextDragged);
        // The slot id is the item index, which setMatchedItem compares against the dragged view's
        // id.
        answerLayout.setId(itemIndex);
    }

    /**
     * Consumes ACTION_DOWN and passes every other event on.
     */
    private boolean onImageItemTouched(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(v);

            FrameLayout frameLayout = (FrameLayout) v;
            // A drag starts only while the view still shows the fade circle background of the
            // current mode. The view itself is passed as local state, so the drop handlers can
            // reach it.
            if (frameLayout.getBackground().getConstantState().equals(
                    ResourcesCompat.getDrawable(getResources(), isExam ? R.drawable.fade_pink_circle :
                            R.drawable.fade_blue_circle, getResources().newTheme()).getConstantState())) {
                v.startDrag(null, dragShadowBuilder, v, 0);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Pauses any current playback before streaming, so only one clip plays at a time.
     */
    private void playSound(String voiceUrl) {
        if (voiceUrl != null && audioService != null) {
            if (audioService.isPlayerPlaying()) {
                audioService.pausePlayer();
            }
            audioService.playStream(voiceUrl);
        }
    }

    /**
     * Starts a drag only for fully opaque text views, and consumes every touch event.
     */
    private boolean onTextItemTouched(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(v);

            if (v.getAlpha() == 1f) {
                v.startDrag(null, dragShadowBuilder, v, 0);
            }
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop, so evaluation requests reach a
        // started fragment only.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ignored until every up-list entry is paired. For example, with four items and three pairs it
     * returns without scoring.
     */
    @Subscribe
    public void evaluateAnswer(StageActivity.EvaluateAnswer evaluateAnswer) {
        Boolean isDone = matchedList != null && !matchedList.isEmpty() && matchedList.size() == upRowMatchingList.size();
        if (!isDone) return;

        checkMatching();
    }

    private void checkMatching() {
        int matchingTrueCounter = checkMatchingCounter();

        // Correct only if every item is paired to itself; a count of zero never passes, even with
        // no items.
        boolean isCorrect = matchingTrueCounter > 0 && matchingTrueCounter == matchingItems.size();
        mListener.checkAnswer(isCorrect);

        if (isExam) {
            // An exam answer saves the node's full score or 0, along with the NodeResult name.
            mListener.saveExamAnswer(nodeId, isCorrect ? activityNode.getScore().intValue() : 0,
                    String.valueOf(isCorrect ? NodeResult.correct : NodeResult.incorrect), isCorrect);
        }

    }

    /**
     * Copies the pairs into matchingAnswer, then counts pairs whose top and bottom item ids are
     * equal.
     */
    private int checkMatchingCounter() {
        int matchingTrueCounter = 0;
        if (matchedList != null && !matchedList.isEmpty()) {
            matchingAnswer.setMatched(matchedList);
            for (Matched matched : matchedList) {
                if (Objects.equals(matched.getTop(), matched.getBtm())) {
                    matchingTrueCounter++;
                }
            }
        }
        return matchingTrueCounter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, otherwise attaching fails at once with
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

    /**
     * Handles image drops only. Returning true for every event, including ACTION_DRAG_STARTED,
     * keeps the slot receiving the rest of the drag. Text drags carry a TextView and are skipped
     * here.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        final int action = event.getAction();
        FrameLayout target = v.findViewWithTag("target");
        Object dragged = event.getLocalState();
        switch (action) {

            case DragEvent.ACTION_DROP:
                if (dragged instanceof FrameLayout)
                    addMatchingItem(target, (FrameLayout) dragged);
                break;
        }
        return true;
    }

    /**
     * The text-slot counterpart of onDrag; it accepts only dragged TextViews.
     */
    private boolean onAnswerTextDragged(View v, DragEvent event) {
        final int action = event.getAction();
        FrameLayout target = v.findViewWithTag("target");
        Object dragged = event.getLocalState();
        switch (action) {

            case DragEvent.ACTION_DROP:
                if (dragged instanceof TextView)
                    addMatchingTextItem(target, (TextView) dragged);
                break;
        }
        return true;
    }

    /**
     * A slot that already holds a "placed" view takes no second text.
     */
    private void addMatchingTextItem(FrameLayout target, TextView dragged) {
        if (target == null || target.findViewWithTag("placed") != null)
            return;


        setMatchedItem(dragged.getTag().toString(), dragged.getId(), target.getId());

        // Shows a styled copy of the dragged text in the slot and hides the original.
        FrameLayout frameLayout = new FrameLayout(requireActivity());
        TextView textView = (TextView) LayoutInflater.from(requireActivity()).inflate(R.layout.matching_text_item, frameLayout, false);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setTag("placed");

        textView.setTypeface(ResourcesCompat.getFont(requireActivity(),
                MethodsUtility.isProbablyArabic(dragged.getText().toString()) ? R.font.ge_thameen_demibold : R.font.railway_semi_bold));
        textView.setText(dragged.getText().toString());
        textView.setBackground(ResourcesCompat.getDrawable(getResources(), isExam ? R.drawable.pink_box : R.drawable.blue_box, getResources().newTheme()));
        // Tapping the copy undoes the pair: it restores the original, drops the matching Matched
        // entry, and disables the next button.
        textView.setOnClickListener(v -> {
            target.removeView(textView);
            dragged.setVisibility(View.VISIBLE);
            matchedList.remove(Matched.findMatched(matchingItems.get(dragged.getId()).getId(), matchedList));
            mListener.toggleNextButton(false);
        });
        dragged.setVisibility(View.GONE);
        target.addView(textView);

        checkIfFinish();
    }

    /**
     * An image slot needs no "placed" check: the slot is removed from its parent and replaced by a
     * 90dp circle, so it can't take another drop.
     */
    private void addMatchingItem(FrameLayout target, FrameLayout dragged) {
        if (target == null)
            return;


        setMatchedItem(dragged.getTag().toString(), dragged.getId(), target.getId());

        FrameLayout frameLayout = new FrameLayout(requireActivity());
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ScreenHelper.dpToPixel(90), ScreenHelper.dpToPixel(90));
        layoutParams.setMargins(ScreenHelper.dpToPixel(10), 0, ScreenHelper.dpToPixel(10), 0);
        frameLayout.setLayoutParams(layoutParams);
        ViewGroup targetParent = (ViewGroup) target.getParent();
        targetParent.removeView(target);
        frameLayout.setBackground(ResourcesCompat.getDrawable(getResources(), isExam ? R.drawable.matching_circle_pink : R.drawable.matching_circle, getResources().newTheme()));
        ImageView imageView = dragged.findViewWithTag("media");
        // A view can have only one parent, so the image must be detached before it is added to the
        // circle.
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        dragged.setVisibility(View.GONE);
        frameLayout.addView(imageView);
        targetParent.addView(frameLayout);

        // Undo reverses each step: the pair is removed, the image goes back into the dragged view,
        // and the original slot returns to its parent.
        frameLayout.setOnClickListener(view -> {
            matchedList.remove(Matched.findMatched(matchingItems.get(dragged.getId()).getId(), matchedList));
            frameLayout.removeAllViews();
            dragged.addView(imageView);
            targetParent.removeView(frameLayout);
            targetParent.addView(target);
            dragged.setVisibility(View.VISIBLE);
            mListener.toggleNextButton(false);
        });


        checkIfFinish();
    }

    /**
     * Compares against matchingItems, not the up list. In exam mode, pairing the last item scores
     * at once without waiting for an EvaluateAnswer event.
     */
    private void checkIfFinish() {
        if (matchedList.size() == matchingItems.size()) {
            mListener.toggleNextButton(true);
            if (isExam) {
                checkMatching();
            }
        }

    }

    /**
     * drag and over are view ids, both positions in matchingItems, and are turned into item ids
     * here. For example, dragging view id 2 onto slot id 2 stores matchingItems[2]'s id as both
     * top and bottom, which counts as correct. Dropping it on slot 0 stores two different ids.
     */
    private void setMatchedItem(String tag, int drag, int over) {
        Matched matched = new Matched();
        if (tag.equals(UP)) {
            matched.setTop(matchingItems.get(drag).getId());
            matched.setBtm(matchingItems.get(over).getId());
        } else {
            matched.setBtm(matchingItems.get(drag).getId());
            matched.setTop(matchingItems.get(over).getId());
        }

        matchedList.add(matched);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (audioService != null) {
            // Stops the audio service when the view goes away.
            audioService.destroy();
        }
        // unbinder is set only when onCreateView received arguments.
        unbinder.unbind();
    }

    /**
     * Callbacks the host activity provides: toggling the next button, reporting correctness, and
     * saving exam scores.
     */
    public interface OnFragmentInteractionListener {

        void toggleNextButton(Boolean shouldEnableNextButton);

        boolean evaluateAnswer();

        void saveExamAnswer(int nodeId, int score, String matchingAnswer, boolean isCorrect);

        void checkAnswer(boolean isCorrect);
    }
}
