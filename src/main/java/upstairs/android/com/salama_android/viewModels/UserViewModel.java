/*
 * Holds the signed-in user's course progress and works out how far they have reached along a
 * course path. checkReachedUserPathNodes compares the course path nodes with the user's saved path
 * nodes. When no saved node applies, it starts an asynchronous walk in checkCoursePathNode. The
 * walk fetches track or exam progress, saves each completed node through addUserPathNode, advances
 * the shared index field and reports where it stopped through LiveData. The walk keeps its
 * position and current node in fields, and its observers remove themselves on success, so one walk
 * should run at a time under a live LifecycleOwner. The remaining helpers compute track positions,
 * latest results and scores, and group course and user path nodes by subscribed course.
 */
package upstairs.android.com.salama_android.viewModels;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import upstairs.android.com.salama_android.data.models.AppSubscriptionPlanPath;
import upstairs.android.com.salama_android.data.models.NodeAchievement;
import upstairs.android.com.salama_android.data.models.NodeExam;
import upstairs.android.com.salama_android.data.models.NodeMilestone;
import upstairs.android.com.salama_android.data.models.NodeTrack;
import upstairs.android.com.salama_android.data.models.Resource;
import upstairs.android.com.salama_android.data.models.SubscribedAppCourse;
import upstairs.android.com.salama_android.data.models.Track;
import upstairs.android.com.salama_android.data.models.TrackNode;
import upstairs.android.com.salama_android.data.models.User;
import upstairs.android.com.salama_android.data.models.UserNodeResult;
import upstairs.android.com.salama_android.data.models.enums.Status;
import upstairs.android.com.salama_android.data.models.requests.AppUserPathNodeRequest;
import upstairs.android.com.salama_android.data.models.responses.AppCourseExam;
import upstairs.android.com.salama_android.data.models.responses.AppCoursePathNode;
import upstairs.android.com.salama_android.data.models.responses.AppUserPathNode;
import upstairs.android.com.salama_android.data.models.responses.UserProgressResponse;
import upstairs.android.com.salama_android.data.repositories.CoursePathRepository;
import upstairs.android.com.salama_android.data.repositories.ProgressRepository;

/**
 * As an AndroidViewModel it can reach the Application, which it uses for both repositories and for
 * the shared preferences that hold the stored user.
 */
public class UserViewModel extends AndroidViewModel {
    private final ProgressRepository progressRepository;
    private final HashMap<Long, List<UserNodeResult>> progressNodes;
    /**
     * Track id to that track's node results. Each track fetch replaces it as a whole, and it is
     * null when a fetch succeeds without data.
     */
    private HashMap<Long, List<UserNodeResult>> progressTrackNodes;
    /**
     * Exam id to that exam's node results. It is keyed by Integer, unlike the Long keys of the
     * track map, and is replaced or nulled by each exam fetch.
     */
    private HashMap<Integer, ArrayList<UserNodeResult>> progressExamNodes;
    private final MutableLiveData<Resource<Boolean>> isUserProgressByTrackLoaded;
    private final MutableLiveData<Resource<Boolean>> isUserExamProgressLoaded;
    private final CoursePathRepository coursePathRepository;
    /**
     * Collects every path node the repository reports as saved while addUserPathNode's observer is
     * attached.
     */
    private final List<AppUserPathNode> userPathNodes;
    private final MutableLiveData<Resource<Integer>> lastIndex;
    private final MutableLiveData<Resource<Boolean>> isIndexFound;
    /**
     * index is the walk position. checkCoursePathNode moves it, and the isIndexFound observer in
     * checkReachedUserPathNodes publishes it.
     */
    private int index = 0, nodeIndex;
    /**
     * Scratch flag for the matching loop in checkReachedUserPathNodes. It is false again once that
     * loop ends.
     */
    private boolean isFound = false;
    /**
     * The fields from here down hold the current walk step. Observer callbacks read them after the
     * fetch returns, so a second walk started meanwhile would overwrite them.
     */
    private List<UserNodeResult> trackProgress;
    private Track track;
    private AppCourseExam appCourseExam;
    private ArrayList<UserNodeResult> examProgress;
    private AppCoursePathNode coursePathNode;

    public UserViewModel(Application application) {
        super(application);
        progressRepository = new ProgressRepository(application);
        progressNodes = new HashMap<>();
        progressTrackNodes = new HashMap<>();
        isUserProgressByTrackLoaded = new MutableLiveData<>();
        userPathNodes = new ArrayList<>();
        lastIndex = new MutableLiveData<>();
        isIndexFound = new MutableLiveData<>();
        isUserExamProgressLoaded = new MutableLiveData<>();
        progressExamNodes = new HashMap<>();
        coursePathRepository = new CoursePathRepository(application);
    }

    public HashMap<Long, List<UserNodeResult>> getProgressNodes() {
        return progressNodes;
    }

    public HashMap<Long, List<UserNodeResult>> getProgressTrackNodes() {
        return progressTrackNodes;
    }

    public HashMap<Integer, ArrayList<UserNodeResult>> getProgressExamNodes() {
        return progressExamNodes;
    }

    public MutableLiveData<Resource<Boolean>> getIsUserProgressByTrackLoaded() {
        return isUserProgressByTrackLoaded;
    }

    public LiveData<Resource<Boolean>> getIsUserExamProgressLoaded() {
        return isUserExamProgressLoaded;
    }

    /**
     * Returns lastIndex, the course-node position the user should resume from. It is settled at
     * once when saved user nodes cover a prefix of the course nodes. It is settled later when the
     * async walk has to rebuild progress from fetched results.
     */
    public LiveData<Resource<Integer>> checkReachedUserPathNodes(List<AppCoursePathNode> appCoursePathNodes, List<AppUserPathNode> appUserPathNodes, LifecycleOwner owner) {
        // Marks the result as pending before any branch, so an observer never reads a success
        // value left over from an earlier call.
        lastIndex.setValue(Resource.loading(-1));
        index = 0;
        // If the inputs are missing or the track progress map is null, the method answers position
        // 0 without walking.
        if (appUserPathNodes == null
                || appCoursePathNodes == null
                || appCoursePathNodes.isEmpty()
                || progressTrackNodes == null) {
            lastIndex.setValue(Resource.success(0));
            return lastIndex;
        }
        // No saved user nodes are left, so progress is rebuilt by walking the course nodes from
        // index 0.
        if (appUserPathNodes.isEmpty()) {
            lastIndex.setValue(Resource.loading(-1));
            // isIndexFound is reset to a non-success value and stripped of this owner's old
            // observers. This keeps an earlier call's stale true and listener from firing for the
            // new walk.
            isIndexFound.setValue(Resource.loading(false));
            isIndexFound.removeObservers(owner);
            checkCoursePathNode(appCoursePathNodes, owner);
            // The observer is attached after the walk starts. LiveData hands its current value to
            // a newly active observer, so a walk that finished synchronously, because it met only
            // skipped nodes, still gets reported.
            isIndexFound.observe(owner, new Observer<Resource<Boolean>>() {
                @Override
                public void onChanged(Resource<Boolean> booleanResource) {
                    if (booleanResource.status == Status.SUCCESS) {
                        if (booleanResource.data) {

                            lastIndex.setValue(Resource.success(index));
                        }
                    }
                }
            });
            return lastIndex;
        }
        AppCoursePathNode coursePathNode = null;
        AppUserPathNode userPathNode = null;
        // Walks the course nodes in order while each has a matching user node, stopping at the
        // first that has none. userPathNode ends as the match for the last covered node. Example:
        // course ids 1,2,3 and user nodes for 1 and 2 give the user node for 2.
        for (AppCoursePathNode appCoursePathNode : appCoursePathNodes) {
            for (AppUserPathNode appUserPathNode : appUserPathNodes) {
                if (appUserPathNode.getApp_course_path_node_id().equals(appCoursePathNode.getId())) {
                    userPathNode = appUserPathNode;
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                break;
            }
            isFound = false;
        }
        // userPathNode holds one of the course ids, so when it is set the lookup finds its course
        // node.
        if (userPathNode != null) {
            coursePathNode = getCoursePathNodeById(userPathNode.getApp_course_path_node_id(), appCoursePathNodes);
        }
        if (coursePathNode != null) {
            AppCoursePathNode lastCoursePathNode = coursePathNode;
            // Steps forward from the last covered node to the next track or exam, skipping other
            // node kinds, or runs off the end.
            do {
                lastCoursePathNode = lastCoursePathNode.next(appCoursePathNodes);
                if (lastCoursePathNode instanceof NodeAchievement) {
                    ((NodeAchievement) lastCoursePathNode).getNodeable();
                }
            } while (lastCoursePathNode != null && (!(lastCoursePathNode instanceof NodeTrack) && (!(lastCoursePathNode instanceof NodeExam))));
            // With no track or exam after it, the last covered node itself is the answer.
            // Otherwise the answer is the next track or exam.
            if (lastCoursePathNode == null) {
                this.lastIndex.setValue(Resource.success(appCoursePathNodes.indexOf(coursePathNode)));
            }
            else {
                this.lastIndex.setValue(Resource.success(appCoursePathNodes.indexOf(lastCoursePathNode)));
            }
            return this.lastIndex;
        }
        // It only gets here when no user node matches the first course node. That stays true for
        // every shorter list, so each call drops the last user node until the list is empty and
        // the async walk runs.
        return checkReachedUserPathNodes(appCoursePathNodes, appUserPathNodes.subList(0, appUserPathNodes.size()-1), owner);
    }

    /**
     * Walks course nodes from index, one async step at a time. A completed track or exam is saved
     * as a user path node and the walk moves on. The first track or exam without progress, or not
     * completed, sets isIndexFound. Other node kinds are skipped synchronously. Past the end it
     * moves index back to the last node and sets isIndexFound.
     */
    private void checkCoursePathNode(List<AppCoursePathNode> appCoursePathNodes, LifecycleOwner owner) {
        // The end of the list was passed, so index is clamped to the last node. The caller has
        // already rejected an empty list, so this is never negative.
        if (index >= appCoursePathNodes.size()) {
            index = appCoursePathNodes.size() - 1;
            isIndexFound.setValue(Resource.success(true));
            return;
        }
        coursePathNode = appCoursePathNodes.get(index);
        if (coursePathNode instanceof NodeTrack) {
            //track
            track = ((NodeTrack) coursePathNode).getNodeable();
            // The request body asks for one track's progress. The walk continues when the observer
            // below sees the load succeed.
            getUserProgressByTrack("{\"track_ids\":[" + coursePathNode.getNodeable_id() + "]}", 3, owner);
            // On success the observer removes every observer this owner has on the track flag, so
            // listeners from earlier steps don't fire again at the next fetch.
            getIsUserProgressByTrackLoaded().observe(owner, new Observer<Resource<Boolean>>() {
                @Override
                public void onChanged(Resource<Boolean> booleanResource) {
                    if (booleanResource.status == Status.SUCCESS) {
                        getIsUserProgressByTrackLoaded().removeObservers(owner);
                        if (progressTrackNodes == null
                                || progressTrackNodes.isEmpty()) {
                            isIndexFound.setValue(Resource.success(true));
                            return;
                        }
                        else {
                            // The map is keyed by Long. A boxed Integer key would never match, so
                            // the id is cast to long before the lookup.
                            trackProgress = progressTrackNodes.get((long) coursePathNode.getNodeable_id());
                        }
                        if (trackProgress == null) {
                            isIndexFound.setValue(Resource.success(true));
                            return;
                        }
                        // A track counts as finished when it has one result per milestone plus
                        // activity. Example: 2 milestones and 5 activities need 7 results. Fewer
                        // results end the walk at this node.
                        if (trackProgress.size() == track.getMilestonesCount() + track.getActivitiesCount()) {
                            addUserPathNode(coursePathNode.getId(), getTotalScore(progressTrackNodes.get((long) coursePathNode.getNodeable_id())), owner);
                            // removeObservers below also detaches the observer addUserPathNode
                            // attached to the same LiveData. Only a true save result moves the
                            // walk on.
                            coursePathRepository.isUserPathNodeSaved().observe(owner, new Observer<Resource<Boolean>>() {
                                @Override
                                public void onChanged(Resource<Boolean> booleanResource) {
                                    if (booleanResource.status == Status.SUCCESS) {
                                        coursePathRepository.isUserPathNodeSaved().removeObservers(owner);
                                        if (booleanResource.data) {
                                            index++;
                                            checkCoursePathNode(appCoursePathNodes, owner);
                                        }
                                    }
                                }
                            });
                            return;
                        }
                        isIndexFound.setValue(Resource.success(true));
                    }
                }
            });
        }
        else if (coursePathNode instanceof NodeExam) {
            //exam
            appCourseExam = ((NodeExam) coursePathNode).getNodeable();
            getUserExamProgressByExamId("", 3, owner);
            getIsUserExamProgressLoaded().observe(owner, new Observer<Resource<Boolean>>() {
                @Override
                public void onChanged(Resource<Boolean> booleanResource) {
                    if (booleanResource.status == Status.SUCCESS) {
                        getIsUserExamProgressLoaded().removeObservers(owner);
                        if (progressExamNodes == null
                                || progressExamNodes.isEmpty()) {
                            isIndexFound.setValue(Resource.success(true));
                            return;
                        }
                        else {
                            // The exam map uses Integer keys, so the nodeable id is looked up
                            // without a cast.
                            examProgress = progressExamNodes.get(coursePathNode.getNodeable_id());
                        }
                        if (examProgress == null) {
                            isIndexFound.setValue(Resource.success(true));
                            return;
                        }
                        // An exam is finished when its result count equals its activity count, for
                        // example 10 results for 10 activities.
                        if (examProgress.size() == appCourseExam.getActivities_count()) {
                            addUserPathNode(coursePathNode.getId(), getTotalScore(progressExamNodes.get(coursePathNode.getNodeable_id())), owner);
                            coursePathRepository.isUserPathNodeSaved().observe(owner, new Observer<Resource<Boolean>>() {
                                @Override
                                public void onChanged(Resource<Boolean> booleanResource) {
                                    if (booleanResource.status == Status.SUCCESS) {
                                        coursePathRepository.isUserPathNodeSaved().removeObservers(owner);
                                        if (booleanResource.data) {
                                            index++;
                                            checkCoursePathNode(appCoursePathNodes, owner);
                                        }
                                    }
                                }
                            });
                            return;
                        }
                        isIndexFound.setValue(Resource.success(true));
                    }
                }
            });
        }
        else {
            //other nodes are skipped
            if (coursePathNode instanceof NodeAchievement) {
                ((NodeAchievement) coursePathNode).getNodeable();
            }
            // Skipped nodes advance synchronously by recursion, so a run of them is passed over
            // before any fetch starts.
            index++;
            checkCoursePathNode(appCoursePathNodes, owner);
        }
    }

    /**
     * Saves a completed course node with its score for the user stored in preferences. Mode 0 is
     * Context.MODE_PRIVATE. If no user JSON is stored, no request is sent and no observer is
     * added.
     */
    private void addUserPathNode(int appCourseNodeId, float score, LifecycleOwner owner) {
        SharedPreferences preferences = getApplication().getSharedPreferences("preferences", 0);
        String appUserJson = preferences.getString("app_user", "");
        if (!appUserJson.equals("")) {
            User appUser = new Gson().fromJson(appUserJson, User.class);
            coursePathRepository.createUserPathNode(new AppUserPathNodeRequest(
                    appUser.getId(),
                    appCourseNodeId,
                    score
            ));
            // Loading is ignored. An error that carries a message detaches all of this owner's
            // save observers. A successful save appends the repository's saved node to
            // userPathNodes.
            coursePathRepository.isUserPathNodeSaved().observe(owner, new Observer<Resource<Boolean>>() {
                @Override
                public void onChanged(Resource<Boolean> booleanResource) {
                    switch (booleanResource.status) {
                        case LOADING:
                            break;
                        case ERROR:
                            if (booleanResource.message != null) {
                                coursePathRepository.isUserPathNodeSaved().removeObservers(owner);
                            }
                            break;
                        case SUCCESS:
                            if (booleanResource.data) {
                                userPathNodes.add(coursePathRepository.getSavedUserPathNode());
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Relays the repository fetch as a Boolean load flag. The progress map is assigned before
     * success is posted, so an observer reacting to success reads the new data.
     */
    public void getUserProgressByTrack(String item, int type, LifecycleOwner owner) {
        isUserProgressByTrackLoaded.setValue(Resource.loading(false));
        progressRepository.fetchUserProgressByTrack(item, type).observe(owner, new Observer<Resource<UserProgressResponse>>() {
            @Override
            public void onChanged(Resource<UserProgressResponse> userProgressResponseResource) {
                switch (userProgressResponseResource.status) {
                    case LOADING:
                        isUserProgressByTrackLoaded.setValue(Resource.loading(false));
                        break;
                    case ERROR:
                        isUserProgressByTrackLoaded.setValue(Resource.error(userProgressResponseResource.message, false));
                        break;
                    case SUCCESS:
                        if (userProgressResponseResource.data == null) {
                            progressTrackNodes = null;
                        }
                        else {
                            // The whole map is replaced, so results for earlier tracks are
                            // dropped, and checkCoursePathNode reads only the freshly fetched
                            // track.
                            progressTrackNodes = userProgressResponseResource.data.getResults().getProgressNodes();
                        }
                        isUserProgressByTrackLoaded.setValue(Resource.success(true));
                        break;
                }
            }
        });
    }

    /**
     * The fetch is started first and the repository's shared exam LiveData is observed afterwards.
     * The observer removes itself on error or success so repeated calls don't stack listeners.
     */
    public void getUserExamProgressByExamId(String item, int type, LifecycleOwner owner) {
        isUserExamProgressLoaded.setValue(Resource.loading(false));
        progressRepository.fetchProgressByExam(item, type);
        progressRepository.getUserProgressByExam().observe(owner, new Observer<Resource<UserProgressResponse>>() {
            @Override
            public void onChanged(Resource<UserProgressResponse> userProgressResponseResource) {
                switch (userProgressResponseResource.status) {
                    case LOADING:
                        isUserExamProgressLoaded.setValue(Resource.loading(false));
                        break;
                    case ERROR:
                        isUserExamProgressLoaded.setValue(Resource.error(userProgressResponseResource.message, false));
                        progressRepository.getUserProgressByExam().removeObservers(owner);
                        break;
                    case SUCCESS:
                        if (userProgressResponseResource.data == null) {
                            progressExamNodes = null;
                        }
                        else {
                            // Assigned before success is posted, so the walk's observer sees this
                            // exam's results.
                            progressExamNodes = userProgressResponseResource.data.getResults().getExamProgressNodes();
                        }
                        isUserExamProgressLoaded.setValue(Resource.success(true));
                        progressRepository.getUserProgressByExam().removeObservers(owner);
                        break;
                }
            }
        });
    }

    /**
     * Gives the index within the track's node list that the user has reached. It returns -1 when
     * progress or the track is unavailable or the track has no nodes, and 0 when there are no
     * results for it. With showLatest, only a most recent result that is a milestone gives its
     * index; anything else gives 0.
     */
    public int getReachedTrackNodeOrder(LiveData<Resource<Track>> liveData, boolean showLatest) {
        if (progressTrackNodes == null
                || liveData.getValue() == null
                || liveData.getValue().status != Status.SUCCESS
                || liveData.getValue().data == null) {

            return -1;
        }
        if (progressTrackNodes.isEmpty()) {
            return 0;
        }
        TrackNode node = null;
        Track track = liveData.getValue().data;
        List<TrackNode> nodes = track.getNodes();
        if (nodes.isEmpty()) {
            return -1;
        }
        List<UserNodeResult> userNodeResults = progressTrackNodes.get(track.getId());
        if (userNodeResults == null || userNodeResults.isEmpty()) {
            return 0;
        }
        if (!showLatest) {
            // Stops at the first result whose node is the passing milestone, that is, the last
            // milestone among the results. Example: results on nodes 10 (milestone), 11, 12
            // (milestone) stop at node 12. With no milestone result, the loop ends on the last
            // result's node.
            for (int i = 0; i< userNodeResults.size(); i++) {
                node = getNodeById(userNodeResults.get(i).getNode_id(), nodes);
                if (node instanceof NodeMilestone) {
                    if (node.getId() == getPassingMilestone(userNodeResults, nodes)) {
                        break;
                    }
                }
            }
        }
        else {
            UserNodeResult latestNodeResult = getLatestNodeResult(userNodeResults);
            if (latestNodeResult == null) {
                return 0;
            }
            TrackNode latestNode = getNodeById(latestNodeResult.getNode_id(), nodes);
            if (latestNode instanceof NodeMilestone) {
                return nodes.indexOf(latestNode);
            }
        }
        // In the showLatest branch node is never set, so reaching here gives 0. An id absent from
        // the node list also gives 0.
        return node != null ? nodes.indexOf(node) : 0;
    }

    /**
     * Only results with a null title are considered. Among those with the newest update date, the
     * last one in list order wins, and the method returns null if there are none.
     */
    public UserNodeResult getLatestNodeResult(List<UserNodeResult> nodeResults) {
        if (nodeResults == null
                || nodeResults.isEmpty()) {
            return null;
        }
        Date latestUpdatedDate = getLatestNodeResultDate(nodeResults);
        if (latestUpdatedDate == null) {
            return null;
        }
        UserNodeResult latestNodeResult = null;
        for (UserNodeResult nodeResult : nodeResults) {
            // getUpdated_at is dereferenced for every result, titled or not, so each result needs
            // a date.
            if (nodeResult.getUpdated_at().equals(latestUpdatedDate)) {
                if (nodeResult.getTitle() == null) {
                    latestNodeResult = nodeResult;
                }
            }
        }
        return latestNodeResult;
    }

    /**
     * Collects the update dates of untitled results and returns the greatest, or null when no
     * result is untitled.
     */
    private Date getLatestNodeResultDate(List<UserNodeResult> nodeResults) {
        List<Date> dates = new ArrayList<>();
        for (UserNodeResult nodeResult : nodeResults) {
            if (nodeResult.getTitle() == null) {
                dates.add(nodeResult.getUpdated_at());
            }
        }
        if (dates.isEmpty()) {
            return null;
        }
        return Collections.max(dates);
    }

    /**
     * Returns the node id of the last result, in list order, whose node is a milestone. It returns
     * -1 when results are null or none map to a milestone.
     */
    public int getPassingMilestone(List<UserNodeResult> results, List<TrackNode> nodes) {
        int milestoneId = -1;
        if (results != null) {
            for (UserNodeResult result : results) {
                TrackNode node = getNodeById(result.getNode_id(), nodes);
                if (node instanceof NodeMilestone) {
                    milestoneId = result.getNode_id();
                }
            }
        }
        return milestoneId;
    }

    /**
     * Counts results that map to a milestone node. A milestone appearing in two results counts
     * twice.
     */
    public int getPassingMilestoneCount(List<UserNodeResult> results, List<TrackNode> nodes) {
        int milestoneCount = 0;
        if (results == null
                || results.isEmpty()
                || nodes == null
                || nodes.isEmpty()) {

            return 0;
        }
        for (UserNodeResult result : results) {
            TrackNode node = getNodeById(result.getNode_id(), nodes);
            if (node instanceof NodeMilestone) {
                milestoneCount++;
            }
        }
        return milestoneCount;
    }

    /**
     * Linear search returning the first node with the id, or null when the list is null or has no
     * match.
     */
    public TrackNode getNodeById(int id, List<TrackNode> nodes) {
        if (nodes == null) {
            return null;
        }
        for (TrackNode node : nodes) {
            if (node.getId() == id) {
                return node;
            }
        }
        return null;
    }

    /**
     * Unlike getNodeById this has no null check, so nodes must be non-null.
     */
    private AppCoursePathNode getCoursePathNodeById(int id, List<AppCoursePathNode> nodes) {
        for (AppCoursePathNode node : nodes) {
            if (node.getId() == id) {
                return node;
            }
        }
        return null;
    }

    /**
     * The id is boxed to Integer for equals, so it matches by value.
     */
    public AppUserPathNode getUserPathNodeByNodeId(int nodeId, List<AppUserPathNode> pathNodes) {
        for (AppUserPathNode node : pathNodes) {
            if (node.getApp_course_path_node_id().equals(nodeId)) {
                return node;
            }
        }
        return null;
    }

    /**
     * Sums the score of each result whose result text is "correct". Example: scores 2, 3 and 5
     * marked correct, wrong and correct give 7. Each result must have non-null result text.
     */
    public float getTotalScore(List<UserNodeResult> nodes) {
        float score = 0;
        if (nodes == null || nodes.isEmpty()) {
            return score;
        }
        for (UserNodeResult node : nodes) {
            if (node.getResult().equals("correct")) {
                score += node.getScore();
            }
        }
        return score;
    }

    /**
     * Builds a LinkedHashMap, so iteration follows the order of appCourses. Null courses are
     * skipped and a null course list gives an empty map.
     */
    public HashMap<SubscribedAppCourse, ArrayList<AppCoursePathNode>> sortCoursesPathNodes(List<SubscribedAppCourse> appCourses, ArrayList<AppCoursePathNode> appCoursePathNodes, ArrayList<AppSubscriptionPlanPath> appSubscriptionPlanPaths) {
        LinkedHashMap<SubscribedAppCourse, ArrayList<AppCoursePathNode>> courses = new LinkedHashMap<>();
        if (appCourses != null) {
            for (SubscribedAppCourse course : appCourses) {
                if (course != null) {
                    courses.put(course, filterCoursePathNodes(appCoursePathNodes, course, appSubscriptionPlanPaths));
                }
            }
        }
        return courses;
    }

    /**
     * With no plan paths, only nodes on the course's active path are kept. Otherwise each plan
     * path is checked in turn. One for this course accepts nodes on its own path, and one for
     * another course accepts nodes on the active path. A node is added once, by the first plan path
     * that accepts it.
     */
    private ArrayList<AppCoursePathNode> filterCoursePathNodes(List<AppCoursePathNode> pathsNodes, SubscribedAppCourse course, ArrayList<AppSubscriptionPlanPath> appSubscriptionPlanPaths) {
        ArrayList<AppCoursePathNode> nodes = new ArrayList<>();
        for (AppCoursePathNode pathNode : pathsNodes) {
            if (appSubscriptionPlanPaths != null && !appSubscriptionPlanPaths.isEmpty()) {
                for (AppSubscriptionPlanPath appSubscriptionPlanPath : appSubscriptionPlanPaths) {
                    // A plan path for this course accepts only nodes on its own path. The first
                    // plan path for another course accepts any node on this course's active path.
                    // Example: plan paths [course A on path 5] and course B active on path 7 keep
                    // B's path-7 nodes. For course A with active path 3, only path-5 nodes are
                    // kept.
                    if (appSubscriptionPlanPath.getApp_course_id().equals(course.getId())) { // check if app_course_id is in user subscription plan paths
                        if (appSubscriptionPlanPath.getApp_course_path_id().equals(pathNode.getApp_course_path_id())) {
                            nodes.add(pathNode);
                            break;
                        }
                    }
                    else {
                        //add active path
                        if (pathNode.getApp_course_path_id().equals(course.getActive_app_course_path_id())) {
                            nodes.add(pathNode);
                            break;
                        }
                    }
                }
            }
            else {
                // Without plan paths only the active path's nodes are kept.
                if (pathNode.getApp_course_path_id().equals(course.getActive_app_course_path_id())) {
                    nodes.add(pathNode);
                }
            }
        }
        return nodes;
    }

    /**
     * Each non-null course must have an entry in courses, because a missing entry passes null into
     * the filter. The cast holds because the filter always returns an ArrayList.
     */
    public LinkedHashMap<SubscribedAppCourse, ArrayList<AppUserPathNode>> sortCoursesUserPathNodes(List<SubscribedAppCourse> appCourses, ArrayList<AppUserPathNode> appUserPathNodes, HashMap<SubscribedAppCourse, ArrayList<AppCoursePathNode>> courses) {
        LinkedHashMap<SubscribedAppCourse, ArrayList<AppUserPathNode>> userPathNodes = new LinkedHashMap<>();
        if (appCourses != null) {
            for (SubscribedAppCourse course : appCourses) {
                if (course != null) {
                    userPathNodes.put(course, (ArrayList<AppUserPathNode>) filterCourseUserPathNodes(appUserPathNodes, courses.get(course)));
                }
            }
        }
        return userPathNodes;
    }

    /**
     * Keeps user nodes whose course node id appears in pathNodes, in their original order. The
     * inner break adds each user node at most once.
     */
    private List<AppUserPathNode> filterCourseUserPathNodes(List<AppUserPathNode> userPathNodes, List<AppCoursePathNode> pathNodes) {
        List<AppUserPathNode> filteredPathNodes = new ArrayList<>();
        for (AppUserPathNode appUserPathNode : userPathNodes) {
            for (AppCoursePathNode appCoursePathNode : pathNodes) {
                if (appUserPathNode.getApp_course_path_node_id().equals(appCoursePathNode.getId())) {
                    filteredPathNodes.add(appUserPathNode);
                    break;
                }
            }
        }
        return filteredPathNodes;
    }
}
