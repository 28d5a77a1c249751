package upstairs.android.com.salama_android.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.MilestoneNode;
import upstairs.android.com.salama_android.data.models.NodeActivity;
import upstairs.android.com.salama_android.data.models.NodeMilestone;
import upstairs.android.com.salama_android.data.models.NodeTrack;
import upstairs.android.com.salama_android.data.models.Resource;
import upstairs.android.com.salama_android.data.models.Track;
import upstairs.android.com.salama_android.data.models.TrackNode;
import upstairs.android.com.salama_android.data.models.User;
import upstairs.android.com.salama_android.data.models.UserNodeResult;
import upstairs.android.com.salama_android.data.models.activities.ActivityNode;
import upstairs.android.com.salama_android.data.models.enums.NodeResult;
import upstairs.android.com.salama_android.data.models.requests.AppUserPathNodeRequest;
import upstairs.android.com.salama_android.data.models.requests.SendNodeResultRequest;
import upstairs.android.com.salama_android.data.models.responses.AppCourse;
import upstairs.android.com.salama_android.data.models.responses.AppCoursePathNode;
import upstairs.android.com.salama_android.data.models.responses.AppUserPathNode;
import upstairs.android.com.salama_android.data.repositories.CoursePathRepository;
import upstairs.android.com.salama_android.data.repositories.ProgressRepository;
import upstairs.android.com.salama_android.helper.ScreenHelper;
import upstairs.android.com.salama_android.mediaHelper.AudioService;
import upstairs.android.com.salama_android.ui.fragments.ImageViewerFragment;
import upstairs.android.com.salama_android.ui.fragments.LoadingFragment;
import upstairs.android.com.salama_android.ui.fragments.ValidationFragment;
import upstairs.android.com.salama_android.ui.fragments.WarningFragment;
import upstairs.android.com.salama_android.ui.fragments.activitiesFragments.AudioRecognitionFragment;
import upstairs.android.com.salama_android.ui.fragments.activitiesFragments.DialogFragment;
import upstairs.android.com.salama_android.ui.fragments.activitiesFragments.FillInBlanksFragment;
import upstairs.android.com.salama_android.ui.fragments.activitiesFragments.GroupingFragment;
import upstairs.android.com.salama_android.ui.fragments.activitiesFragments.ImageMapFragment;
import upstairs.android.com.salama_android.ui.fragments.activitiesFragments.ImageSortingFragment;
import upstairs.android.com.salama_android.ui.fragments.activitiesFragments.MatchingFragment;
import upstairs.android.com.salama_android.ui.fragments.activitiesFragments.McqFragment;
import upstairs.android.com.salama_android.ui.fragments.activitiesFragments.MilestoneFragment;
import upstairs.android.com.salama_android.ui.fragments.activitiesFragments.QuickQuestionFragment;
import upstairs.android.com.salama_android.ui.fragments.activitiesFragments.RichTextFragment;
import upstairs.android.com.salama_android.ui.fragments.activitiesFragments.Slider3dFragment;
import upstairs.android.com.salama_android.ui.fragments.activitiesFragments.TrueOrFalseFragment;
import upstairs.android.com.salama_android.viewModels.TrackViewModel;
import upstairs.android.com.salama_android.viewModels.UserViewModel;

/**
 * Implements the listener interfaces of the fragments it hosts, so each fragment calls back here
 * to enable the continue button, report whether its answer was right, or move between milestones;
 * several of these callbacks have empty bodies.
 */
public class StageActivity extends BaseActivity implements
        LoadingFragment.OnFragmentInteractionListener,
        MilestoneFragment.OnFragmentInteractionListener,
        McqFragment.OnFragmentInteractionListener,
        TrueOrFalseFragment.OnFragmentInteractionListener,
        Slider3dFragment.OnFragmentInteractionListener,
        ImageMapFragment.OnFragmentInteractionListener,
        QuickQuestionFragment.OnFragmentInteractionListener,
        RichTextFragment.OnFragmentInteractionListener,
        FillInBlanksFragment.OnFragmentInteractionListener,
        ImageSortingFragment.OnFragmentInteractionListener,
        ValidationFragment.OnFragmentInteractionListener,
        GroupingFragment.OnFragmentInteractionListener,
        WarningFragment.OnWarningFragmentInteractionListener,
        DialogFragment.OnFragmentInteractionListener,
        AudioRecognitionFragment.OnFragmentInteractionListener,
        MatchingFragment.OnFragmentInteractionListener {

    /**
     * Id of the user path node saved for this path node. -1 means none is known:
     * updateUserPathNode then returns at once, and processUserPathNode creates a node instead of
     * updating one. It is reset to -1 each time the screen moves on to the next path node.
     */
    private int userPathNodeId = -1;
    /**
     * Index into coursePathNodes of the path node whose track is being played. It starts at the
     * intent's "current_position" and is only advanced by the path-node save or update callbacks.
     */
    private int currentPosition = 0;
    /**
     * Index into trackNodes of the node on screen. loadStage re-derives it with indexOf after
     * choosing a node, and a negative value makes loadStage return without showing anything.
     */
    private int reachedOrder = 0;

    /**
     * True from the moment showMilestone prepares a milestone until a save callback or
     * animateResults consumes it. While it is true the continue button is ignored and save
     * callbacks go on to show the milestone or reload progress instead of animating an answer.
     */
    private boolean isMilestone = false;
    /**
     * Set by continueLesson when the milestone being left is the track's last node. Save
     * callbacks, animateResults and showMilestone then display the milestone and clear it.
     */
    private boolean lastMilestone = false;
    /**
     * Guards against a second continue tap while one answer is being saved and animated. It is
     * cleared when a save fails with any message other than the duplicate one, or when
     * animateResults moves on to the next node.
     */
    private boolean isProcessed = false;
    private boolean isEnabled = false;
    /**
     * Last answer result reported by the active fragment through checkAnswer. The next continue
     * tap reads it to choose the result string, the score and the feedback colors.
     */
    private boolean checked = false;
    /**
     * True when the track is entered fresh, either from onCreate or after its progress is deleted
     * and reloaded. loadStage then jumps straight to the milestone the user had reached, and
     * showStage picks the first-entry branch instead of redisplaying a milestone.
     */
    private boolean firstEntry = false;
    /**
     * Review mode is set when the intent carries a saved user path node. It stops loadStage from
     * jumping to the reached milestone and may trigger the review warning. Any successful node
     * save clears it.
     */
    private boolean isReview = false;
    /**
     * Set just before returning to the previous milestone, so that the next displayMilestone
     * rebuilds its fragment from reachedMilestoneNode instead of reusing the stored one.
     */
    private boolean checkValidate = false;
    /**
     * Passed to TracksDisplayActivity as the "reload" extra. It becomes true once
     * processUserPathNode finds a result for each node of the track.
     */
    private boolean shouldReload = false;
    /**
     * Set by redirectToNextLesson. While true, the LOADING state of the track data shows no
     * loader, and the path-node save or update callbacks advance to the next path node. loadNodes
     * clears it when the next track arrives.
     */
    private boolean processingPathNode = false;
    /**
     * True when the last saved result carried a positive score; loadStage then pulses the score
     * label.
     */
    private boolean isScoreUpdated = false;

    /**
     * Score earned since the last reset, which happens when a lesson starts or continues past a
     * milestone. It is added only when a node result save or update succeeds.
     */
    private float inBetweenUserCumulativeScore = 0;
    /**
     * Sum of the scores of the activity nodes shown since the last reset. It is added when
     * loadStage shows a node, before the user answers. validateMilestone divides the user score by
     * it.
     */
    private float inBetweenTotalCumulativeScore = 0;

    private Track activeTrack;
    /**
     * Saved user path node from the intent. Its creation time is compared with the track's first
     * progress result to decide whether to show the review warning.
     */
    private AppUserPathNode appUserPathNode;
    /**
     * Node result returned by the most recent successful save or update. returnToPreviousMilestone
     * deletes the progress entry with its id.
     */
    private UserNodeResult appCourseAppUserNode;
    private TrackViewModel trackViewModel;
    private UserViewModel userViewModel;
    private AppCourse appCourse;
    /**
     * Path nodes of the course from the intent's "data" extra. Entries used as tracks are cast to
     * NodeTrack, and a non-track entry reached while advancing finishes the screen.
     */
    private ArrayList<AppCoursePathNode> coursePathNodes;
    /**
     * Ordered nodes of the active track, replaced each time loadNodes succeeds. reachedOrder
     * indexes this list.
     */
    private ArrayList<TrackNode> trackNodes;
    /**
     * Capitalized activity type of the last activity node loaded, such as "Mcq". animateResults
     * uses it to skip answer feedback for Slider3d, RichText and Dialog nodes.
     */
    private String frName;
    /**
     * Milestone fragment prepared by showMilestone. loadStage clears it for each node, so
     * displayMilestone has nothing to show unless a milestone was prepared since the last load.
     */
    private Fragment milestoneFr;
    /**
     * User progress keyed by track id; each list holds that track's node results. The keys are the
     * Long values returned by activeTrack.getId().
     */
    private HashMap<Long, List<UserNodeResult>> progressNodes;
    /**
     * Node found by id for the passing milestone that UserViewModel computes from the progress. On
     * first entry, loadStage jumps to it.
     */
    private TrackNode reachedMilestoneNode;

    /**
     * Set after one node result has been deleted. The next showStage then steps reachedOrder one
     * past the reached order and loads that node.
     */
    private boolean isMilestoneReview = false;
    /**
     * One of "passed_milestone", "to_next_milestone", "to_first_milestone",
     * "to_previous_milestone" or empty, as produced by validateMilestone or handed to
     * continueLesson. It is passed to the milestone fragment and cleared after each switch branch.
     */
    private String milestoneStatus = "";
    /**
     * Shared audio player used for the answer sounds; onDestroy destroys it.
     */
    private AudioService audioService;

    /**
     * Answer feedback animators are kept in fields so that onDestroy can strip their listeners,
     * and a finishing animation cannot then load the next stage.
     */
    private ObjectAnimator animatorX;
    private ObjectAnimator animatorY;
    private AnimatorSet animatorSet;
    /**
     * Circles created by recording(true) and moved opposite the button; recording(false) resets
     * them, so it relies on a prior start call.
     */
    private TextView firstCircle;
    private TextView secondCircle;

    /**
     * Shows the one-based position over the node count, such as "3 / 10".
     */
    @BindView(R.id.remaining_nodes_tv)
    TextView remainingNodesTv;

    @BindView(R.id.track_score_tv)
    TextView trackScoreTv;

    @BindView(R.id.bg_layer)
    FlexboxLayout bgLayer;

    @BindView(R.id.continue_layer)
    FrameLayout continueLayer;

    @BindView(R.id.continue_btn)
    TextView continueBtn;

    @BindView(R.id.stage_layout)
    FrameLayout stageLayout;

    /**
     * ButterKnife binding handle; unbind in onDestroy sets the bound views to null, which is what
     * the null checks in the animation callbacks test for.
     */
    private Unbinder unbinder;

    /**
     * Sets firstEntry before initStage so the first showStage after loading treats this as a fresh
     * entry into the track.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stage);
        this.unbinder = ButterKnife.bind(this);
        this.firstEntry = true;
        initStage();
    }

    /**
     * Reads the intent and starts the load chain. The view models and activeTrack must be set
     * before loadNodes and the analytics event, which both read them. The entry at
     * current_position must be a NodeTrack, or the cast throws.
     */
    private void initStage() {
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        trackViewModel = viewModelProvider.get(TrackViewModel.class);
        userViewModel = viewModelProvider.get(UserViewModel.class);

        this.coursePathNodes = getIntent().getParcelableArrayListExtra("data");
        this.appCourse = getIntent().getParcelableExtra("course");
        this.userPathNodeId = getIntent().getIntExtra("userPathNodeId", -1);
        this.appUserPathNode = getIntent().getParcelableExtra("userPathNode");
        // Both extras are needed for review: an id of 12 with a node gives review mode, while an
        // id of 12 with a null node does not.
        this.isReview = this.userPathNodeId != -1 && this.appUserPathNode != null;
        this.currentPosition = getIntent().getIntExtra("current_position", 0);
        this.activeTrack = ((NodeTrack) this.coursePathNodes.get(currentPosition)).getNodeable();
        this.audioService = AudioService.getSharedInstance(getApplicationContext());
        loadNodes();
        if (!isDebug()) {
            saveContentEvent();
        }
    }

    /**
     * Requests the active track and observes the result. The observer removes itself on SUCCESS
     * with data or ERROR with a message, so the observer added by the next loadNodes call, when
     * advancing to the next track, does not run beside an old one.
     */
    private void loadNodes() {
        trackViewModel.getTrackData(activeTrack.getId());

        trackViewModel.getTrackLiveData().observe(this, new Observer<Resource<Track>>() {
            @Override
            public void onChanged(Resource<Track> trackData) {
                switch (trackData.status) {
                    case LOADING:
                        // While moving on to the next track, the path-node callbacks already show
                        // the loader, so it is not added a second time here.
                        if (!processingPathNode)
                            showLoader(true);
                        break;
                    case ERROR:
                        if (trackData.message != null) {
                            trackViewModel.getTrackLiveData().removeObservers(StageActivity.this);
                        }
                        break;
                    case SUCCESS:
                        if (trackData.data != null) {
                            trackViewModel.getTrackLiveData().removeObservers(StageActivity.this);
                            // The cast assumes the model's node list is an ArrayList.
                            trackNodes = (ArrayList<TrackNode>) trackData.data.getNodes();
                            // Clearing the flag here ends the advance, so later path-node saves no
                            // longer jump to another track unless redirectToNextLesson sets it
                            // again.
                            processingPathNode = false;
                            loadUserProgress();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Fetches the user's results for the active track in this course, then runs
     * processUserPathNode before showStage, so a completed track's path node is saved before the
     * stage decides what to show. It is called again after every milestone save and progress
     * deletion, and each call adds an observer that removes itself on success or error.
     */
    private void loadUserProgress() {
        // Hand-built JSON; a track id of 7 and a course id of 2 give
        // {"track_ids":[7],"app_course_ids":[2]}.
        String body = "{\"track_ids\":[" + activeTrack.getId() + "],\"app_course_ids\":[" + appCourse.getId() + "]}";
        userViewModel.getUserProgressByTrack(body, 3, StageActivity.this);
        userViewModel.getIsUserProgressByTrackLoaded().observe(this, new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(Resource<Boolean> booleanResource) {
                switch (booleanResource.status) {
                    case ERROR:
                        if (booleanResource.message != null) {
                            userViewModel.getIsUserProgressByTrackLoaded().removeObservers(StageActivity.this);
                        }
                        break;
                    case SUCCESS:
                        if (booleanResource.data != null) {
                            userViewModel.getIsUserProgressByTrackLoaded().removeObservers(StageActivity.this);
                            progressNodes = userViewModel.getProgressTrackNodes();
                            if (progressNodes != null) {
                                processUserPathNode();
                                showStage();
                            }
                        }
                        break;
                }
            }
        });


    }

    /**
     * Decides what follows a progress load. After a milestone review it advances one node; on
     * first entry it shows the review warning or loads the stage; otherwise it hides the loader
     * and shows the milestone prepared by showMilestone. reachedOrder and reachedMilestoneNode are
     * recomputed from fresh progress every time.
     */
    private void showStage() {
        if (progressNodes == null)
            return;

        reachedOrder = userViewModel.getReachedTrackNodeOrder(trackViewModel.getTrackLiveData(), isReview);
        int ref = userViewModel.getPassingMilestone(progressNodes.get(activeTrack.getId()), trackNodes);
        reachedMilestoneNode = userViewModel.getNodeById(ref, trackNodes);
        if (isMilestoneReview) {
            reachedOrder++;
            isMilestoneReview = false;
            loadStage();
        } else if (firstEntry) {
            // The warning appears only in review mode when the saved path node is newer than the
            // first result in the track's list, that is, when the track was finished before the
            // progress it now holds was last updated.
            if (isReview && !progressNodes.isEmpty() && appUserPathNode.getCreated_at().after(progressNodes.get(activeTrack.getId()).get(0).getUpdated_at())) {
                showLoader(false);
                showReviewMsg();
            } else {
                loadStage();
            }

        } else {
            showLoader(false);
            displayMilestone();
        }

    }

    /**
     * The warning goes into loadingLayout on the back stack, so onBackPressed finds it there and
     * pops it.
     */
    private void showReviewMsg() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.pop_in, R.anim.pop_out);
        fragmentTransaction.add(R.id.loadingLayout, new WarningFragment("review"), "REVIEW")
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Shows the node at reachedOrder, or on a fresh non-review entry the reached milestone. It
     * then updates the counter and score labels and either swaps in an activity fragment or
     * prepares a milestone. The score text shows the float as is, for example "15.0 pts".
     */
    private void loadStage() {
        if (reachedOrder < 0)
            return;

        TrackNode trackNode;

        // Jumping to the reached milestone lets a returning user resume at their last milestone
        // rather than at reachedOrder.
        if (firstEntry && this.reachedMilestoneNode != null && !isReview)
            trackNode = this.reachedMilestoneNode;
        else
            trackNode = trackNodes.get(reachedOrder);

        Fragment fr = new Fragment();
        milestoneFr = null;
        if (trackNode == null)
            return;

        // Re-derived so that the counter, later saves and advances all refer to the node actually
        // chosen, including a milestone that was jumped to.
        reachedOrder = trackNodes.indexOf(trackNode);
        // With reachedOrder 2 and ten nodes this shows "3 / 10".
        remainingNodesTv.setText((reachedOrder + 1) + " / " + (trackNodes.size()));
        trackScoreTv.setText(inBetweenUserCumulativeScore + " " + getResources().getString(R.string.pts));

        if (isScoreUpdated)
            animateScore();

        showLoader(false);
        if (trackNode instanceof NodeActivity) {
            NodeActivity nodeActivity = (NodeActivity) trackNode;
            ActivityNode activityNode = (ActivityNode) nodeActivity.getNode();
            frName = activityNode.getType().getType();
            // Only the first letter is uppercased, so type "mcq" becomes "Mcq" and maps to
            // McqFragment. An empty type string would make substring throw.
            frName = frName.substring(0, 1).toUpperCase() + frName.substring(1);
            // The fragment class is looked up from the capitalized activity type
            try {
                // When no class matches, the exception is printed and fr stays the plain Fragment
                // created above, which still receives the arguments and is placed in the
                // container.
                fr = (Fragment) Class.forName("upstairs.android.com.salama_android.ui.fragments.activitiesFragments." + frName + "Fragment").newInstance();
            } catch (IllegalAccessException | InstantiationException | ClassNotFoundException e) {
                e.printStackTrace();
            }

            // The total grows when the node is shown, not when it is answered, so it includes the
            // full score of every activity seen since the last reset.
            inBetweenTotalCumulativeScore += (float) activityNode.getScore();
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", activityNode);
            fr.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
            // The fragment is tagged with the node type; commitAllowingStateLoss lets this run
            // from asynchronous callbacks even after the state has been saved.
            fragmentTransaction.replace(R.id.stageContainer, fr, trackNode.getNode_type())
                    .commitAllowingStateLoss();
        } else {
            NodeMilestone nodeMilestone = (NodeMilestone) trackNode;
            // A milestone with order 1 opens in "firstMilestone" mode; any other order opens in
            // "passingMilestone".
            MilestoneFragment milestoneFragment = new MilestoneFragment(nodeMilestone.getOrder() == 1 ? "firstMilestone" : "passingMilestone");
            milestoneStatus = validateMilestone(nodeMilestone.getNode());
            String result = String.valueOf(NodeResult.incorrect);
            boolean updateProcess = false;
            // The milestone at index 0 is always recorded as correct, since no scored activity
            // comes before it.
            if (milestoneStatus == "passed_milestone" || reachedOrder == 0) {
                result = String.valueOf(NodeResult.correct);
            }

            // A result is saved for the first node and for passed or to-next outcomes; returns to
            // an earlier milestone save nothing and take the non-saving branch of showMilestone.
            if (reachedOrder == 0 || milestoneStatus == "passed_milestone" || milestoneStatus == "to_next_milestone") {
                updateProcess = true;
            }

            showMilestone(milestoneFragment, nodeMilestone, updateProcess, result);
        }
    }

    /**
     * Pulses the score label up to 1.2 times over 500 ms in the accent color, then back to normal
     * size over 200 ms in white. The null checks cover callbacks that fire after onDestroy has
     * unbound the view.
     */
    private void animateScore() {
        trackScoreTv.animate().scaleX(1.2f).scaleY(1.2f).setDuration(500).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (trackScoreTv != null) {
                    trackScoreTv.setTextColor(getResources().getColor(R.color.colorAccent));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (trackScoreTv != null) {
                    trackScoreTv.animate().scaleX(1f).scaleY(1f).setDuration(200).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                            if (trackScoreTv != null) {
                                trackScoreTv.setTextColor(getResources().getColor(R.color.white));
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    }).start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).start();
    }

    /**
     * Fills the milestone fragment's arguments and marks the milestone as pending. Then it either
     * saves the milestone's result, letting the save callback show the fragment, or routes
     * directly: a first entry goes through animateResults, which shows the milestone since
     * isMilestone is set; a last milestone is shown at once; any other case reloads progress so
     * that showStage displays it.
     */
    private void showMilestone(Fragment milestoneFr, NodeMilestone nodeMilestone, boolean updateProcess, String result) {
        if (milestoneFr == null)
            return;

        MilestoneNode milestoneNode = nodeMilestone.getNode();
        Bundle bundle = new Bundle();
        bundle.putString("courseName", appCourse.getTitle());
        bundle.putString("trackName", activeTrack.getTitle());
        bundle.putInt("index", currentPosition + 1);
        bundle.putInt("nodeId", nodeMilestone.getId());
        bundle.putParcelable("milestone", milestoneNode);
        bundle.putBoolean("first_entry", firstEntry);
        // The keys "total score" and "user score" contain spaces, and the receiving fragment must
        // read them with the same spelling.
        bundle.putFloat("total score", inBetweenTotalCumulativeScore);
        bundle.putFloat("user score", inBetweenUserCumulativeScore);
        bundle.putString("milestoneValidation", milestoneStatus);
        milestoneFr.setArguments(bundle);
        isMilestone = true;
        this.milestoneFr = milestoneFr;

        // On first entry the loader from the track load is still up; in other cases it is shown
        // here until showStage or displayMilestone replaces the stage.
        if (!firstEntry)
            showLoader(true);

        if (updateProcess) {
            // Milestone results are saved with score 0 and checkAnswer true, so they never add to
            // the user's score.
            saveProgressNode(nodeMilestone.getId(), result, 0, true);
        } else {
            if (firstEntry) {
                firstEntry = false;
                animateResults(R.drawable.correct_answer_bg, R.drawable.correct_answer_box, true);
            } else if (lastMilestone) {
                displayMilestone();
                lastMilestone = false;
                isMilestone = false;
            } else {
                isMilestone = false;
                loadUserProgress();
            }
        }
    }

    /**
     * Returns the outcome from the user's percentage of the accumulated total. For example, 15 of
     * 20 gives 75: a passing score of 70 gives "passed_milestone", while with a passing score of
     * 80 and on_failure_return 0 it gives "to_next_milestone". With a nonzero on_failure_return,
     * on_failure_return_to 1 gives "to_first_milestone" and any other value
     * "to_previous_milestone".
     */
    private String validateMilestone(MilestoneNode milestoneNode) {
        // A zero total, as at the track's first milestone, skips the division and returns the
        // empty status, as does a null milestone.
        if (inBetweenTotalCumulativeScore != 0f) {
            float passingScore = (inBetweenUserCumulativeScore * 100) / inBetweenTotalCumulativeScore;
            if (milestoneNode != null) {
                if (passingScore >= milestoneNode.getPassing_score()) {
                    return "passed_milestone";
                } else {
                    if (milestoneNode.getOn_failure_return() == 0)
                        return "to_next_milestone";
                    else if (milestoneNode.getOn_failure_return_to() == 1)
                        return "to_first_milestone";
                    else return "to_previous_milestone";
                }
            }
        }

        return "";
    }

    /**
     * Places the prepared milestone fragment into the stage container. After a return to the
     * previous milestone it first rebuilds the fragment for reachedMilestoneNode, with fresh
     * scores and status. It does nothing when loadStage has cleared milestoneFr and no milestone
     * has been prepared since.
     */
    private void displayMilestone() {
        if (milestoneFr != null) {
            if (this.reachedMilestoneNode != null && checkValidate) {
                // Here the mode depends on reachedOrder being 0, whereas loadStage uses the
                // milestone's order of 1.
                milestoneFr = new MilestoneFragment(reachedOrder == 0 ? "firstMilestone" : "passingMilestone");
                checkValidate = false;
                NodeMilestone nodeMilestone = (NodeMilestone) this.reachedMilestoneNode;
                Bundle bundle = new Bundle();
                bundle.putString("courseName", appCourse.getTitle());
                bundle.putString("trackName", activeTrack.getTitle());
                bundle.putInt("index", currentPosition + 1);
                bundle.putInt("nodeId", nodeMilestone.getId());
                bundle.putBoolean("first_entry", firstEntry);
                bundle.putParcelable("milestone", nodeMilestone.getNode());
                bundle.putFloat("total score", inBetweenTotalCumulativeScore);
                bundle.putFloat("user score", inBetweenUserCumulativeScore);
                bundle.putString("milestoneValidation", milestoneStatus);
                milestoneFr.setArguments(bundle);
            }
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.pop_in, R.anim.pop_out);
            fragmentTransaction.replace(R.id.stageContainer, milestoneFr, "milestone")
                    .commitAllowingStateLoss();
        }
    }


    /**
     * Posts one node result and observes the save. A duplicate-node error switches to
     * updateProgressNode; any other error re-enables the continue button. Success records the
     * returned node result, adds the score and routes on: to the last milestone, to a progress
     * reload after a milestone, or to the answer animation, which advances the stage.
     */
    private void saveProgressNode(int nodeId, String result, int score, boolean checkAnswer) {
        SendNodeResultRequest sendNodeResultRequest = new SendNodeResultRequest();
        sendNodeResultRequest.setApp_course_id(appCourse.getId());
        sendNodeResultRequest.setNode_id(nodeId);
        sendNodeResultRequest.setResult(result);
        sendNodeResultRequest.setScore(score);

        trackViewModel.sendNodeResults(sendNodeResultRequest);

        trackViewModel.getIsNodeResultsSaved().observe(this, new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(Resource<Boolean> trackData) {
                switch (trackData.status) {
                    case LOADING:
                        // The loading text is shown unless both milestone flags are set.
                        if (!isMilestone || !lastMilestone)
                            continueBtn.setText(getResources().getString(R.string.loading));
                        break;

                    case ERROR:
                        if (trackData.message != null) {
                            trackViewModel.getIsNodeResultsSaved().removeObservers(StageActivity.this);
                            // Only this exact server message triggers an update; other errors
                            // leave the node unsaved.
                            if (trackData.message.equals("Progress node already exists"))
                                updateProgressNode(sendNodeResultRequest, checkAnswer);
                            else {
                                isProcessed = false;
                                continueBtn.setText(getResources().getString(R.string.continue_lesson));
                            }
                        }
                        break;

                    case SUCCESS:
                        if (trackData.data != null) {
                            // Any successful save ends review mode, so later loads no longer treat
                            // the track as reviewed.
                            isReview = false;
                            setLocale();
                            continueBtn.setText(getResources().getString(R.string.continue_lesson));
                            appCourseAppUserNode = trackViewModel.getUserNodeResult();
                            trackViewModel.getIsNodeResultsSaved().removeObservers(StageActivity.this);
                            // The score is added only after the server accepts it, so a failed
                            // save leaves inBetweenUserCumulativeScore unchanged.
                            inBetweenUserCumulativeScore += (float) score;
                            isScoreUpdated = (score > 0);
                            if (lastMilestone) {
                                displayMilestone();
                                lastMilestone = false;
                                isMilestone = false;
                            } else if (isMilestone && !firstEntry) {
                                isMilestone = false;
                                loadUserProgress();
                            } else {
                                firstEntry = false;
                                animateResults(checkAnswer ? R.drawable.correct_answer_bg : R.drawable.false_answer_bg,
                                        checkAnswer ? R.drawable.correct_answer_box : R.drawable.false_answer_box, checkAnswer);
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Retries an existing node result as an update with the same request, then follows the same
     * success routing as saveProgressNode: it adds the request's score, stores the node result,
     * and shows the milestone, reloads progress or animates the answer.
     */
    private void updateProgressNode(SendNodeResultRequest sendNodeResultRequest, boolean checkAnswer) {
        trackViewModel.updateProgressNode(sendNodeResultRequest, appCourse.getId(), sendNodeResultRequest.getNode_id());
        trackViewModel.isNodeUpdated().observe(this, new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(Resource<Boolean> booleanResource) {
                switch (booleanResource.status) {
                    case LOADING:
                        if (!isMilestone || !lastMilestone)
                            continueBtn.setText(getResources().getString(R.string.loading));
                        break;
                    case ERROR:
                        if (booleanResource.message != null) {
                            trackViewModel.isNodeUpdated().removeObservers(StageActivity.this);
                        }
                        break;
                    case SUCCESS:
                        if (booleanResource.data != null) {
                            continueBtn.setText(getResources().getString(R.string.continue_lesson));
                            isScoreUpdated = (sendNodeResultRequest.getScore() > 0f);
                            inBetweenUserCumulativeScore += sendNodeResultRequest.getScore();
                            appCourseAppUserNode = trackViewModel.getUserNodeResult();
                            trackViewModel.isNodeUpdated().removeObservers(StageActivity.this);
                            if (lastMilestone) {
                                lastMilestone = false;
                                isMilestone = false;
                                displayMilestone();
                            } else if (isMilestone && !firstEntry) {
                                isMilestone = false;
                                loadUserProgress();
                            } else {
                                firstEntry = false;
                                animateResults(checkAnswer ? R.drawable.correct_answer_bg : R.drawable.false_answer_bg,
                                        checkAnswer ? R.drawable.correct_answer_box : R.drawable.false_answer_box, checkAnswer);
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Closing goes through onBackPressed so the exit warning appears instead of leaving directly.
     */
    @OnClick(R.id.close_stage_iv)
    public void closeStage(View view) {
        onBackPressed();
    }

    /**
     * Saves the answer of the activity on screen. Taps are ignored while a milestone is pending,
     * during a last-milestone flow, while an answer is still processing, or before the fragment
     * has enabled the button. isProcessed then blocks further taps until the save fails or the
     * next node loads.
     */
    @OnClick(R.id.continue_btn)
    public void setContinueBtn(View view) {
        if (isMilestone || lastMilestone || isProcessed || !isEnabled) {
            return;
        }

        isProcessed = true;
        // With ten nodes, a tap at index 9 does nothing, so the last node never saves through this
        // button.
        if (reachedOrder < (trackNodes.size() - 1)) {
            evaluateAnswer();
            // Broadcasts the empty EvaluateAnswer event to EventBus subscribers, then saves using
            // the current value of checked.
            EventBus.getDefault().post(new EvaluateAnswer());

            // The node at reachedOrder is cast to NodeActivity; a correct answer earns that node's
            // full score and a wrong one earns 0.
            NodeActivity nodeActivity = (NodeActivity) trackNodes.get(reachedOrder);
            saveProgressNode(trackNodes.get(reachedOrder).getId(),
                    String.valueOf(checked ? NodeResult.correct : NodeResult.incorrect),
                    checked ? nodeActivity.getNode().getScore() : 0, checked);
        }
    }

    /**
     * Acts only when the track's result count equals its node count, for example ten results for
     * ten nodes. It then marks the list for reload and saves the total score on the path node: an
     * update when an id above 0 is known, otherwise a create. With fewer results it does nothing,
     * so redirectToNextLesson does not advance either.
     */
    private void processUserPathNode() {
        if (!this.progressNodes.isEmpty() && this.progressNodes.get(activeTrack.getId()) != null) {
            if (this.progressNodes.get(activeTrack.getId()).size() == this.trackNodes.size()) {
                shouldReload = true;
                if (this.userPathNodeId > 0)
                    updateUserPathNode(userViewModel.getTotalScore(this.progressNodes.get(activeTrack.getId())));
                else
                    saveUserPathNode(userViewModel.getTotalScore(this.progressNodes.get(activeTrack.getId())));
            }
        }
    }

    /**
     * Creates the user path node for the current path node with the user read from shared
     * preferences. Nothing happens when no "app_user" JSON is stored. On success it keeps the new
     * id, logs analytics outside debug, and, while processingPathNode is set, finishes on the last
     * path node or loads the next track.
     */
    private void saveUserPathNode(float score) {
        int pathNodeId = this.coursePathNodes.get(currentPosition).getId();
        SharedPreferences sharedPreferences = getSharedPreferences("preferences", MODE_PRIVATE);
        String userJson = sharedPreferences.getString("app_user", "");
        if (!userJson.equals("")) {
            User user = new Gson().fromJson(userJson, User.class);
            CoursePathRepository coursePathRepository = new CoursePathRepository(getApplicationContext());
            coursePathRepository.createUserPathNode(new AppUserPathNodeRequest(user.getId(), pathNodeId, score));
            coursePathRepository.isUserPathNodeSaved().observe(this, new Observer<Resource<Boolean>>() {
                @Override
                public void onChanged(Resource<Boolean> booleanResource) {
                    switch (booleanResource.status) {
                        case LOADING:
                            if (processingPathNode)
                                showLoader(true);
                            break;
                        case ERROR:
                            // The "already exist" reply switches to an update of that path node,
                            // whose id is looked up first, as this screen may have opened without it.
                            if (booleanResource.message != null && booleanResource.message.equals("already exist")) {
                                coursePathRepository.isUserPathNodeSaved().removeObservers(StageActivity.this);
                                // Fetches this course path's saved user path nodes to find the one
                                // that already exists, e.g. {"app_course_path_ids":[4]} for path
                                // id 4.
                                coursePathRepository.fetchAppUserPathNodes("{\"app_course_path_ids\":[" + coursePathNodes.get(currentPosition).getApp_course_path_id() + "]}");
                                coursePathRepository.userPathNodesLiveData().observe(StageActivity.this, new Observer<Resource<List<AppUserPathNode>>>() {
                                    @Override
                                    public void onChanged(Resource<List<AppUserPathNode>> listResource) {
                                        // The observer stays attached until a node for this path
                                        // node id turns up, then updates that node with the same
                                        // score.
                                        AppUserPathNode saved = listResource.data == null ? null : userViewModel.getUserPathNodeByNodeId(pathNodeId, listResource.data);
                                        if (saved != null) {
                                            coursePathRepository.userPathNodesLiveData().removeObservers(StageActivity.this);
                                            userPathNodeId = saved.getId();
                                            updateUserPathNode(score);
                                        }
                                    }
                                });
                            }
                            break;
                        case SUCCESS:
                            if (booleanResource.data != null) {
                                AppUserPathNode appUserPathNode = coursePathRepository.getSavedUserPathNode();
                                userPathNodeId = appUserPathNode.getId();
                                if (!isDebug())
                                    saveLevelEndEvent();

                                if (processingPathNode) {
                                    // With five path nodes, position 4 finishes the screen; any
                                    // earlier position advances one and loads the next track if it
                                    // is a NodeTrack.
                                    if (currentPosition == (coursePathNodes.size() - 1)) {
                                        finish();
                                    } else {
                                        currentPosition++;
                                        // The next track's path node is its own, not yet saved.
                                        userPathNodeId = -1;
                                        if (coursePathNodes.get(currentPosition) instanceof NodeTrack) {
                                            activeTrack = ((NodeTrack) coursePathNodes.get(currentPosition)).getNodeable();
                                            loadNodes();
                                        } else {
                                            finish();
                                        }
                                    }
                                }
                            }
                            // Removed on every SUCCESS emission, including one with null data.
                            coursePathRepository.isUserPathNodeSaved().removeObservers(StageActivity.this);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Logs a LEVEL_END analytics event with the track's id and title when a new path node is
     * created.
     */
    private void saveLevelEndEvent() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, activeTrack.getId().toString());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, activeTrack.getTitle());
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "new-path-node");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_END, bundle);
    }

    /**
     * Sends the new score for the known user path node and, when the server reports true while
     * processingPathNode is set, advances exactly as saveUserPathNode does. An id of -1 makes it
     * return before any request.
     */
    private void updateUserPathNode(float score) {
        int pathNodeId = this.coursePathNodes.get(currentPosition).getId();
        if (this.userPathNodeId == -1)
            return;

        SharedPreferences sharedPreferences = getSharedPreferences("preferences", MODE_PRIVATE);
        String userJson = sharedPreferences.getString("app_user", "");
        if (!userJson.equals("")) {
            User user = new Gson().fromJson(userJson, User.class);
            CoursePathRepository coursePathRepository = new CoursePathRepository(getApplicationContext());
            coursePathRepository.updateAppUserPathNode(this.userPathNodeId, new AppUserPathNodeRequest(user.getId(), pathNodeId, score));
            coursePathRepository.isAppUserPathNodeUpdated().observe(this, new Observer<Resource<Boolean>>() {
                @Override
                public void onChanged(Resource<Boolean> booleanResource) {
                    switch (booleanResource.status) {
                        case LOADING:
                            if (processingPathNode)
                                showLoader(true);
                            break;
                        case ERROR:
                            if (booleanResource.message != null) {
                                coursePathRepository.isAppUserPathNodeUpdated().removeObservers(StageActivity.this);
                            }
                            break;
                        case SUCCESS:
                            if (booleanResource.data != null) {
                                if (booleanResource.data && processingPathNode) {
                                    if (currentPosition == (coursePathNodes.size() - 1)) {
                                        finish();
                                    } else {
                                        currentPosition++;
                                        // The next track's path node is its own, not yet saved.
                                        userPathNodeId = -1;
                                        if (coursePathNodes.get(currentPosition) instanceof NodeTrack) {
                                            activeTrack = ((NodeTrack) coursePathNodes.get(currentPosition)).getNodeable();
                                            loadNodes();
                                        } else {
                                            finish();
                                        }
                                    }
                                }
                                coursePathRepository.isAppUserPathNodeUpdated().removeObservers(StageActivity.this);
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Any fragment in loadingLayout, the loader included, counts as an open overlay and makes the
     * back key pop the back stack. Only the two warnings are added with addToBackStack, so the
     * popped entry is a warning. With the layout empty, the exit warning is shown. super is never
     * called, so the back key alone does not close the screen.
     */
    @Override
    public void onBackPressed() {
        Fragment warningFragment = getSupportFragmentManager().findFragmentById(R.id.loadingLayout);
        if (warningFragment != null) {
            getSupportFragmentManager().popBackStack();
        } else {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.pop_in, R.anim.pop_out);
            fragmentTransaction.add(R.id.loadingLayout, new WarningFragment("BACK_WARNING"), "backWarning")
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Unbinds views, releases the shared audio player and strips animator listeners, so late
     * animation callbacks cannot touch destroyed views or load another stage.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unbinder.unbind();
        if (this.audioService != null)
            this.audioService.destroy();

        if (animatorX != null)
            animatorX.removeAllListeners();

        if (animatorY != null)
            animatorY.removeAllListeners();

        if (animatorSet != null)
            animatorSet.removeAllListeners();
    }

    /**
     * Always reports true; setContinueBtn calls it but ignores the result.
     */
    @Override
    public boolean evaluateAnswer() {
        return true;
    }

    /**
     * Stores whether the fragment allows moving on and restyles the button to match;
     * setContinueBtn ignores taps while it is false.
     */
    @Override
    public void toggleNextButton(Boolean readyToProceed) {
        isEnabled = readyToProceed;
        if (readyToProceed) {
            continueBtn.setBackgroundResource(R.drawable.multi_color_box);
            continueBtn.setTextColor(getResources().getColor(R.color.white));
        } else {
            continueBtn.setBackgroundResource(R.drawable.multi_color_box6);
            continueBtn.setTextColor(getResources().getColor(R.color.colorAccent));
        }
    }

    @Override
    public void saveExamAnswer(int correctAnswer, int score, String result, boolean checkAnswer) {

    }

    @Override
    public void retryPayment() {

    }

    /**
     * While recording, rebuilds the continue layer as a row of two circles with a narrower button.
     * It slides the button toward the center and the circles the other way over 2 s, then slides
     * everything back. Stopping snaps all three home and restores the full-width button.
     */
    @Override
    public void recording(Boolean start) {
        if (start) {
            continueLayer.removeAllViews();
            FrameLayout.LayoutParams frameParms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            frameParms.setMargins(ScreenHelper.dpToPixel(37), 0, ScreenHelper.dpToPixel(37), 0);
            continueBtn.setLayoutParams(frameParms);
            continueBtn.setPadding(ScreenHelper.dpToPixel(15), ScreenHelper.dpToPixel(11), ScreenHelper.dpToPixel(15), ScreenHelper.dpToPixel(11));
            LinearLayout.LayoutParams firstCircleParms = new LinearLayout.LayoutParams(ScreenHelper.dpToPixel(50), ScreenHelper.dpToPixel(50));
            firstCircleParms.setMargins(ScreenHelper.dpToPixel(8), 0, ScreenHelper.dpToPixel(8), 0);
            LinearLayout.LayoutParams secondCircleParms = new LinearLayout.LayoutParams(ScreenHelper.dpToPixel(35), ScreenHelper.dpToPixel(35));
            secondCircleParms.setMargins(ScreenHelper.dpToPixel(8), 0, ScreenHelper.dpToPixel(8), 0);
            firstCircleParms.gravity = Gravity.CENTER;
            secondCircleParms.gravity = Gravity.CENTER;
            LinearLayout circlesLayout = new LinearLayout(StageActivity.this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            circlesLayout.setLayoutParams(layoutParams);
            circlesLayout.setGravity(Gravity.END);
            firstCircle = new TextView(StageActivity.this);
            secondCircle = new TextView(StageActivity.this);
            firstCircle.setLayoutParams(firstCircleParms);
            secondCircle.setLayoutParams(secondCircleParms);
            firstCircle.setBackground(getResources().getDrawable(R.drawable.bg_circle));
            secondCircle.setBackground(getResources().getDrawable(R.drawable.bg_circle));
            int translationX;
            int contentWidth = stageLayout.getMeasuredWidth();
            if (contentWidth > 0) {
                // The offset is half the stage width minus 120 dp; if 120 dp came to 360 px on a
                // 1080 px wide stage, the button would move 180 px. Before the stage is measured,
                // a fixed 150 dp is used.
                translationX = ((contentWidth / 2) - ScreenHelper.dpToPixel(120));
            } else {
                translationX = ScreenHelper.dpToPixel(150);
            }
            circlesLayout.addView(firstCircle);
            circlesLayout.addView(secondCircle);
            continueLayer.addView(circlesLayout);
            // The button is the one bound from the layout; removeAllViews has just detached it,
            // which it must be before addView can attach it again.
            continueLayer.addView(continueBtn);
            // The direction is mirrored for Arabic so the button still moves toward the center in
            // a right-to-left layout.
            continueBtn.animate().translationX(isArabic() ? (-translationX) : translationX)
                    .setDuration(2000)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (continueBtn != null) {
                                continueBtn.setText(getResources().getString(R.string.recording));
                            }

                            firstCircle.animate().translationX(isArabic() ? (translationX) : (-translationX)).setDuration(2000);
                            secondCircle.animate().translationX(isArabic() ? (translationX) : (-translationX)).setDuration(2000);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (continueBtn != null) {
                                continueBtn.animate()
                                        .translationX(-ScreenHelper.dpToPixel(0))
                                        .setDuration(2000)
                                        .setListener(new Animator.AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {
                                                firstCircle.animate().translationX(ScreenHelper.dpToPixel(0)).setDuration(2000);
                                                secondCircle.animate().translationX(ScreenHelper.dpToPixel(0)).setDuration(2000);

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {
                                            }
                                        });
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
        } else {
            continueBtn.animate()
                    .translationX(-ScreenHelper.dpToPixel(0))
                    .setDuration(0);
            firstCircle.animate().translationX(ScreenHelper.dpToPixel(0)).setDuration(0);
            secondCircle.animate().translationX(ScreenHelper.dpToPixel(0)).setDuration(0);
            continueLayer.removeAllViews();
            FrameLayout.LayoutParams frameParms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            frameParms.setMargins(ScreenHelper.dpToPixel(37), 0, ScreenHelper.dpToPixel(37), 0);
            continueBtn.setLayoutParams(frameParms);
            continueBtn.setText(getResources().getString(R.string.continue_lesson));
            continueLayer.addView(continueBtn);
        }
    }

    /**
     * Starts a lesson from the first milestone. It resets both running scores so the next
     * milestone judges only this lesson, steps past the milestone, and loads the next node.
     */
    @Override
    public void startLesson() {
        inBetweenTotalCumulativeScore = 0f;
        inBetweenUserCumulativeScore = 0f;
        reachedOrder++;
        // The counter is written here as well as in loadStage; loadStage writes it again after it
        // re-derives reachedOrder.
        remainingNodesTv.setText((reachedOrder + 1) + " / " + (trackNodes.size()));
        trackScoreTv.setText(inBetweenUserCumulativeScore + " " + getResources().getString(R.string.pts));
        loadStage();
    }

    /**
     * Moves on from a milestone according to its validation status. A review walks forward or, on
     * the last node, completes the track. Otherwise the status picks advancing, completing the
     * track, or deleting progress to return to the previous or first milestone. Both running
     * scores are reset first so the next milestone judges only the nodes that follow.
     */
    @Override
    public void continueLesson(MilestoneNode milestone, String validation) {
        // The method returns here, so the status handling below does not run after this advance.
        if (milestone == null) {
            reachedOrder++;
            loadStage();
            return;
        }

        milestoneStatus = validation;
        inBetweenUserCumulativeScore = 0f;
        inBetweenTotalCumulativeScore = 0f;
        if (isReview) {
            if (reachedOrder == (trackNodes.size() - 1)) {
                // Completing a reviewed track saves the path node through redirectToNextLesson;
                // firstEntry is set so the next track loads as a fresh entry.
                redirectToNextLesson();
                firstEntry = true;
                isReview = false;
            } else {
                reachedOrder++;
                loadStage();
            }
        } else {
            // On the last node, completing the track needs lastMilestone so that later save
            // callbacks show the milestone instead of animating an answer.
            if (reachedOrder == (trackNodes.size() - 1)) {
                lastMilestone = true;
                firstEntry = true;
            }

            switch (milestoneStatus) {
                case "passed_milestone":
                // An empty or unknown status falls through to default and is handled like a pass.
                default:
                    if (lastMilestone) {
                        redirectToNextLesson();
                    } else {
                        reachedOrder++;
                        loadStage();
                    }

                    milestoneStatus = "";
                    break;
                case "to_previous_milestone":
                    // Makes the next displayMilestone rebuild its fragment from the milestone that
                    // the reload computes.
                    checkValidate = true;
                    returnToPreviousMilestone();
                    milestoneStatus = "";
                    break;
                case "to_next_milestone":
                    if (lastMilestone) {
                        redirectToNextLesson();
                    } else {
                        reachedOrder++;
                        loadStage();
                    }

                    milestoneStatus = "";
                    break;
                case "to_first_milestone": {
                    returnToFirstMilestone();
                    milestoneStatus = "";
                }
                break;
            }
        }
    }

    /**
     * Resets the scores and sets processingPathNode before processUserPathNode, so that once the
     * path node is saved or updated the callbacks advance to the next track or finish.
     */
    private void redirectToNextLesson() {
        this.inBetweenTotalCumulativeScore = 0f;
        this.inBetweenUserCumulativeScore = 0f;
        this.processingPathNode = true;
        processUserPathNode();
    }

    /**
     * Deletes the progress entry of the last saved node result, then reloads progress with
     * isMilestoneReview set, so showStage resumes one node past the recomputed reached order. It
     * needs a successful save earlier in this screen, because appCourseAppUserNode is read here. A
     * false result leaves the loader up and the screen where it is.
     */
    private void returnToPreviousMilestone() {
        ProgressRepository progressRepository = new ProgressRepository(getApplicationContext());
        progressRepository.deleteNodeProgress(this.appCourseAppUserNode.getId());
        progressRepository.isNodeProgressDeleted().observe(this, new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(Resource<Boolean> pathNodeResource) {
                switch (pathNodeResource.status) {
                    case LOADING:
                        showLoader(true);
                        break;
                    case ERROR:
                        if (pathNodeResource.message != null) {
                            progressRepository.isNodeProgressDeleted().removeObservers(StageActivity.this);
                            showLoader(false);
                        }
                        break;
                    case SUCCESS:
                        if (pathNodeResource.data != null) {
                            progressRepository.isNodeProgressDeleted().removeObservers(StageActivity.this);
                            if (pathNodeResource.data) {
                                isMilestoneReview = true;
                                loadUserProgress();
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Deletes all of this track's progress in the course, then reloads as a fresh entry. On error
     * the loader is hidden and the current screen stays.
     */
    private void returnToFirstMilestone() {
        ProgressRepository progressRepository = new ProgressRepository(getApplicationContext());
        progressRepository.deleteTrackProgress(this.appCourse.getId(), this.activeTrack.getId());
        progressRepository.isTrackProgressDeleted().observe(this, new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(Resource<Boolean> pathNodeResource) {
                switch (pathNodeResource.status) {
                    case LOADING:
                        showLoader(true);
                        break;
                    case ERROR:
                        if (pathNodeResource.message != null) {
                            progressRepository.isTrackProgressDeleted().removeObservers(StageActivity.this);
                            showLoader(false);
                        }
                        break;
                    case SUCCESS:
                        if (pathNodeResource.data != null) {
                            progressRepository.isTrackProgressDeleted().removeObservers(StageActivity.this);
                            if (pathNodeResource.data) {
                                // The reload starts the track as a fresh entry does, which
                                // saves the first milestone's result again.
                                firstEntry = true;
                                loadUserProgress();
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Clears firstEntry, then starts the track-progress deletion; a successful deletion sets
     * firstEntry back to true before the reload.
     */
    @Override
    public void restartLesson() {
        firstEntry = false;
        returnToFirstMilestone();
    }


    /**
     * Does the same as restartLesson: clears firstEntry and deletes the whole track's progress.
     */
    @Override
    public void reviewMilestone() {
        this.firstEntry = false;
        returnToFirstMilestone();
    }

    @Override
    public void checkResetCode(String code) {

    }

    /**
     * Stores the fragment's verdict for the next continue tap.
     */
    @Override
    public void checkAnswer(boolean checked) {
        this.checked = checked;
    }

    /**
     * Each true call adds another LoadingFragment over the stage; each false call removes the one
     * fragment that findFragmentById currently returns for loadingLayout, if any.
     */
    private void showLoader(boolean display) {
        Fragment loadingFragment = getSupportFragmentManager().findFragmentById(R.id.loadingLayout);
        if (display) {
            getSupportFragmentManager().beginTransaction().add(R.id.loadingLayout, new LoadingFragment(), "loading").commitAllowingStateLoss();
        } else {
            if (loadingFragment != null)
                getSupportFragmentManager().beginTransaction().remove(loadingFragment).commitAllowingStateLoss();
        }
    }

    /**
     * With checkExamLevel set, restarts the track in review mode from node 0, which skips the jump
     * to the reached milestone. Otherwise it hides the loader and completes the track as at the
     * last milestone.
     */
    @Override
    public void retry(boolean checkExamLevel) {
        if (checkExamLevel) {
            isReview = true;
            reachedOrder = 0;
            loadStage();
        } else {
            showLoader(false);
            redirectToNextLesson();
        }
    }

    @Override
    public void repeatExam() {

    }

    @Override
    public void contactSupportTeam() {

    }

    @Override
    public void recheckSubscription() {

    }

    @Override
    public void cancel() {

    }

    /**
     * Returns to the tracks list with clear-top and single-top flags, passing the course and
     * shouldReload so the list knows whether a track was completed here.
     */
    @Override
    public void exitStage() {
        Intent intent = new Intent(this, TracksDisplayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("selectedCourse", this.appCourse);
        intent.putExtra("reload", shouldReload);
        startActivity(intent);
    }

    @Override
    public void toNextNode(NodeMilestone node) {

    }

    /**
     * Opens the image in a dialog-style viewer over the stage.
     */
    @Override
    public void displayImageViewer(String imgPath) {
        ImageViewerFragment.newInstance(imgPath).show(getSupportFragmentManager(), "viewer");
    }

    @Override
    public void postReview(Integer wordId, String review) {

    }

    /**
     * Logs a SELECT_CONTENT analytics event for the track being opened; initStage calls it only
     * when isDebug() is false.
     */
    private void saveContentEvent() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, activeTrack.getId().toString());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, activeTrack.getTitle());
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "lesson");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Gives feedback after a save, then advances. A pending milestone is shown instead. Slider3d,
     * RichText and Dialog nodes advance with no feedback. Otherwise the background and button take
     * the result's colors, the button grows for 300 ms with the verdict text and a sound, and 300
     * ms later it shrinks back and the next node loads.
     */
    private void animateResults(int res1, int res2, boolean checkAnswer) {
        if (isMilestone || lastMilestone) {
            isMilestone = false;
            displayMilestone();
        } else if (frName.equals("Slider3d") || frName.equals("RichText") || frName.equals("Dialog")) {
            isProcessed = false;
            reachedOrder++;
            loadStage();
        } else {
            firstEntry = false;
            bgLayer.setBackgroundResource(res1);
            continueBtn.setBackgroundResource(res2);
            // The button grows 1.3 times in width but only 1.2 times in height.
            animatorX = ObjectAnimator.ofFloat(continueBtn, "scaleX", 1.0f, 1.3f);
            animatorY = ObjectAnimator.ofFloat(continueBtn, "scaleY", 1.0f, 1.2f);
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorX, animatorY);
            animatorSet.setDuration(300);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (checkAnswer) {
                        continueBtn.setText(getResources().getString(R.string.correct_answer));
                    } else {
                        continueBtn.setText(getResources().getString(R.string.false_answer));
                    }

                    MethodsUtility.playSound(audioService, checkAnswer ? "asset:///heart_beat.mp3" : "asset:///flat_line.mp3");
                    audioService.setPlayerListener(null);
                    continueBtn.setTextColor(getResources().getColor(R.color.white));
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    // A Handler created on the main thread posts back to it; the 300 ms delay
                    // keeps the result colors visible before they are reset.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (continueBtn != null) {
                                continueBtn.setBackgroundResource(R.drawable.multi_color_box6);
                                bgLayer.setBackgroundResource(R.drawable.bg_color_11);
                                continueBtn.animate().scaleX(1.0f).scaleY(1.0f).setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        continueBtn.setTextColor(getResources().getColor(R.color.colorAccent));
                                        continueBtn.setText(getResources().getString(R.string.continue_lesson));
                                        // isProcessed is cleared and reachedOrder advanced only
                                        // after the shrink finishes, so the continue button stays
                                        // blocked through the whole feedback sequence.
                                        isProcessed = false;
                                        reachedOrder++;
                                        loadStage();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                });
                            }

                        }
                    }, 300);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            animatorSet.start();
        }
    }

    /**
     * Empty event posted on the default EventBus when the continue button is tapped on an activity
     * node; it carries no data.
     */
    public static class EvaluateAnswer {
    }
}
