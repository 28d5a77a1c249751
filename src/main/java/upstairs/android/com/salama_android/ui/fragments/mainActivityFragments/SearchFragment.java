/*
 * Shows a search screen driven by its text box: every change to the box runs searchCourse, which
 * either shows the tag chips (empty text) or builds a paged course list for the text. Tag chips
 * are created only after the box's opening scale animation ends. Tapping a chip writes its name
 * into the box, so tag selection reuses the same search path. The host supplies tags, a
 * query-to-courses map and bundle courses through OnFragmentInteractionListener. The "query"
 * argument is written back into the box on start and resume, while onStop empties it.
 */
package upstairs.android.com.salama_android.ui.fragments.mainActivityFragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.responses.AppCourse;
import upstairs.android.com.salama_android.data.models.responses.AppTag;
import upstairs.android.com.salama_android.data.models.subscriptions.SubscriptionPlan;
import upstairs.android.com.salama_android.helper.ScreenHelper;
import upstairs.android.com.salama_android.ui.adapters.CoursesFragmentAdapter;

public class SearchFragment extends Fragment{

    /**
     * Set in onAttach and cleared in onDetach; every method that reads it assumes the fragment is
     * attached.
     */
    private OnFragmentInteractionListener mListener;
    private TextView currentTag;
    /**
     * Starts as a detached TextView so the first chip tap never compares equal and always selects.
     */
    private TextView previousTag;
    private List<AppTag> appTags;
    /**
     * One view per tag, in the order of appTags; the array is recreated each time the scale
     * animation ends.
     */
    private TextView[] tagTexts;
    /**
     * Mirrors the box's text after each change, and tag taps reset it; an empty value means no
     * search is active.
     */
    private String search = "";
    private Unbinder unbinder;
    private Bundle bundle;

    @BindView(R.id.tagsLayout)
    FlexboxLayout tagsLayout;
    @BindView(R.id.search_bar)
    FrameLayout searchBar;
    @BindView(R.id.filter)
    TextView filter;
    @BindView(R.id.search_not_found)
    LinearLayout searchNotFound;
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.searchPagerLayout)
    LinearLayout searchPager;

    /**
     * Empty event posted on the default EventBus when this fragment's view is destroyed.
     */
    public static class SearchRemoved {
    }

    public SearchFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        unbinder = ButterKnife.bind(this, view);
        MethodsUtility.hideKeyboardOnTouchScreen(requireActivity(), view);
        previousTag = new TextView(requireActivity());
        // Chips are laid out from the animation's end callback, which runs on a later frame, so
        // appTags is already assigned a few lines below by the time it is read.
        scaleView(searchEt, (float) 0.1, 1);
        searchEt.requestFocus();
        appTags = new ArrayList<>();
        appTags = mListener.getAppTags();
        bundle = getArguments();
        // Each setText runs searchCourse through the bound text watcher, so clearing here also
        // resets the results and shows the tags.
        if (!searchEt.getText().toString().equals(""))
            searchEt.setText("");
        if (bundle != null) {
            searchEt.setText(bundle.getString("query"));
        }
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Emptying the box runs searchCourse, which hides the results and shows the tags again;
        // onStart and onResume put the argument query back.
        if (!searchEt.getText().toString().equals(""))
            searchEt.setText("");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bundle != null)
            searchEt.setText(bundle.getString("query"));
    }

    @Override
    public void onStart() {
        super.onStart();
        if (bundle != null)
            searchEt.setText(bundle.getString("query"));
    }

    @OnTextChanged(R.id.search_et)
    public void searchCourse(CharSequence charSequence) {
        // Reads the box directly rather than the passed text; both hold the same value when a
        // change is reported.
        search = searchEt.getText().toString();
        if (!search.equals("")) {
            tagsLayout.setVisibility(View.GONE);
            searchNotFound.setVisibility(View.GONE);
            // The localized offers label is a special query: it shows bundle courses grouped by
            // subscription plan instead of doing a map lookup.
            if (search.equals(getResources().getString(R.string.offers)))
                preparePager(null, mListener.getAppBundleCourses(), search, true);
            else {
                mListener.setCoursesQueried(search);
                // Tells the host which query ran, then looks up courses keyed by the exact typed
                // text.
                preparePager(mListener.getSearchHashMap().get(search), null, search, false);
            }
        } else {
            tagsLayout.setVisibility(View.VISIBLE);
            // Drops the built result views so only the tags remain visible.
            searchPager.removeAllViews();
        }

    }

    /**
     * Scales v horizontally from startScale to endScale over 200 ms, keeping vertical scale at 1.
     * When the filter label equals the fixed text, the pivot is the right edge; otherwise it is
     * the left edge, so the box grows from that side. Example: 0.1 to 1 starts the box at a tenth
     * of its width.
     */
    private void scaleView(View v, float startScale, float endScale) {
        Animation anim;
        if (filter.getText().toString().equals("فلتر")) {
            anim = new ScaleAnimation(
                    startScale, endScale, 1f, 1f, // Start and end values for the X axis scaling
                    Animation.RELATIVE_TO_SELF, 1f, // Pivot point of X scaling
                    Animation.RELATIVE_TO_SELF, 1f); // Pivot point of Y scaling
        } else {
            anim = new ScaleAnimation(
                    startScale, endScale, 1f, 1f, // Start and end values for the X axis scaling
                    Animation.RELATIVE_TO_SELF, 0f, // Pivot point of X scaling
                    Animation.RELATIVE_TO_SELF, 1f); // Pivot point of Y scaling
        }
        anim.setFillAfter(true); // Needed to keep the result of the animation
        anim.setDuration(200);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Sized to the current tag list before prepareTags fills it index by index.
                tagTexts = new TextView[appTags.size()];
                prepareTags(appTags);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        v.startAnimation(anim);
    }

    private void prepareTags(List<AppTag> tags){
        // One params object is shared by every chip: 3 dp side margins and 4 dp top and bottom
        // margins.
        FlexboxLayout.LayoutParams paramsTags = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        paramsTags.setMargins(ScreenHelper.dpToPixel(3),
                ScreenHelper.dpToPixel(4),
                ScreenHelper.dpToPixel(3),
                ScreenHelper.dpToPixel(4)
        );
        for (int i = 0; i < tags.size(); i++) {
            tagTexts[i] = new TextView(requireActivity());
            tagTexts[i].setLayoutParams(paramsTags);
            tagTexts[i].setPadding(ScreenHelper.dpToPixel(20),
                    ScreenHelper.dpToPixel(10),
                    ScreenHelper.dpToPixel(20),
                    ScreenHelper.dpToPixel(10)
            );
            tagTexts[i].setBackground(getResources().getDrawable(R.drawable.white_box));
            tagTexts[i].setTextColor(getResources().getColor(R.color.fade_blue));
            tagTexts[i].setTextSize(15);
            tagTexts[i].setTypeface(ResourcesCompat.getFont(requireActivity(),R.string.regular_font));
            tagTexts[i].setText(tags.get(i).getName());
            tagsLayout.addView(tagTexts[i]);
            // A second tap on the selected chip while a search is active deselects it; any other
            // tap selects the tapped chip.
            tagTexts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodsUtility.hideSoftKeyboard(requireActivity());
                    searchEt.clearFocus();
                    currentTag = (TextView) v;
                    // Example of tapping one chip twice: the first tap sets the box to its name,
                    // and search follows. On the second tap, previousTag equals it and search is
                    // non-empty, so deselect is true.
                    boolean deselect = previousTag.equals(currentTag) && !search.equals("");
                    for (int j = 0; j < tags.size(); j++) {
                        if (deselect) {
                            tagTexts[j].setBackgroundResource(R.drawable.white_box);
                            // Each setText("") reruns searchCourse, which shows the tags and
                            // clears the results.
                            searchEt.setText("");
                        } else {
                            tagTexts[j].setBackgroundResource(R.drawable.white_box);
                            search = "";
                        }
                    }
                    if(deselect){
                        search = "";
                    } else {
                        currentTag.setBackgroundResource(R.drawable.blue_box);
                        // Setting the text runs searchCourse with the chip's name, which fills
                        // search and builds the pager.
                        searchEt.setText(currentTag.getText().toString());
                    }
                    // Remembered so the next tap can tell whether the same chip was hit again.
                    previousTag = currentTag;
                }
            });
        }
    }

    @OnClick(R.id.searchIcon)
    public void searchIconClicked(View view) {
        MethodsUtility.hideSoftKeyboard(requireActivity());
        searchEt.clearFocus();
        // Shows the not-found message and the tags, and hides the results, when any tag's name
        // differs from the current search.
        for (AppTag appTag: appTags) {
            if (!search.equals(appTag.getName())) {
                tagsLayout.setVisibility(View.VISIBLE);
                searchNotFound.setVisibility(View.VISIBLE);
                searchPager.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the result area from scratch: a vertical container holding a header row titled with
     * course, then a 285 dp tall ViewPager. When flag is true, the adapter gets the plan-grouped
     * map and courses is ignored; otherwise it gets the course list and the map is ignored.
     */
    private void preparePager(List<AppCourse> courses, HashMap<SubscriptionPlan, ArrayList<AppCourse>> coursesHashMap, String course, boolean flag){
        searchPager.removeAllViews();
        searchPager.setVisibility(View.VISIBLE);
        LinearLayout linearLayout = new LinearLayout(requireActivity());
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        linearLayout.setLayoutParams(layoutParams1);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout innerLinearLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        innerLinearLayout.setLayoutParams(layoutParams2);
        innerLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        innerLinearLayout.setGravity(Gravity.START);
        innerLinearLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        TextView textViewTitle = new TextView(getActivity());
        ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textViewTitle.setLayoutParams(params1);
        textViewTitle.setText(course);
        textViewTitle.setTextSize(18f);
        textViewTitle.setGravity(Gravity.CENTER);
        textViewTitle.setTextColor(Color.parseColor("#616BD9"));
        textViewTitle.setPaddingRelative(ScreenHelper.dpToPixel(10), 0, ScreenHelper.dpToPixel(11), 0);
        textViewTitle.setTypeface(ResourcesCompat.getFont(requireActivity(), R.string.demi_bold_font));
        innerLinearLayout.addView(textViewTitle);
        TextView textViewMore = new TextView(requireActivity());
        textViewMore.setLayoutParams(params1);
        textViewMore.setText(R.string.more);
        textViewMore.setTextSize(13f);
        textViewMore.setTextColor(Color.parseColor("#afafaf"));
        textViewMore.setGravity(Gravity.CENTER);
        textViewMore.setTypeface(ResourcesCompat.getFont(requireActivity(), R.string.light_font));
        linearLayout.addView(innerLinearLayout);
        ViewPager pager = new ViewPager(requireActivity());
        pager.setId(View.generateViewId());
        pager.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ScreenHelper.dpToPixel(285)
        ));
        pager.setClipToPadding(false);
        pager.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        CoursesFragmentAdapter coursesFragmentAdapter;
        if (flag)
            coursesFragmentAdapter = new CoursesFragmentAdapter(getChildFragmentManager(), coursesHashMap);
        else
            coursesFragmentAdapter = new CoursesFragmentAdapter(getChildFragmentManager(), courses);
        coursesFragmentAdapter.setPageWidth(0.5f);
        pager.invalidate();
        pager.setAdapter(coursesFragmentAdapter);
        // With a single page, a touch listener that consumes every event keeps the pager from
        // being swiped.
        if (coursesFragmentAdapter.getCount() == 1)
            pager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        // getDisplayLanguage names the language in the default locale, so this matches only an
        // English default, and the pager then starts at the first page. Otherwise it asks for
        // index getCount(), which ViewPager clamps to the last page.
        if (Locale.getDefault().getDisplayLanguage().equals("English"))
            pager.setCurrentItem(0);
        else
            pager.setCurrentItem(coursesFragmentAdapter.getCount());
        linearLayout.addView(pager);
        searchPager.addView(linearLayout);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Posts the removal event, then releases the bindings; after unbind the bound view fields
        // are null.
        EventBus.getDefault().post(new SearchRemoved());
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; otherwise attaching fails at once with a
        // RuntimeException naming the context.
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
     * Data the host supplies: the tag list, the query-to-courses map, plan-grouped bundle courses,
     * and a callback that records each non-offers query.
     */
    public interface OnFragmentInteractionListener {
        List<AppTag> getAppTags();

        HashMap<String, List<AppCourse>> getSearchHashMap();

        HashMap<SubscriptionPlan, ArrayList<AppCourse>> getAppBundleCourses();

        void setCoursesQueried(String course);
    }
}
