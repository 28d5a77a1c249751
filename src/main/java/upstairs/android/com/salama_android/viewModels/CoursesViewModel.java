/*
 * Builds a signed-in user's course library through a chain of repository requests. First it sums
 * subscription period days per user subscription, then fetches those subscriptions and sums the
 * days per subscription plan. It then fetches the plans, expands any bundle plans into course ids,
 * fetches the courses and posts them to userLibraryCourses as SubscribedAppCourse values. Each
 * step observes a repository LiveData with the caller's LifecycleOwner, removes observers once a
 * terminal result arrives, and starts the next step from inside its callback, so the steps run
 * strictly in order. Fields such as appPlans, appUserSubscriptions, coursesIds and
 * subscribedBundlePlans carry state from earlier callbacks to later steps and getters. Separate
 * flows check bundle plans, map courses to plans and load the plans of one course.
 */
package upstairs.android.com.salama_android.viewModels;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import upstairs.android.com.salama_android.data.models.Resource;
import upstairs.android.com.salama_android.data.models.SubscribedAppCourse;
import upstairs.android.com.salama_android.data.models.enums.Status;
import upstairs.android.com.salama_android.data.models.responses.AppCourse;
import upstairs.android.com.salama_android.data.models.responses.AppCourseBundle;
import upstairs.android.com.salama_android.data.models.subscriptions.AppUserSubscription;
import upstairs.android.com.salama_android.data.models.subscriptions.AppUserSubscriptionPeriod;
import upstairs.android.com.salama_android.data.models.subscriptions.SubscriptionPlan;
import upstairs.android.com.salama_android.data.models.subscriptions.UserSubPeriodResponse;
import upstairs.android.com.salama_android.data.models.subscriptions.UserSubscriptionResponse;
import upstairs.android.com.salama_android.data.repositories.AppRepository;
import upstairs.android.com.salama_android.data.repositories.SubscriptionRepository;

public class CoursesViewModel extends AndroidViewModel {
    private final Application application;
    private final SubscriptionRepository subscriptionRepository;
    private final AppRepository appRepository;
    private final LiveData<Resource<List<SubscriptionPlan>>> courseSubscriptionPlans;
    /**
     * Final output of the library chain: LOADING when it starts, SUCCESS with null when the user
     * has nothing to show, SUCCESS with the built list, or ERROR with a message.
     */
    private final MutableLiveData<Resource<List<SubscribedAppCourse>>> userLibraryCourses;
    /**
     * Catalog plans, written by getPlansForSubscriptions or fetchAppSubscriptionPlans;
     * checkBundlePlans, getPlanById and getAppCoursePlan read it, so they depend on one of those
     * having run.
     */
    private ArrayList<SubscriptionPlan> appPlans;
    private ArrayList<SubscribedAppCourse> coursesLibrary;
    private LiveData<Resource<UserSubscriptionResponse>> userSubscriptionLiveData;
    private ArrayList<AppUserSubscriptionPeriod> appUserSubscriptionPeriods;
    private ArrayList<AppUserSubscription> appUserSubscriptions;
    private ArrayList<SubscriptionPlan> userSubscriptionPlans;
    /**
     * Filled only by setAppCoursePlansMap and never cleared, so entries from earlier calls stay
     * unless an equal AppCourse key replaces them.
     */
    private final HashMap<AppCourse, ArrayList<SubscriptionPlan>> appCoursePlansMap;
    /**
     * Filled by loadBundleAppCourses, with one entry per returned bundle, keyed by the matching
     * bundle plan.
     */
    private final HashMap<SubscriptionPlan, ArrayList<AppCourse>> bundlePlanCoursesMap;
    private ArrayList<AppCourseBundle> subscribedBundlePlans;
    /**
     * Course ids to load for the library: reset in getPlansCourses, extended by
     * fetchAppCourseBundles and turned into the request body in loadCoursesPlans.
     */
    private ArrayList<Integer> coursesIds;
    private final MutableLiveData<Resource<Boolean>> checkBundlePlanExistence;
    /**
     * Appended to on every checkBundlePlans call and never cleared, so ids from earlier calls
     * remain in the list and are sent again.
     */
    private final ArrayList<Integer> bundlePlansId;
    private ArrayList<AppCourseBundle> appCourseBundles;

    private final MutableLiveData<Resource<ArrayList<SubscriptionPlan>>> coursePlansData;

    public CoursesViewModel(Application application) {
        super(application);
        this.application = application;
        // Both repositories get the application context rather than the Application itself.
        subscriptionRepository = new SubscriptionRepository(application.getApplicationContext());
        appRepository = new AppRepository(application.getApplicationContext());
        courseSubscriptionPlans = new MutableLiveData<>();
        userLibraryCourses = new MutableLiveData<>();
        appUserSubscriptions = new ArrayList<>();
        appUserSubscriptionPeriods = new ArrayList<>();
        userSubscriptionPlans = new ArrayList<>();
        appPlans = new ArrayList<>();
        bundlePlansId = new ArrayList<>();
        coursesLibrary = new ArrayList<>();
        appCoursePlansMap = new HashMap<>();
        bundlePlanCoursesMap = new HashMap<>();
        checkBundlePlanExistence = new MutableLiveData<>();

        coursePlansData = new MutableLiveData<>();
    }

    /**
     * Entry point of the library flow: marks the result as loading, then starts the request chain;
     * the outcome arrives through getUserLibraryCourses.
     */
    public void fetchUserLibraryCourses(LifecycleOwner lifecycleOwner) {
        userLibraryCourses.setValue(Resource.loading(null));
        fetchUserSubscriptionPeriods(lifecycleOwner);
    }

    public void fetchUserSubscriptionPeriods(LifecycleOwner lifecycleOwner) {
        subscriptionRepository.fetchUserSubscriptionPeriods();
        // The observer is attached after the fetch starts; LiveData delivers its latest value to a
        // newly active observer, so a value already held there reaches this callback too.
        subscriptionRepository.getUserSubPeriodLiveData().observe(lifecycleOwner, new Observer<Resource<UserSubPeriodResponse>>() {
            @Override
            public void onChanged(Resource<UserSubPeriodResponse> response) {
                if (response.status == Status.SUCCESS) {
                    // removeObservers(owner) drops every observer this owner has on the LiveData,
                    // which stops further callbacks from repeating the chain on later updates.
                    subscriptionRepository.getUserSubPeriodLiveData().removeObservers(lifecycleOwner);
                    if (response.data != null && response.data.getResults() != null) {
                        appUserSubscriptionPeriods = (ArrayList<AppUserSubscriptionPeriod>) response.data.getResults().getAppUserSubscriptionPeriods();
                        // A user with no periods has no subscriptions to resolve, so the flow only
                        // loads the catalog plans, and fetchAppSubscriptionPlans posts an empty
                        // success.
                        if (response.data.getResults().getAppUserSubscriptionPeriods().isEmpty()) {
                            fetchAppSubscriptionPlans(lifecycleOwner);
                            return;
                        }
                        // Sums days per user subscription id; for example, periods (sub 7, 30
                        // days), (sub 7, 10 days) and (sub 9, 5 days) give {7=40, 9=5}.
                        HashMap<Integer, Long> userSubscriptionPeriodHashMap = new HashMap<>();
                        for (AppUserSubscriptionPeriod userSubscriptionPeriod : response.data.getResults().getAppUserSubscriptionPeriods()) {
                            if (userSubscriptionPeriodHashMap.containsKey(userSubscriptionPeriod.getApp_user_subscription_id())) {
                                Long storedValue = userSubscriptionPeriodHashMap.get(userSubscriptionPeriod.getApp_user_subscription_id());
                                userSubscriptionPeriodHashMap.put(userSubscriptionPeriod.getApp_user_subscription_id(), storedValue + AppUserSubscriptionPeriod.getDaysFromPeriod(userSubscriptionPeriod));
                            } else {
                                userSubscriptionPeriodHashMap.put(userSubscriptionPeriod.getApp_user_subscription_id(), AppUserSubscriptionPeriod.getDaysFromPeriod(userSubscriptionPeriod));
                            }
                        }

                        getUserSubscriptionFromPeriods(userSubscriptionPeriodHashMap, lifecycleOwner);
                    } else {
                        userLibraryCourses.setValue(Resource.error("Error retrieving periods", null));
                    }
                } else if (response.status == Status.ERROR) {
                    subscriptionRepository.getUserSubPeriodLiveData().removeObservers(lifecycleOwner);
                    userLibraryCourses.setValue(Resource.error(response.message, null));
                }
            }
        });
    }

    /**
     * Fetches the subscriptions whose ids are the keys of the days map and passes them on with
     * that map, so days can later be summed per plan.
     */
    private void getUserSubscriptionFromPeriods(HashMap<Integer, Long> userSubscriptionPeriodHashMap, LifecycleOwner lifecycleOwner) {
        // Get user Subscriptions
        String params = "{\"ids\":" + userSubscriptionPeriodHashMap.keySet().toString() + "}";
        // The ids come from Set.toString, so keys 7 and 9 produce {"ids":[7, 9]}, in HashMap
        // iteration order.
        subscriptionRepository.fetchUserSubscriptions(params);
        subscriptionRepository.getUserSubscription().observe(lifecycleOwner, new Observer<Resource<UserSubscriptionResponse>>() {
            @Override
            public void onChanged(Resource<UserSubscriptionResponse> userSubResponse) {
                if (userSubResponse.status == Status.SUCCESS) {
                    subscriptionRepository.getUserSubscription().removeObservers(lifecycleOwner);
                    if (userSubResponse.data != null && userSubResponse.data.getResults() != null) {
                        // The periods existed, but no subscription came back, so the library is
                        // reported as empty rather than as an error.
                        if (userSubResponse.data.getResults().getAppUserSubscriptions().isEmpty()) {
                            userLibraryCourses.setValue(Resource.success(null));
                        } else {
                            appUserSubscriptions = (ArrayList<AppUserSubscription>) userSubResponse.data.getResults().getAppUserSubscriptions();
                            getPlansForSubscriptions(appUserSubscriptions, userSubscriptionPeriodHashMap, lifecycleOwner);
                        }
                    } else {
                        userLibraryCourses.setValue(Resource.error("Error fetching user subscriptions", null));
                    }
                } else if (userSubResponse.status == Status.ERROR) {
                    subscriptionRepository.getUserSubscription().removeObservers(lifecycleOwner);
                    userLibraryCourses.setValue(Resource.error(userSubResponse.message, null));
                }
            }
        });
    }

    /**
     * Moves the days from subscriptions to plans: subscriptions 7 and 9 both on plan 3, with days
     * {7=40, 9=5}, give {3=45}. If a subscription id is missing from the days map, its plan first
     * stores null, and the null check then skips any later additions to that plan.
     */
    private void getPlansForSubscriptions(List<AppUserSubscription> appUserSubscriptions, HashMap<Integer, Long> appUserSubscriptionDaysHashMap, LifecycleOwner lifecycleOwner) {
        HashMap<Integer, Long> subscriptionPlansHashMap = new HashMap<>();
        for (AppUserSubscription appUserSubscription : appUserSubscriptions) {
            if (subscriptionPlansHashMap.containsKey(appUserSubscription.getApp_subscription_plan_id())) {
                Long alreadyStoredValue = subscriptionPlansHashMap.get(appUserSubscription.getApp_subscription_plan_id());
                if (alreadyStoredValue != null) {
                    subscriptionPlansHashMap.put(appUserSubscription.getApp_subscription_plan_id(), alreadyStoredValue + appUserSubscriptionDaysHashMap.get(appUserSubscription.getId()));
                }
            } else {
                subscriptionPlansHashMap.put(appUserSubscription.getApp_subscription_plan_id(), appUserSubscriptionDaysHashMap.get(appUserSubscription.getId()));
            }
        }
        if (subscriptionPlansHashMap.isEmpty()) {
            userLibraryCourses.setValue(Resource.success(null));
            return;
        }

        // Build body with params for subscription plan ids
        Set<Integer> appPlansIds = subscriptionPlansHashMap.keySet();
        String params = appPlansIds.toString();
        // Request for subscription plans
        subscriptionRepository.fetchSubscriptionPlans("");
        // The returned plans are filtered here: only plans whose id is a key of
        // subscriptionPlansHashMap become userSubscriptionPlans, which getPlansCourses and
        // getCoursePlanPrice then use.
        subscriptionRepository.getSubscriptionPlansLiveData().observe(lifecycleOwner, new Observer<Resource<List<SubscriptionPlan>>>() {
            @Override
            public void onChanged(Resource<List<SubscriptionPlan>> resource) {
                if (resource.status == Status.SUCCESS) {
                    subscriptionRepository.getSubscriptionPlansLiveData().removeObservers(lifecycleOwner);
                    if (resource.data != null && !resource.data.isEmpty()) {
                        // The cast assumes the repository delivers an ArrayList; any other List
                        // type would throw ClassCastException here.
                        appPlans = (ArrayList<SubscriptionPlan>) resource.data;
                        // A fresh list on each result keeps plans from an earlier run out of this
                        // one.
                        userSubscriptionPlans = new ArrayList<>();
                        for (SubscriptionPlan subscriptionPlan : appPlans) {
                            if (subscriptionPlansHashMap.containsKey(subscriptionPlan.getId())) {
                                // add user plan
                                userSubscriptionPlans.add(subscriptionPlan);
                            }
                        }
                        getPlansCourses(userSubscriptionPlans, subscriptionPlansHashMap, lifecycleOwner);
                    } else {
                        userLibraryCourses.setValue(Resource.success(null));
                    }
                } else if (resource.status == Status.ERROR) {
                    subscriptionRepository.getSubscriptionPlansLiveData().removeObservers(lifecycleOwner);
                    userLibraryCourses.setValue(Resource.error(resource.message, null));
                }
            }
        });
    }

    /**
     * Splits the user's plans by subscribable_type: app_course ids go straight into coursesIds,
     * app_course_bundle ids are collected for a bundle request, and any other type is ignored.
     * Bundles must be resolved first because their course ids have to be in coursesIds before the
     * courses are requested. Each plan needs a non-null type, or equals throws.
     */
    private void getPlansCourses(List<SubscriptionPlan> userSubscriptionPlans, HashMap<Integer, Long> subscriptionPlansHashMap, LifecycleOwner lifecycleOwner) {
        coursesIds = new ArrayList<>();
        ArrayList<Integer> bundlePlansIds = new ArrayList<>();
        for (SubscriptionPlan subscriptionPlan : userSubscriptionPlans) {
            if (subscriptionPlan.getSubscribable_type().equals("app_course"))
                coursesIds.add(subscriptionPlan.getSubscribable_id());
            else if (subscriptionPlan.getSubscribable_type().equals("app_course_bundle"))
                bundlePlansIds.add(subscriptionPlan.getSubscribable_id());
        }

        if (!bundlePlansIds.isEmpty()) {
            fetchAppCourseBundles(userSubscriptionPlans, subscriptionPlansHashMap, lifecycleOwner, bundlePlansIds);
        } else {
            loadCoursesPlans(userSubscriptionPlans, subscriptionPlansHashMap, lifecycleOwner);
        }
    }

    private void loadCoursesPlans(List<SubscriptionPlan> subscriptionPlans, HashMap<Integer, Long> subscriptionPlansHashMap, LifecycleOwner lifecycleOwner) {
        // Arrays.deepToString on the boxed ids gives, for coursesIds 4 and 12, the body {"ids":[4,
        // 12]}.
        String params = "{\"ids\":" + Arrays.deepToString(coursesIds.toArray()) + "}";
        Log.i("planCourses", "getPlansCourses: " + params);
        appRepository.fetchLibraryCourses(params);
        appRepository.getLibraryCourses().observe(lifecycleOwner, new Observer<Resource<List<AppCourse>>>() {
            @Override
            public void onChanged(Resource<List<AppCourse>> resource) {
                if (resource.status == Status.SUCCESS) {
                    appRepository.getLibraryCourses().removeObservers(lifecycleOwner);
                    if (resource.data != null && !resource.data.isEmpty()) {
                        // Rebuilt on every successful result, so the posted list reflects only
                        // this response.
                        coursesLibrary = new ArrayList<>();
                        // Plans are walked in order. A course plan adds the course whose id equals
                        // its subscribable_id. A bundle plan walks every bundle in
                        // subscribedBundlePlans and adds each listed course that the contains
                        // check does not reject.
                        for (SubscriptionPlan subscriptionPlan : subscriptionPlans) {
                            if (subscriptionPlan.getSubscribable_type().equals("app_course")) {
                                for (AppCourse computedCourse : resource.data) {
                                    if (Objects.equals(subscriptionPlan.getSubscribable_id(), computedCourse.getId())) {
                                        // adding course
                                        SubscribedAppCourse subscribedAppCourse = new SubscribedAppCourse(computedCourse);
                                        subscribedAppCourse.setRequired_by_client(false);
                                        // Each plan here came from the plan ids of
                                        // appUserSubscriptions, so the lookup returns the first
                                        // subscription on that plan.
                                        AppUserSubscription userSubscription = getUserSubscriptionFromPLanId(appUserSubscriptions, subscriptionPlan.getId());
                                        subscribedAppCourse.setSubscribed_at(userSubscription.getCreated_at());
                                        subscribedAppCourse.setUser_subscription_id(userSubscription.getId());
                                        // A plan that carries a client id marks the course as
                                        // required by a client; otherwise the false set above
                                        // stays.
                                        if (subscriptionPlan.getApp_client_id() != null)
                                            subscribedAppCourse.setRequired_by_client(true);
                                        // Stores the summed period days of this plan, for example
                                        // 45 for plan 3 in the earlier example.
                                        subscribedAppCourse.setRemaining_days(subscriptionPlansHashMap.get(subscriptionPlan.getId()));
                                        subscribedAppCourse.setIs_active(userSubscription.is_active());
                                        coursesLibrary.add(subscribedAppCourse);
                                    }
                                }
                            } else if (subscriptionPlan.getSubscribable_type().equals("app_course_bundle")) {
                                // subscribedBundlePlans is set by fetchAppCourseBundles, which
                                // runs before this step whenever any plan is a bundle.
                                for (AppCourseBundle appCourseBundle : subscribedBundlePlans) {
                                    for (Integer integer : appCourseBundle.getApp_course_ids()) {
                                        for (AppCourse computedCourse : resource.data) {
                                            if (computedCourse.getId().equals(integer) && !coursesLibrary.contains(computedCourse)) {
                                                // adding course
                                                SubscribedAppCourse subscribedAppCourse = new SubscribedAppCourse(computedCourse);
                                                subscribedAppCourse.setRequired_by_client(false);
                                                AppUserSubscription userSubscription = getUserSubscriptionFromPLanId(appUserSubscriptions, subscriptionPlan.getId());
                                                subscribedAppCourse.setSubscribed_at(userSubscription.getCreated_at());
                                                subscribedAppCourse.setUser_subscription_id(userSubscription.getId());
                                                if (subscriptionPlan.getApp_client_id() != null)
                                                    subscribedAppCourse.setRequired_by_client(true);
                                                subscribedAppCourse.setRemaining_days(subscriptionPlansHashMap.get(subscriptionPlan.getId()));
                                                subscribedAppCourse.setIs_active(userSubscription.is_active());
                                                coursesLibrary.add(subscribedAppCourse);
                                            }
                                        }

                                    }
                                }
                            }
                        }
                        // May post an empty list when none of the returned courses matches a plan.
                        userLibraryCourses.setValue(Resource.success(coursesLibrary));
                    } else {
                        userLibraryCourses.setValue(Resource.success(null));
                    }
                } else if (resource.status == Status.ERROR) {
                    appRepository.getLibraryCourses().removeObservers(lifecycleOwner);
                    userLibraryCourses.setValue(Resource.error(resource.message, null));
                }
            }
        });
    }

    /**
     * Used when the user has no subscription periods: it requests plans of both course and bundle
     * types and stores them in appPlans for the bundle and price lookups. It then posts an empty
     * library. On ERROR only the observer is removed, so userLibraryCourses keeps its LOADING
     * value.
     */
    private void fetchAppSubscriptionPlans(LifecycleOwner lifecycleOwner) {
        subscriptionRepository.fetchSubscriptionPlans("{\"subscribable_types\":[\"app_course_bundle\",\"app_course\"]}");
        subscriptionRepository.getSubscriptionPlansLiveData().observe(lifecycleOwner, new Observer<Resource<List<SubscriptionPlan>>>() {
            @Override
            public void onChanged(Resource<List<SubscriptionPlan>> resource) {
                switch (resource.status) {
                    case SUCCESS:
                        if (resource.data != null) {
                            subscriptionRepository.getSubscriptionPlansLiveData().removeObservers(lifecycleOwner);
                            appPlans = (ArrayList<SubscriptionPlan>) resource.data;
                            userLibraryCourses.setValue(Resource.success(null));
                        }
                        break;
                    case LOADING:
                        break;
                    case ERROR:
                        if (resource.message != null) {
                            subscriptionRepository.getSubscriptionPlansLiveData().removeObservers(lifecycleOwner);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Requests the bundles by id and then always continues to loadCoursesPlans on a non-null
     * success, even when no bundle came back. On ERROR it stops without posting to
     * userLibraryCourses.
     */
    public void fetchAppCourseBundles(List<SubscriptionPlan> subscriptionPlans, HashMap<Integer, Long> subscriptionPlansHashMap, LifecycleOwner lifecycleOwner, ArrayList<Integer> bundlePlansIds) {
        String params = "{\"ids\":" + Arrays.deepToString(bundlePlansIds.toArray()) + "}";
        subscriptionRepository.fetchAppCourseBundles(params);
        subscriptionRepository.getAppCourseBundles().observe(lifecycleOwner, new Observer<Resource<ArrayList<AppCourseBundle>>>() {
            @Override
            public void onChanged(Resource<ArrayList<AppCourseBundle>> resource) {
                switch (resource.status) {
                    case SUCCESS:
                        if (resource.data != null) {
                            subscriptionRepository.getAppCourseBundles().removeObservers(lifecycleOwner);
                            if (!resource.data.isEmpty()) {
                                // Appends the course ids of the bundle at index 0 to coursesIds,
                                // and keeps the full bundle list for the bundle branch in
                                // loadCoursesPlans.
                                coursesIds.addAll(resource.data.get(0).getApp_course_ids());
                                subscribedBundlePlans = resource.data;
                            }
                            loadCoursesPlans(subscriptionPlans, subscriptionPlansHashMap, lifecycleOwner);
                        }
                        break;
                    case LOADING:
                        break;
                    case ERROR:
                        if (resource.message != null) {
                            subscriptionRepository.getAppCourseBundles().removeObservers(lifecycleOwner);
                        }
                        break;
                }
            }
        });
    }

    /**
     * For each course it collects the plans from the given list whose id appears among the
     * course's plan ids, in the order of those ids. A course with null or empty plan ids maps to
     * an empty list. Putting an equal course again replaces its earlier entry.
     */
    public void setAppCoursePlansMap(ArrayList<AppCourse> appCourses, ArrayList<SubscriptionPlan> userSubscriptionPlans) {
        ArrayList<SubscriptionPlan> subscriptionPlansArray;
        for (AppCourse appCourse : appCourses) {
            subscriptionPlansArray = new ArrayList<>();
            if (appCourse.getApp_subscription_plan_ids() != null && !appCourse.getApp_subscription_plan_ids().isEmpty())
                for (Integer planId : appCourse.getApp_subscription_plan_ids()) {
                    for (SubscriptionPlan plan : userSubscriptionPlans) {
                        if (plan.getId().equals(planId)) {
                            subscriptionPlansArray.add(plan);
                        }
                    }
                }
            appCoursePlansMap.put(appCourse, subscriptionPlansArray);
        }

    }

    public HashMap<AppCourse, ArrayList<SubscriptionPlan>> getAppCoursePlansMap() {
        return appCoursePlansMap;
    }

    /**
     * Needs appPlans to be loaded by the library flow first; otherwise it posts an error. It
     * collects the subscribable ids of bundle plans and loads those bundles only if there is at
     * least one.
     */
    public void checkBundlePlans(ArrayList<AppCourse> appCourses, LifecycleOwner lifecycleOwner) {
        checkBundlePlanExistence.setValue(Resource.loading(false));
        if (appPlans == null || appPlans.isEmpty()) {
            checkBundlePlanExistence.setValue(Resource.error("No available Plans", false));
            return;
        }
        for (SubscriptionPlan plan : appPlans) {
            if (plan.getSubscribable_type().equals("app_course_bundle"))
                bundlePlansId.add(plan.getSubscribable_id());
        }
        if (bundlePlansId.isEmpty()) {
            // No bundle plan among the catalog plans, so the answer is false without any request.
            checkBundlePlanExistence.setValue(Resource.success(false));
        } else {
            loadBundleAppCourses(bundlePlansId, appCourses, lifecycleOwner);
        }
    }

    public LiveData<Resource<Boolean>> checkIfBundleExists() {
        return checkBundlePlanExistence;
    }

    public HashMap<SubscriptionPlan, ArrayList<AppCourse>> getBundlePlanCoursesMap() {
        return bundlePlanCoursesMap;
    }

    /**
     * Requests the bundles and maps each one's plan to the courses from appCourses that it lists.
     * It reports true when at least one bundle came back and false when none did. A LOADING update
     * posts loading again, and ERROR posts nothing, so checkBundlePlanExistence stays at LOADING.
     */
    private void loadBundleAppCourses(ArrayList<Integer> bundlePlansIds, ArrayList<AppCourse> appCourses, LifecycleOwner lifecycleOwner) {
        String params = "{\"ids\":" + Arrays.deepToString(bundlePlansIds.toArray()) + "}";
        Log.i("Bundles", "checkBundlePlans: " + params);
        subscriptionRepository.fetchAppCourseBundles(params);
        subscriptionRepository.getAppCourseBundles().observe(lifecycleOwner, new Observer<Resource<ArrayList<AppCourseBundle>>>() {
            @Override
            public void onChanged(Resource<ArrayList<AppCourseBundle>> resource) {
                switch (resource.status) {
                    case SUCCESS:
                        if (resource.data != null) {
                            subscriptionRepository.getAppCourseBundles().removeObservers(lifecycleOwner);
                            if (!resource.data.isEmpty()) {
                                appCourseBundles = resource.data;
                                for (AppCourseBundle bundle : appCourseBundles) {
                                    // The key is the bundle plan whose subscribable_id equals the bundle
                                    // id. If no plan matches, the key is a fresh empty
                                    // SubscriptionPlan, not null.
                                    bundlePlanCoursesMap.put(getPlanById(bundle.getId()), getBundleAppCourses(appCourses, bundle.getApp_course_ids()));
                                }
                                checkBundlePlanExistence.setValue(Resource.success(true));
                            } else {
                                checkBundlePlanExistence.setValue(Resource.success(false));
                            }
                        }
                        break;
                    case LOADING:
                        checkBundlePlanExistence.setValue(Resource.loading(false));
                        break;
                    case ERROR:
                        if (resource.message != null) {
                            subscriptionRepository.getAppCourseBundles().removeObservers(lifecycleOwner);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Matches a bundle plan on subscribable_id, not on plan id. It never returns null: if nothing
     * matches, the result is a new empty SubscriptionPlan.
     */
    public SubscriptionPlan getPlanById(int planId) {
        SubscriptionPlan plan = new SubscriptionPlan();
        // The first match in appPlans wins; appPlans must not be null here.
        for (SubscriptionPlan subscriptionPlan : appPlans) {
            if (subscriptionPlan.getSubscribable_id().equals(planId) && subscriptionPlan.getSubscribable_type().equals("app_course_bundle")) {
                plan = subscriptionPlan;
                break;
            }
        }
        return plan;
    }

    /**
     * Keeps the order of app_course_ids: an id listed twice adds its course twice, and ids with no
     * matching course are skipped.
     */
    private ArrayList<AppCourse> getBundleAppCourses(ArrayList<AppCourse> appCourses, ArrayList<Integer> app_course_ids) {
        ArrayList<AppCourse> bundleAppCourses = new ArrayList<>();
        for (Integer integer : app_course_ids) {
            for (AppCourse course : appCourses) {
                if (course.getId().equals(integer)) {
                    bundleAppCourses.add(course);
                }
            }
        }
        return bundleAppCourses;
    }

    public ArrayList<SubscriptionPlan> getAppPlans() {
        return appPlans;
    }

    /**
     * Returns the first subscription whose plan id equals planId, or null when the list is null,
     * empty or has no match.
     */
    private AppUserSubscription getUserSubscriptionFromPLanId(List<AppUserSubscription> appUserSubscriptions, int planId) {
        AppUserSubscription appUserSubscription = null;
        if (appUserSubscriptions == null || appUserSubscriptions.isEmpty())
            return appUserSubscription;
        for (AppUserSubscription userSubscription : appUserSubscriptions) {
            if (userSubscription.getApp_subscription_plan_id() == planId) {
                appUserSubscription = userSubscription;
                break;
            }
        }
        return appUserSubscription;
    }

    public LiveData<Resource<List<SubscriptionPlan>>> getCourseSubscriptionPlansLiveData() {
        return courseSubscriptionPlans;
    }

    /**
     * Each call delegates to the repository and returns whatever LiveData it provides.
     */
    public LiveData<Resource<HashMap<String, List<AppCourse>>>> getCourseByTag() {
        return appRepository.fetchAppCoursesByTag();
    }

    public LiveData<Resource<List<SubscribedAppCourse>>> getUserLibraryCourses() {
        return userLibraryCourses;
    }

    /**
     * Looks only at the course's first plan id and only among the user's own plans. For course
     * plan ids [5, 8] and a user plan 5 priced 9.99, it returns 9.99. If plan 5 is not among the
     * user's plans, it returns 0 even when plan 8 is.
     */
    public double getCoursePlanPrice(AppCourse appCourse) {
        double price = 0;
        if (userSubscriptionPlans == null || userSubscriptionPlans.isEmpty() || appCourse.getApp_subscription_plan_ids().isEmpty())
            return price;
        for (SubscriptionPlan plan : userSubscriptionPlans) {
            if (plan.getId().equals(appCourse.getApp_subscription_plan_ids().get(0))) {
                price = plan.planPrice();
                break;
            }
        }
        return price;
    }

    /**
     * Searches the catalog plans by the course's first plan id. It returns null when there are no
     * plans or the course has no plan ids, but a new empty SubscriptionPlan when the first id is
     * not found.
     */
    public SubscriptionPlan getAppCoursePlan(AppCourse appCourse) {
        SubscriptionPlan plan = new SubscriptionPlan();
        if (appPlans == null || appPlans.isEmpty() || appCourse.getApp_subscription_plan_ids() == null || appCourse.getApp_subscription_plan_ids().isEmpty())
            return null;
        for (SubscriptionPlan appPlan : appPlans) {
            if (appPlan.getId().equals(appCourse.getApp_subscription_plan_ids().get(0))) {
                plan = appPlan;
                break;
            }
        }
        return plan;
    }

    public ArrayList<AppUserSubscriptionPeriod> getAppUserSubscriptionPeriods() {
        return appUserSubscriptionPeriods;
    }

    public ArrayList<AppUserSubscription> getAppUserSubscriptions() {
        return appUserSubscriptions;
    }

    public ArrayList<SubscriptionPlan> getUserSubscriptionPlans() {
        return userSubscriptionPlans;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    /**
     * Requests the plans of one course; a courseId of 42 gives {"subscribables":[{"id":42,
     * "type":"app_course"}]}.
     */
    public void fetchCoursePlans(int courseId, LifecycleOwner lifecycleOwner) {
        coursePlansData.setValue(Resource.loading(null));

        String params = "{\"subscribables\":[" +
                "{\"id\":" + courseId + ", \"type\":\"app_course\"}" +
                "]}";

        subscriptionRepository.fetchSubscriptionPlans(params);
        // This LiveData is shared with the library flow, and removeObservers(owner) also drops any
        // observer that flow has on it with the same owner.
        subscriptionRepository.getSubscriptionPlansLiveData().observe(lifecycleOwner, resource -> {
            switch (resource.status) {
                case SUCCESS:
                    if (resource.data != null) {
                        subscriptionRepository.getSubscriptionPlansLiveData().removeObservers(lifecycleOwner);
                        // The cast assumes the repository delivers an ArrayList, matching the
                        // declared type of coursePlansData.
                        ArrayList<SubscriptionPlan> plans = (ArrayList<SubscriptionPlan>) resource.data;
                        coursePlansData.setValue(Resource.success(plans));
                    }
                    break;
                case LOADING:
                    coursePlansData.setValue(Resource.loading(null));
                    break;
                case ERROR:
                    // An ERROR without a message is ignored, leaving coursePlansData at LOADING
                    // and the observer attached.
                    if (resource.message != null) {
                        subscriptionRepository.getSubscriptionPlansLiveData().removeObservers(lifecycleOwner);
                        coursePlansData.setValue(Resource.error(resource.message, null));
                    }
                    break;
            }
        });
    }

    public LiveData<Resource<ArrayList<SubscriptionPlan>>> getCoursePlansData() {
        return coursePlansData;
    }
}
