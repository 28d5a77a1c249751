/*
 * Lists courses as one horizontally paged row per tag, with a strip of tag chips above, and swaps
 * in a search screen on request. Content is built in two EventBus steps, received only between
 * onStart and onStop. MainActivity.TagsSuccessful fills the tag list and chips from the host.
 * MainActivity.AppCoursesSuccessful then adds one pager per tag in that list, so the tag event
 * must come first or no pagers are built. Searches reuse the single SearchFragment in the fragment
 * field, shown in the activity's childrenLayer with the course area hidden. Later events from
 * MainActivity and SearchFragment restore the course area and the chip strip.
 */
package upstairs.android.com.salama_android.ui.fragments.mainActivityFragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.responses.AppCourse;
import upstairs.android.com.salama_android.data.models.responses.AppTag;
import upstairs.android.com.salama_android.data.models.subscriptions.SubscriptionPlan;
import upstairs.android.com.salama_android.helper.ScreenHelper;
import upstairs.android.com.salama_android.ui.activities.MainActivity;
import upstairs.android.com.salama_android.ui.adapters.CoursesFragmentAdapter;
import upstairs.android.com.salama_android.viewModels.CoursesViewModel;

public class CoursesFragment extends Fragment implements View.OnClickListener {


    /**
     * Host activity, set in onAttach and cleared in onDetach; the event handlers read data through
     * it.
     */
    private OnFragmentInteractionListener mListener;
    @BindView(R.id.scrollView)
    HorizontalScrollView scrollView;
    @BindView(R.id.searchIcon)
    FrameLayout searchIcon;
    @BindView(R.id.search_layout)
    LinearLayout searchLayout;
    @BindView(R.id.pagersLayout)
    LinearLayout pagersLayout;
    @BindView(R.id.courses_layout)
    FlexboxLayout coursesLayout;
    private CoursesViewModel coursesViewModel;
    /**
     * Replaced by the host's list on the tags event; until then it is the empty list from
     * onCreateView.
     */
    private List<AppTag> tags;
    /**
     * Holds only the adapter of the most recently built pager; each preparePager call overwrites
     * it.
     */
    private CoursesFragmentAdapter adapter = null;
    private TextView currentTag;
    /**
     * One chip per tag, in the same order as tags; it is reallocated on each tags event.
     */
    private TextView[] tagTexts;
    private Unbinder unbinder;
    /**
     * Number of pager sections built since the view was created; only section 0 gets no top
     * margin.
     */
    private int counter = 0;
    /**
     * One search screen instance reused for every search; its arguments are replaced before each
     * show.
     */
    private Fragment fragment = new SearchFragment();

    public CoursesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_courses, container, false);
        unbinder = ButterKnife.bind(this, view);
        // A non-empty query argument opens the search screen at once, before any course is shown.
        if (getArguments() != null) {
            if (getArguments().getString("query") != null && !getArguments().getString("query").equals("")) {
                redirectToSearch(getArguments().getString("query"));
            }
        }
        tags = new ArrayList<>();
        // Reset because the fragment object can outlive its view, and the section count must
        // restart with the new view.
        counter = 0;
        searchIcon.setOnClickListener(this);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void TagsSuccessful(MainActivity.TagsSuccessful tagsSuccessful) {
        MethodsUtility.toast(requireContext().getApplicationContext(), "in tag successful");
        tags = mListener.getAppTags();
        // Sized to the new list so that prepareTags can fill it by index.
        tagTexts = new TextView[tags.size()];
        prepareTags();
    }

    @Subscribe
    public void AppCoursesSuccessful(MainActivity.AppCoursesSuccessful coursesSuccessful) {
        mListener.getListOfAppCourses();
        // Tag courses are looked up by tag name, while bundle courses are keyed by subscription
        // plan.
        HashMap<String, List<AppCourse>> appTagCourses = mListener.getAppTagCourses();
        HashMap<SubscriptionPlan, ArrayList<AppCourse>> appBundleCourses = mListener.getAppBundleCourses();
        for (AppTag tag : tags) {
            // Only a tag named exactly like the localized offers string gets the bundle map. Every
            // other tag gets its list from the name map, which gives null for a name with no
            // entry.
            if (tag.getName().equals(getResources().getString(R.string.offers))) {
                preparePager(null, appBundleCourses, tag.getName(), true);
            } else {
                preparePager(appTagCourses.get(tag.getName()), null, tag.getName(), false);
            }
        }
    }


    @Subscribe
    public void onSearchRemoved(SearchFragment.SearchRemoved searchRemoved) {
        searchLayout.setVisibility(View.VISIBLE);
    }

    private void prepareTags() {
        // One LayoutParams object is shared by all chips: content width, 35 dp high, 5 dp side
        // margins, 40 dp top and 4 dp bottom.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ScreenHelper.dpToPixel(35));
        layoutParams.setMargins(ScreenHelper.dpToPixel(5), ScreenHelper.dpToPixel(40), ScreenHelper.dpToPixel(5), ScreenHelper.dpToPixel(4));
        for (int i = 0; i < tags.size(); i++) {
            tagTexts[i] = new TextView(requireActivity());
            tagTexts[i].setLayoutParams(layoutParams);
            tagTexts[i].setPadding(ScreenHelper.dpToPixel(20), 0, ScreenHelper.dpToPixel(20), ScreenHelper.dpToPixel(0));
            tagTexts[i].setBackground(getResources().getDrawable(R.drawable.white_box));
            tagTexts[i].setTextColor(getResources().getColor(R.color.fade_blue));
            // The platform auto-size method exists only from API 26, so earlier versions go
            // through TextViewCompat. Sizes range from 13 to 15 in steps of 2, and the last
            // argument, 2, is TypedValue.COMPLEX_UNIT_SP.
            if (Build.VERSION.SDK_INT >= 26) {
                tagTexts[i].setAutoSizeTextTypeUniformWithConfiguration(13, 15, 2, 2);
            } else {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tagTexts[i], 13, 15, 2, 2);
            }
            tagTexts[i].setTypeface(ResourcesCompat.getFont(requireActivity(), R.string.regular_font));
            tagTexts[i].setText(tags.get(i).getName());
            searchLayout.addView(tagTexts[i]);
            tagTexts[i].setGravity(Gravity.CENTER);
            // A chip tap hides the keyboard, remembers that chip and searches for its text.
            tagTexts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodsUtility.hideSoftKeyboard(requireActivity());
                    currentTag = (TextView) view;
                    redirectToSearch(currentTag.getText().toString());
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        adapter = null;
    }

    @Override
    public void onClick(View view) {

        // In this code only the search icon uses this listener, and it opens an empty search. The
        // chip strip is hidden for any view that gets here.
        if (view.getId() == R.id.searchIcon) {
            redirectToSearch("");
        }
        searchLayout.setVisibility(View.INVISIBLE);
    }

    @Subscribe
    public void returnFromSearch(MainActivity.ReturnToCourses returnToCourses) {
        // Loss-tolerant commit, so a removal that arrives after state was saved is still applied,
        // though not recorded in saved state.
        requireActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        coursesLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Hides the course area and puts the shared search fragment into childrenLayer under the tag
     * search, with the query in its arguments.
     */
    private void redirectToSearch(String query) {
        coursesLayout.setVisibility(View.GONE);
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();

        Bundle bundle = new Bundle();
        bundle.putString("query", query);
        fragment.setArguments(bundle);
        // Replace removes whatever childrenLayer held before, so repeated searches keep a single
        // search screen there.
        fragmentManager.beginTransaction().replace(R.id.childrenLayer, fragment, "search").commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Builds one section and appends it to pagersLayout: a header row with the tag name, then a
     * ViewPager 285 dp high. isBundle chooses which of the two course arguments the adapter
     * receives; the other one is ignored.
     */
    private void preparePager(List<AppCourse> appCourses, HashMap<SubscriptionPlan, ArrayList<AppCourse>> appBundleCourses, String name, boolean isBundle) {
        LinearLayout pagerLinearLayout = new LinearLayout(requireActivity());

        LinearLayout.LayoutParams pagerLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pagerLinearLayout.setLayoutParams(pagerLinearLayoutParams);
        pagerLinearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout headerLinearLayout = new LinearLayout(requireActivity());
        //layout params
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Example: the first section built after onCreateView gets a 0 dp top margin, and each
        // later one gets 36 dp, with 20 dp below the header in both cases.
        if (counter == 0)
            headerLayoutParams.setMargins(0, ScreenHelper.dpToPixel(0), 0, ScreenHelper.dpToPixel(20));
        else
            headerLayoutParams.setMargins(0, ScreenHelper.dpToPixel(36), 0, ScreenHelper.dpToPixel(20));

        headerLinearLayout.setLayoutParams(headerLayoutParams);
        headerLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLinearLayout.setGravity(Gravity.START);
        headerLinearLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);

        //headerTextView
        TextView headerTextView = new TextView(requireActivity());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        headerTextView.setLayoutParams(layoutParams);
        headerTextView.setText(name);
        headerTextView.setTextSize(18);
        headerTextView.setGravity(Gravity.CENTER);
        headerTextView.setTextColor(getResources().getColor(R.color.colorAccent));
        headerTextView.setPaddingRelative(ScreenHelper.dpToPixel(10), 0, ScreenHelper.dpToPixel(11), 0);
        headerTextView.setTypeface(ResourcesCompat.getFont(requireActivity(), R.string.demi_bold_font));

        headerLinearLayout.addView(headerTextView);

        //moreTextView
        TextView moreTextView = new TextView(getActivity());
        moreTextView.setLayoutParams(layoutParams);
        moreTextView.setText(R.string.more);
        moreTextView.setTextSize(13);
        moreTextView.setTextColor(getResources().getColor(R.color.carnation));
        moreTextView.setGravity(Gravity.CENTER);
        moreTextView.setTypeface(ResourcesCompat.getFont(requireActivity(), R.string.demi_bold_font));

        // For Arabic the chip strip is scrolled to its right end. post defers this until after
        // layout, when the scroll range is known; it is queued once for each section built.
        if (Locale.getDefault().getLanguage().equals("ar")) {
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.fullScroll(View.FOCUS_RIGHT);
                }
            });
        }
        pagerLinearLayout.addView(headerLinearLayout);
        //preparing viewpager

        ViewPager pager = new ViewPager(requireActivity());
        // Pagers created in code have no id, so each gets a fresh one that stays distinct among
        // the several pagers in this layout.
        pager.setId(View.generateViewId());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenHelper.dpToPixel(285));
        pager.setLayoutParams(params);
        pager.setClipToPadding(false);
        // Keeps two pages on each side of the current one alive.
        pager.setOffscreenPageLimit(2);

        if (isBundle)
            adapter = new CoursesFragmentAdapter(getChildFragmentManager(), appBundleCourses);
        else
            adapter = new CoursesFragmentAdapter(getChildFragmentManager(), appCourses);
        adapter.setPageWidth(0.5f);
        pager.invalidate();
        pager.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        pager.setAdapter(adapter);

        // a single page is not swipeable
        if (adapter.getCount() == 1) {
            // Consuming every touch blocks swiping when there is only one page.
            pager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
        }
        // The display language name is given in the default locale's language, so this matches
        // only English locales, which open on the first page. Any other locale asks for index
        // count; ViewPager clamps this to the last page, so 4 pages open on index 3.
        if (Locale.getDefault().getDisplayLanguage().equals("English")) {
            pager.setCurrentItem(0);
        } else {
            pager.setCurrentItem(adapter.getCount());
        }

        pagerLinearLayout.addView(pager);
        pagersLayout.addView(pagerLinearLayout);
        // Counted after the section is added, so the next header gets the larger top margin.
        counter++;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Read on each tags event; its order sets the order of chips and sections.
         */
        List<AppTag> getAppTags();

        List<List<AppCourse>> getListOfAppCourses();

        /**
         * Keyed by tag name; looked up for every tag except the offers one.
         */
        HashMap<String, List<AppCourse>> getAppTagCourses();

        /**
         * Passed whole to the adapter of the offers section.
         */
        HashMap<SubscriptionPlan, ArrayList<AppCourse>> getAppBundleCourses();
    }
}
