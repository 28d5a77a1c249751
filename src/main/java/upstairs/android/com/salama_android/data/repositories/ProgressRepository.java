/*
 * Wraps the Retrofit API calls that read and write a learner's progress: node and exam-node
 * results, per-track and per-node deletions, progress by track or exam, and achievements. Each
 * operation follows one pattern: it sets its own MutableLiveData to a loading Resource, enqueues
 * the call, and the callback replaces that value with a success or error Resource. The matching
 * getter returns the same LiveData instance, so a screen can observe it before or after starting
 * the call. The node-result save and update also share appCourseAppUserNode, which getNodeResult
 * reads. Calls must start on the main thread, because each one calls setValue synchronously before
 * enqueueing.
 */
package upstairs.android.com.salama_android.data.repositories;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import upstairs.android.com.salama_android.data.models.Resource;
import upstairs.android.com.salama_android.data.models.UserNodeResult;
import upstairs.android.com.salama_android.data.models.requests.ReachAchievementRequest;
import upstairs.android.com.salama_android.data.models.requests.SendNodeExamResult;
import upstairs.android.com.salama_android.data.models.requests.SendNodeResultRequest;
import upstairs.android.com.salama_android.data.models.responses.AchievementsResponse;
import upstairs.android.com.salama_android.data.models.responses.ApiResponse;
import upstairs.android.com.salama_android.data.models.responses.ReachAchievementResponse;
import upstairs.android.com.salama_android.data.models.responses.SendNodeResultsResponse;
import upstairs.android.com.salama_android.data.models.responses.UserExamProgressNodesResponse;
import upstairs.android.com.salama_android.data.models.responses.UserProgressNodesResponse;
import upstairs.android.com.salama_android.data.models.responses.UserProgressResponse;
import upstairs.android.com.salama_android.data.remote.APIService;
import upstairs.android.com.salama_android.data.remote.APIUtils;

/**
 * Each LiveData is created once and reused, so starting the same operation again overwrites the
 * previous state in the same stream instead of opening a new one.
 */
public class ProgressRepository {

    /**
     * Boolean outcome of the latest node-result save, paired with sendNodeResults, which carries
     * the full response body of that same request.
     */
    private final MutableLiveData<Resource<Boolean>> isNodeSaved;
    /**
     * Holds the full save response; its data is null while loading and on every error path.
     */
    private final MutableLiveData<Resource<SendNodeResultsResponse>> sendNodeResults;
    private APIService apiService;
    private Context context;
    private static ProgressRepository ourInstance;
    private final MutableLiveData<Resource<UserProgressResponse>> userProgressResponse;
    private final MutableLiveData<Resource<AchievementsResponse>> appAchievements;
    private final MutableLiveData<Resource<ReachAchievementResponse>> reachAchievementsResponse;
    private final MutableLiveData<Resource<ReachAchievementResponse>> userAchievementsResponse;
    private final MutableLiveData<Resource<UserProgressResponse>> userProgressByTrack;
    private final MutableLiveData<Resource<Boolean>> isNodeUpdated;
    private final MutableLiveData<Resource<UserProgressNodesResponse>> userProgressNodeResponse;
    /**
     * Public as well as returned by isTrackProgressDeleted(), so callers that read the field and
     * callers that use the method share one instance.
     */
    public MutableLiveData<Resource<Boolean>> isTrackProgressDeleted;
    public MutableLiveData<Resource<Boolean>> isNodeProgressDeleted;
    /**
     * Node record from the latest successful save or update. Both callbacks write it, so it
     * reflects whichever call succeeded last.
     */
    private UserNodeResult appCourseAppUserNode;
    /**
     * Holds only the list pulled out of the response results, not the response itself.
     */
    private final MutableLiveData<Resource<ArrayList<UserNodeResult>>> userExamProgressNodes;
    /**
     * Record returned by an exam-node save, paired with isExamProgressNodeSaved. The record
     * arrives first and the boolean second.
     */
    private final MutableLiveData<Resource<UserNodeResult>> saveExamProgressNode;
    private final MutableLiveData<Resource<Boolean>> isExamProgressNodeSaved;
    private final MutableLiveData<Resource<Boolean>> isExamProgressNodeUpdated;
    /**
     * Record returned by an exam-node update, paired with isExamProgressNodeUpdated in the same
     * order as the save pair.
     */
    private final MutableLiveData<Resource<UserNodeResult>> updateExamProgressNode;
    private MutableLiveData<Resource<UserProgressResponse>> userProgress;
    private final MutableLiveData<Resource<UserProgressResponse>> userProgressByExam;

    /**
     * Every stream is allocated here, so observers can attach before any fetch starts. They
     * receive nothing until the first setValue on that stream.
     */
    public ProgressRepository(Context context){
        this.apiService = APIUtils.getAPIService(context);
        this.context = context;
        this.isNodeSaved = new MutableLiveData<>();
        this.sendNodeResults = new MutableLiveData<>();
        this.userProgressResponse = new MutableLiveData<>();
        this.appAchievements = new MutableLiveData<>();
        this.reachAchievementsResponse = new MutableLiveData<>();
        this.userAchievementsResponse = new MutableLiveData<>();
        this.userProgressByTrack = new MutableLiveData<>();
        this.isNodeUpdated = new MutableLiveData<>();
        this.userProgressNodeResponse = new MutableLiveData<>();
        this.isTrackProgressDeleted = new MutableLiveData<>();
        this.isNodeProgressDeleted = new MutableLiveData<>();
        // Starts as an empty object, so getNodeResult returns a non-null value even before any
        // save or update has succeeded.
        this.appCourseAppUserNode = new UserNodeResult();
        this.userExamProgressNodes = new MutableLiveData<>();
        this.saveExamProgressNode = new MutableLiveData<>();
        this.isExamProgressNodeSaved = new MutableLiveData<>();
        this.isExamProgressNodeUpdated = new MutableLiveData<>();
        this.updateExamProgressNode = new MutableLiveData<>();
        this.userProgressByExam = new MutableLiveData<>();
    }

    /**
     * Read-only view of the save outcome; it changes only while getSendNodeResultsResponse is
     * running a save.
     */
    public LiveData<Resource<Boolean>> getIsNodeSaved() {
        return isNodeSaved;
    }

    public LiveData<Resource<SendNodeResultsResponse>> getNodeResultsSaved(){
        return sendNodeResults;
    }

    //save a user response
    public  LiveData<Resource<SendNodeResultsResponse>> getSendNodeResultsResponse(SendNodeResultRequest resultRequest){
        // The boolean stream this returns is ignored, because both streams are fields that the
        // callback updates directly.
        sendNodeResults(resultRequest);

        // Returned before the request completes, so the first value an observer sees is loading
        // with null data.
        return sendNodeResults;
    }


    /**
     * Sets both save streams to loading and then enqueues the request. On Android, Retrofit runs
     * the callback on the main thread, which is what allows setValue inside it.
     */
    private LiveData<Resource<Boolean>>  sendNodeResults(SendNodeResultRequest resultRequest) {

        // Loading carries false rather than null, so the boolean stream always holds a Boolean
        // payload.
        isNodeSaved.setValue(Resource.loading(false));
        sendNodeResults.setValue(Resource.loading(null));

        apiService.sendNodeResults(resultRequest).enqueue(new Callback<SendNodeResultsResponse>() {
            @Override
            public void onResponse(Call<SendNodeResultsResponse> call, Response<SendNodeResultsResponse> response) {
                if (response.isSuccessful()){
                    // A 2xx status is not enough on its own. A body whose status string is
                    // anything other than "success" is reported as a duplicate node.
                    if (response.body().getStatus().equals("success")){
                            // The node is cached before the streams are set. setValue notifies
                            // active observers synchronously, so an observer that calls
                            // getNodeResult on success reads this node and not the previous one.
                            appCourseAppUserNode = response.body().getResults().getAppCourseAppUserNode();
                            isNodeSaved.setValue(Resource.success(true));
                            sendNodeResults.setValue(Resource.success(response.body()));
                    }else {
                        sendNodeResults.setValue(Resource.error("Progress node already exists",  null));
                        isNodeSaved.setValue(Resource.error("Progress node already exists", false));
                    }

                }else{
                    // For a non-2xx answer, the response stream gets an empty message while the
                    // boolean stream gets a descriptive one, so the text an observer can show
                    // depends on which stream it watches.
                    sendNodeResults.setValue(Resource.error("",  null));
                    isNodeSaved.setValue(Resource.error("Fail to get 200",false));
                }
            }

            @Override
            public void onFailure(Call<SendNodeResultsResponse> call, Throwable t) {
                // Transport failures such as timeouts, unreachable hosts or unreadable bodies end
                // up here, and they reuse the duplicate-node message on both streams.
                isNodeSaved.setValue(Resource.error("Progress node already exists", false));
                sendNodeResults.setValue(Resource.error("Progress node already exists", null));
            }
        });

        // This is the boolean stream, the same instance that getIsNodeSaved exposes.
        return isNodeSaved;
    }

    /**
     * Returns the cached node. It may belong to a later save or update than the one the caller
     * started, and it stays the empty initial object until one of them succeeds.
     */
    public UserNodeResult getNodeResult(){
        return appCourseAppUserNode;
    }

    /**
     * Updates an existing result, addressed by nodeId and resultId, using the same request type as
     * the save. Only isNodeUpdated reports progress, and the returned node is stored for
     * getNodeResult.
     */
    public void updateUserProgressNode(SendNodeResultRequest resultRequest, int nodeId, int resultId){
        isNodeUpdated.setValue(Resource.loading(false));

        apiService.updateNodeResult(resultRequest, nodeId, resultId).enqueue(new Callback<SendNodeResultsResponse>() {
            @Override
            public void onResponse(Call<SendNodeResultsResponse> call, Response<SendNodeResultsResponse> response) {
                if (response.isSuccessful()){
                    if (response.body().getStatus().equals("success")){
                        // Same order as in the save: cache the node first, then notify, so
                        // observers of isNodeUpdated can read the fresh node.
                        appCourseAppUserNode = response.body().getResults().getAppCourseAppUserNode();
                        isNodeUpdated.setValue(Resource.success(true));
                    }else{
                        // Three outcomes can be told apart by message: an empty string for a
                        // non-success status, a "Fail to get 200" text for non-2xx, and
                        // "Connection" for transport failures.
                        isNodeUpdated.setValue(Resource.error("", false));
                    }
                }else{
                    isNodeUpdated.setValue(Resource.error("Fail to get 200 response", false));
                }
            }

            @Override
            public void onFailure(Call<SendNodeResultsResponse> call, Throwable t) {
                isNodeUpdated.setValue(Resource.error("Connection", false));
            }
        });

    }

    /**
     * Deletes the progress of one track for one user and reports through isTrackProgressDeleted,
     * with loading carrying false.
     */
    public void deleteTrackProgress(int trackId, long userId){
        isTrackProgressDeleted.setValue(Resource.loading(false));
        apiService.deleteTrackProgress(trackId, userId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()){
                    // If a 2xx response has no body (for example HTTP 204, where Retrofit returns
                    // a null body), neither branch sets a value and the stream stays at loading.
                    if (response.body() != null){
                        if (response.body().getStatus().equals("success")){
                            isTrackProgressDeleted.setValue(Resource.success(true));
                        }else{
                            isTrackProgressDeleted.setValue(Resource.error("Fails to delete", false));
                        }
                    }
                }else{
                    // Every non-2xx status gets this message, not only authorisation errors; a
                    // 500, for example, also reads "unauthorized credentials".
                    isTrackProgressDeleted.setValue(Resource.error("unauthorized credentials", false));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                isTrackProgressDeleted.setValue(Resource.error("Connection", false));
            }
        });
    }



    /**
     * Returns the same instance as the public field of the same name.
     */
    public LiveData<Resource<Boolean>> isTrackProgressDeleted(){
        return isTrackProgressDeleted;
    }

    /**
     * Same flow as deleteTrackProgress, keyed only by a progress id. A bodiless 2xx response
     * likewise leaves the stream at loading.
     */
    public void deleteNodeProgress(int trackProgressId){
        isNodeProgressDeleted.setValue(Resource.loading(false));
        apiService.deleteNodeProgress(trackProgressId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()){
                    if (response.body() != null){
                        if (response.body().getStatus().equals("success")){
                            isNodeProgressDeleted.setValue(Resource.success(true));
                        }else{
                            isNodeProgressDeleted.setValue(Resource.error("Fails to delete", false));
                        }
                    }
                }else{
                    isNodeProgressDeleted.setValue(Resource.error("unauthorized credentials", false));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                isNodeProgressDeleted.setValue(Resource.error("Connection", false));
            }
        });
    }

    public LiveData<Resource<Boolean>> isNodeProgressDeleted(){
        return isNodeProgressDeleted;
    }

    public LiveData<Resource<Boolean>> getIsNodeUpdated() {
        return isNodeUpdated;
    }

    /**
     * The track id is passed as a string. Results, including the whole response body on success,
     * go to the stream that getUserProgress returns.
     */
    public void fetchUserNodesProgress(String offlineAppTrackId) {
        userProgressNodeResponse.setValue(Resource.loading(null));
        apiService.fetchProgressNodes(offlineAppTrackId).enqueue(new Callback<UserProgressNodesResponse>() {
            @Override
            public void onResponse(Call<UserProgressNodesResponse> call, Response<UserProgressNodesResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals("success")) {
                        userProgressNodeResponse.setValue(Resource.success(response.body()));
                    } else {
                        userProgressNodeResponse.setValue(Resource.error("Error retrieving Progress", null));
                    }
                } else {
                    userProgressNodeResponse.setValue(Resource.error("unauthorized credentials", null));
                }
            }

            @Override
            public void onFailure(Call<UserProgressNodesResponse> call, Throwable t) {
                // Failures are sorted by exception type: a timeout becomes "Connection", an
                // unknown host becomes "slow_connection", and anything else, including a body that
                // cannot be converted, becomes "Server error". Observers can only tell the causes
                // apart by these strings.
                if (t instanceof SocketTimeoutException) {
                    userProgressNodeResponse.setValue(Resource.error("Connection", null));
                } else if (t instanceof UnknownHostException) {
                    userProgressNodeResponse.setValue(Resource.error("slow_connection", null));
                } else {
                    userProgressNodeResponse.setValue(Resource.error("Server error", null));
                }
            }
        });
    }

    /**
     * Returns the per-node stream filled by fetchUserNodesProgress.
     */
    public LiveData<Resource<UserProgressNodesResponse>> getUserProgress(){
        return userProgressNodeResponse;
    }

    //fetch user progress by track
    public LiveData<Resource<UserProgressResponse>> fetchUserProgressByTrack(String offlineAppCourseId, int offlineAppTrackId){
        // Course id is a string and track id an int. The stream is returned at once in the loading
        // state and updated later by the callback.
        userProgressByTrack.setValue(Resource.loading(null));
        apiService.fetchProgressByTrack(offlineAppCourseId, offlineAppTrackId).enqueue(new Callback<UserProgressResponse>() {
            @Override
            public void onResponse(Call<UserProgressResponse> call, Response<UserProgressResponse> response) {
                if (response.isSuccessful()){
                    if (response.body().getStatus().equals("success")){
                        userProgressByTrack.setValue(Resource.success(response.body()));
                    }else{
                        userProgressByTrack.setValue(Resource.error("Error retrieving Progress", null));
                    }
                }else{
                    // response.message() is the HTTP reason phrase, so a 404 yields "Error:Not
                    // Found". Over HTTP/2, where OkHttp reports an empty phrase, the message is
                    // just "Error:".
                    userProgressByTrack.setValue(Resource.error("Error:" + response.message(), null));
                }
            }

            @Override
            public void onFailure(Call<UserProgressResponse> call, Throwable t) {
                // String concatenation turns a null throwable message into the text "null", giving
                // "Error:null".
                userProgressByTrack.setValue(Resource.error("Error:"+t.getMessage(), null));
            }
        });

        return userProgressByTrack;
    }

    /**
     * Same handling as fetchUserProgressByTrack but for an exam id. It returns nothing, so callers
     * observe getUserProgressByExam.
     */
    public void fetchProgressByExam(String offlineAppCourseId, int offlineAppExamId) {
        userProgressByExam.setValue(Resource.loading(null));
        apiService.fetchExamProgressByExam(offlineAppCourseId, offlineAppExamId).enqueue(new Callback<UserProgressResponse>() {
            @Override
            public void onResponse(Call<UserProgressResponse> call, Response<UserProgressResponse> response) {
                if (response.isSuccessful()){
                    if (response.body().getStatus().equals("success")){
                        userProgressByExam.setValue(Resource.success(response.body()));
                    }else{
                        userProgressByExam.setValue(Resource.error("Error retrieving Progress", null));
                    }
                }else{
                    userProgressByExam.setValue(Resource.error("Error:"+response.message(), null));
                }
            }

            @Override
            public void onFailure(Call<UserProgressResponse> call, Throwable t) {
                userProgressByExam.setValue(Resource.error("Error:"+t.getMessage(), null));
            }
        });
    }

    public LiveData<Resource<UserProgressResponse>> getUserProgressByExam(){
        return userProgressByExam;
    }


    //fetch user exam progress nodes progress
    public void fetchExamProgressNodes(String examId) {
        // Sets loading with null data; on success the stream carries just the node list, not the
        // response wrapper.
        userExamProgressNodes.setValue(Resource.loading(null));
        apiService.fetchExamProgressNodes(examId).enqueue(new Callback<UserExamProgressNodesResponse>() {
            @Override
            public void onResponse(Call<UserExamProgressNodesResponse> call, Response<UserExamProgressNodesResponse> response) {
                if (response.isSuccessful()){
                    // A 2xx response without a body sets nothing here, leaving observers at
                    // loading.
                    if (response.body() != null){
                        if (response.body().getStatus().equals("success")){
                            // Keeps only the exam-node list; the status string and any other
                            // results fields are dropped.
                            userExamProgressNodes.setValue(Resource.success(response.body().getResults().getExamProgressNodes()));
                        }else {
                            userExamProgressNodes.setValue(Resource.error("Fails to fetch exam nodes", null));
                        }

                    }
                }else{
                    userExamProgressNodes.setValue(Resource.error("unauthorized credentials", null));
                }
            }

            @Override
            public void onFailure(Call<UserExamProgressNodesResponse> call, Throwable t) {
                // Every transport failure reads "Connection", with no split by exception type as
                // in fetchUserNodesProgress.
                userExamProgressNodes.setValue(Resource.error("Connection", null));
            }
        });
    }

    public LiveData<Resource<ArrayList<UserNodeResult>>> getExamProgressNodes(){
        return userExamProgressNodes;
    }



    //save exam progress node

    public void saveExamProgressNode(SendNodeExamResult nodeExamResult) {
        // The record stream starts with null data and the boolean stream with false, so each keeps
        // a payload of its own type while loading.
        saveExamProgressNode.setValue(Resource.loading(null));
        isExamProgressNodeSaved.setValue(Resource.loading(false));
        apiService.sendExamNodeResult(nodeExamResult).enqueue(new Callback<SendNodeResultsResponse>() {
            @Override
            public void onResponse(Call<SendNodeResultsResponse> call, Response<SendNodeResultsResponse> response) {
                if (response.isSuccessful()){
                    if (response.body() != null){
                        if (response.body().getStatus().equals("success")){
                            // The record is set before the boolean, so an observer of
                            // isExamProgressNodeSaved runs after the record stream already holds
                            // the saved node.
                            saveExamProgressNode.setValue(Resource.success(response.body().getResults().getAppCourseAppUserExamNode()));
                            isExamProgressNodeSaved.setValue(Resource.success(true));
                        }else{
                            // A non-success status in a 2xx body is reported as a duplicate exam
                            // node on both streams.
                            saveExamProgressNode.setValue(Resource.error("Exam progress node already exists", null));
                            isExamProgressNodeSaved.setValue(Resource.error("Exam progress node already exists", false));
                        }
                    }
                }else {
                    // As with the other calls, any non-2xx status is reported with the credentials
                    // message.
                    saveExamProgressNode.setValue(Resource.error("unauthorized credentials", null));
                    isExamProgressNodeSaved.setValue(Resource.error("unauthorized credentials", false));
                }
            }

            @Override
            public void onFailure(Call<SendNodeResultsResponse> call, Throwable t) {
                // Transport failures reuse the duplicate message, so they look the same as a
                // server rejection to observers.
                saveExamProgressNode.setValue(Resource.error("Exam progress node already exists", null));
                isExamProgressNodeSaved.setValue(Resource.error("Exam progress node already exists", false));
            }
        });
    }

    public LiveData<Resource<Boolean>> isExamProgressNodeSaved() {
        return isExamProgressNodeSaved;
    }

    //update exam progress node
    public void updateExamProgressNode(int examProgressNodeId, int examProgressId, SendNodeExamResult nodeExamResult) {
        // The node is addressed by examProgressNodeId and examProgressId. Both streams go to
        // loading before the request is queued.
        updateExamProgressNode.setValue(Resource.loading(null));
        isExamProgressNodeUpdated.setValue(Resource.loading(false));
        apiService.updateExamNodeResult(examProgressNodeId, examProgressId, nodeExamResult).enqueue(new Callback<SendNodeResultsResponse>() {
            @Override
            public void onResponse(Call<SendNodeResultsResponse> call, Response<SendNodeResultsResponse> response) {
                if (response.isSuccessful()){
                    if (response.body() != null){
                        if (response.body().getStatus().equals("success")){
                            // As in the save, the record is set before the boolean flag, so
                            // observers of the flag see the updated node already stored.
                            updateExamProgressNode.setValue(Resource.success(response.body().getResults().getAppCourseAppUserExamNode()));
                            isExamProgressNodeUpdated.setValue(Resource.success(true));
                        }else{
                            // Non-success status is reported with this message on both streams; a
                            // bodiless 2xx sets neither.
                            updateExamProgressNode.setValue(Resource.error("Fails to save exam progress node", null));
                            isExamProgressNodeUpdated.setValue(Resource.error("Fails to save exam progress node", false));
                        }
                    }
                }else {
                    updateExamProgressNode.setValue(Resource.error("unauthorized credentials", null));
                    isExamProgressNodeUpdated.setValue(Resource.error("unauthorized credentials", false));
                }
            }

            @Override
            public void onFailure(Call<SendNodeResultsResponse> call, Throwable t) {
                // Transport failures report "Connection", the same word the node-result update and
                // delete calls use.
                updateExamProgressNode.setValue(Resource.error("Connection", null));
                isExamProgressNodeUpdated.setValue(Resource.error("Connection", false));
            }
        });
    }

    public LiveData<Resource<Boolean>> isExamProgressNodeUpdated() {
        return isExamProgressNodeUpdated;
    }

    //fetch achievements
    public LiveData<Resource<AchievementsResponse>> fetchAchievements(){
        // The cast fixes Resource's type argument for the null payload. The stream is returned
        // immediately, still in the loading state.
        appAchievements.setValue(Resource.loading((AchievementsResponse)null));
        apiService.fetchAchievements().enqueue(new Callback<AchievementsResponse>() {
            @Override
            public void onResponse(Call<AchievementsResponse> call, Response<AchievementsResponse> response) {
                if (response.isSuccessful()){
                    if (response.body().getStatus().equals("success")){
                        appAchievements.setValue(Resource.success(response.body()));
                    }else{
                        appAchievements.setValue(Resource.error("Achievements Retrieval failed", (AchievementsResponse)null));
                    }
                }else{
                    // Passes the raw HTTP reason phrase through, which can be empty over HTTP/2.
                    appAchievements.setValue(Resource.error(response.message(), (AchievementsResponse)null));
                }
            }

            @Override
            public void onFailure(Call<AchievementsResponse> call, Throwable t) {
                // The throwable's message is passed as is and may be null, for example for some
                // I/O failures.
                appAchievements.setValue(Resource.error(t.getMessage(), (AchievementsResponse)null));
            }
        });

        return appAchievements;
    }

    //reach an achievement
    public LiveData<Resource<ReachAchievementResponse>> reachAchievement(ReachAchievementRequest achievementRequest){
        // Records that the user reached an achievement; the caller gets the stream straight away
        // and waits for the callback.
        reachAchievementsResponse.setValue(Resource.loading((ReachAchievementResponse)null));
        apiService.createUserAchievement(achievementRequest).enqueue(new Callback<ReachAchievementResponse>() {
            @Override
            public void onResponse(Call<ReachAchievementResponse> call, Response<ReachAchievementResponse> response) {
                if (response.isSuccessful()){
                    if (response.body().getStatus().equals("success")){
                        reachAchievementsResponse.setValue(Resource.success(response.body()));
                    }else{
                        reachAchievementsResponse.setValue(Resource.error("Problem saving Achievement for User", (ReachAchievementResponse)null));
                    }
                }else{
                    // Non-2xx answers and non-success statuses use different fixed messages, while
                    // the server's own text is not passed on.
                    reachAchievementsResponse.setValue(Resource.error("Problem getting success message", (ReachAchievementResponse)null));
                }
            }

            @Override
            public void onFailure(Call<ReachAchievementResponse> call, Throwable t) {
                // Any transport failure gets one fixed message; the throwable is not inspected.
                reachAchievementsResponse.setValue(Resource.error("Problem sending Request", (ReachAchievementResponse)null));
            }
        });


        return reachAchievementsResponse;
    }

    //fetch user achievements
    public LiveData<Resource<ReachAchievementResponse>> fetchUserAchievements(){
        // Uses the same response type and the same error texts as reachAchievement, but writes its
        // own stream, so a fetch and a reach running together do not overwrite each other's state.
        userAchievementsResponse.setValue(Resource.loading((ReachAchievementResponse) null));
        apiService.fetchUserAchievement().enqueue(new Callback<ReachAchievementResponse>() {
            @Override
            public void onResponse(Call<ReachAchievementResponse> call, Response<ReachAchievementResponse> response) {
                if (response.isSuccessful()){
                    if (response.body().getStatus().equals("success")){
                        userAchievementsResponse.setValue(Resource.success(response.body()));
                    }else{
                        userAchievementsResponse.setValue(Resource.error("Problem saving Achievement for User", (ReachAchievementResponse)null));
                    }
                }else{
                    userAchievementsResponse.setValue(Resource.error("Problem getting success message", (ReachAchievementResponse)null));
                }
            }

            @Override
            public void onFailure(Call<ReachAchievementResponse> call, Throwable t) {
                userAchievementsResponse.setValue(Resource.error("Problem sending Request", (ReachAchievementResponse)null));
            }
        });


        // Returned while still loading; the callback updates it later on the main thread.
        return userAchievementsResponse;
    }
}
