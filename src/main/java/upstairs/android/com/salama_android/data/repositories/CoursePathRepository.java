/*
 * Wraps the Retrofit calls for course paths, path nodes, user path nodes and subscription-plan
 * paths, turning each asynchronous reply into a Resource posted on a LiveData the repository owns.
 * Every fetch first posts a loading value and enqueues the request. In the callback it posts
 * success with the unwrapped results when the body's status is "success", or an error whose
 * message separates a non-success status, a non-2xx code and a transport failure. The LiveData
 * objects are created once in the constructor and reused, so each new call overwrites what
 * existing observers see instead of handing out a fresh stream. Callers either keep the LiveData a
 * fetch returns, or call a void fetch and observe the matching getter.
 */
package upstairs.android.com.salama_android.data.repositories;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import upstairs.android.com.salama_android.data.models.AppSubscriptionPlanPath;
import upstairs.android.com.salama_android.data.models.Resource;
import upstairs.android.com.salama_android.data.models.requests.AppUserPathNodeRequest;
import upstairs.android.com.salama_android.data.models.responses.ApiErrorResponse;
import upstairs.android.com.salama_android.data.models.responses.AppCoursePath;
import upstairs.android.com.salama_android.data.models.responses.AppCoursePathNode;
import upstairs.android.com.salama_android.data.models.responses.AppCoursePathNodeResponse;
import upstairs.android.com.salama_android.data.models.responses.AppCoursePathResponse;
import upstairs.android.com.salama_android.data.models.responses.AppPlanPathResponse;
import upstairs.android.com.salama_android.data.models.responses.AppUserPathNode;
import upstairs.android.com.salama_android.data.models.responses.AppUserPathNodesResponse;
import upstairs.android.com.salama_android.data.remote.APIService;
import upstairs.android.com.salama_android.data.remote.APIUtils;

public class CoursePathRepository {

    private APIService apiService;
    private Context context;
    /**
     * Holds every node of the course path from the last fetchAppCoursePathNodes call, wrapped with
     * its loading, success or error state.
     */
    private MutableLiveData<Resource<List<AppCoursePathNode>>> appCoursePathNodesLiveData;
    /**
     * Holds the single course path chosen by course id, not the whole list the server returns.
     */
    private MutableLiveData<Resource<AppCoursePath>> appCoursePathsLiveData;
    private MutableLiveData<Resource<List<AppUserPathNode>>> appUserPathNodesLiveData;

    private MutableLiveData<Resource<Boolean>> isUserPathNodeSaved;
    private MutableLiveData<Resource<Boolean>> isUserPathNodeUpdated;

    /**
     * Set from the create response and read through getSavedUserPathNode; it is a plain field, not
     * LiveData, so readers must wait for isUserPathNodeSaved to report success.
     */
    private AppUserPathNode savedAppUserPathNode;
    /**
     * Carries the whole update response body, while isUserPathNodeUpdated carries only a boolean
     * for the same request.
     */
    private MutableLiveData<Resource<AppUserPathNodesResponse>> updateAppUserPathNode;

    private MutableLiveData<Resource<ArrayList<AppSubscriptionPlanPath>>> appSubscriptionPlanCoursePath;


    public CoursePathRepository(Context context) {
        this.context = context;
        // The Context is kept because the node fetch also needs it later to open
        // SharedPreferences.
        apiService = APIUtils.getAPIService(this.context);
        appCoursePathNodesLiveData = new MutableLiveData<>();
        appCoursePathsLiveData = new MutableLiveData<>();
        appUserPathNodesLiveData = new MutableLiveData<>();
        isUserPathNodeSaved = new MutableLiveData<>();
        isUserPathNodeUpdated = new MutableLiveData<>();
        // Starts as an empty node, so getSavedUserPathNode returns a blank object, not null, until
        // the first create call clears it.
        savedAppUserPathNode = new AppUserPathNode();
        updateAppUserPathNode = new MutableLiveData<>();

        appSubscriptionPlanCoursePath = new MutableLiveData<>();

    }

    /**
     * Downloads all course paths for the token and publishes only the one whose app_course_id
     * equals courseId. The same LiveData is returned on every call.
     */
    public LiveData<Resource<AppCoursePath>> fetchAppCoursePaths(String token, int courseId) {
        // Set before enqueueing, so an observer attached to the returned LiveData gets loading
        // first and then the callback's result.
        appCoursePathsLiveData.setValue(Resource.loading(null));

        apiService.fetchAppCoursePath(token).enqueue(new Callback<AppCoursePathResponse>() {
            @Override
            public void onResponse(Call<AppCoursePathResponse> call, Response<AppCoursePathResponse> response) {

                // Only 2xx codes pass here. Any other code, such as 404 or 500, is reported with
                // the same "unauthorized credentials" message.
                if(response.isSuccessful()){

                    // With a null body no further value is posted, so observers keep seeing the
                    // loading state.
                    if(response.body() != null){

                        if(response.body().getStatus().equals("success")){

                            // Example: for courseId 3 and paths with course ids 1, 3, 3, the loop
                            // stops at the second element and the third is never checked.
                            List<AppCoursePath> appCoursePaths = response.body().getResults().getAppCoursePaths();
                            Iterator<AppCoursePath> itr = appCoursePaths.iterator();
                            AppCoursePath matchedCoursePath = null;

                            // Scans for the path of the given course; publishes it, or null when none matches
                            while (itr.hasNext()){
                                AppCoursePath appCoursePath = itr.next();

                                if(appCoursePath.getApp_course_id() == courseId){
                                    matchedCoursePath = appCoursePath;
                                    break;
                                }
                            }
                            // Success may carry null data when no path matches, so observers must
                            // check the data as well as the status.
                            appCoursePathsLiveData.setValue(Resource.success(matchedCoursePath));
                        }else {
                            appCoursePathsLiveData.setValue(Resource.error("Failed to get app course paths", null));
                        }
                    }



                } else {
                    appCoursePathsLiveData.setValue(Resource.error("unauthorized credentials", null));

                }

            }

            @Override
            public void onFailure(Call<AppCoursePathResponse> call, Throwable t) {

                appCoursePathsLiveData.setValue(Resource.error("Connection", null));

            }
        });

        return appCoursePathsLiveData;
    }

    /**
     * Returns nothing; results arrive through getAppSubscriptionPlanCoursePath, which must be
     * observed to see them.
     */
    public void fetchAppSubscriptionPlanCoursePath(String token){
        appSubscriptionPlanCoursePath.setValue(Resource.loading(null));

        apiService.fetchAppSubscriptionPlanPath(token).enqueue(new Callback<AppPlanPathResponse>() {
            @Override
            public void onResponse(Call<AppPlanPathResponse> call, Response<AppPlanPathResponse> response) {
                if(response.isSuccessful()){
                    if(response.body()!= null){
                        if(response.body().getStatus().equals("success")){
                            // Publishes the plan paths list exactly as the response holds it, with
                            // no filtering.
                            appSubscriptionPlanCoursePath.setValue(Resource.success(response.body().getResults().getAppSubscriptionPlanCoursePaths()));
                        }else{
                            appSubscriptionPlanCoursePath.setValue(Resource.error("Fails",null));
                        }
                    }
                }else{
                    appSubscriptionPlanCoursePath.setValue(Resource.error("unauthorized credentials", null));
                }
            }

            @Override
            public void onFailure(Call<AppPlanPathResponse> call, Throwable t) {
                appSubscriptionPlanCoursePath.setValue(Resource.error("Connection", null));
            }
        });

    }

    public LiveData<Resource<ArrayList<AppSubscriptionPlanPath>>> getAppSubscriptionPlanCoursePath(){
        return appSubscriptionPlanCoursePath;
    }


    /**
     * Fetches the course path nodes and remembers the path id they belong to in SharedPreferences
     * under "path_id".
     */
    public void fetchAppCoursePathNodes(String token) {
        appCoursePathNodesLiveData.setValue(Resource.loading(null));
        apiService.fetchAppCoursePathNodes(token).enqueue(new Callback<AppCoursePathNodeResponse>() {
            @Override
            public void onResponse(Call<AppCoursePathNodeResponse> call, Response<AppCoursePathNodeResponse> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus().equals("success")) {
                            // Opens the private "preferences" file, which other code can read to
                            // get the stored path id.
                            SharedPreferences sharedPreferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();

                            List<AppCoursePathNode> appCoursePathNodes = response.body().getResults().getAppCoursePathNodes();
                            // setValue notifies active observers at once, before the next lines
                            // store path_id. An observer that reads path_id inside its callback
                            // still gets the previous value.
                            appCoursePathNodesLiveData.setValue(Resource.success(appCoursePathNodes));
                            // An empty list is still published as success, but it leaves any
                            // earlier stored path_id unchanged.
                            if (!appCoursePathNodes.isEmpty()) {
                                // Takes the path id from the first node only, assuming all nodes
                                // share one path. apply() updates memory now and writes to disk
                                // later.
                                editor.putInt("path_id", appCoursePathNodes.get(0).getApp_course_path_id()).apply();
                            }
                        } else {
                            appCoursePathNodesLiveData.setValue(Resource.error("Failed to get app course paths", null));
                        }
                    }


                } else {
                    appCoursePathNodesLiveData.setValue(Resource.error("unauthorized credentials", null));
                }

            }

            @Override
            public void onFailure(Call<AppCoursePathNodeResponse> call, Throwable t) {

                appCoursePathNodesLiveData.setValue(Resource.error("Connection", null));

            }
        });
    }

    public LiveData<Resource<List<AppCoursePathNode>>> getAppCoursePathNodes() {
        return appCoursePathNodesLiveData;
    }


    /**
     * Fetches the user's own path node records and publishes the list unchanged through
     * userPathNodesLiveData().
     */
    public void fetchAppUserPathNodes(String token) {
        appUserPathNodesLiveData.setValue(Resource.loading(null));

        apiService.fetchUserPathNodes(token).enqueue(new Callback<AppUserPathNodesResponse>() {
            @Override
            public void onResponse(Call<AppUserPathNodesResponse> call, Response<AppUserPathNodesResponse> response) {
                if (response.isSuccessful()) {

                    if (response.body() != null) {

                        if (response.body().getStatus().equals("success")) {
                            appUserPathNodesLiveData.setValue(Resource.success(response.body().getResults().getAppUserPathNodes()));
                        } else {
                            appUserPathNodesLiveData.setValue(Resource.error("Failed to get app course paths", null));
                        }

                    }

                } else {
                    appUserPathNodesLiveData.setValue(Resource.error("unauthorized credentials", null));

                }
            }

            @Override
            public void onFailure(Call<AppUserPathNodesResponse> call, Throwable t) {
                appUserPathNodesLiveData.setValue(Resource.error("Connection", null));

            }
        });
    }

    public LiveData<Resource<List<AppUserPathNode>>> userPathNodesLiveData() {
        return appUserPathNodesLiveData;
    }


    /**
     * Sends a new user path node; the outcome is reported on isUserPathNodeSaved and the created
     * node is kept in savedAppUserPathNode.
     */
    public void createUserPathNode(AppUserPathNodeRequest request) {
        // Cleared first so that, while this request is in flight or after it fails,
        // getSavedUserPathNode returns null, not a node from an earlier create.
        savedAppUserPathNode = null;
        // Passes false as the data, so observers reading the boolean get false rather than null
        // while loading.
        isUserPathNodeSaved.setValue(Resource.loading(false));

        apiService.createAppUserPathNode(request).enqueue(new Callback<AppUserPathNodesResponse>() {
            @Override
            public void onResponse(Call<AppUserPathNodesResponse> call, Response<AppUserPathNodesResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        if (response.body().getStatus().equals("success")) {
                            savedAppUserPathNode = response.body().getResults().getAppUserPathNode();
                            isUserPathNodeSaved.setValue(Resource.success(true));

                        } else {
                            isUserPathNodeSaved.setValue(Resource.error("Failed to save user path node", false));

                        }
                    }

                } else {
                    // The server answers 422 when the node already exists. Every other non-2xx
                    // code falls through to the "unauthorized credentials" branch.
                    if (response.code() == 422) {

                        // Posted before the error body is parsed, so observers are told even if
                        // the parse below throws on malformed JSON.
                        isUserPathNodeSaved.setValue(Resource.error("already exist", false));
                        if(response.errorBody() != null){
                            // The error body is parsed with Gson only to log its status field;
                            // nothing from it reaches the LiveData.
                            Reader reader = response.errorBody().charStream();
                            Gson gson = new Gson();

                            ApiErrorResponse apiErrorResponse = gson.fromJson(reader, ApiErrorResponse.class);
                            Log.i("ALREADY_UPDATED", "onResponse: " + apiErrorResponse.getStatus());
                        }

                    } else {
                        isUserPathNodeSaved.setValue(Resource.error("unauthorized credentials", false));

                    }
                }


            }

            @Override
            public void onFailure(Call<AppUserPathNodesResponse> call, Throwable t) {
                isUserPathNodeSaved.setValue(Resource.error("Connection", false));
            }
        });
    }

    /**
     * Meaningful only after isUserPathNodeSaved reports success; see the field for its other
     * states.
     */
    public AppUserPathNode getSavedUserPathNode() {
        return savedAppUserPathNode;
    }

    public LiveData<Resource<Boolean>> isUserPathNodeSaved() {
        return isUserPathNodeSaved;
    }

    /**
     * Runs the update request and keeps both update streams in step: each outcome posts the same
     * message to the response stream and to the boolean stream.
     */
    private void updateUserPathNode(int id, AppUserPathNodeRequest request) {
        updateAppUserPathNode.setValue(Resource.loading(null));
        // Both streams are reset to loading together, so an observer of either one sees the new
        // request begin.
        isUserPathNodeUpdated.setValue(Resource.loading(false));

        apiService.updateAppUserPathNode(id, request).enqueue(new Callback<AppUserPathNodesResponse>() {
            @Override
            public void onResponse(Call<AppUserPathNodesResponse> call, Response<AppUserPathNodesResponse> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        if (response.body().getStatus().equals("success")) {
                            // Keeps the whole response body, not just the updated node, for
                            // observers that need the results.
                            updateAppUserPathNode.setValue(Resource.success(response.body()));
                            isUserPathNodeUpdated.setValue(Resource.success(true));


                        } else {
                            updateAppUserPathNode.setValue(Resource.error("Failed to save user path node", null));
                            isUserPathNodeUpdated.setValue(Resource.error("Failed to save user path node",false));
                        }
                    }


                } else {
                    // On 422 both streams are set to an error before the error body is logged.
                    if (response.code() == 422) {
                        updateAppUserPathNode.setValue(Resource.error("already exist", null));
                        isUserPathNodeUpdated.setValue(Resource.error("already exist", false));
                        if(response.errorBody() != null){
                            Reader reader = response.errorBody().charStream();
                            Gson gson = new Gson();

                            ApiErrorResponse apiErrorResponse = gson.fromJson(reader, ApiErrorResponse.class);
                            Log.i("ALREADY_UPDATED", "onResponse: " + apiErrorResponse.getStatus());
                        }
                    } else {
                        // Any non-2xx code other than 422 lands here, including server errors.
                        updateAppUserPathNode.setValue(Resource.error("unauthorized credentials", null));
                        isUserPathNodeUpdated.setValue(Resource.error("unauthorized credentials", false));

                    }

                }

            }

            @Override
            public void onFailure(Call<AppUserPathNodesResponse> call, Throwable t) {
                updateAppUserPathNode.setValue(Resource.error("Connection", null));
                isUserPathNodeUpdated.setValue(Resource.error("Connection", false));

            }
        });

    }

    /**
     * Starts the update and returns the response-body stream. Repeated calls return the same
     * LiveData, so the latest request's result replaces the earlier one.
     */
    public LiveData<Resource<AppUserPathNodesResponse>> updateAppUserPathNode(int id, AppUserPathNodeRequest request) {
        updateUserPathNode(id, request);
        return updateAppUserPathNode;
    }

    /**
     * Boolean view of the same update requests; observe this when only success or failure matters.
     */
    public LiveData<Resource<Boolean>> isAppUserPathNodeUpdated() {
        return isUserPathNodeUpdated;
    }


}
