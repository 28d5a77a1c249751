/*
 * Builds a drag-and-drop fill-in-the-blanks exercise from an activity node passed in the
 * arguments. The passage is cut at each bracketed span into plain text labels and empty blank
 * slots. Every bracketed word, plus any extra phrases, becomes a shuffled draggable chip in the
 * word bank. Dropping a chip on an empty blank records it in answers by blank index, and tapping a
 * filled blank sends its word back to the bank. The host, which must implement
 * OnFragmentInteractionListener, is told when every blank is filled so it can enable its next
 * button. Answers are graded when an EvaluateAnswer event arrives over EventBus, or straight after
 * the last drop in exam mode.
 */
package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.activities.ActivityNode;
import upstairs.android.com.salama_android.data.models.activities.ActivityNodeFillInBlanks;
import upstairs.android.com.salama_android.data.models.activities.FillTheBlanksModel;
import upstairs.android.com.salama_android.data.models.enums.NodeResult;
import upstairs.android.com.salama_android.helper.ScreenHelper;
import upstairs.android.com.salama_android.ui.activities.StageActivity;

public class FillInBlanksFragment extends Fragment implements View.OnClickListener, View.OnDragListener {

    @BindView(R.id.phrase_layout)
    FlexboxLayout phraseLayout;
    @BindView(R.id.draggable_layout)
    FlexboxLayout draggableLayout;
    @BindView(R.id.activity_title_tv)
    TextView activityTitleTv;

    private FillTheBlanksModel fillInBlanks;
    private ActivityNode activityNode;
    private boolean isExam = false;
    private OnFragmentInteractionListener mListener;
    private Unbinder unbinder;
    private String phrase, additionalPhrase;
    /**
     * textSplitterArray holds the passage text between blanks; words[i] is the expected text for
     * blank i, including the leading space prepareBlanks adds.
     */
    private String[] textSplitterArray, words;
    private Matcher matcher;
    /**
     * Non-greedy pattern that matches each bracketed span on its own, so "[a] b [c]" yields two
     * matches rather than one running from the first to the last bracket.
     */
    private String delimiter = "\\[(.*?)\\]";
    /**
     * Number of blanks laid out; onDrag compares the size of answers against it to tell when every
     * blank is filled, and each draggable built takes its current value as its id.
     */
    private int counter = 0;
    /**
     * Chips for the word bank: extra phrases are added in onCreateView, then one chip per blank in
     * prepareBlanks, before the list is shuffled.
     */
    private ArrayList<TextView> draggables;
    /**
     * Maps a blank's index (its tag) to the text dropped into it; entries are added on drop and
     * removed when a filled blank is tapped.
     */
    public HashMap<Integer, String> answers;
    private int nodeId;


    public static FillInBlanksFragment newInstance() {
        return new FillInBlanksFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fill_in_blanks, container, false);
        unbinder = ButterKnife.bind(this, view);
        Pattern pattern = Pattern.compile(delimiter);
        answers = new HashMap<>();
        draggables = new ArrayList<>();
        String[] additionalPhrasesArray;
        Bundle data = getArguments();
        // Without arguments no view is returned and none of the fields below are set.
        if (data == null)
            return null;
        activityNode = (ActivityNode) data.getParcelable("data");
        nodeId = data.getInt("nodeId");
        isExam = data.getBoolean("isExam", false);

        activityTitleTv.setText(activityNode.getTitle());
        activityTitleTv.setTextColor(isExam ? getResources().getColor(R.color.pink) : getResources().getColor(R.color.colorAccent));
        phraseLayout.setBackgroundResource(isExam ? R.drawable.fill_in_blanks_phrase_exam_bg : R.drawable.fill_in_blanks_phrase_bg);

        // The node must be the fill-in-blanks subtype, or this cast throws ClassCastException.
        fillInBlanks = ((ActivityNodeFillInBlanks) activityNode).getActivity();
        phrase = fillInBlanks.getPassage();
        if (fillInBlanks.getAdditional_phrases() != null && !fillInBlanks.getAdditional_phrases().equals("")) {
            Log.i("additional_phrase", "onCreateView: " + fillInBlanks.getAdditional_phrases());
            additionalPhrase = fillInBlanks.getAdditional_phrases();
            // Extra phrases arrive as one bracketed, comma-separated string; for example
            // ["cat","dog"] loses its brackets, splits into "cat" and "dog", and the quotes are
            // stripped to give chips cat and dog.
            additionalPhrase = additionalPhrase.replaceAll("\\[", "");
            additionalPhrase = additionalPhrase.replaceAll("\\]", "");
            additionalPhrasesArray = additionalPhrase.split(",");
            for (String phrases : additionalPhrasesArray) {
                draggables.add(prepareDraggable(phrases.replaceAll("\"", "")));
            }
        }

        matcher = pattern.matcher(phrase);
        textSplitterArray = phrase.split(delimiter);
        // mListener is set in onAttach, which runs before onCreateView, so the next button starts
        // disabled until every blank is filled.
        mListener.toggleNextButton(false);
        prepareBlanks();

        return view;
    }

    /**
     * Lays out the passage as alternating text labels and blanks, records each blank's expected
     * word, adds a chip for it, and then fills the word bank in shuffled order.
     */
    private void prepareBlanks() {
        ArrayList<String> phrasesArray = new ArrayList<>();
        Pattern pattern = Pattern.compile(delimiter);
        matcher = pattern.matcher(phrase);
        while (matcher.find()) {
            phrasesArray.add(matcher.group());
        }
        boolean phraseOn = false;
        try {
            // Resets counter, answers and both layouts so the blanks and word bank are rebuilt
            // from scratch.
            counter = 0;
            answers.clear();
            draggableLayout.removeAllViews();
            phraseLayout.removeAllViews();
            words = new String[textSplitterArray.length];
            // Example: "I [am] a [boy] today" splits into "I ", " a " and " today", with matches
            // "[am]" and "[boy]". At i=0 it adds "I " and a blank expecting " am", and at i=1 it
            // adds " a " and a blank expecting " boy". At i=2 it adds " today", but there is no
            // third match, so the IndexOutOfBoundsException is handled by the catch below with
            // counter at 2.
            for (int i = 0; i < textSplitterArray.length; i++) {
                // split yields an empty segment when the passage starts with a blank or two blanks
                // touch, and each one flips phraseOn.
                if (textSplitterArray[i].equals(""))
                    phraseOn = !phraseOn;
                if (!textSplitterArray[i].equals("") && !phraseOn || textSplitterArray[i].equals("") || phraseOn) {
                    phraseLayout.addView(preparePhrase(textSplitterArray[i]));
                    String phrase = " " + phrasesArray.get(i).replaceAll("\\[", "");
                    phrase = phrase.replaceAll("\\]", "");
                    words[counter] = phrase;
                    phraseLayout.addView(prepareBlank(counter));
                    draggables.add(prepareDraggable(words[counter]));
                    counter++;
                }
            }

            Collections.shuffle(draggables);

            for (TextView text : draggables) {
                draggableLayout.addView(text);
            }
        } catch (Exception e) {
            Collections.shuffle(draggables);
            for (TextView text : draggables) {
                draggableLayout.addView(text);
            }
        }


    }

    /**
     * Builds one word-bank chip. Touching it starts a drag whose local state is the chip itself,
     * which onDrag reads back to copy its text and remove it from the bank.
     */
    private TextView prepareDraggable(String word) {
        AppCompatTextView word_tv = new AppCompatTextView(requireActivity());
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ScreenHelper.dpToPixel(7), ScreenHelper.dpToPixel(9), ScreenHelper.dpToPixel(7), ScreenHelper.dpToPixel(9));
        word_tv.setLayoutParams(layoutParams);
        word_tv.setMaxLines(1);
        Typeface tf;
        // The font is chosen per word, so Arabic and Latin chips can sit side by side.
        if (MethodsUtility.isProbablyArabic(word)) {
            tf = ResourcesCompat.getFont(requireActivity(), R.font.ge_thameen_demibold);
        } else {
            tf = ResourcesCompat.getFont(requireActivity(), R.font.railway_semi_bold);
        }
        word_tv.setTypeface(tf);
        word_tv.setId(counter);
        word_tv.setBackgroundResource(isExam ? R.drawable.transparent_exams_pink_btn : R.drawable.transparent_activities_blue_btn);
        word_tv.setTextColor(isExam ? getResources().getColor(R.color.pink) : getResources().getColor(R.color.colorAccent));
        // Autosizes text between 12 and 15 sp in 1 sp steps (unit 2 is
        // TypedValue.COMPLEX_UNIT_SP); the compat call covers versions before API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            word_tv.setAutoSizeTextTypeUniformWithConfiguration(12, 15, 1, 2);
        else
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(word_tv, 12, 15, 1, 2);
        word_tv.setPadding(ScreenHelper.dpToPixel(20), ScreenHelper.dpToPixel(8), ScreenHelper.dpToPixel(20), ScreenHelper.dpToPixel(8));
        word_tv.setGravity(Gravity.CENTER);
        word_tv.setText(word);
        word_tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(@NonNull View view, @NonNull MotionEvent event) {
                // Only ACTION_DOWN starts the drag and consumes the touch; other events are left
                // unhandled.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    view.startDrag(null, new View.DragShadowBuilder(view), view, 0);
                    return true;
                }
                return false;
            }
        });
        return word_tv;
    }

    /**
     * Creates a static label for a text segment between blanks, in a font picked from its content.
     */
    private TextView preparePhrase(String text) {
        TextView textView = new TextView(requireActivity());
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        Typeface tf;
        if (MethodsUtility.isProbablyArabic(text)) {
            tf = ResourcesCompat.getFont(requireActivity(), R.font.ge_thameen_demibold);
        } else {
            tf = ResourcesCompat.getFont(requireActivity(), R.font.railway_semi_bold);
        }
        textView.setTypeface(tf);
        textView.setTextColor(isExam ? getResources().getColor(R.color.pink) : getResources().getColor(R.color.colorAccent));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // Parentheses are removed from the shown text only; the expected words are unaffected.
        text = text.replaceAll("[()]", "");
        textView.setText(text);
        textView.setPadding(ScreenHelper.dpToPixel(3), ScreenHelper.dpToPixel(5), ScreenHelper.dpToPixel(3), ScreenHelper.dpToPixel(5));
        return textView;
    }

    @SuppressLint("ResourceType")
    private AppCompatTextView prepareBlank(int counter) {
        FlexboxLayout.LayoutParams lineParams = new FlexboxLayout.LayoutParams(ScreenHelper.dpToPixel(90), FlexboxLayout.LayoutParams.WRAP_CONTENT);
        lineParams.setMargins(ScreenHelper.dpToPixel(4), 0, ScreenHelper.dpToPixel(4), 0);
        AppCompatTextView line = new AppCompatTextView(requireActivity());
        line.setPadding(ScreenHelper.dpToPixel(0), ScreenHelper.dpToPixel(0), ScreenHelper.dpToPixel(0), ScreenHelper.dpToPixel(4));
        line.setBackgroundResource(isExam ? R.drawable.fill_in_blanks_line_exam : R.drawable.fill_in_blanks_line);
        line.setTextColor(isExam ? getResources().getColor(R.color.pink) : getResources().getColor(R.color.colorAccent));
        line.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            line.setAutoSizeTextTypeUniformWithConfiguration(12, 15, 1, 2);
        else
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(line, 12, 15, 1, 2);

        line.setTypeface(ResourcesCompat.getFont(requireActivity(), R.string.demi_bold_font));
        line.setText("");
        // The tag is the blank's index into words and the key under which its answer is stored.
        line.setTag(counter);
        line.setLayoutParams(lineParams);
        line.setOnClickListener(this);
        line.setOnDragListener(this);
        return line;
    }

    /**
     * Only blanks present in answers are compared, by exact string match against words. The first
     * mismatch reports false and, in an exam, saves a zero score as incorrect, then stops. If none
     * differ, the result is true, and an exam saves the node's score as correct; evaluateAnswer
     * decides whether checkAnswer is called at all.
     */
    private void checkAnswers() {
        // compare every answer the user placed with the expected word
        for (int i : answers.keySet()) {
            // Throws NullPointerException if a blank maps to null, before any comparison.
            Objects.requireNonNull(answers.get(i));
            if (!answers.get(i).toString().equals(words[i])) {
                if (mListener.evaluateAnswer()) {
                    mListener.checkAnswer(false);
                }
                if (isExam)
                    mListener.saveExamAnswer(nodeId, 0, String.valueOf(NodeResult.incorrect), false);
                return;
            }
        }
        if (mListener.evaluateAnswer()) {
            mListener.checkAnswer(true);
        }
        if (isExam)
            mListener.saveExamAnswer(nodeId, activityNode.getScore(), String.valueOf(NodeResult.correct), true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife bindings so the view fields no longer hold the destroyed views.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe()
    public void evaluateFillInBlanks(StageActivity.EvaluateAnswer evaluateAnswer) {
        checkAnswers();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other host fails at attach time with a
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
        // After detach the listener is null, so no callback that uses it can run safely from here
        // on.
        mListener = null;
    }

    /**
     * Callbacks the host activity provides: checkAnswer receives the grade, toggleNextButton
     * enables or disables next, evaluateAnswer gates checkAnswer, and saveExamAnswer stores an
     * exam node's score and result.
     */
    public interface OnFragmentInteractionListener {
        void checkAnswer(boolean isTrue);

        void toggleNextButton(Boolean isReady);

        boolean evaluateAnswer();

        void saveExamAnswer(int nodeId, int examScore, String nodeResult, boolean isFinished);

    }

    @Override
    public void onClick(View v) {
        AppCompatTextView view = (AppCompatTextView) v;
        String word = view.getText().toString();
        if (!word.equals("")) {
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ScreenHelper.dpToPixel(90), FlexboxLayout.LayoutParams.WRAP_CONTENT);
            draggableLayout.addView(prepareDraggable(word));
            view.setText("");
            view.setLayoutParams(layoutParams);
            mListener.toggleNextButton(false);
            // The tag is unboxed and boxed again as the same Integer key that onDrag stored.
            answers.remove((int) view.getTag());
        }
    }

    //actions when drag words
    @Override
    public boolean onDrag(View v, DragEvent event) {
        int action = event.getAction();
        TextView view = (TextView) v;
        TextView draggable = (TextView) event.getLocalState();
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        switch (action) {

            case DragEvent.ACTION_DROP:
                // A drop on an empty blank fills it, lets it wrap its text, removes the chip from
                // the bank and records the answer. A drop on a filled blank returns false, so the
                // chip stays in the bank.
                if (view.getText().toString().equals("")) {
                    view.setText(draggable.getText().toString());
                    view.setLayoutParams(layoutParams);
                    draggableLayout.removeView(draggable);
                    answers.put((int) view.getTag(), draggable.getText().toString());
                    Log.i("Answers", answers.size() + " | " + counter);
                    // The next button is enabled once answers has one entry per blank, and an exam
                    // grades at once; with counter 2, filling the second distinct blank triggers
                    // this.
                    if (answers.size() == counter) {
                        mListener.toggleNextButton(true);
                        if (isExam)
                            checkAnswers();
                    } else
                        mListener.toggleNextButton(false);
                } else
                    return false;
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits evaluation events to the time the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

}
