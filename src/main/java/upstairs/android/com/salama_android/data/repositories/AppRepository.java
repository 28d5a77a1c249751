/*
 * Wraps the app's REST API calls and exposes each result to the UI as a LiveData stream of
 * Resource values. Each fetch method posts a loading Resource into its own MutableLiveData and
 * enqueues a Retrofit call. The callback then posts either success with the parsed results or an
 * error whose message separates timeouts, unknown hosts and other failures. The matching getter
 * returns that same LiveData instance, so an observer registered once sees every later fetch.
 * authenticateApp stores the access token in SharedPreferences before reporting success, and
 * fetchApp also saves the app record through PrefManager. The remaining methods are helpers that
 * filter, search or rank course, review and country lists the caller already holds, without using
 * the network.
 */
package upstairs.android.com.salama_android.data.repositories;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import upstairs.android.com.salama_android.Constants;
import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.App;
import upstairs.android.com.salama_android.data.models.AppBadge;
import upstairs.android.com.salama_android.data.models.Resource;
import upstairs.android.com.salama_android.data.models.Review;
import upstairs.android.com.salama_android.data.models.requests.AppRequest;
import upstairs.android.com.salama_android.data.models.responses.AppAuthenticationResponse;
import upstairs.android.com.salama_android.data.models.responses.AppCourse;
import upstairs.android.com.salama_android.data.models.responses.AppCourseIncrementResponse;
import upstairs.android.com.salama_android.data.models.responses.AppCourseMaterial;
import upstairs.android.com.salama_android.data.models.responses.AppCourseMaterialsResponse;
import upstairs.android.com.salama_android.data.models.responses.AppCoursesResponse;
import upstairs.android.com.salama_android.data.models.responses.AppCoursesTagsResponse;
import upstairs.android.com.salama_android.data.models.responses.AppResponse;
import upstairs.android.com.salama_android.data.models.responses.AppStaticContentsResponse;
import upstairs.android.com.salama_android.data.models.responses.AppTag;
import upstairs.android.com.salama_android.data.models.responses.AppTagsResponse;
import upstairs.android.com.salama_android.data.models.responses.BadgeResponse;
import upstairs.android.com.salama_android.data.models.responses.Country;
import upstairs.android.com.salama_android.data.models.responses.ReviewsResponse;
import upstairs.android.com.salama_android.data.remote.APIService;
import upstairs.android.com.salama_android.data.remote.APIUtils;
import upstairs.android.com.salama_android.helper.PrefManager;

/**
 * All streams belong to one instance, so a screen must observe the getter of the same repository
 * whose fetch method it calls; a second instance has its own separate streams.
 */
public class AppRepository {
    /**
     * Built from the context by APIUtils; every network method in this class enqueues one of its
     * calls.
     */
    private APIService apiService;
    /**
     * Used only by fetchApp, to persist the fetched App after it is posted.
     */
    private PrefManager prefManager;


    /**
     * Each stream below is fed by one fetch method and read through a getter that returns the same
     * instance. Its value goes loading, then success or error, and each new fetch overwrites the
     * previous value.
     */
    private final MutableLiveData<Resource<App>> appLiveData;
    private final MutableLiveData<Resource<List<AppBadge>>> appBadgseLiveData;
    private final MutableLiveData<Resource<Boolean>> isAppAuthenticated;
    private final MutableLiveData<Resource<List<AppTag>>> appTagLiveData;
    /**
     * Holds whatever String-keyed map of course lists the tags endpoint returns, unchanged.
     */
    private final MutableLiveData<Resource<HashMap<String, List<AppCourse>>>> appCoursesByTag;
    /**
     * Fed from the same endpoint as appCoursesLiveData but kept apart, so the library screen and
     * the course list don't overwrite each other's state.
     */
    private final MutableLiveData<Resource<List<AppCourse>>> libraryCoursesLiveData;
    private final MutableLiveData<Resource<List<AppCourseMaterial>>> appCourseMaterialsData;
    private final MutableLiveData<Resource<AppStaticContentsResponse>> appStaticContent;
    /**
     * Filled by fetchCoursesByTag with the popular or recent subset of all courses.
     */
    private final MutableLiveData<Resource<List<AppCourse>>> tagCourses;
    private MutableLiveData<Resource<List<Review>>> reviewsLiveData;
    /**
     * Written by postAppReview with the created review, or with an error label when the post is
     * rejected.
     */
    private MutableLiveData<Resource<Review>> reviewLiveData;
    private MutableLiveData<Resource<List<AppCourse>>> appCoursesLiveData;
    /**
     * Returned directly by postAppReview; its data is true on success and false alongside any
     * error message.
     */
    private final MutableLiveData<Resource<Boolean>> updateReviewRequiredLiveData;
    private MutableLiveData<Resource<AppCourse>> incrementAppCourse;
    /**
     * Public field that getCountries() also returns, so callers can reach the same stream either
     * way.
     */
    public MutableLiveData<Resource<List<Country>>> getCountries;


    private AppCourse incrementedAppCourse;
    /**
     * Kept for reading string resources in fetchCoursesByTag and for opening SharedPreferences in
     * authenticateApp.
     */
    private final Context context;


    /**
     * Every stream starts without a value, and LiveData does not dispatch until a value is set, so
     * an observer attached before the first fetch receives nothing.
     */
    public AppRepository(Context context) {
        this.context = context;
        this.apiService = APIUtils.getAPIService(context);
        this.prefManager = new PrefManager(context);

        appCoursesLiveData = new MutableLiveData<>();
        isAppAuthenticated = new MutableLiveData<>();
        appLiveData = new MutableLiveData<>();
        appTagLiveData = new MutableLiveData<>();
        libraryCoursesLiveData = new MutableLiveData<>();
        appCoursesByTag = new MutableLiveData<>();
        reviewsLiveData = new MutableLiveData<>();
        reviewLiveData = new MutableLiveData<>();
        appBadgseLiveData = new MutableLiveData<>();
        appStaticContent = new MutableLiveData<>();
        updateReviewRequiredLiveData = new MutableLiveData<>();
        incrementAppCourse = new MutableLiveData<>();
        tagCourses = new MutableLiveData<>();
        appCourseMaterialsData = new MutableLiveData<>();
        getCountries = new MutableLiveData<>();

    }

    public LiveData<Resource<List<Review>>> getReviewsLiveData() {
        return reviewsLiveData;
    }

    /**
     * Sums the non-null ratings and divides by the full list size. A review with a null rating
     * therefore adds nothing but still counts in the divisor.
     */
    public float getAverageRatingCourse(List<Review> reviewList) {
        float rating = 0;

        for (Review review : reviewList) {
            if (review.getRating() != null) {
                rating += review.getRating();
            }
        }

        // Float division: ratings 4, null and 5 give 9 / 3 = 3.0. An empty list gives 0f / 0 = NaN
        // rather than an exception, and a null list throws in the loop.
        return rating / reviewList.size();
    }


    /**
     * Call fetchCountries and then observe getCountries; the result lands in that shared stream. A
     * successful response with a null body posts nothing, so the stream stays at loading.
     */
    public void fetchCountries() {
        getCountries.setValue(Resource.loading(null));

        apiService.fetchCountries().enqueue(new Callback<List<Country>>() {
            @Override
            public void onResponse(Call<List<Country>> call, Response<List<Country>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        getCountries.setValue(Resource.success(response.body()));
                    }
                } else {
                    // response.message() is the HTTP reason phrase, so the error text comes from
                    // the server status line.
                    getCountries.setValue(Resource.error(response.message(), null));
                }
            }

            @Override
            public void onFailure(Call<List<Country>> call, Throwable t) {
                // The order of the checks sets the key observers receive: a timeout maps to
                // "Connection", an unresolved host maps to "slow_connection", and any other
                // throwable maps to "Server error".
                if (t instanceof SocketTimeoutException) {
                    getCountries.setValue(Resource.error("Connection", null));
                } else if (t instanceof UnknownHostException) {
                    getCountries.setValue(Resource.error("slow_connection", null));
                } else {
                    getCountries.setValue(Resource.error("Server error", null));
                }
            }
        });
    }

    public LiveData<Resource<List<Country>>> getCountries(){

        return getCountries;
    }


    /**
     * Returns updateReviewRequiredLiveData at once, holding loading; the outcome arrives later
     * through the callback. The created review or its error goes separately to reviewLiveData.
     */
    public LiveData<Resource<Boolean>> postAppReview(Review review) {

        updateReviewRequiredLiveData.setValue(Resource.loading(null));

        apiService.postReview(review).enqueue(new Callback<ReviewsResponse>() {
            @Override
            public void onResponse(Call<ReviewsResponse> call, Response<ReviewsResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals("success")) {
                        // reviewLiveData is set before the Boolean stream, so an observer that
                        // reacts to true can already read the new review there.
                        reviewLiveData.setValue(Resource.success(response.body().getResults().getAppCourseReview()));
                        updateReviewRequiredLiveData.setValue(Resource.success(true));
                    }
                } else {
                    // HTTP 422 is reported to reviewLiveData as an existing review; every other
                    // non-2xx status gets the generic label. Both branches pass false as data so
                    // observers of the Boolean stream always receive a value.
                    if (response.code() == 422) {

                        reviewLiveData.setValue(Resource.error("already Exists", null));
                        updateReviewRequiredLiveData.setValue(Resource.error(response.message(), false));
                    } else {
                        reviewLiveData.setValue(Resource.error("Fails to get App course", null));
                        updateReviewRequiredLiveData.setValue(Resource.error(response.message(), false));
                    }
                }

            }

            @Override
            public void onFailure(Call<ReviewsResponse> call, Throwable t) {
                // Transport failures update only the Boolean stream and leave reviewLiveData at
                // its previous value.
                if (t instanceof SocketTimeoutException) {
                    updateReviewRequiredLiveData.setValue(Resource.error("Connection", false));
                } else if (t instanceof UnknownHostException) {
                    updateReviewRequiredLiveData.setValue(Resource.error("slow_connection", false));
                } else {
                    updateReviewRequiredLiveData.setValue(Resource.error("Server error", false));
                }

            }
        });

        return updateReviewRequiredLiveData;
    }


    /**
     * Results go to appBadgseLiveData, which getAppBadgesByCourseId returns. A null body on a 2xx
     * response posts nothing.
     */
    public void fetchAppBadgesByCourseId(String courseId) {
        appBadgseLiveData.setValue(Resource.loading(null));

        apiService.fetchCourseBadges(courseId).enqueue(new Callback<BadgeResponse>() {


            @Override
            public void onResponse(Call<BadgeResponse> call, Response<BadgeResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus().equals("success")) {
                            appBadgseLiveData.setValue(Resource.success(response.body().getResults().getAppBadges()));
                        } else {
                            appBadgseLiveData.setValue(Resource.error("Fails to get App badge", null));
                        }
                    }
                } else {
                    // Every non-2xx status, whatever its code, is labelled "unauthorized
                    // credentials" here.
                    appBadgseLiveData.setValue(Resource.error("unauthorized credentials", null));
                }
            }

            @Override
            public void onFailure(Call<BadgeResponse> call, Throwable t) {
                // Unlike the other fetches, every failure type is reported here with the same
                // "Connection" key.
                appBadgseLiveData.setValue(Resource.error("Connection", null));
            }
        });
    }

    public LiveData<Resource<List<AppBadge>>> getAppBadgesByCourseId() {
        return appBadgseLiveData;
    }

    /**
     * Fills the stream that getReviewsLiveData returns. Each call resets it to loading first, so a
     * stale list from another course is not shown while the new one loads.
     */
    public void fetchAppReviews(String courseId) {
        reviewsLiveData.setValue(Resource.loading(null));

        apiService.fetchAppReviews(courseId).enqueue(new Callback<ReviewsResponse>() {
            @Override
            public void onResponse(Call<ReviewsResponse> call, Response<ReviewsResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus().equals("success")) {
                            reviewsLiveData.setValue(Resource.success(response.body().getResults().getAppCourseReviews()));
                        } else {
                            reviewsLiveData.setValue(Resource.error("Fails to get App course", null));
                        }
                    }
                } else {
                    reviewsLiveData.setValue(Resource.error("unauthorized credentials", null));
                }
            }

            @Override
            public void onFailure(Call<ReviewsResponse> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {

                    reviewsLiveData.setValue(Resource.error("Connection", null));
                } else if (t instanceof UnknownHostException) {
                    reviewsLiveData.setValue(Resource.error("slow_connection", null));
                } else {
                    reviewsLiveData.setValue(Resource.error("Server error", null));
                }
            }
        });
    }


    /**
     * Fills the stream that getAppCourseMaterials returns. It follows the same loading, success or
     * error sequence as the other fetches, and a 2xx response with a null body posts nothing.
     */
    public void fetchAppCourseMaterials(String courseId) {
        appCourseMaterialsData.setValue(Resource.loading(null));

        apiService.fetchAppCourseMaterials(courseId).enqueue(new Callback<AppCourseMaterialsResponse>() {
            @Override
            public void onResponse(Call<AppCourseMaterialsResponse> call, Response<AppCourseMaterialsResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus().equals("success")) {
                            // The ArrayList from the response is posted as the List value without
                            // being copied.
                            ArrayList<AppCourseMaterial> courseMaterials = response.body().getResults().getCourseMaterials();
                            appCourseMaterialsData.setValue(Resource.success(courseMaterials));
                        } else {
                            appCourseMaterialsData.setValue(Resource.error("Fails to fetch user review", null));
                        }
                    }
                } else {
                    appCourseMaterialsData.setValue(Resource.error("unauthorized credentials", null));
                }
            }

            @Override
            public void onFailure(Call<AppCourseMaterialsResponse> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    appCourseMaterialsData.setValue(Resource.error("Connection", null));
                } else if (t instanceof UnknownHostException) {
                    appCourseMaterialsData.setValue(Resource.error("slow_connection", null));
                } else {
                    appCourseMaterialsData.setValue(Resource.error("Server error", null));
                }
            }
        });
    }

    /**
     * Returns the mutable type, so a caller holding it could also post values into the shared
     * stream.
     */
    public MutableLiveData<Resource<List<AppCourseMaterial>>> getAppCourseMaterials() {
        return appCourseMaterialsData;
    }

    /**
     * Finds the highest-rated review and returns the course whose id matches that review's course
     * id. Returns null when either list is null or empty, or when no course matches.
     */
    public AppCourse getTopRatedCourse(List<AppCourse> appCourseList, List<Review> reviewList) {
        AppCourse topCourse = null;
        int highestRating = 0;
        int topCourseId = 0;

        if (reviewList == null || reviewList.isEmpty() || appCourseList == null || appCourseList.isEmpty()) {
            return topCourse;
        }

        // Course id of the first review with the highest rating
        for (Review review : reviewList) {
            // Strict greater-than means only positive ratings can win and the earliest wins a tie.
            // For example, reviews (rating 3, course 7), (5, 9) and (5, 4) select course 9. If no
            // review has a positive rating, topCourseId stays 0.
            if (review.getRating() != null && review.getRating() > highestRating) {
                highestRating = review.getRating();
                topCourseId = review.getApp_course_id();
            }
        }

        for (AppCourse course : appCourseList) {
            // Stops at the first course with a matching id; when topCourseId is still 0, a course
            // whose id is 0 would be returned.
            if (topCourseId == course.getId()) {
                topCourse = course;
                break;
            }
        }

        return topCourse;
    }

    /**
     * The token is passed unchanged to the API call; the result is read through getAppCourses.
     */
    public void fetchAppCourses(String appToken) {
        appCoursesLiveData.setValue(Resource.loading(null));

        Call<AppCoursesResponse> call = apiService.fetchAppCourses(appToken);
        call.enqueue(new Callback<AppCoursesResponse>() {
            @Override
            public void onResponse(Call<AppCoursesResponse> call, Response<AppCoursesResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus().equals("success")) {
                            appCoursesLiveData.setValue(Resource.success(response.body().getResults().getAppCourses()));

                        } else {
                            appCoursesLiveData.setValue(Resource.error("Failed to get app courses", null));
                        }
                    }
                } else {

                    appCoursesLiveData.setValue(Resource.error("unauthorized credentials", null));

                }
            }

            @Override
            public void onFailure(Call<AppCoursesResponse> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    appCoursesLiveData.setValue(Resource.error("Connection", null));
                } else if (t instanceof UnknownHostException) {
                    appCoursesLiveData.setValue(Resource.error("slow_connection", null));
                } else {
                    appCoursesLiveData.setValue(Resource.error("Server error", null));
                }
            }
        });
    }

    public LiveData<Resource<List<AppCourse>>> getAppCourses() {
        return appCoursesLiveData;
    }

    /**
     * Compares type with the localized popular and recent strings, so the caller must pass the
     * exact resource text. Any other type, or a null or empty list, yields an empty list, never
     * null.
     */
    public List<AppCourse> getAppCourseList(String type, List<AppCourse> appCourseList, Context context) {
        List<AppCourse> sortedCourse = new ArrayList<>();

        if (appCourseList != null && !appCourseList.isEmpty()) {
            if (type.equals(context.getResources().getString(R.string.popular))) {
                for (AppCourse appCourse : appCourseList) {
                    if (appCourse.getApp_course_rating() != null) {
                        // Keeps only ratings strictly above 3, so a course rated exactly 3 is left
                        // out. fetchCoursesByTag uses a lower threshold of 2 for its popular
                        // filter.
                        if (appCourse.getApp_course_rating() > 3) {
                            sortedCourse.add(appCourse);

                        }
                    }
                }

                return sortedCourse;
            } else if (type.equals(context.getResources().getString(R.string.recent))) {
                for (AppCourse appCourse : appCourseList) {
                    // Keeps courses created after the date MethodsUtility.getLastMonthDate
                    // returns; a course created exactly at that moment is excluded.
                    if (appCourse.getCreated_at().after(MethodsUtility.getLastMonthDate())) {
                        sortedCourse.add(appCourse);
                    }
                }

                return sortedCourse;
            }
        }
        return sortedCourse;
    }

    /**
     * Returns courses that carry a tag whose name equals type, ignoring case. It returns null, not
     * an empty list, when listCourses is null or empty.
     */
    public List<AppCourse> getTagCourses(List<AppCourse> listCourses, String type) {
        List<AppCourse> sortedCourse = new ArrayList<>();

        if (listCourses != null && !listCourses.isEmpty()) {
            for (AppCourse appCourse : listCourses) {
                if (appCourse.getTags() != null && !appCourse.getTags().isEmpty())
                    for (AppTag tag : appCourse.getTags()) {
                        // The inner loop doesn't break, so a course with two tags matching type
                        // (such as "Health" and "health" for "HEALTH") is added twice.
                        if (tag.getName().toLowerCase().equals(type.toLowerCase())) {
                            sortedCourse.add(appCourse);
                        }
                    }
            }

            return sortedCourse;
        }
        // Callers must handle null here, unlike in getAppCourseList.
        return null;
    }

    /**
     * Keeps the order of the input and skips null entries. listCourse itself must be non-null, or
     * the loop throws a NullPointerException.
     */
    public List<AppCourse> getSearchCoursesByTitle(List<AppCourse> listCourse, String query) {
        List<AppCourse> appCourseList = new ArrayList<>();

        for (AppCourse course : listCourse) {
            if (course != null) {
                // The substring check ignores case: with the query "yoga", a course titled
                // "Morning Yoga Basics" matches.
                if (MethodsUtility.containsIgnoreCase(course.getTitle(), query)) {
                    appCourseList.add(course);
                }
            }
        }

        return appCourseList;
    }

    /**
     * Fetches all courses, filters them client-side by type (popular or recent), and posts the
     * subset to tagCourses.
     */
    public void fetchCoursesByTag(String appToken, String type) {
        // A fresh pair of lists is made on each call and captured by the callback, so concurrent
        // calls never share result lists.
        List<AppCourse> GetPopularCoursesList = new ArrayList<>();
        List<AppCourse> getRecentCoursesList = new ArrayList<>();
        tagCourses.setValue(Resource.loading(null));

        Call<AppCoursesResponse> call = apiService.fetchAppCourses(appToken);
        call.enqueue(new Callback<AppCoursesResponse>() {
            @Override
            public void onResponse(Call<AppCoursesResponse> call, Response<AppCoursesResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus().equals("success")) {
                            // A null or empty course list becomes the "No courses found" error
                            // instead of an empty success.
                            if (response.body().getResults().getAppCourses() != null && !response.body().getResults().getAppCourses().isEmpty()) {

                                // type must equal one of the two resource strings. For any other
                                // value neither branch runs, nothing is posted, and tagCourses
                                // stays at loading.
                                if (type.equals(context.getResources().getString(R.string.popular))) {
                                    for (AppCourse course : response.body().getResults().getAppCourses()) {
                                        if (course.getApp_course_rating() != null) {
                                            // Popular here means a rating strictly above 2, so a
                                            // rating of 3 qualifies here but not in
                                            // getAppCourseList.
                                            if (course.getApp_course_rating() > 2) {
                                                GetPopularCoursesList.add(course);
                                            }
                                        }
                                    }

                                    tagCourses.setValue(Resource.success(GetPopularCoursesList));

                                } else if (type.equals(context.getResources().getString(R.string.recent))) {

                                    for (AppCourse course : response.body().getResults().getAppCourses()) {
                                        // Uses the same cutoff as getAppCourseList's recent
                                        // filter: created strictly after the date
                                        // MethodsUtility.getLastMonthDate returns.
                                        if (course.getCreated_at().after(MethodsUtility.getLastMonthDate())) {
                                            getRecentCoursesList.add(course);
                                        }
                                    }

                                    tagCourses.setValue(Resource.success(getRecentCoursesList));
                                }

                            }else{
                                tagCourses.setValue(Resource.error("No courses found",null));
                            }
                        }
                    }
                } else {

                    // Any non-2xx status lands here, and a 2xx response whose status is not
                    // "success" posts nothing.
                    tagCourses.setValue(Resource.error("Fails to get 200", null));
                }
            }

            @Override
            public void onFailure(Call<AppCoursesResponse> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    tagCourses.setValue(Resource.error("Connection", null));
                } else if (t instanceof UnknownHostException) {
                    tagCourses.setValue(Resource.error("slow_connection", null));
                } else {
                    tagCourses.setValue(Resource.error("Server error", null));
                }
            }
        });
    }

    /**
     * Starts the fetch with an empty token and tagName as the popular or recent type, then returns
     * tagCourses, which still holds loading when this returns.
     */
    public LiveData<Resource<List<AppCourse>>> fetchCoursesByTag(String tagName) {
        fetchCoursesByTag("", tagName);
        return tagCourses;
    }

    /**
     * Fills appTagLiveData; fetchAppTags only returns that stream, so this method must run for it
     * to get a value.
     */
    public void fetchAppTag() {
        appTagLiveData.setValue(Resource.loading(null));

        Call<AppTagsResponse> call = apiService.fetchAppTags();
        call.enqueue(new Callback<AppTagsResponse>() {
            @Override
            public void onResponse(Call<AppTagsResponse> call, Response<AppTagsResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals("success")) {
                        appTagLiveData.setValue(Resource.success(response.body().getResults().getAppTags()));

                    } else {
                        appTagLiveData.setValue(Resource.error("Fails to get App course", null));
                    }
                } else {
                    appTagLiveData.setValue(Resource.error(response.message(), null));
                }
            }

            @Override
            public void onFailure(Call<AppTagsResponse> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    appTagLiveData.setValue(Resource.error("Connection", null));
                } else if (t instanceof UnknownHostException) {
                    appTagLiveData.setValue(Resource.error("slow_connection", null));
                } else {
                    appTagLiveData.setValue(Resource.error("Server error", null));
                }
            }
        });
    }

    /**
     * Does not make a request; it returns what fetchAppTag has posted.
     */
    public LiveData<Resource<List<AppTag>>> fetchAppTags() {
        return appTagLiveData;
    }

    /**
     * Despite its name, this method starts the request; fetchAppCoursesByTag only returns the
     * stream it fills.
     */
    public void getAppCoursesByTag() {
        appCoursesByTag.setValue(Resource.loading(null));

        // Passes the constant 3 to the API on every call; the method has no parameter to change
        // it.
        apiService.fetchAppCoursesByTags(3).enqueue(new Callback<AppCoursesTagsResponse>() {
            @Override
            public void onResponse(Call<AppCoursesTagsResponse> call, Response<AppCoursesTagsResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals("success")) {
                        appCoursesByTag.setValue(Resource.success(response.body().getResults().getAppCourses()));

                    } else {
                        appCoursesByTag.setValue(Resource.error("Fails to get App course", null));
                    }
                } else {
                    appCoursesByTag.setValue(Resource.error(response.message(), null));
                }
            }

            @Override
            public void onFailure(Call<AppCoursesTagsResponse> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    appCoursesByTag.setValue(Resource.error("Connection", null));
                } else if (t instanceof UnknownHostException) {
                    appCoursesByTag.setValue(Resource.error("slow_connection", null));
                } else {
                    appCoursesByTag.setValue(Resource.error("Server error", null));
                }
            }
        });
    }

    /**
     * Read-only accessor; call getAppCoursesByTag first to trigger the request.
     */
    public LiveData<Resource<HashMap<String, List<AppCourse>>>> fetchAppCoursesByTag() {
        return appCoursesByTag;
    }

    /**
     * continueAs is passed as the token argument of the same courses endpoint used by
     * fetchAppCourses, but the result goes to the library stream.
     */
    public void fetchLibraryCourses(String continueAs) {
        libraryCoursesLiveData.setValue(Resource.loading(null));

        Call<AppCoursesResponse> call = apiService.fetchAppCourses(continueAs);
        call.enqueue(new Callback<AppCoursesResponse>() {
            @Override
            public void onResponse(Call<AppCoursesResponse> call, Response<AppCoursesResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals("success")) {
                        libraryCoursesLiveData.setValue(Resource.success(response.body().getResults().getAppCourses()));

                    } else {
                        libraryCoursesLiveData.setValue(Resource.error("Fails to get App course", null));
                    }
                } else {
                    libraryCoursesLiveData.setValue(Resource.error("unauthorized credentials", null));
                }
            }

            @Override
            public void onFailure(Call<AppCoursesResponse> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    libraryCoursesLiveData.setValue(Resource.error("Connection", null));
                } else if (t instanceof UnknownHostException) {
                    libraryCoursesLiveData.setValue(Resource.error("slow_connection", null));
                } else {
                    libraryCoursesLiveData.setValue(Resource.error("Server error", null));
                }
            }
        });
    }

    public LiveData<Resource<List<AppCourse>>> getLibraryCourses() {
        return libraryCoursesLiveData;
    }

    /**
     * Requests an app token with the client-credentials grant and stores it so that later requests
     * can read it. Progress and outcome are reported through isAppAuthenticated.
     */
    public void authenticateApp() {
        AppRequest appRequest = new AppRequest("client_credentials", Constants.APP_CLIENT_ID, "YOUR_CLIENT_SECRET", "integrate-app");
        Call<AppAuthenticationResponse> call = apiService.appAuthentication(appRequest);
        // Loading carries false as data, so observers never see a null Boolean during the request.
        isAppAuthenticated.setValue(Resource.loading(false));

        call.enqueue(new Callback<AppAuthenticationResponse>() {
            @Override
            public void onResponse(Call<AppAuthenticationResponse> call, Response<AppAuthenticationResponse> response) {
                if (response.isSuccessful()) {
                    String access_token = response.body().getAccess_token();
                    // expires_in is stored as received, a duration from the server, not converted
                    // to an absolute time.
                    long expiry = response.body().getExpires_in();

                    // The file "preferences" and the keys "token_key" and "expiry_key" must match
                    // wherever the token is read back, or requests will not find it.
                    SharedPreferences preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor preferencesEditor = preferences.edit();
                    preferencesEditor.putString("token_key", access_token);
                    preferencesEditor.putLong("expiry_key", expiry);
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so a read made right after this sees the new token.
                    preferencesEditor.apply();

                    // Observers run synchronously and send the next requests with the token just
                    // stored.
                    isAppAuthenticated.setValue(Resource.success(true));

                } else {
                    isAppAuthenticated.setValue(Resource.error("Fail to authenticate app", false));
                }
            }

            @Override
            public void onFailure(Call<AppAuthenticationResponse> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    isAppAuthenticated.setValue(Resource.error("Connection", false));
                } else if (t instanceof UnknownHostException) {
                    isAppAuthenticated.setValue(Resource.error("slow_connection", false));
                } else {
                    isAppAuthenticated.setValue(Resource.error("Server error", false));
                }
            }

        });
    }


    /**
     * Besides posting the App, this method persists it through PrefManager so that it can be read
     * back outside this stream.
     */
    public void fetchApp() {

        appLiveData.setValue(Resource.loading(null));
        apiService.fetchApp().enqueue(new Callback<AppResponse>() {
            @Override
            public void onResponse(Call<AppResponse> call, Response<AppResponse> response) {

                if (response.isSuccessful()) {

                    if (response.body().getStatus().equals("success")) {
                        appLiveData.setValue(Resource.success(response.body().getResults().getApp()));

                        // Runs after setValue, which dispatches to active observers synchronously,
                        // so those observers run before the App is saved to preferences.
                        prefManager.saveAppData(response.body().getResults().getApp());

                    } else {
                        // A 2xx response whose status is not "success" reports the HTTP reason
                        // phrase, which does not describe the API-level failure.
                        appLiveData.setValue(Resource.error(response.message(), null));
                    }

                } else {
                    appLiveData.setValue(Resource.error(response.message(), null));
                }
            }

            @Override
            public void onFailure(Call<AppResponse> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    appLiveData.setValue(Resource.error("Connection", null));
                } else if (t instanceof UnknownHostException) {
                    appLiveData.setValue(Resource.error("slow_connection", null));
                } else {
                    appLiveData.setValue(Resource.error("Server error", null));
                }
            }
        });

    }

    /**
     * staticContentType selects the content on the server; the result is read through
     * getStaticContent.
     */
    public void fetchAppStaticContents(String staticContentType) {
        appStaticContent.setValue(Resource.loading(null));

        apiService.fetchAppStaticContents(staticContentType).enqueue(new Callback<AppStaticContentsResponse>() {
            @Override
            public void onResponse(Call<AppStaticContentsResponse> call, Response<AppStaticContentsResponse> response) {
                if (response.isSuccessful()) {
                    assert response.body() != null;
                    if (response.body().getStatus().equals("success")) {
                        // Posts the whole response body rather than just its results, so observers
                        // unpack the content themselves.
                        appStaticContent.setValue(Resource.success(response.body()));
                    } else {
                        appStaticContent.setValue(Resource.error("NO static content", null));
                    }
                } else {
                    appStaticContent.setValue(Resource.error("unauthorized credentials", null));
                }
            }

            @Override
            public void onFailure(Call<AppStaticContentsResponse> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    appStaticContent.setValue(Resource.error("Connection", null));
                } else if (t instanceof UnknownHostException) {
                    appStaticContent.setValue(Resource.error("slow_connection", null));
                } else {
                    appStaticContent.setValue(Resource.error("Server error", null));
                }
            }


        });
    }

    public LiveData<Resource<AppStaticContentsResponse>> getStaticContent() {
        return appStaticContent;
    }

    /**
     * Asks the server to count a view of the course and posts the updated course it returns;
     * observe getIncrementedAppCourse for the result.
     */
    public void incrementAppCourseViews(int courseId) {

        incrementAppCourse.setValue(Resource.loading(null));

        apiService.incrementCourseView(courseId).enqueue(new Callback<AppCourseIncrementResponse>() {
            @Override
            public void onResponse(Call<AppCourseIncrementResponse> call, Response<AppCourseIncrementResponse> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus().equals("success")) {

                            incrementAppCourse.setValue(Resource.success(response.body().getResults().getAppCourse()));

                        } else {
                            incrementAppCourse.setValue(Resource.error("Failed to increment course views", null));
                        }
                    }
                } else {
                    incrementAppCourse.setValue(Resource.error("unauthorized credentials", null));
                }
            }

            @Override
            public void onFailure(Call<AppCourseIncrementResponse> call, Throwable t) {
                // Logs the failure under the tag "Error" before posting the classified error, so
                // the cause stays visible in logcat.
                Log.i("Error", "onFailure: " + t.getLocalizedMessage());
                if (t instanceof SocketTimeoutException) {
                    incrementAppCourse.setValue(Resource.error("Connection", null));
                } else if (t instanceof UnknownHostException) {
                    incrementAppCourse.setValue(Resource.error("slow_connection", null));
                } else {
                    incrementAppCourse.setValue(Resource.error("Server error", null));
                }
            }
        });
    }

    public LiveData<Resource<AppCourse>> getIncrementedAppCourse() {
        return incrementAppCourse;
    }

    public LiveData<Resource<App>> getAppData() {
        return appLiveData;
    }

    public LiveData<Resource<Boolean>> isAppAuthenticated() {
        return isAppAuthenticated;
    }

    /**
     * Returns the id of the first country whose name matches exactly, with case counted, or -1
     * when none does; a null list throws.
     */
    public int getCountryId(String selectedCountryName, List<Country> countryList) {
        for (Country country : countryList) {
            if (country.getName().equals(selectedCountryName)) {
                return country.getId();
            }
        }
        return -1;
    }

    /**
     * Same exact-name lookup as getCountryId, returning the country's ISO 3166 three-letter field,
     * or an empty string when no name matches.
     */
    public String getCountryISO3(String selectedCountryName, List<Country> countryList) {
        for (Country country : countryList) {
            if (country.getName().equals(selectedCountryName)) {
                return country.getIso_3166_3();
            }
        }
        return "";
    }
}
