/*
 * Runs the home screen: a pager of courses, library and account tabs driven by a bottom navigation
 * bar, plus a chain of LiveData requests that fills the fields those tabs read back through the
 * listener methods. Each step's observer stores its result, removes itself and starts the next:
 * courses, subscribed library courses, plan course paths, course and user path nodes, bundle
 * plans, tags, courses per tag, badges and the last day's progress, whose success posts EventBus
 * markers and hides the loader. Getters return the fields as they stand, so values are null or
 * empty until their step has run.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.AppBadge;
import upstairs.android.com.salama_android.data.models.AppSubscriptionPlanPath;
import upstairs.android.com.salama_android.data.models.Resource;
import upstairs.android.com.salama_android.data.models.Review;
import upstairs.android.com.salama_android.data.models.SubscribedAppCourse;
import upstairs.android.com.salama_android.data.models.User;
import upstairs.android.com.salama_android.data.models.UserNodeResult;
import upstairs.android.com.salama_android.data.models.requests.RegisterRequest;
import upstairs.android.com.salama_android.data.models.responses.AppCourse;
import upstairs.android.com.salama_android.data.models.responses.AppCoursePathNode;
import upstairs.android.com.salama_android.data.models.responses.AppTag;
import upstairs.android.com.salama_android.data.models.responses.AppUserPathNode;
import upstairs.android.com.salama_android.data.models.responses.UserProgressNodesResponse;
import upstairs.android.com.salama_android.data.models.subscriptions.AppUserSubscription;
import upstairs.android.com.salama_android.data.models.subscriptions.AppUserSubscriptionPeriod;
import upstairs.android.com.salama_android.data.models.subscriptions.SubscriptionPlan;
import upstairs.android.com.salama_android.data.remote.ConnectivityHelper;
import upstairs.android.com.salama_android.data.repositories.AppRepository;
import upstairs.android.com.salama_android.data.repositories.CoursePathRepository;
import upstairs.android.com.salama_android.data.repositories.ProgressRepository;
import upstairs.android.com.salama_android.data.repositories.SubscriptionRepository;
import upstairs.android.com.salama_android.data.repositories.UserRepository;
import upstairs.android.com.salama_android.helper.LocaleUtils;
import upstairs.android.com.salama_android.helper.ScreenHelper;
import upstairs.android.com.salama_android.helper.SecureDateHelper;
import upstairs.android.com.salama_android.ui.adapters.TabMainAdapter;
import upstairs.android.com.salama_android.ui.fragments.CourseDisplayFragment;
import upstairs.android.com.salama_android.ui.fragments.LibraryDisplayFragment;
import upstairs.android.com.salama_android.ui.fragments.LoadingFragment;
import upstairs.android.com.salama_android.ui.fragments.MaintenanceFragment;
import upstairs.android.com.salama_android.ui.fragments.OfferDetailsFragment;
import upstairs.android.com.salama_android.ui.fragments.mainActivityFragments.AccountFragment;
import upstairs.android.com.salama_android.ui.fragments.mainActivityFragments.CoursesFragment;
import upstairs.android.com.salama_android.ui.fragments.mainActivityFragments.LibraryFragment;
import upstairs.android.com.salama_android.ui.fragments.mainActivityFragments.SearchFragment;
import upstairs.android.com.salama_android.ui.views.CustomViewPager;
import upstairs.android.com.salama_android.viewModels.CoursesViewModel;
import upstairs.android.com.salama_android.viewModels.UserViewModel;

/**
 * Implements every fragment's listener interface, so those fragments call back into this activity
 * for shared data and for navigation to the course, payment, track and account screens.
 */
public class MainActivity extends BaseActivity implements LoadingFragment.OnFragmentInteractionListener,
        SearchFragment.OnFragmentInteractionListener, AccountFragment.OnFragmentInteractionListener,
        CoursesFragment.OnFragmentInteractionListener, LibraryFragment.OnFragmentInteractionListener,
        OfferDetailsFragment.OnFragmentInteractionListener, LibraryDisplayFragment.OnFragmentInteractionListener,
        CourseDisplayFragment.OnFragmentInteractionListener, MaintenanceFragment.OnFragmentInteractionListener {

    //VARIABLE DECLARATIONS
    private CoursesViewModel coursesViewModel;
    private UserViewModel userViewModel;

    /**
     * Courses taken out of allCourses under the popular and recent labels in loadCourses; they
     * become the popular and recent tag entries and answer searches for those two labels.
     */
    private ArrayList<AppCourse> popularCourses, recentCourses;
    /**
     * Language id captured at creation; onActivityResult compares it with the current selection to
     * decide whether the activity must be recreated.
     */
    private String currentLang;

    /**
     * Empty marker classes posted on EventBus, so the type alone is the signal.
     * fetchDailyUserProgress posts this one and TagsSuccessful only when the load did not start
     * from a lesson return.
     */
    public static class AppCoursesSuccessful {
    }

    public static class TagsSuccessful {
    }

    /**
     * Posted with SubscribedAppCoursesSuccessful at the end of each successful progress fetch,
     * including the refresh after a lesson.
     */
    public static class AccountInfo {
    }

    public static class SearchCoursesSuccessful {

    }

    public static class SearchCourseEvent {

    }

    /**
     * Posted by onBackPressed while a fragment tagged search exists.
     */
    public static class ReturnToCourses {
    }

    public static class AccountResults {

    }

    public static class SubscribedAppCoursesSuccessful {
    }

    private ViewModelProvider viewModelProvider;
    private Unbinder unbinder;

    /**
     * Bound by ButterKnife in onCreate; unbinder releases the binding in onDestroy.
     */
    @BindView(R.id.bottom_nav_bar)
    BottomNavigationView bottomNavigationView;
    /**
     * Page index 0, 1 and 2 hold the courses, library and account tabs, the same order the
     * navigation bar handlers use.
     */
    @BindView(R.id.tabViewPager)
    CustomViewPager tabViewPager;

    private AppRepository appRepository;
    private SubscriptionRepository subscriptionRepository;
    private ArrayList<AppCourse> allCourses;
    /**
     * Courses grouped by bundle plan. It starts empty and is replaced only when the bundle check
     * reports a bundle; its emptiness decides whether an offers tag is added.
     */
    private HashMap<SubscriptionPlan, ArrayList<AppCourse>> appBundleCoursesMap;

    private int progress = 0;
    private ArrayList<AppCourse> appCourses;
    /**
     * One course list per entry of tags, in the same order, so entry i belongs to tag i.
     */
    private List<List<AppCourse>> listOfAppCourses;
    /**
     * coursesTagMap is keyed by tag name and feeds listOfAppCourses; searchTagMap is rebuilt from
     * scratch on every setCoursesQueried call.
     */
    private HashMap<String, List<AppCourse>> coursesTagMap, searchTagMap;
    private AppCourse currentCourse;
    /**
     * isSelected stops courseSelected from adding a loader once getTopRatedCourse has set it;
     * fromLessons shortens the chain after a lesson return; coursesPathNodesHashMapLoaded is one
     * half of the join checked in processProgress.
     */
    private boolean isSelected = false, fromLessons = false, coursesPathNodesHashMapLoaded = false;
    /**
     * Course id to the badges whose course id list contains it, filled in loadAppBadges.
     */
    private HashMap<Integer, List<AppBadge>> appCourseBadges;
    private List<AppTag> tags;
    private ArrayList<Review> reviews;
    private ArrayList<SubscriptionPlan> subscriptionPlans, appPlans, userSubscriptionPlans;
    private ArrayList<AppUserSubscription> appUserSubscriptions;
    private ArrayList<AppUserSubscriptionPeriod> userSubscriptionPeriods;
    private ArrayList<SubscribedAppCourse> subscribedAppCourses;
    private ArrayList<AppUserPathNode> userPathNodes;
    /**
     * Both maps are keyed by subscribed course objects, so a lookup needs a key equal to one of
     * the objects used when the map was built.
     */
    private HashMap<SubscribedAppCourse, ArrayList<AppUserPathNode>> coursesUserProgressHashMap;
    private HashMap<SubscribedAppCourse, ArrayList<AppCoursePathNode>> coursesPathNodesHashMap;
    private ArrayList<AppSubscriptionPlanPath> appSubscriptionPlanPaths;

    /**
     * subscribedPathIds holds the course path ids built in loadSubscriptionPlanCoursePath and
     * reused for the refresh after a lesson; subscribedUserPlanIds holds one user subscription id
     * per subscribed course.
     */
    private List<Integer> subscribedPathIds, subscribedUserPlanIds;

    /**
     * Counters filled by fetchDailyUserProgress and read by the fragments through the getters
     * below.
     */
    private int finishedNodesCount = 0, finishedMlCount = 0, passedNodesCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);
        // Taken before anything else so a later language change can be detected against it.
        currentLang = LocaleUtils.getSelectedLanguageId();

        // The stored last server date, with an empty default when none is saved, is handed to
        // MethodsUtility.getTrueDate before any request starts.
        String lastDateString = getSharedPreferences("preferences",
                MODE_PRIVATE).getString("last_server_date", "");
        MethodsUtility.getTrueDate(lastDateString);

        // The item-selected listener is attached further down, so this only marks the library item
        // and does not move the pager; it matches the start page set below.
        bottomNavigationView.setSelectedItemId(R.id.navigation_library);
        viewModelProvider = new ViewModelProvider(this);
        coursesViewModel = viewModelProvider.get(CoursesViewModel.class);
        userViewModel = viewModelProvider.get(UserViewModel.class);

        // The collections are created before loadCourses so that the observers and the getters
        // find non-null containers to add to or return.
        subscribedPathIds = new ArrayList<>();
        subscribedUserPlanIds = new ArrayList<>();
        popularCourses = new ArrayList<>();
        recentCourses = new ArrayList<>();
        subscriptionRepository = new SubscriptionRepository(getApplicationContext());
        appRepository = new AppRepository(getApplicationContext());
        listOfAppCourses = new ArrayList<>();
        coursesTagMap = new HashMap<>();
        appCourseBadges = new HashMap<>();
        tags = new ArrayList<>();
        reviews = new ArrayList<>();
        allCourses = new ArrayList<>();
        appBundleCoursesMap = new HashMap<>();
        attachKeyboardListeners();

        //COURSES LOADER
        loadCourses();
        //COURSES END

        TabMainAdapter tabMainAdapter = new TabMainAdapter(getSupportFragmentManager());
        // Adding order fixes the page indices: courses at 0, library at 1, account at 2, which the
        // switch statements below rely on.
        tabMainAdapter.addFragment(new CoursesFragment());
        final LibraryFragment libraryFragment = new LibraryFragment();
        tabMainAdapter.addFragment(libraryFragment);
        tabMainAdapter.addFragment(new AccountFragment());
        tabMainAdapter.notifyDataSetChanged();

        // A limit of 3 is more than the two other pages, so all three tab fragments stay created
        // while another tab is shown.
        tabViewPager.setOffscreenPageLimit(3);
        tabViewPager.setAdapter(tabMainAdapter);
        // With paging turned off the tab changes come from navItemSelected and from setCurrentItem
        // calls in code.
        tabViewPager.setPagingEnabled(false);
        tabViewPager.setCurrentItem(1);
        tabViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the checked navigation item in step with the page, whatever caused the
                // page change.
                switch (position) {
                    case 0:
                        bottomNavigationView.getMenu().findItem(R.id.navigation_courses).setChecked(true);
                        break;
                    case 1:
                        bottomNavigationView.getMenu().findItem(R.id.navigation_library).setChecked(true);
                        break;
                    case 2:
                        bottomNavigationView.getMenu().findItem(R.id.navigation_account).setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Attached after the initial selection so that selection does not trigger a page change.
        bottomNavigationView.setOnNavigationItemSelectedListener(this::navItemSelected);

        // Course selections broadcast locally under this action reach mDataReceiver; onDestroy
        // unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                this.mDataReceiver, new IntentFilter("custom-data-main"));
        // Runs once per creation to refresh the stored user's device token, client and country
        // when any of them is missing.
        checkUserData();
    }

    /**
     * Maps the three menu ids onto page indices 0 to 2; returning true lets the bar show the item
     * as selected, and any other id returns false and leaves the selection alone.
     */
    private boolean navItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.navigation_courses:
                tabViewPager.setCurrentItem(0);
                return true;
            case R.id.navigation_library:
                tabViewPager.setCurrentItem(1);
                return true;
            case R.id.navigation_account:
                tabViewPager.setCurrentItem(2);
                return true;
        }
        return false;
    }

    /**
     * First step of the load chain; a new repository is made here, so this call observes its own
     * LiveData.
     */
    private void loadCourses() {
        AppRepository repository = new AppRepository(getApplicationContext());

        // An empty filter asks for all courses; the fetch is started before the observer is
        // attached.
        repository.fetchAppCourses("");
        repository.getAppCourses().observe(this, new Observer<Resource<List<AppCourse>>>() {
            @Override
            public void onChanged(Resource<List<AppCourse>> listResource) {
                switch (listResource.status) {
                    case LOADING:
                        showLoader(true);
                        break;

                    case SUCCESS:
                        // The chain continues only with a non-empty course list; the observer is
                        // removed in either case, so later emissions are ignored.
                        if (listResource.data != null && !listResource.data.isEmpty()) {
                            allCourses = (ArrayList<AppCourse>) listResource.data;
                            // The casts assume the repository hands back ArrayList instances; any
                            // other List type would throw ClassCastException here.
                            popularCourses = (ArrayList<AppCourse>) repository.getAppCourseList(
                                    getResources().getString(R.string.popular),
                                    listResource.data, MainActivity.this
                            );
                            recentCourses = (ArrayList<AppCourse>) repository.getAppCourseList(
                                    getResources().getString(R.string.recent),
                                    listResource.data, MainActivity.this
                            );
                            loadUserLibraryCourses();
                        }
                        repository.getAppCourses().removeObservers(MainActivity.this);
                        break;

                    case ERROR:
                        // Errors are acted on only when they carry a message; then the loader is
                        // removed and the no-connection screen shown in the fragment layer.
                        if (listResource.message != null) {
                            repository.getAppCourses().removeObservers(MainActivity.this);
                            showLoader(false);
                            ConnectivityHelper.showNoConnection(getApplicationContext(), listResource.message,
                                    R.id.fragmentLayer, getSupportFragmentManager());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Second step: loads the user's subscribed courses and decides whether the path loading branch
     * runs or the chain skips to the bundle check.
     */
    private void loadUserLibraryCourses() {
        coursesViewModel.fetchUserLibraryCourses(MainActivity.this);
        coursesViewModel.getUserLibraryCourses().observe(MainActivity.this, new Observer<Resource<List<SubscribedAppCourse>>>() {
            @Override
            public void onChanged(Resource<List<SubscribedAppCourse>> listResource) {
                switch (listResource.status) {
                    case SUCCESS:
                        // With subscriptions, their path data are loaded next; without them the
                        // path maps stay null and checkBundlePlans runs straight away.
                        if (listResource.data != null && !listResource.data.isEmpty()) {
                            subscribedAppCourses = (ArrayList<SubscribedAppCourse>) listResource.data;
                            // One id per subscribed course, duplicates kept; courses with
                            // subscription ids 4, 4 and 9 give the list [4, 4, 9].
                            for (SubscribedAppCourse appCourse : subscribedAppCourses) {
                                subscribedUserPlanIds.add(appCourse.getUser_subscription_id());
                            }
                            loadSubscriptionPlanCoursePath(subscribedUserPlanIds);

                            // These values are read from the view model after its library fetch
                            // has succeeded, and later feed the account screen through the
                            // getters.
                            appUserSubscriptions = coursesViewModel.getAppUserSubscriptions();
                            userSubscriptionPeriods = coursesViewModel.getAppUserSubscriptionPeriods();
                            userSubscriptionPlans = coursesViewModel.getUserSubscriptionPlans();

                        } else {
                            checkBundlePlans();
                        }
                        // Read on both branches, so appPlans is set whether or not the user has
                        // subscriptions.
                        appPlans = coursesViewModel.getAppPlans();
                        coursesViewModel.getUserLibraryCourses().removeObservers(MainActivity.this);
                        break;

                    case ERROR:
                        if (listResource.message != null) {
                            coursesViewModel.getUserLibraryCourses().removeObservers(MainActivity.this);
                            showLoader(false);
                            ConnectivityHelper.showNoConnection(getApplicationContext(), listResource.message,
                                    R.id.fragmentLayer, getSupportFragmentManager());
                        }
                        break;


                }
            }
        });
    }

    @Override
    public boolean checkIfCourseIsSubscribed(int appCourseId) {
        if (subscribedAppCourses != null && !subscribedAppCourses.isEmpty()) {
            for (SubscribedAppCourse subscribedAppCourse : subscribedAppCourses) {
                if (subscribedAppCourse.getId().equals(appCourseId) && subscribedAppCourse.getIs_active()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void loadSubscriptionPlanCoursePath(List<Integer> appUserSubscriptions) {
        // List.toString writes the ids as a JSON array, so [4, 9] gives
        // {"app_user_subscription_ids":[4, 9]}.
        String filter = "{\"app_user_subscription_ids\":" + appUserSubscriptions.toString() + "}";
        CoursePathRepository coursePathRepository = new CoursePathRepository(getApplication().getApplicationContext());
        coursePathRepository.fetchAppSubscriptionPlanCoursePath(filter);
        coursePathRepository.getAppSubscriptionPlanCoursePath().observe(this, new Observer<Resource<ArrayList<AppSubscriptionPlanPath>>>() {
            @Override
            public void onChanged(Resource<ArrayList<AppSubscriptionPlanPath>> arrayListResource) {
                switch (arrayListResource.status) {
                    case SUCCESS:
                        if (arrayListResource.data != null) {
                            appSubscriptionPlanPaths = arrayListResource.data;
                            // For every subscribed course one id is added per plan path: the
                            // plan's path id when the plan belongs to that course, otherwise the
                            // course's active path id. Example: course 1 with active path 10,
                            // course 2 with active path 20, and one plan path for course 1 with
                            // path 15, give [15, 20].
                            for (SubscribedAppCourse appCourse : subscribedAppCourses) {
                                // An empty plan path list adds exactly the active path id of each
                                // course.
                                if (arrayListResource.data.isEmpty()) {
                                    subscribedPathIds.add(appCourse.getActive_app_course_path_id());
                                } else {
                                    for (AppSubscriptionPlanPath appSubscriptionPlanPath : arrayListResource.data) {
                                        if (appSubscriptionPlanPath.getApp_course_id().equals(appCourse.getId())) {
                                            subscribedPathIds.add(appSubscriptionPlanPath.getApp_course_path_id());
                                        } else {
                                            subscribedPathIds.add(appCourse.getActive_app_course_path_id());
                                        }
                                    }
                                }
                            }
                            // Both requests start together; processProgress waits until both
                            // results are in before going on.
                            loadCoursePathNodes(subscribedPathIds);
                            loadUserPathNodes(subscribedPathIds);
                        }
                        break;
                    case LOADING:
                        break;
                    case ERROR:
                        // On error the chain stops here and no loader change is made.
                        if (arrayListResource.message != null) {
                            coursePathRepository.getAppSubscriptionPlanCoursePath().removeObservers(MainActivity.this);
                        }
                        break;
                }
            }
        });
    }

    private void loadUserPathNodes(List<Integer> subscribedPathIds) {
        // Same JSON array form as the other filters, for example {"app_course_path_ids":[15, 20]}.
        String filter = "{\"app_course_path_ids\":" + subscribedPathIds.toString() + "}";
        CoursePathRepository coursePathRepository = new CoursePathRepository(getApplicationContext());
        coursePathRepository.fetchAppUserPathNodes(filter);
        coursePathRepository.userPathNodesLiveData().observe(this, new Observer<Resource<List<AppUserPathNode>>>() {
            @Override
            public void onChanged(Resource<List<AppUserPathNode>> listResource) {
                switch (listResource.status) {
                    case SUCCESS:
                        if (listResource.data != null) {
                            // The deduplication below edits this list in place, relying on it
                            // being the ArrayList the cast assumes.
                            userPathNodes = (ArrayList<AppUserPathNode>) listResource.data;
                            if (!userPathNodes.isEmpty()) {
                                // Drop duplicate nodes while keeping their order
                                Set<AppUserPathNode> appUserPathNodeSet = new LinkedHashSet<>(userPathNodes);
                                userPathNodes.clear();
                                userPathNodes.addAll(appUserPathNodeSet);
                            }

                            // After a lesson return only the daily progress is fetched again;
                            // otherwise processProgress joins this result with the course path
                            // nodes.
                            if (fromLessons) {
                                fetchDailyUserProgress();
                            } else {
                                processProgress();
                            }
                        }
                        // Removed even when data is null, so a null success ends this branch of
                        // the chain.
                        coursePathRepository.userPathNodesLiveData().removeObservers(MainActivity.this);
                        break;
                    case ERROR:
                        coursePathRepository.userPathNodesLiveData().removeObservers(MainActivity.this);
                        MethodsUtility.toast(getApplicationContext(), listResource.message);
                        break;
                }
            }
        });

    }

    /**
     * Loads the course path nodes and groups them per subscribed course; unlike the other loaders,
     * the observer is attached before the fetch starts.
     */
    private void loadCoursePathNodes(List<Integer> pathIds) {
        String filter = "{\"app_course_path_ids\":" + pathIds.toString() + "}";
        CoursePathRepository coursePathRepository = new CoursePathRepository(getApplicationContext());
        coursePathRepository.getAppCoursePathNodes().observe(MainActivity.this, new Observer<Resource<List<AppCoursePathNode>>>() {
            @Override
            public void onChanged(Resource<List<AppCoursePathNode>> listResource) {
                switch (listResource.status) {
                    case SUCCESS:
                        if (listResource.data != null) {
                            Log.i("COURSEPATHNODES", "onChanged: "+listResource.data.size());
                            // The view model groups the nodes per subscribed course, using the
                            // plan paths to match nodes to courses.
                            coursesPathNodesHashMap = userViewModel.sortCoursesPathNodes(subscribedAppCourses,
                                    (ArrayList<AppCoursePathNode>) listResource.data, appSubscriptionPlanPaths);
                            // Set before processProgress so that, if the user path nodes are
                            // already in, the join passes on this call.
                            coursesPathNodesHashMapLoaded = true;
                            processProgress();
                        }
                        coursePathRepository.getAppCoursePathNodes().removeObservers(MainActivity.this);
                        break;
                    case LOADING:
                        break;
                    case ERROR:
                        coursePathRepository.getAppCoursePathNodes().removeObservers(MainActivity.this);
                        MethodsUtility.toast(getApplicationContext(), listResource.message);
                        break;
                }
            }
        });
        coursePathRepository.fetchAppCoursePathNodes(filter);
    }

    private void processProgress() {
        // Join of the two parallel path requests: each success handler calls this, and only the
        // one that finds both results present goes on, so the work runs once the second arrives.
        if (coursesPathNodesHashMapLoaded && userPathNodes != null) {
            coursesUserProgressHashMap = userViewModel.sortCoursesUserPathNodes(subscribedAppCourses, userPathNodes,
                    coursesPathNodesHashMap);
            // The bundle check follows progress sorting, so the tag chain starts only after path
            // data are ready when the user has subscriptions.
            checkBundlePlans();
        }
    }

    /**
     * Asks the view model whether any bundle plan covers the loaded courses; on a true answer the
     * grouped courses are taken from it, and in both cases the tag load follows.
     */
    public void checkBundlePlans() {
        coursesViewModel.checkBundlePlans(allCourses, MainActivity.this);
        coursesViewModel.checkIfBundleExists().observe(this, new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(Resource<Boolean> resource) {
                switch (resource.status) {
                    case SUCCESS:
                        if (resource.data != null) {
                            // Removed only once a non-null answer arrives, so a null success keeps
                            // this observer attached.
                            coursesViewModel.checkIfBundleExists().removeObservers(MainActivity.this);
                            // A false answer leaves appBundleCoursesMap empty, which later keeps
                            // the offers tag out.
                            if (resource.data) {
                                appBundleCoursesMap = coursesViewModel.getBundlePlanCoursesMap();
                            }
                            loadAppTags();
                        }
                        break;
                    case LOADING:
                        break;

                    case ERROR:
                        if (resource.message != null) {
                            coursesViewModel.checkIfBundleExists().removeObservers(MainActivity.this);
                        }
                        break;
                }
            }
        });
    }


    /**
     * Builds the tag list that fixes the order of course sections: built-in labels first, then the
     * server's tags.
     */
    private void loadAppTags() {
        appRepository.fetchAppTag();
        appRepository.fetchAppTags().observe(this, new Observer<Resource<List<AppTag>>>() {
            @Override
            public void onChanged(Resource<List<AppTag>> listResource) {
                switch (listResource.status) {
                    case SUCCESS:
                        if (listResource.data != null) {
                            appRepository.fetchAppTags().removeObservers(MainActivity.this);
                            // Built-in labels are added before the server tags. Example: bundles
                            // exist, popular courses exist, recent is empty, server returns X and
                            // Y, giving offers, popular, X, Y.
                            if (!appBundleCoursesMap.isEmpty()) {
                                tags.add(new AppTag(getResources().getString(R.string.offers)));
                            }
                            if (!popularCourses.isEmpty()) {
                                tags.add(new AppTag(getResources().getString(R.string.popular)));
                            }
                            if (!recentCourses.isEmpty()) {
                                tags.add(new AppTag(getResources().getString(R.string.recent)));
                            }
                            tags.addAll(listResource.data);
                            loadCourseByTag();
                        }
                        break;

                    case ERROR:
                        if (listResource.message != null) {
                            appRepository.fetchAppTags().removeObservers(MainActivity.this);
                            showLoader(false);
                            ConnectivityHelper.showNoConnection(getApplicationContext(), listResource.message,
                                    R.id.fragmentLayer, getSupportFragmentManager());
                        }

                        break;
                }
            }
        });
    }

    /**
     * Fetches the courses grouped by tag name and lines them up with tags into listOfAppCourses
     * before the badge step.
     */
    private void loadCourseByTag() {
        appRepository.getAppCoursesByTag();
        appRepository.fetchAppCoursesByTag().observe(this, new Observer<Resource<HashMap<String, List<AppCourse>>>>() {
            @Override
            public void onChanged(Resource<HashMap<String, List<AppCourse>>> resource) {
                switch (resource.status) {
                    case SUCCESS:
                        if (resource.data != null) {
                            appRepository.fetchAppCoursesByTag().removeObservers(MainActivity.this);
                            // Popular is stored even when empty, recent only when non-empty;
                            // server entries are put afterwards, so a server tag with the same
                            // name replaces either.
                            coursesTagMap.put(getResources().getString(R.string.popular), popularCourses);
                            if (!recentCourses.isEmpty()) {
                                coursesTagMap.put(getResources().getString(R.string.recent), recentCourses);
                            }
                            for (Map.Entry<String, List<AppCourse>> entry : resource.data.entrySet()) {
                                coursesTagMap.put(entry.getKey(), entry.getValue());
                            }
                            // One entry is added per tag, keeping the index alignment with tags.
                            // When a tag has no map entry, appCourses keeps its previous value, so
                            // tags offers, popular, X on a first run give null, the popular list
                            // and X's list.
                            for (AppTag appTag : tags) {
                                if (coursesTagMap.get(appTag.getName()) != null) {
                                    appCourses = (ArrayList<AppCourse>) coursesTagMap.get(appTag.getName());
                                }
                                listOfAppCourses.add(appCourses);
                            }
                            // Badges load next, and their success leads to the progress fetch that
                            // ends the chain.
                            loadAppBadges();

                        }
                        break;

                    case ERROR:
                        if (resource.message != null) {
                            appRepository.fetchAppCoursesByTag().removeObservers(MainActivity.this);
                            showLoader(false);
                            ConnectivityHelper.showNoConnection(getApplicationContext(), resource.message,
                                    R.id.fragmentLayer, getSupportFragmentManager());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Shows a courses screen carrying the query argument over the tabs in the fragment layer,
     * under the search tag that onBackPressed looks for.
     */
    private void redirectToSearch(String query) {
        Fragment fragment = new CoursesFragment();
        Bundle args = new Bundle();
        args.putString("query",query);
        fragment.setArguments(args);
        // commitAllowingStateLoss lets this run even after the activity state has been saved, at
        // the cost of the transaction being lost on a restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentLayer, fragment, "search")
                .commitAllowingStateLoss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A tag chip on a course's info page comes back here with the tag to search for.
        if (intent.getBooleanExtra("isTag", false))
            redirectToSearch(intent.getStringExtra("tag"));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Handles back in order: an open search first, then a visible offer screen, then the task is
     * sent to the background when the back stack is empty, and only otherwise the default
     * behavior.
     */
    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        Fragment f = manager.findFragmentByTag("search");
        Fragment f2 = manager.findFragmentByTag("offer");
        if (f != null) {
            // When the search fragment exists, back is handed to the ReturnToCourses subscribers,
            // which remove it; the courses screen that redirectToSearch laid over the tabs goes too.
            EventBus.getDefault().post(new ReturnToCourses());
            // The fragment currently in the fragment layer is removed only when it is a
            // CoursesFragment.
            Fragment tagSearch = manager.findFragmentById(R.id.fragmentLayer);
            if (tagSearch instanceof CoursesFragment)
                manager.beginTransaction().remove(tagSearch).commitAllowingStateLoss();
        } else if (f2 != null && f2.isVisible()) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                    .remove(f2).commitAllowingStateLoss();
        } else if (manager.getBackStackEntryCount() == 0) {
            this.moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Receives local broadcasts for the custom-data-main action and opens the course carried in
     * the appCourse extra the same way as a normal selection.
     */
    public BroadcastReceiver mDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                currentCourse = intent.getParcelableExtra("appCourse");
                courseSelected(currentCourse, false);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here to match the registration in onCreate, before the view bindings are
        // released.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mDataReceiver);
        unbinder.unbind();
    }

    @Override
    public void courseSelected(AppCourse appCourse, boolean isUpgrade) {
        coursesViewModel.fetchCoursePlans(appCourse.getId(), MainActivity.this);
        // Each call adds another observer to the same view model LiveData; the success branch
        // removes all of them.
        coursesViewModel.getCoursePlansData().observe(MainActivity.this, arrayListResource -> {
            switch (arrayListResource.status) {
                case LOADING:
                    // Skipped when getTopRatedCourse started this selection, since that flow has
                    // already added a loader.
                    if (!isSelected) {
                        showLoader(true);
                    }
                    break;

                case SUCCESS:
                    if (arrayListResource.data != null) {
                        coursesViewModel.getCoursePlansData().removeObservers(this);
                        // Stored for the next screen: upgradePayment and incrementCourseViews both
                        // put these plans into their intents.
                        subscriptionPlans = (ArrayList<SubscriptionPlan>) arrayListResource.data;
                        currentCourse = appCourse;
                        if (isUpgrade) {
                            upgradePayment(appCourse);
                        } else {
                            loadAppCourseReviews();
                        }
                    }
                    break;

                case ERROR:
                    if (arrayListResource.message != null) {
                        subscriptionRepository.getSubscriptionPlansLiveData().removeObservers(this);
                        showLoader(false);
                        ConnectivityHelper.showNoConnection(getApplicationContext(), arrayListResource.message,
                                R.id.fragmentLayer, getSupportFragmentManager());
                    }
                    break;
            }
        });
    }

    @Override
    public void bundleSelected(ArrayList<AppCourse> appCourses, SubscriptionPlan selectedPlan) {
        Fragment fragment = new OfferDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("appCourses", appCourses);
        args.putParcelable("plan", selectedPlan);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fade_in,
                R.anim.fade_out).add(R.id.fragmentLayer, fragment, "offer").addToBackStack(null)
                .commitAllowingStateLoss();
    }



    @Override
    public HashMap<Integer, List<AppBadge>> courseAppBadgesMap() {
        return appCourseBadges;
    }

    @Override
    public List<AppTag> getAppTags() {
        return tags;
    }

    @Override
    public List<List<AppCourse>> getListOfAppCourses() {
        return listOfAppCourses;
    }

    @Override
    public void libraryItemSelected(SubscribedAppCourse appCourse) {
        if (!appCourse.getIs_active()) {
            return;
        }
        Intent intent = new Intent(MainActivity.this, TracksDisplayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("selectedCourse", appCourse);
        // Lists are looked up with the tapped course as key, so it must equal a key used when the
        // maps were built.
        intent.putParcelableArrayListExtra("coursePathNodes", coursesPathNodesHashMap.get(appCourse));
        intent.putParcelableArrayListExtra("userPathNodes", coursesUserProgressHashMap.get(appCourse));
        intent.putExtra("userSubscriptionId",appCourse.getUser_subscription_id());
        // Request code 1; onActivityResult reacts to a result code of 1 with data, whatever the
        // request code.
        startActivityForResult(intent, 1);
    }

    /**
     * Opens payment for the course with the plans stored by courseSelected, hiding the loader
     * first.
     */
    private void upgradePayment(AppCourse course) {
        showLoader(false);
        Intent intent = new Intent(this, PaymentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putParcelableArrayListExtra("plans", subscriptionPlans);
        intent.putExtra("course", course);
        startActivity(intent);
    }

    @Override
    public HashMap<SubscribedAppCourse, ArrayList<AppUserPathNode>> getUserPathNodesMap() {
        return coursesUserProgressHashMap;
    }

    @Override
    public HashMap<SubscribedAppCourse, ArrayList<AppCoursePathNode>> getAppCoursePathNodesMap() {
        return coursesPathNodesHashMap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1 && data != null) {
            fromLessons = true;
            showLoader(true);
            loadUserPathNodes(subscribedPathIds);
        } else if (requestCode == 0) {
            if (!LocaleUtils.getSelectedLanguageId().equals(currentLang)) {
                recreate();
            }
        }
    }

    @Override
    public List<SubscribedAppCourse> getSubscribedAppCourses() {
        return subscribedAppCourses;
    }

    /**
     * True adds a new LoadingFragment each call; false removes the fragment findFragmentById
     * returns for the container, the most recently added one, whatever its type.
     */
    private void showLoader(boolean flag) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentLayer);

        if (flag) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentLayer,
                    new LoadingFragment(), "loader").commitAllowingStateLoss();
        } else if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void setCoursesQueried(String query) {
        searchTagMap = new HashMap<>();
        AppRepository appRepository = new AppRepository(getApplicationContext());
        List<AppCourse> tagList = appRepository.getTagCourses(allCourses,query);
        List<AppCourse> queriedList = appRepository.getSearchCoursesByTitle(allCourses, query);

        // Queries that match no tag name fall back to a title search over all courses.
        if (!findInTags(query)) {
            if (queriedList != null) {
                searchTagMap.put(query, queriedList);
            }
        } else {
            // A tag match with no tag course list returns early, leaving the new map empty.
            if(tagList == null){
                return;
            }
            // Popular and recent are compared exactly here, so a query that matches them only when
            // case is ignored uses the tag course list instead.
            if(query.equals(getResources().getString(R.string.popular))){
                searchTagMap.put(getResources().getString(R.string.popular), popularCourses);
            }else if(query.equals(getResources().getString(R.string.recent))){
                searchTagMap.put(getResources().getString(R.string.recent), recentCourses);
            }
            else {
                searchTagMap.put(query, tagList);
            }
        }
    }

    /**
     * Case-insensitive match against tag names: POPULAR matches a tag named Popular. Null entries
     * are skipped, and a null or empty tag list gives false.
     */
    private boolean findInTags(String query){
        if(tags == null || tags.isEmpty()){
            return false;
        }
        for(AppTag appTag: tags){
            if(appTag == null){
                continue;
            }
            if(query.toLowerCase().equals(appTag.getName().toLowerCase())){
                return true;
            }
        }
        return false;
    }

    @Override
    public void getTopRatedCourse() {
        AppRepository appRepository = new AppRepository(getApplicationContext());
        appRepository.fetchAppReviews("");
        appRepository.getReviewsLiveData().observe(this, new Observer<Resource<List<Review>>>() {
            @Override
            public void onChanged(Resource<List<Review>> listResource) {
                switch (listResource.status) {
                    case LOADING:
                        showLoader(true);
                        break;

                    case SUCCESS:
                        if (listResource.data != null) {

                            AppCourse appCourse = appRepository.getTopRatedCourse(allCourses,
                                    listResource.data);

                            if(appCourse != null){
                                // Set so courseSelected does not add a second loader on its
                                // LOADING state.
                                isSelected = true;
                                courseSelected(appCourse,false);
                            }
                            // The observer is removed whenever data arrives, even when no top
                            // rated course was found.
                            appRepository.getReviewsLiveData().removeObservers(MainActivity.this);
                        }
                        break;

                    case ERROR:
                        if (listResource.message != null) {
                            appRepository.getReviewsLiveData().removeObservers(MainActivity.this);
                            showLoader(false);
                            ConnectivityHelper.showNoConnection(getApplicationContext(), listResource.message,
                                    R.id.fragmentLayer, getSupportFragmentManager());
                        }

                        break;
                }
            }
        });
    }

    /**
     * Asks the server to count a view, then opens the course info screen using the view count the
     * server returns.
     */
    private void incrementCourseViews(AppCourse course) {
        AppRepository appRepository = new AppRepository(getApplicationContext());
        appRepository.incrementAppCourseViews(course.getId());
        appRepository.getIncrementedAppCourse().observe(this, new Observer<Resource<AppCourse>>() {
            @Override
            public void onChanged(Resource<AppCourse> appCourseResource) {
                switch (appCourseResource.status) {
                    case SUCCESS:
                        if (appCourseResource.data != null) {
                            appRepository.getIncrementedAppCourse().removeObservers(MainActivity.this);
                            Intent intent = new Intent(MainActivity.this, CourseInfoActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("course", course);
                            intent.putExtra("views", appCourseResource.data.getViews());
                            // Plans and reviews come from the earlier courseSelected and
                            // loadAppCourseReviews steps, so this step has to run after them.
                            intent.putParcelableArrayListExtra("plans", subscriptionPlans);
                            intent.putParcelableArrayListExtra("reviews", reviews);
                            intent.putExtra("badges", appCourseBadges);
                            intent.putExtra("subscribedCourses", subscribedAppCourses);
                            // The loader is removed just before the next screen starts.
                            showLoader(false);
                            startActivity(intent);
                        }
                        break;

                    case ERROR:
                        if (appCourseResource.message != null) {
                            appRepository.getIncrementedAppCourse().removeObservers(MainActivity.this);
                            showLoader(false);
                            ConnectivityHelper.showNoConnection(getApplicationContext(), appCourseResource.message,
                                    R.id.fragmentLayer, getSupportFragmentManager());
                        }

                        break;
                }
            }
        });


    }

    private void loadAppCourseReviews() {
        AppRepository appRepository = new AppRepository(getApplicationContext());
        // Filter for the selected course's reviews with their users included; course id 12 gives
        // {"with_app_user": true,"app_course_ids":[12]}.
        appRepository.fetchAppReviews("{\"with_app_user\": true," +
                "\"app_course_ids\":[" + currentCourse.getId() + "]}");
        appRepository.getReviewsLiveData().observe(this, new Observer<Resource<List<Review>>>() {
            @Override
            public void onChanged(Resource<List<Review>> listResource) {
                switch (listResource.status) {
                    case SUCCESS:
                        if (listResource.data != null) {
                            appRepository.getReviewsLiveData().removeObservers(MainActivity.this);
                            reviews = (ArrayList<Review>) listResource.data;
                            // View counting follows, which ends by opening the course info screen.
                            incrementCourseViews(currentCourse);
                        }
                        break;

                    case ERROR:
                        if (listResource.message != null) {
                            appRepository.getReviewsLiveData().removeObservers(MainActivity.this);
                            showLoader(false);
                            ConnectivityHelper.showNoConnection(getApplicationContext(), listResource.message,
                                    R.id.fragmentLayer, getSupportFragmentManager());
                        }
                        break;
                }

            }
        });
    }

    /**
     * Fetches all badges and inverts them into course id to badges, then moves to the progress
     * fetch that ends the chain.
     */
    private void loadAppBadges() {
        appRepository.fetchAppBadgesByCourseId("");
        appRepository.getAppBadgesByCourseId().observe(this, new Observer<Resource<List<AppBadge>>>() {
            @Override
            public void onChanged(Resource<List<AppBadge>> listResource) {
                switch (listResource.status) {
                    case SUCCESS:
                        if (listResource.data != null) {
                            appRepository.getAppBadgesByCourseId().removeObservers(MainActivity.this);
                            ArrayList<AppBadge> appBadges = (ArrayList<AppBadge>) listResource.data;
                            if (!appBadges.isEmpty()) {
                                // Example: badge B lists courses 3 and 5, badge C lists 3; the map
                                // becomes 3 to [B, C] and 5 to [B]. Badges without course ids are
                                // skipped.
                                for (AppBadge badge : appBadges) {
                                    if (badge.getApp_course_ids() != null && !badge.getApp_course_ids().isEmpty()) {
                                        for (Integer id : badge.getApp_course_ids()) {
                                            // Each course id maps to the badges that list it.
                                            if (appCourseBadges.get(id) == null)
                                                appCourseBadges.put(id, new ArrayList<>());
                                            appCourseBadges.get(id).add(badge);
                                        }

                                    }
                                }
                            }
                            // Runs even when no badges came back, so an empty badge list does not
                            // stop the chain.
                            fetchDailyUserProgress();
                        }
                        break;

                    case ERROR:
                        // On error only the loader is removed, and the chain stops without the
                        // final events.
                        if (listResource.message != null) {
                            appRepository.getAppBadgesByCourseId().removeObservers(MainActivity.this);
                            showLoader(false);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void searchForCourses() {
        // The library's search button opens the search of the courses tab.
        bottomNavigationView.setSelectedItemId(R.id.navigation_courses);
        // performClick runs the icon's click handler as a tap would, after the page change made by
        // the selection listener.
        findViewById(R.id.searchIcon).performClick();
    }

    @Override
    public HashMap<String, List<AppCourse>> getSearchHashMap() {
        return searchTagMap;
    }

    /**
     * While the keyboard is open the navigation bar is hidden and the pager's bottom padding
     * dropped to zero.
     */
    @Override
    protected void onShowKeyboard(int keyboardHeight) {
        tabViewPager.setPadding(0, 0, 0, 0);
        bottomNavigationView.setVisibility(View.GONE);
    }

    @Override
    protected void onHideKeyboard() {
        // The 100 dp bottom padding is converted to pixels and restored with the bar so page
        // content is not hidden behind it.
        tabViewPager.setPadding(0, 0, 0, ScreenHelper.dpToPixel(100));
        bottomNavigationView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getFinishedNodes() {
        return finishedNodesCount;
    }

    @Override
    public int getFinishedMilestones() {
        return finishedMlCount;
    }

    @Override
    public int getPassedNodesCount() {
        return passedNodesCount;
    }

    @Override
    public ArrayList<AppUserSubscription> getAppUserSubscriptions() {
        // Null until the library load succeeded with at least one subscribed course; the same
        // holds for the two getters below.
        return appUserSubscriptions;
    }

    @Override
    public ArrayList<AppUserSubscriptionPeriod> getAppUserSubscriptionPeriods() {
        return userSubscriptionPeriods;
    }

    @Override
    public ArrayList<SubscriptionPlan> getSubscriptionPlans() {
        return userSubscriptionPlans;
    }

    @Override
    public void redirectToCourseInfo(AppCourse appCourse) {
        courseSelected(appCourse,false);
    }

    /**
     * Final chain step: counts the user's progress results from the last day and posts the events
     * that tell the tabs data is ready.
     */
    private void fetchDailyUserProgress() {
        ProgressRepository progressRepository = new ProgressRepository(getApplicationContext());
        String filterDate = MethodsUtility.dateToString(SecureDateHelper.getInstance().getDate());
        Date oneDayAgeDate = MethodsUtility.getLastDayDate();
        // The window runs from MethodsUtility.getLastDayDate to the date from SecureDateHelper,
        // formatted as {"created_at_between":{"from":"...","to":"..."}}.
        String query = "{\"created_at_between\":{\"from\":\""
                + MethodsUtility.dateToString(oneDayAgeDate) + "\",\"to\":\"" + filterDate + "\"}}";
        Log.i("query", "fetchDailyUserProgress: "+query);
        progressRepository.fetchUserNodesProgress(query);
        progressRepository.getUserProgress().observe(this, new Observer<Resource<UserProgressNodesResponse>>() {
            @Override
            public void onChanged(Resource<UserProgressNodesResponse> responseResource) {
                switch (responseResource.status) {
                    case SUCCESS:
                        if (responseResource.data != null) {
                            progressRepository.getUserProgress().removeObservers(MainActivity.this);
                            List<UserNodeResult> userNodeResults = responseResource.data.getResults().getProgressNodes();
                            if (userNodeResults != null && !userNodeResults.isEmpty()) {
                                // Starting from zero, five results with three titled, two of them
                                // correct, and two untitled give five finished nodes, two passed
                                // and two milestones.
                                finishedNodesCount = userNodeResults.size();
                                for (UserNodeResult userNodeResult : userNodeResults) {
                                    if (userNodeResult.getTitle() != null) {
                                        if (userNodeResult.getResult().equals("correct")) {
                                            passedNodesCount++;
                                        }
                                    } else {
                                        finishedMlCount++;
                                    }
                                }
                            }
                            // After a lesson return tags and course lists were not reloaded, so
                            // only the subscription and account events are posted.
                            if(!fromLessons){
                                EventBus.getDefault().post(new TagsSuccessful());
                                EventBus.getDefault().post(new AppCoursesSuccessful());
                            }
                            EventBus.getDefault().post(new SubscribedAppCoursesSuccessful());
                            EventBus.getDefault().post(new AccountInfo());
                            showLoader(false);
                        }
                        break;

                    case ERROR:
                        if (responseResource.message != null) {
                            progressRepository.getUserProgress().removeObservers(MainActivity.this);

                            showLoader(false);
                            ConnectivityHelper.showNoConnection(getApplicationContext(), responseResource.message,
                                    R.id.fragmentLayer, getSupportFragmentManager());
                        }
                        break;
                }
            }
        });
    }

    @Override
    public HashMap<SubscriptionPlan, ArrayList<AppCourse>> getAppBundleCourses() {
        return appBundleCoursesMap;
    }

    @Override
    public HashMap<String, List<AppCourse>> getAppTagCourses() {
        return coursesTagMap;
    }

    @Override
    public void redirectToPayment(SubscriptionPlan selectedPlan) {
        Intent intent = new Intent(this, PaymentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("selectedPlan",selectedPlan);
        intent.putExtra("isBundlePlan",true);
        startActivity(intent);
    }

    @Override
    public void redirectToAccountDetails() {
        Intent intent = new Intent(this, AccountDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putParcelableArrayListExtra("userSubscriptions",getAppUserSubscriptions());
        intent.putParcelableArrayListExtra("periods",getAppUserSubscriptionPeriods());
        intent.putParcelableArrayListExtra("plans",getSubscriptionPlans());
        startActivityForResult(intent,0);
    }

    /**
     * Reads the stored user; Gson yields null for the empty default, so with no stored user
     * nothing happens.
     */
    private void checkUserData() {
        SharedPreferences preferences = getSharedPreferences("preferences",
                Context.MODE_PRIVATE);
        User user = new Gson().fromJson(preferences.getString("app_user", ""),
                User.class);

        if (user == null) {
            return;
        }

        // A token refresh runs when any one of device token, client or country is missing.
        if (user.getDevice_token() == null || user.getClient() == null || user.getCountry() == null) {
            fetchFcmToken(user);
        }
    }

    private void fetchFcmToken(User user) {
        // Asynchronous; on failure the update is skipped without any message.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                return;
            }
            String deviceToken = task.getResult();
            updateUserData(deviceToken, user);
        });
    }

    /**
     * Sends the stored user's fields with the new device token, the android client, the selected
     * language and the country ISO3 code from ConnectivityHelper.
     */
    private void updateUserData(String deviceToken, User user) {
        UserRepository userRepository = UserRepository.getInstance(getApplicationContext());
        RegisterRequest registerRequest = new RegisterRequest();
        registerRequest.setBirthdate(user.getBirthdate());
        registerRequest.setGender(user.getGender());
        registerRequest.setEmail(user.getEmail());
        registerRequest.setDevice_token(deviceToken);
        registerRequest.setClient("android");
        registerRequest.setLanguage_alpha2(LocaleUtils.getSelectedLanguageId());
        registerRequest.setCountry(ConnectivityHelper.getCountryISO3(getApplicationContext()));
        userRepository.updateAppUser(user.getId(),registerRequest);
        userRepository.getIsAppUserUpdated().observe(this,booleanResource -> {
            switch (booleanResource.status){
                case SUCCESS:
                    // The observer is removed on a true success or on an error with a message;
                    // other answers leave it attached.
                    if(booleanResource.data != null && booleanResource.data){
                        userRepository.getIsAppUserUpdated().removeObservers(MainActivity.this);
                    }
                    break;
                case ERROR:
                    if(booleanResource.message != null){
                        userRepository.getIsAppUserUpdated().removeObservers(MainActivity.this);
                    }
                    break;
            }
        });
    }
}
