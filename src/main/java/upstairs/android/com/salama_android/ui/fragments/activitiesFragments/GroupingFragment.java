/*
 * Runs a drag-and-drop sorting exercise. The words of two or three groups are read from the
 * ActivityNodeGrouping in the arguments, shuffled into answersLayout as draggable boxes, and
 * dropped onto one ViewPager page per group. Each drop hides the source word, adds a copy to the
 * target group and records it in that group's answer list, and tapping the copy undoes it. The
 * host's next button is enabled only while every word is placed. checkGrouping compares each
 * group's answers with its expected words, either once all words are placed in exam mode or when
 * StageActivity posts an EvaluateAnswer event over EventBus.
 */
package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.flexbox.AlignContent;
import com.google.android.flexbox.AlignSelf;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.activities.ActivityNode;
import upstairs.android.com.salama_android.data.models.activities.ActivityNodeGrouping;
import upstairs.android.com.salama_android.data.models.activities.GroupingModel;
import upstairs.android.com.salama_android.data.models.enums.NodeResult;
import upstairs.android.com.salama_android.helper.ScreenHelper;
import upstairs.android.com.salama_android.ui.activities.StageActivity;
import upstairs.android.com.salama_android.ui.adapters.PagerViewAdapter;

/**
 * Registered as the drag listener of every group page, so onDrag receives the drops for all of
 * them.
 */
public class GroupingFragment extends Fragment implements View.OnDragListener {

    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.answersLayout)
    FlexboxLayout answersLayout;

    /**
     * Expected words of groups 1 to 3, split from the phrase strings; groupWords3 stays null when
     * the activity has no third group, and the total and checkGrouping test that null.
     */
    private String[] groupWords;
    private String[] groupWords2;
    private String[] groupWords3;
    /**
     * Words the user has dropped into each group, in drop order; reset in onCreateView and changed
     * only by addAnswer and removeGrpAnswer.
     */
    private List<String> group1Answers;
    private List<String> group2Answers;
    private List<String> group3Answers;

    /**
     * Number of words to place, such as 3 + 4 = 7 for two groups; addAnswer compares answersCount
     * against it.
     */
    private int totalWordsNb;
    /**
     * Incremented by addAnswer on each placed word and decremented when a placed copy is tapped.
     */
    private int answersCount = 0;
    private int nodeId;
    private ActivityNode activityNode;
    /**
     * Exam mode switches colours to pink and makes addAnswer score the grouping as soon as every
     * word is placed.
     */
    private boolean isExam = false;

    private Unbinder unbinder;

    /**
     * Host activity, set in onAttach and cleared in onDetach; calls through it assume the fragment
     * is attached.
     */
    private OnFragmentInteractionListener mListener;

    public GroupingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_group_answer, container, false);
        // Binding happens before the argument check, so pager and answersLayout are set even when
        // no view is returned; onDestroyView unbinds them.
        unbinder = ButterKnife.bind(this, view);
        Bundle bundle = getArguments();

        // Without arguments there is nothing to build, and no view is returned.
        if (bundle == null) {
            return null;
        }
        PagerViewAdapter adapter = new PagerViewAdapter();

        // The lists and count are reset here because the fields outlive a destroyed view, and a
        // rebuilt view would otherwise start with old answers counted.
        group1Answers = new ArrayList<>();
        group2Answers = new ArrayList<>();
        group3Answers = new ArrayList<>();
        answersCount = 0;

        List<String> groupWordsList = new ArrayList<>();

        activityNode = bundle.getParcelable("data");
        nodeId = bundle.getInt("nodeId");
        isExam = bundle.getBoolean("isExam", false);

        // The cast assumes the parcelable under "data" is an ActivityNodeGrouping; any other node
        // type throws ClassCastException.
        GroupingModel activity = ((ActivityNodeGrouping) activityNode).getActivity();
        // Turns an array-like string into words by deleting brackets and double quotes and
        // splitting on commas: ["cat","dog"] becomes cat and dog. A space after a comma stays part
        // of the next word.
        groupWords = activity.getGroup1_phrases().replaceAll("[\\[\\]\"]", "").split(",");
        for (String s : groupWords) {
            Log.i("test", "onCreateView: " + s);
            groupWordsList.add(s);
        }

        groupWords2 = activity.getGroup2_phrases().replaceAll("[\\[\\]\"]", "").split(",");
        for (String s : groupWords2) {
            Log.i("test", "onCreateView: " + s);
            groupWordsList.add(s);
        }


        // Each group gets its own page; the tag passed here marks that page's answer layout, which
        // onDrag looks up to tell which group received a drop.
        FlexboxLayout flexboxLayout = prepareTables(activity.getGroup1(), "group1");
        adapter.addView(flexboxLayout);
        flexboxLayout.setOnDragListener(this);


        FlexboxLayout flexboxLayout2 = prepareTables(activity.getGroup2(), "group2");
        adapter.addView(flexboxLayout2);
        flexboxLayout2.setOnDragListener(this);


        // The third page and its words are added only when the activity has a third group.
        if (activity.getGroup3() != null) {
            FlexboxLayout flexboxLayout3 = prepareTables(activity.getGroup3(), "group3");
            adapter.addView(flexboxLayout3);
            flexboxLayout3.setOnDragListener(this);
            groupWords3 = activity.getGroup3_phrases().replaceAll("[\\[\\]\"]", "").split(",");
            for (String s : groupWords3) {
                Log.i("test", "onCreateView: " + s);
                groupWordsList.add(s);
            }
        }

        // Words from all groups are mixed before layout, so their order in answersLayout does not
        // reveal their group.
        Collections.shuffle(groupWordsList);
        for (String string : groupWordsList) {
            prepareGrouping(string);
        }
        pager.setAdapter(adapter);

        // the next button stays disabled until every word has been placed in a group
        totalWordsNb = groupWords3 != null ?
                groupWords.length + groupWords2.length + groupWords3.length :
                groupWords.length + groupWords2.length;

        // mListener is already set because onAttach runs before onCreateView; nothing is placed
        // yet, so the button starts disabled.
        mListener.toggleNextButton(false);

        return view;
    }

    /**
     * v is a group page: its child tagged "linear" holds the answer layout tagged with the group
     * name, and the first of group1, group2, group3 found there is the target. Only ACTION_DROP
     * acts, but true is returned for every event, and returning true for ACTION_DRAG_STARTED is
     * what lets the view receive the later drop.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        int dragEvent = event.getAction();
        FlexboxLayout selectedLayout = new FlexboxLayout(requireActivity());
        LinearLayout linearLayout = (LinearLayout) v.findViewWithTag("linear");
        if (linearLayout.findViewWithTag("group1") != null)
            selectedLayout = (FlexboxLayout) linearLayout.findViewWithTag("group1");
        else if (linearLayout.findViewWithTag("group2") != null)
            selectedLayout = (FlexboxLayout) linearLayout.findViewWithTag("group2");
        else if (linearLayout.findViewWithTag("group3") != null)
            selectedLayout = (FlexboxLayout) linearLayout.findViewWithTag("group3");

        // The local state is the word TextView that onGroupTextTouched passed to startDrag.
        TextView draggable = (TextView) event.getLocalState();
        switch (dragEvent) {
            case DragEvent.ACTION_DROP:
                // handle the dragged view being dropped on the target view
                draggable.setVisibility(View.GONE);
                // Hiding the source word removes it from answersLayout's visible choices;
                // addAnswer also swaps its background, which blocks dragging it again.
                addAnswer(selectedLayout, draggable);
                break;
        }
        return true;
    }

    /**
     * Builds one group page: an outer bordered FlexboxLayout holding a vertical layout tagged
     * "linear", which contains a header (title plus a 2dp underline) and then the FlexboxLayout
     * tagged groupTag where answers are added. onDrag depends on this tag structure.
     */
    private FlexboxLayout prepareTables(String group, String groupTag) {

        TextView groupText;

        FlexboxLayout groupLayout = new FlexboxLayout(requireActivity());
        groupLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Runs once per page, but only sets the same 40dp gap between ViewPager pages each time.
        pager.setPageMargin(ScreenHelper.dpToPixel(40));
        groupLayout.setBackground(ResourcesCompat.getDrawable(getResources(), isExam ? R.drawable.button_transparent_2_pink : R.drawable.button_transparent_2,
                getResources().newTheme()));
        groupLayout.setAlignContent(AlignContent.CENTER);
        groupLayout.setFlexDirection(FlexDirection.COLUMN);
        LinearLayout innerLayout = new LinearLayout(requireActivity());
        innerLayout.setTag("linear");
        innerLayout.setOrientation(LinearLayout.VERTICAL);

        innerLayout.setLayoutParams(new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT,
                FlexboxLayout.LayoutParams.MATCH_PARENT));

        ((FlexboxLayout.LayoutParams) innerLayout.getLayoutParams()).setAlignSelf(AlignSelf.CENTER);

        ((FlexboxLayout.LayoutParams) innerLayout.getLayoutParams()).
                setMarginStart(ScreenHelper.dpToPixel(10));
        ((FlexboxLayout.LayoutParams) innerLayout.getLayoutParams()).
                setMarginEnd(ScreenHelper.dpToPixel(10));

        groupLayout.addView(innerLayout);
        LinearLayout linearLayout = new LinearLayout(requireActivity());
        linearLayout.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT));
        ((ConstraintLayout.LayoutParams) linearLayout.getLayoutParams()).
                setMargins(ScreenHelper.dpToPixel(10), ScreenHelper.dpToPixel(15), ScreenHelper.dpToPixel(10), 0);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        innerLayout.addView(linearLayout);

        groupText = new TextView(requireActivity());
        groupText.setTextDirection(View.TEXT_DIRECTION_LTR);
        groupText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        groupText.setPadding(ScreenHelper.dpToPixel(3), ScreenHelper.dpToPixel(5),
                ScreenHelper.dpToPixel(3), ScreenHelper.dpToPixel(2));
        groupText.setText(group);
        ((LinearLayout.LayoutParams) groupText.getLayoutParams()).gravity = Gravity.CENTER;
        groupText.setGravity(Gravity.CENTER);
        groupText.setTextColor(getResources().getColor(isExam ? R.color.pink : R.color.colorAccent));
        // Short titles get larger text: "Animals" (7 characters) is drawn at 25sp, "Vegetables"
        // (10) at 15sp.
        groupText.setTextSize(TypedValue.COMPLEX_UNIT_SP, group.length() <= 7 ? 25 : 15);
        // When MethodsUtility.isProbablyArabic reports true, the ge_thameen_book font is used,
        // otherwise railway_regular; words and answers make the same choice.
        boolean isLanguageRtl = MethodsUtility.isProbablyArabic(group);
        groupText.setTypeface(ResourcesCompat.getFont(requireActivity(), isLanguageRtl ? R.font.ge_thameen_book : R.font.railway_regular));


        linearLayout.addView(groupText);

        // add border for the group word
        View border = new View(requireActivity());
        border.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenHelper.dpToPixel(2)));
        border.setBackgroundColor(getResources().getColor(isExam ? R.color.pink : R.color.colorAccent));
        linearLayout.addView(border);

        // holds the answers dropped into this group
        FlexboxLayout groupParentLayout = new FlexboxLayout(requireActivity());
        groupParentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // This tag lets onDrag find the drop target, and lets addAnswer and removeGrpAnswer pick
        // the matching answer list.
        groupParentLayout.setTag(groupTag);
        groupParentLayout.setFlexDirection(FlexDirection.COLUMN);
        groupParentLayout.setFlexWrap(FlexWrap.NOWRAP);
        groupParentLayout.setAlignContent(AlignContent.CENTER);
        ((LinearLayout.LayoutParams) groupParentLayout.getLayoutParams()).gravity = Gravity.CENTER;
        ((LinearLayout.LayoutParams) groupParentLayout.getLayoutParams()).bottomMargin = ScreenHelper.dpToPixel(5);
        innerLayout.addView(groupParentLayout);

        return groupLayout;
    }

    /**
     * newBorder is the dragged word itself: it gets the fade_blue_bg background, and a new
     * coloured copy with the same text goes into the group layout and the group's answer list.
     * Tapping the copy reverses all three steps. When the count reaches the total, the next button
     * is enabled, and in exam mode the grouping is scored at once.
     */
    private void addAnswer(FlexboxLayout group, TextView newBorder) {
        TextView answer = new TextView(getActivity());
        answer.setTextDirection(View.TEXT_DIRECTION_LTR);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The changed background is the flag onGroupTextTouched reads; a word not on white_box
        // cannot be dragged again.
        newBorder.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.fade_blue_bg,
                getResources().newTheme()));
        layoutParams.setAlignSelf(AlignSelf.CENTER);
        layoutParams.setMargins(0, ScreenHelper.dpToPixel(5), 0, ScreenHelper.dpToPixel(5));
        answer.setLayoutParams(layoutParams);

        answer.setBackground(ResourcesCompat.getDrawable(getResources(), isExam ? R.drawable.pink_box : R.drawable.blue_box,
                getResources().newTheme()));
        answer.setPadding(ScreenHelper.dpToPixel(25), ScreenHelper.dpToPixel(5),
                ScreenHelper.dpToPixel(25), ScreenHelper.dpToPixel(5));

        answer.setTextColor(getResources().getColor(R.color.white));
        answer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        boolean isLanguageRtl = MethodsUtility.isProbablyArabic(newBorder.getText().toString());
        answer.setTypeface(ResourcesCompat.getFont(requireActivity(), isLanguageRtl ? R.font.ge_thameen_book : R.font.railway_regular));
        answer.setGravity(Gravity.CENTER);
        answer.setText(newBorder.getText().toString());
        answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restoring white_box and visibility makes the original word draggable again.
                newBorder.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.white_box,
                        getResources().newTheme()));
                newBorder.setVisibility(View.VISIBLE);
                group.removeView(v);

                // Removes the word from the group's list by text; with duplicate words, the first
                // equal entry goes.
                removeGrpAnswer(group.getTag().toString(), newBorder.getText().toString());
                answersCount--;
                // a word was taken back out, so the next button is disabled again
                if (answersCount != totalWordsNb)
                    mListener.toggleNextButton(false);
            }
        });

        // The group tag selects the list; a tag outside group1 to group3 adds to none.
        switch (group.getTag().toString()) {
            case "group1":
                group1Answers.add(newBorder.getText().toString());
                break;
            case "group2":
                group2Answers.add(newBorder.getText().toString());
                break;
            case "group3":
                group3Answers.add(newBorder.getText().toString());
                break;

        }

        group.addView(answer);
        ++answersCount;
        // Reaching the total, such as the 7th drop of 3 + 4 words, enables the next button;
        // outside exam mode, scoring waits for the EvaluateAnswer event.
        if (answersCount == totalWordsNb) {
            mListener.toggleNextButton(true);
            if(isExam)
                checkGrouping();
        }
    }

    /**
     * Removes one occurrence of answer from the list named by group; a null or unknown group
     * changes nothing.
     */
    private void removeGrpAnswer(String group, String answer) {
        if (group != null)
            switch (group) {
                case "group1":
                    group1Answers.remove(answer);
                    break;
                case "group2":
                    group2Answers.remove(answer);
                    break;
                case "group3":
                    group3Answers.remove(answer);
                    break;
            }

    }

    /**
     * Scores each group with evaluateAnswers, and group three counts only when it exists. The
     * host's evaluateAnswer decides whether the result is reported through checkAnswer. In exam
     * mode, the node's full score is saved when every group matches, and otherwise 0 with an
     * incorrect result.
     */
    private void checkGrouping() {
        boolean groupOne, groupTwo, groupThree = false;
        groupOne = evaluateAnswers(groupWords, group1Answers);
        groupTwo = evaluateAnswers(groupWords2, group2Answers);
        if (groupWords3 != null)
            groupThree = evaluateAnswers(groupWords3, group3Answers);
        boolean saveAnswer = mListener.evaluateAnswer();

        if (saveAnswer)
            if (groupWords3 != null)
                mListener.checkAnswer(groupOne && groupTwo && groupThree);
            else
                mListener.checkAnswer(groupOne && groupTwo);

        if (isExam)
            if (groupWords3 != null)
                mListener.saveExamAnswer(nodeId, groupOne && groupTwo && groupThree ? activityNode.getScore() : 0,
                        String.valueOf(groupOne && groupTwo && groupThree ? NodeResult.correct : NodeResult.incorrect), groupOne && groupTwo && groupThree);
            else
                mListener.saveExamAnswer(nodeId, groupOne && groupTwo ? activityNode.getScore() : 0,
                        String.valueOf(groupOne && groupTwo ? NodeResult.correct : NodeResult.incorrect), groupOne && groupTwo);
    }

    /**
     * EventBus calls this when StageActivity posts EvaluateAnswer, and only while the fragment is
     * registered between onStart and onStop.
     */
    @Subscribe
    public void EvaluateAnswer(StageActivity.EvaluateAnswer event) {
        checkGrouping();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keep events from reaching a stopped
        // fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * For each expected word, counts the entries in wordsAnswers equal to it, and matches when the
     * total equals the number of expected words. Expected [cat, dog] against answers [dog, cat]
     * gives 2 of 2 and true; against [cat] it gives 1 and false. Answers that are not expected add
     * nothing. The local answersCount shadows the field and leaves it unchanged.
     */
    private boolean evaluateAnswers(String[] words, List<String> wordsAnswers) {
        boolean doesMatch = false;
        int answersCount = 0;
        for (String s : words) {
            for (int i = 0; i < wordsAnswers.size(); i++) {
                if (s.equals(wordsAnswers.get(i))) {
                    ++answersCount;
                }
            }
        }
        if (answersCount == words.length) {
            doesMatch = true;
        }
        return doesMatch;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; otherwise attaching fails with a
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
     * Adds one shuffled word to answersLayout as a white_box TextView, with pink text in exam
     * mode, and gives it a touch listener that starts dragging.
     */
    private void prepareGrouping(String input) {

        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ScreenHelper.dpToPixel(3), ScreenHelper.dpToPixel(1),
                ScreenHelper.dpToPixel(3), ScreenHelper.dpToPixel(1));

        TextView answerView = new TextView(requireActivity());
        answerView.setTextDirection(View.TEXT_DIRECTION_LTR);
        answerView.setLayoutParams(layoutParams);
        answerView.setPadding(ScreenHelper.dpToPixel(30), ScreenHelper.dpToPixel(9),
                ScreenHelper.dpToPixel(30), ScreenHelper.dpToPixel(9));
        // white_box is the starting state that onGroupTextTouched requires before it starts a
        // drag.
        answerView.setBackgroundResource(R.drawable.white_box);
        boolean isLanguageRtl = MethodsUtility.isProbablyArabic(input);
        answerView.setTypeface(ResourcesCompat.getFont(requireActivity(), isLanguageRtl ? R.font.ge_thameen_book : R.font.railway_regular));
        answerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        answerView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        if(isExam)
            answerView.setTextColor(getResources().getColor(R.color.pink));
        else
            answerView.setTextColor(getResources().getColor(R.color.colorAccent));
        answerView.setText(input);
        answersLayout.addView(answerView);

        // start dragging the word when it is touched
        answerView.setOnTouchListener((v, event) -> onGroupTextTouched(v, event));
    }

    /**
     * On ACTION_DOWN, starts a drag with the view as local state so onDrag knows which word was
     * dropped; other actions return false.
     */
    private boolean onGroupTextTouched(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            // only words that are not placed in a group yet can be dragged
            Drawable background = ((TextView) v).getBackground();
            // Backgrounds loaded from the same resource share a constant state, so the comparison
            // is made against a freshly loaded white_box.
            boolean isSameWhiteBox = (background.getConstantState() == ResourcesCompat.getDrawable
                    (getResources(), R.drawable.white_box, getResources().newTheme()).getConstantState());
            if (isSameWhiteBox)
                v.startDrag(null, shadowBuilder, v, 0);
            // ACTION_DOWN is consumed even when no drag starts.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    /**
     * The host supplies these: toggleNextButton enables or disables moving on, evaluateAnswer
     * tells whether a result should be reported, checkAnswer reports it, and saveExamAnswer stores
     * a node's exam score and result.
     */
    public interface OnFragmentInteractionListener {
        void toggleNextButton(Boolean enabled);

        void checkAnswer(boolean withResult);

        boolean evaluateAnswer();

        void saveExamAnswer(int nodeId, int score, String result, boolean isCorrect);
    }

}
