/*
 * Runs a timed exam taken from a course path and records its results. The launching intent
 * supplies the course, the path nodes and the position of the exam among them; the exam's nodes
 * and the user's exam progress are then fetched in that order before anything is shown. Nodes are
 * displayed one at a time in the exam container, with activity fragments created by reflection
 * from the node's type and milestone fragments built here, while reachedOrder tracks the node on
 * screen. Each answer or milestone is saved as an exam progress node before the screen moves on,
 * and once progress holds a result for every exam node the total score is saved to the user's path
 * node. A countdown timer, first started when the user leaves the opening milestone, stops further
 * nodes from loading when it runs out.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.MilestoneNode;
import upstairs.android.com.salama_android.data.models.NodeActivity;
import upstairs.android.com.salama_android.data.models.NodeExam;
import upstairs.android.com.salama_android.data.models.NodeMilestone;
import upstairs.android.com.salama_android.data.models.Resource;
import upstairs.android.com.salama_android.data.models.TrackNode;
import upstairs.android.com.salama_android.data.models.User;
import upstairs.android.com.salama_android.data.models.UserNodeResult;
import upstairs.android.com.salama_android.data.models.activities.ActivityNode;
import upstairs.android.com.salama_android.data.models.enums.NodeResult;
import upstairs.android.com.salama_android.data.models.requests.AppUserPathNodeRequest;
import upstairs.android.com.salama_android.data.models.requests.SendNodeExamResult;
import upstairs.android.com.salama_android.data.models.responses.AppCourse;
import upstairs.android.com.salama_android.data.models.responses.AppCourseExam;
import upstairs.android.com.salama_android.data.models.responses.AppCoursePathNode;
import upstairs.android.com.salama_android.data.models.responses.AppUserPathNode;
import upstairs.android.com.salama_android.data.repositories.CoursePathRepository;
import upstairs.android.com.salama_android.data.repositories.ProgressRepository;
import upstairs.android.com.salama_android.data.repositories.TrackRepository;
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
import upstairs.android.com.salama_android.viewModels.UserViewModel;

/**
 * Implements the listener interface of every fragment that may be placed in the exam container, so
 * each of them can report back here; only some of the callbacks do anything in an exam.
 */
public class ExamActivity extends BaseActivity implements LoadingFragment.OnFragmentInteractionListener, MilestoneFragment.OnFragmentInteractionListener,
        McqFragment.OnFragmentInteractionListener, TrueOrFalseFragment.OnFragmentInteractionListener, Slider3dFragment.OnFragmentInteractionListener,
        ImageMapFragment.OnFragmentInteractionListener, QuickQuestionFragment.OnFragmentInteractionListener, RichTextFragment.OnFragmentInteractionListener,
        FillInBlanksFragment.OnFragmentInteractionListener, ImageSortingFragment.OnFragmentInteractionListener, ValidationFragment.OnFragmentInteractionListener, GroupingFragment.OnFragmentInteractionListener, WarningFragment.OnWarningFragmentInteractionListener, DialogFragment.OnFragmentInteractionListener, AudioRecognitionFragment.OnFragmentInteractionListener, MatchingFragment.OnFragmentInteractionListener {

    /**
     * Tick interval of the countdown timer in milliseconds, so the progress bar and the remaining
     * time are refreshed once per second.
     */
    private final long millisTimeInterval = 1000;
    @BindView(R.id.bg_layer)
    FlexboxLayout bgLayer;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.remaining_nodes_tv)
    TextView remainingNodesTv;
    private Unbinder unbinder;
    private CountDownTimer mCountDownTimer;
    private MilestoneFragment milestoneFr;
    private UserViewModel userViewModel;
    /**
     * reachedOrder is the index into examNodes of the node on screen, and currentPosition is the
     * index into coursePathNodes of the exam being taken.
     */
    private int reachedOrder = 0, currentPosition = -1;
    /**
     * isCorrect chooses the sound played after a saved answer, and firstEntry stays true until the
     * opening milestone has been saved and shown. displayMilestone rebuilds its fragment only
     * while checkValidate is true.
     */
    private boolean isCorrect = false, firstEntry = false, checkValidate = false;
    /**
     * millisTimeRemaining keeps the last value reported by the timer, so a later startLesson
     * resumes from it instead of restarting the full millisTimeDuration.
     */
    private long millisTimeRemaining = 0, millisTimeDuration = 0;
    private AudioService audioService;
    private ArrayList<TrackNode> examNodes;
    private AppCourse appCourse;
    private AppCourseExam activeExam;
    /**
     * Id of the user's saved path node for this exam, with -1 meaning none; repeatExam passes it
     * on so the next attempt updates that record.
     */
    private int userPathNodeId = -1;
    private ArrayList<AppCoursePathNode> coursePathNodes;
    private boolean isMilestone = false;
    /**
     * Guard that lets only one answer be saved at a time; see saveExamAnswer.
     */
    private boolean isProcessing = false;
    /**
     * Running sum of the scores saved in this session. It is passed to milestone fragments as
     * "user score".
     */
    private float userScore = 0;
    /**
     * Results per exam id, as returned by the user view model; the list for the active exam is
     * compared against examNodes to tell whether the exam is complete.
     */
    private HashMap<Integer, ArrayList<UserNodeResult>> examProgressNodes;
    private int passedProgress = 0;
    /**
     * Node looked up from the first exam node's id in showExam and read by displayMilestone.
     */
    private TrackNode reachedMilestoneNode;
    /**
     * Set when the timer finishes; after that loadExam returns at once, so no further node is
     * shown.
     */
    private boolean isTimeOver = false;

    public ExamActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);

        // Views must be bound before initExam, because loadExam and the timer write to the bound
        // text view and progress bar.
        unbinder = ButterKnife.bind(this);
        // Marks the first pass, which is the only one that shows the opening milestone; later
        // milestones go through loadUserExamProgress and showExam instead.
        firstEntry = true;
        initExam();
    }

    private void initExam() {
        audioService = AudioService.getSharedInstance(getApplicationContext());
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        appCourse = getIntent().getParcelableExtra("course");
        userPathNodeId = getIntent().getIntExtra("userPathNodeId", -1);
        coursePathNodes = getIntent().getParcelableArrayListExtra("data");
        // Defaults to the first path node when the extra is absent. The cast on the next line
        // requires that the path node at this position is an exam node.
        currentPosition = getIntent().getIntExtra("current_position", 0);
        activeExam = ((NodeExam) coursePathNodes.get(currentPosition)).getNodeable();
        // Converts the exam duration from minutes to milliseconds; for example, a duration of 15
        // gives 15 * 60 * 1000 = 900000.
        millisTimeDuration = activeExam.getDuration() * 60 * 1000;
        examProgressNodes = new HashMap<Integer, ArrayList<UserNodeResult>>();
        loadExamNodes();
        if (!isDebug())
            saveContentEvent();
    }

    /**
     * Step one of loading: fetches the exam's nodes, and only after they arrive is the user's
     * progress requested, so examNodes is set before any progress is processed.
     */
    private void loadExamNodes() {
        final TrackRepository trackRepository = new TrackRepository(getApplication());
        trackRepository.fetchExamNodes(activeExam.getId());
        trackRepository.getAppCourseExamNodes().observe(this, new Observer<Resource<ArrayList<TrackNode>>>() {
            @Override
            public void onChanged(Resource<ArrayList<TrackNode>> listResource) {
                switch (listResource.status) {
                    case LOADING:
                        showLoader(true);
                        break;
                    case SUCCESS:
                        if (listResource.data != null) {
                            // The observer is removed before moving on, so a later emission of the
                            // same LiveData cannot start the progress load a second time.
                            trackRepository.getAppCourseExamNodes().removeObservers(ExamActivity.this);
                            examNodes = listResource.data;
                            loadUserExamProgress();
                        }
                        break;
                    case ERROR:
                        if (listResource.message != null)
                            trackRepository.getAppCourseExamNodes().removeObservers(ExamActivity.this);
                        break;
                }
            }
        });
    }

    /**
     * Requests the user's exam progress and waits on the view model's loaded flag. It is called
     * once after the exam nodes arrive and again each time a later milestone has been saved.
     */
    private void loadUserExamProgress() {
        String examIds = "{\"exam_ids\":[" + activeExam.getId() + "]}";
        userViewModel.getUserExamProgressByExamId("", 3, this);
        userViewModel.getIsUserExamProgressLoaded().observe(this, new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(Resource<Boolean> booleanResource) {
                switch (booleanResource.status) {
                    case SUCCESS:
                        if (booleanResource.data != null) {
                            userViewModel.getIsUserExamProgressLoaded().removeObservers(ExamActivity.this);
                            // The map is read from the view model only after the flag reports
                            // success, and path node saving and display proceed only when the map
                            // is not null.
                            examProgressNodes = userViewModel.getProgressExamNodes();
                            if (examProgressNodes != null) {
                                processUserPathNode();
                                showExam();
                            }

                        }
                        break;
                    case ERROR:
                        if (booleanResource.message != null) {
                            userViewModel.getIsUserExamProgressLoaded().removeObservers(ExamActivity.this);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Resets the exam position to the first node and then chooses the screen. On the first entry
     * an exam of a single node shows the review warning, and any longer exam starts loading its
     * nodes; after a later milestone the saved milestone fragment is shown instead.
     */
    private void showExam() {
        if (examNodes == null)
            return;
        reachedOrder = 0;
        int reachedNodeId = examNodes.get(0).getId();
        int id = reachedNodeId;
        reachedMilestoneNode = userViewModel.getNodeById(id, examNodes);
        if (firstEntry) {
            // Since reachedOrder was just set to 0, this compares true only when examNodes holds
            // exactly one node.
            if (reachedOrder == examNodes.size() - 1) {
                showLoader(false);
                showReviewMsg();
            } else {
                loadExam();
            }


        } else {
            showLoader(false);
            displayMilestone();
        }
    }

    /**
     * Places milestoneFr in the exam container, and does nothing when no milestone has been
     * prepared yet. While checkValidate is true the fragment is first rebuilt for
     * reachedMilestoneNode, with "firstMilestone" as its type at order 0 and "exam_milestone"
     * otherwise.
     */
    private void displayMilestone() {
        if (milestoneFr == null)
            return;
        if (reachedMilestoneNode != null && checkValidate) {
            String type;
            if (reachedOrder == 0)
                type = "firstMilestone";
            else
                type = "exam_milestone";
            milestoneFr = new MilestoneFragment(type);

            // Cleared right away, so the rebuild happens at most once for each time the flag is
            // set.
            checkValidate = false;
            NodeMilestone milestoneNode = (NodeMilestone) reachedMilestoneNode;
            Bundle args = new Bundle();
            args.putString("courseName", appCourse.getTitle());
            args.putString("trackName", activeExam.getTitle());
            args.putInt("index", currentPosition + 1);
            args.putInt("nodeId", milestoneNode.getId());
            args.putParcelable("exam", activeExam);
            args.putBoolean("isExam", true);
            args.putParcelable("milestone", milestoneNode.getNode());
            args.putFloat("user score", userScore);
            milestoneFr.setArguments(args);

        }

        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.pop_in, R.anim.pop_out).replace(R.id.examContainer, milestoneFr, "milestone").commitAllowingStateLoss();
    }

    /**
     * Adds the review warning above the exam and puts it on the back stack, so back removes it
     * first.
     */
    private void showReviewMsg() {
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.pop_in, R.anim.pop_out).add(R.id.warningLayer, new WarningFragment("review"), "REVIEW").addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Runs only when the progress for the active exam has exactly as many results as the exam has
     * nodes. Then the total from the view model is saved to the user's path node: it updates when
     * an id greater than 0 is known and creates a new record otherwise.
     */
    private void processUserPathNode() {
        if (!examProgressNodes.isEmpty() && examProgressNodes.get(activeExam.getId()) != null && examProgressNodes.get(activeExam.getId()).size() == examNodes.size()) {
            if (userPathNodeId > 0)
                updateUserPathNode(userViewModel.getTotalScore(examProgressNodes.get(activeExam.getId())));
            else
                saveUserPathNode(userViewModel.getTotalScore(examProgressNodes.get(activeExam.getId())));
        }
    }

    /**
     * Creates the user's path node for this exam with the given score. The user is read as JSON
     * from the "preferences" shared preferences, and nothing is sent when that entry is missing or
     * empty.
     */
    private void saveUserPathNode(final float userScore) {
        int pathNodeId = coursePathNodes.get(currentPosition).getId();
        String userString = getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("app_user", "");

        if (!userString.equals("")) {
            User user = new Gson().fromJson(userString, User.class);
            final CoursePathRepository pathRepository = new CoursePathRepository(getApplicationContext());
            pathRepository.createUserPathNode(new AppUserPathNodeRequest(user.getId(), pathNodeId, userScore));
            pathRepository.isUserPathNodeSaved().observe(this, new Observer<Resource<Boolean>>() {
                @Override
                public void onChanged(Resource<Boolean> booleanResource) {
                    switch (booleanResource.status) {
                        case SUCCESS:
                            if (booleanResource.data != null) {
                                // Keeps the new record's id, so a later save in this screen or the
                                // next repeated attempt updates this record instead of creating
                                // another.
                                AppUserPathNode appUserPathNode = pathRepository.getSavedUserPathNode();
                                userPathNodeId = appUserPathNode.getId();
                                if (!isDebug())
                                    saveLevelEndEvent();
                            }
                            pathRepository.isUserPathNodeSaved().removeObservers(ExamActivity.this);
                            break;
                        case ERROR:
                            // Only this exact message switches to an update of that path node,
                            // whose id is looked up first, as this screen may have opened without it.
                            if (booleanResource.message != null && booleanResource.message.equals("already exist")) {
                                pathRepository.isUserPathNodeSaved().removeObservers(ExamActivity.this);
                                pathRepository.fetchAppUserPathNodes("{\"app_course_path_ids\":[" + coursePathNodes.get(currentPosition).getApp_course_path_id() + "]}");
                                pathRepository.userPathNodesLiveData().observe(ExamActivity.this, new Observer<Resource<List<AppUserPathNode>>>() {
                                    @Override
                                    public void onChanged(Resource<List<AppUserPathNode>> listResource) {
                                        // The observer stays attached until a record for this path
                                        // node is found, so an emission without data or without a
                                        // match is ignored.
                                        AppUserPathNode saved = listResource.data == null ? null : userViewModel.getUserPathNodeByNodeId(pathNodeId, listResource.data);
                                        if (saved != null) {
                                            pathRepository.userPathNodesLiveData().removeObservers(ExamActivity.this);
                                            userPathNodeId = saved.getId();
                                            updateUserPathNode(userScore);
                                        }
                                    }
                                });
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Logs a LEVEL_END analytics event for the exam with the content type "new-path-node".
     */
    private void saveLevelEndEvent() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, activeExam.getId().toString());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, activeExam.getTitle());
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "new-path-node");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_END, bundle);
    }

    /**
     * Updates the saved path node with the given score, using the same user lookup as
     * saveUserPathNode. It returns without a request while no path node id is known.
     */
    private void updateUserPathNode(final float userScore) {
        int pathNodeId = coursePathNodes.get(currentPosition).getId();

        if (userPathNodeId == -1)//not saved yet
            return;
        String userString = getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("app_user", "");
        if (!userString.equals("")) {
            User user = new Gson().fromJson(userString, User.class);
            final CoursePathRepository coursePathRepository = new CoursePathRepository(getApplicationContext());
            coursePathRepository.updateAppUserPathNode(userPathNodeId, new AppUserPathNodeRequest(user.getId(), pathNodeId, userScore));
            coursePathRepository.isAppUserPathNodeUpdated().observe(this, new Observer<Resource<Boolean>>() {
                @Override
                public void onChanged(Resource<Boolean> booleanResource) {
                    switch (booleanResource.status) {
                        case SUCCESS:
                            if (booleanResource.data != null) {
                                // The level end event is logged only when the repository reports
                                // true, while any non-null result detaches the observer.
                                if (booleanResource.data == true && !isDebug())
                                    saveLevelEndEvent();
                                coursePathRepository.isAppUserPathNodeUpdated().removeObservers(ExamActivity.this);
                            }
                            break;
                        case ERROR:
                            if (booleanResource.message != null) {
                                coursePathRepository.isAppUserPathNodeUpdated().removeObservers(ExamActivity.this);
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Saves one exam progress node and then moves the exam forward, and it is called for both
     * answers and milestones. If the node already exists on the server, the save is redone as an
     * update. There are three ways to continue on success: the opening milestone is displayed, a
     * later milestone triggers a progress reload that leads to showExam, and an answer plays a
     * sound and loads the next node.
     */
    private void saveExamProgressNode(final int variationNodeId, String result, int score) {
        final SendNodeExamResult examProgressNode = new SendNodeExamResult();
        examProgressNode.setApp_course_id(appCourse.getId());
        examProgressNode.setExam_variation_node_id(variationNodeId);
        examProgressNode.setResult(result);
        examProgressNode.setScore(score);
        final ProgressRepository repository = new ProgressRepository(getApplicationContext());
        repository.saveExamProgressNode(examProgressNode);
        repository.isExamProgressNodeSaved().observe(this, new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(Resource<Boolean> booleanResource) {
                switch (booleanResource.status) {
                    case SUCCESS:
                        if (booleanResource.data != null) {
                            isProcessing = false;
                            setLocale();
                            // The score is added only after the server confirms the save, so a
                            // failed save leaves userScore unchanged.
                            userScore += examProgressNode.getScore();
                            if (isMilestone && firstEntry) {
                                isMilestone = false;
                                firstEntry = false;
                                displayMilestone();
                            } else if (isMilestone) {
                                isMilestone = false;
                                // The reload runs processUserPathNode and then showExam, which
                                // shows the milestone fragment, because firstEntry is false by
                                // now.
                                loadUserExamProgress();
                            } else {
                                String sound = "";
                                if (isCorrect)
                                    sound = "asset:///heart_beat.mp3";
                                else
                                    sound = "asset:///flat_line.mp3";
                                MethodsUtility.playSound(audioService, sound);
                                audioService.setPlayerListener(null);
                                // An example: an answer to the node at index 2 moves reachedOrder
                                // to 3, and loadExam then shows the fourth node.
                                reachedOrder += 1;
                                loadExam();
                            }
                            repository.isExamProgressNodeSaved().removeObservers(ExamActivity.this);
                        }
                        break;
                    case ERROR:
                        if (booleanResource.message != null) {
                            repository.isExamProgressNodeSaved().removeObservers(ExamActivity.this);
                            // This exact message sends the same values to updateExamProgressNode.
                            // Any other error message only clears the guard, so the user can
                            // submit again.
                            if (booleanResource.message.equals("Exam progress node already exists"))
                                updateExamProgressNode(variationNodeId, result, score);
                            else
                                isProcessing = false;
                        }
                        break;
                }
            }
        });
    }

    /**
     * Overwrites an existing progress node for this course and variation node, and then moves
     * forward exactly as saveExamProgressNode does on success. On an error only the observer is
     * removed.
     */
    private void updateExamProgressNode(final int variationNodeId, String result, int score) {
        final SendNodeExamResult examProgressNode = new SendNodeExamResult();
        examProgressNode.setApp_course_id(appCourse.getId());
        examProgressNode.setExam_variation_node_id(variationNodeId);
        examProgressNode.setResult(result);
        examProgressNode.setScore(score);
        final ProgressRepository repository = new ProgressRepository(getApplicationContext());
        repository.updateExamProgressNode(appCourse.getId(), variationNodeId, examProgressNode);
        repository.isExamProgressNodeUpdated().observe(this, new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(Resource<Boolean> booleanResource) {
                switch (booleanResource.status) {
                    case SUCCESS:
                        if (booleanResource.data != null) {
                            isProcessing = false;
                            userScore += examProgressNode.getScore();
                            if (isMilestone && firstEntry) {
                                isMilestone = false;
                                firstEntry = false;
                                displayMilestone();
                            } else if (isMilestone) {
                                isMilestone = false;
                                loadUserExamProgress();
                            } else {
                                String sound = "";
                                if (isCorrect)
                                    sound = "asset:///heart_beat.mp3";
                                else
                                    sound = "asset:///flat_line.mp3";
                                MethodsUtility.playSound(audioService, sound);
                                audioService.setPlayerListener(null);
                                reachedOrder += 1;
                                loadExam();
                            }
                            repository.isExamProgressNodeUpdated().removeObservers(ExamActivity.this);

                        }
                        break;
                    case ERROR:
                        if (booleanResource.message != null)
                            repository.isExamProgressNodeUpdated().removeObservers(ExamActivity.this);
                        break;
                }
            }
        });

    }

    /**
     * Shows the node at reachedOrder. It returns without changes when the index is negative or the
     * time is over.
     */
    private void loadExam() {
        if (reachedOrder < 0 || isTimeOver)
            return;
        TrackNode node = examNodes.get(reachedOrder);
        Fragment frag = new Fragment();
        if (node == null)
            return;
        StringBuilder remainingText = new StringBuilder();
        // The counter shows how many nodes come before the current one, for example "3 / 10" while
        // the fourth of ten nodes is on screen.
        remainingText.append(reachedOrder + " / " + examNodes.size());
        remainingNodesTv.setText(remainingText.toString());
        showLoader(false);
        if (node instanceof NodeActivity) {
            ActivityNode activityNode = ((NodeActivity) node).getNode();
            String activityType = activityNode.getType().getType();
            // Only the first letter is capitalized; for example, a type of "mcq" becomes "Mcq",
            // and the class loaded is McqFragment in the activitiesFragments package.
            String activity = activityType.substring(0, 1).toUpperCase() + activityType.substring(1);
            // The fragment class is resolved from the capitalized activity type name
            try {
                frag = (Fragment) Class.forName("upstairs.android.com.salama_android.ui.fragments.activitiesFragments." + activity + "Fragment").newInstance();
            } catch (IllegalAccessException e) {
                // When the class cannot be found or created, frag stays the plain Fragment created
                // above and is placed with the same arguments.
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            Bundle args = new Bundle();
            args.putParcelable("data", activityNode);
            args.putBoolean("isExam", true);
            args.putInt("nodeId", node.getId());

            frag.setArguments(args);
            // The node type is used as the fragment tag, and replace removes whatever the
            // container held before.
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right).replace(R.id.examContainer, frag, node.getNode_type()).commitAllowingStateLoss();
        } else {
            String frType = "";
            NodeMilestone viewedMilestone = (NodeMilestone) node;
            // Milestones are told apart by their own order field here, while displayMilestone uses
            // reachedOrder.
            if (viewedMilestone.getOrder() == 1) {
                frType = "firstMilestone";
            } else {
                frType = "exam_milestone";
            }
            frag = new MilestoneFragment(frType);
            // The milestone is not placed here. showMilestone saves it as a progress node, and the
            // success branch of that save displays it.
            showMilestone(frag, viewedMilestone, true);
        }
    }

    /**
     * Fills the milestone fragment's arguments from the course, the exam, the milestone and the
     * current userScore. When saveNode is true it also saves the milestone as a correct progress
     * node with score 0, setting isMilestone so that the save's success branch handles the
     * display.
     */
    private void showMilestone(Fragment frag, NodeMilestone node, boolean saveNode) {
        if (frag == null)
            return;
        MilestoneNode milestone = node.getNode();
        Bundle args = new Bundle();
        args.putString("courseName", appCourse.getTitle());
        args.putString("trackName", activeExam.getTitle());
        args.putBoolean("isExam", true);
        args.putInt("index", currentPosition + 1);
        args.putInt("nodeId", node.getId());
        args.putBoolean("isExam", true);
        args.putParcelable("exam", activeExam);
        args.putParcelable("milestone", milestone);
        args.putFloat("user score", userScore);
        frag.setArguments(args);
        if (saveNode) {
            isMilestone = true;
            milestoneFr = (MilestoneFragment) frag;
            // The opening milestone is saved without a loader, while later milestones show one
            // until showExam removes it.
            if (!firstEntry)
                showLoader(true);
            saveExamProgressNode(node.getId(), String.valueOf(NodeResult.correct), 0);
        }
    }

    /**
     * Adds a new LoadingFragment to the warning layer when showLoader is true. Otherwise it
     * removes the fragment that findFragmentById returns for that layer, which need not be the
     * loader.
     */
    private void showLoader(boolean showLoader) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.warningLayer);
        if (showLoader) {
            Fragment frag;
            frag = new LoadingFragment();
            Bundle b = new Bundle();
            b.putBoolean("isExam", true);
            frag.setArguments(b);
            getSupportFragmentManager().beginTransaction().add(R.id.warningLayer, frag, "loading").commitAllowingStateLoss();
        } else if (fragment != null)
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    /**
     * The callbacks from here through toNextNode have empty bodies, and evaluateAnswer always
     * returns false, so these fragment events have no effect on this screen.
     */
    @Override
    public void checkAnswer(boolean correct) {

    }

    @Override
    public void checkResetCode(String input) {

    }

    @Override
    public void contactSupportTeam() {

    }

    @Override
    public void continueLesson(MilestoneNode node, String type) {

    }

    @Override
    public void exitStage() {

    }

    @Override
    public void postReview(Integer integer, String review) {

    }

    @Override
    public void recheckSubscription() {

    }

    @Override
    public void recording(Boolean isRecording) {

    }

    @Override
    public void retryPayment() {

    }

    @Override
    public void restartLesson() {

    }

    @Override
    public void reviewMilestone() {

    }

    @Override
    public boolean evaluateAnswer() {
        return false;
    }

    @Override
    public void toggleNextButton(Boolean toggle) {

    }

    @Override
    public void toNextNode(NodeMilestone nodeMilestone) {

    }


    @Override
    public void saveExamAnswer(final int nodeId, int score, String result, boolean correct) {
        // Blocks a second submission while one is in flight. The flag is cleared in the success
        // branches of saveExamProgressNode and updateExamProgressNode, and when a save fails with
        // any other error.
        if (isProcessing)
            return;
        isProcessing = true;
        // Stored in a field, because the sound is chosen later in the save's asynchronous success
        // branch.
        isCorrect = correct;
        saveExamProgressNode(nodeId, result, score);
    }

    @Override
    public void displayImageViewer(String imageurl) {
        // Shows the image as a dialog over the exam without changing the current node.
        ImageViewerFragment viewerFragment = ImageViewerFragment.newInstance(imageurl);
        viewerFragment.show(getSupportFragmentManager(), "viewer");
    }

    /**
     * Starts a countdown for the given duration, after cancelling any running timer so that only
     * one can tick at a time.
     */
    private void startTimer(final long timerDuration) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        mCountDownTimer = new CountDownTimer(timerDuration, millisTimeInterval) {

            @Override
            public void onTick(long millisUntilFinished) {
                millisTimeRemaining = millisUntilFinished;
                if (progressBar != null) {
                    // The percentage is relative to the duration passed in. For example, with a
                    // duration of 900000 and 450000 left, the bar shows 50; a timer resumed with
                    // 300000 starts again from 100.
                    int progress = (int) (millisUntilFinished * 100 / timerDuration);
                    Log.i("", "Progress: " + progress + " Time: " + millisUntilFinished);
                    progressBar.setProgress(progress);
                }
                if (millisTimeRemaining == 0) {
                    mCountDownTimer.cancel();
                }
            }

            @Override
            public void onFinish() {
                // Acts only when the last recorded tick left less than one second. The exam is
                // then marked over and the timeout warning is added above the current node.
                if (millisTimeRemaining == 0 || millisTimeRemaining < 1000) {
                    isTimeOver = true;
                    getSupportFragmentManager().beginTransaction().add(R.id.warningLayer, new WarningFragment("Test Warning"), "Warning").commitAllowingStateLoss();
                }
            }
        };
        // The timer is started through runOnUiThread, so its callbacks run on the main thread,
        // where they update views and fragments.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCountDownTimer.start();
            }
        });
    }

    /**
     * Cancels and drops the timer, but keeps millisTimeRemaining, which is what startLesson
     * resumes from.
     */
    private void pauseTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Cancelling the timer on destroy keeps onFinish from adding a fragment after the activity
        // is gone.
        pauseTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.btn_close)
    public void close(View view) {
        // The close button goes through the normal back handling, so a warning on the back stack
        // is removed before the activity closes.
        onBackPressed();
    }

    @Override
    public void startLesson() {
        reachedOrder += 1;
        StringBuilder remainingText = new StringBuilder();
        remainingText.append(reachedOrder + " / " + examNodes.size());
        remainingNodesTv.setText(remainingText.toString());
        startTimer(millisTimeRemaining == 0 ? millisTimeDuration : millisTimeRemaining);
        loadExam();

    }

    @Override
    public void repeatExam() {
        Intent intent = getIntent();
        // The repeat updates the path node that this attempt saved.
        intent.putExtra("userPathNodeId", userPathNodeId);
        finish();
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void cancel() {
        finish();
    }

    @Override
    public void retry(boolean isCanceled) {
        repeatExam();
    }

    /**
     * Logs a SELECT_CONTENT analytics event for the opened exam through the inherited
     * mFirebaseAnalytics. initExam calls it only outside debug builds.
     */
    private void saveContentEvent() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, activeExam.getId().toString());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, activeExam.getTitle());
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "exam");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

}
