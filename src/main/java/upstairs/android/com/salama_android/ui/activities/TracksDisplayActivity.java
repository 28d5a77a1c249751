/*
 * Shows one course with a header image and four tabbed pages, and loads the learner's path data
 * through a chain of LiveData requests before it hides a loading overlay. When the intent marks a
 * fresh enrollment, the chain first resolves the course path id from the subscription plan, then
 * fetches course path nodes, then user path nodes. Otherwise it takes both node lists from intent
 * extras. Either route then computes the furthest reached node and fetches reviews, badges and
 * materials in that order. Finally it posts EventBus events so the tab fragments read the cached
 * lists through the listener getters.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.AppBadge;
import upstairs.android.com.salama_android.data.models.AppSubscriptionPlanPath;
import upstairs.android.com.salama_android.data.models.NodeMilestone;
import upstairs.android.com.salama_android.data.models.Resource;
import upstairs.android.com.salama_android.data.models.Review;
import upstairs.android.com.salama_android.data.models.responses.AppCourse;
import upstairs.android.com.salama_android.data.models.responses.AppCourseMaterial;
import upstairs.android.com.salama_android.data.models.responses.AppCoursePathNode;
import upstairs.android.com.salama_android.data.models.responses.AppUserPathNode;
import upstairs.android.com.salama_android.data.repositories.AppRepository;
import upstairs.android.com.salama_android.data.repositories.CoursePathRepository;
import upstairs.android.com.salama_android.helper.RoundedCorners;
import upstairs.android.com.salama_android.helper.ScreenHelper;
import upstairs.android.com.salama_android.ui.adapters.TabCourseAdapter;
import upstairs.android.com.salama_android.ui.fragments.CourseMaterialsFragment;
import upstairs.android.com.salama_android.ui.fragments.CourseReviewFragment;
import upstairs.android.com.salama_android.ui.fragments.CourseTagsFragment;
import upstairs.android.com.salama_android.ui.fragments.LoadingFragment;
import upstairs.android.com.salama_android.ui.fragments.SelectedCourseInfo;
import upstairs.android.com.salama_android.ui.fragments.SyllabusFragment;
import upstairs.android.com.salama_android.ui.fragments.TracksDisplayFragment;
import upstairs.android.com.salama_android.ui.fragments.WarningFragment;
import upstairs.android.com.salama_android.ui.views.CustomViewPager;
import upstairs.android.com.salama_android.viewModels.UserViewModel;

/**
 * The hosted fragments call back through these listener interfaces, and the getters below hand
 * them whatever state the load chain has stored so far.
 */
public class TracksDisplayActivity extends BaseActivity implements
        WarningFragment.OnWarningFragmentInteractionListener,
        LoadingFragment.OnFragmentInteractionListener,
        TracksDisplayFragment.OnFragmentInteractionListener,
        SelectedCourseInfo.OnFragmentInteractionListener,
        CourseReviewFragment.OnFragmentInteractionListener,
        CourseTagsFragment.OnFragmentInteractionListener,
        CourseMaterialsFragment.OnFragmentInteractionListener{


    @BindView(R.id.close) ImageView close;
    @BindView(R.id.viewPager) CustomViewPager viewPager;
    @BindView(R.id.tabView) TabLayout tabView;
    @BindView(R.id.course_image) ImageView image;
    @BindView(R.id.frame) FrameLayout frame;
    @BindView(R.id.trackLayout) FrameLayout trackDisplayLayout;

    private boolean shouldReload = false;
    /**
     * Set in onCreate and cleared only when the last load step, course materials, succeeds.
     */
    private boolean firstEntry = false;
    private AppRepository appRepository;
    private AppCourse appCourse;
    private UserViewModel userViewModel;
    /**
     * Index of the furthest reached course path node as reported by the view model. It is 0 until
     * the progress check succeeds, and it fixes how many nodes go into openPathNodes.
     */
    private int lastOrder;
    private ArrayList<AppCoursePathNode> coursePathNodes;
    /**
     * Prefix of coursePathNodes from index 0 through lastOrder inclusive; for example, lastOrder 2
     * gives the first three nodes.
     */
    private ArrayList<AppCoursePathNode> openPathNodes;

    private ArrayList<AppUserPathNode> userPathNodes;
    private ArrayList<Review> reviews;
    private ArrayList<AppCourseMaterial> appCourseMaterials;
    private Unbinder unbinder;

    /**
     * Assigned only on the recently-enrolled route, and placed into the path id filters for both
     * node fetches.
     */
    private Integer pathId;
    /**
     * The button passed to addReview; it is hidden while the review fragment is shown and made
     * visible again by cancel.
     */
    private View postReview;

    /**
     * -1 when no subscription was passed; loadSubscriptionPlanCoursePath returns at once for any
     * value below 1.
     */
    private Integer userSubscriptionId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courses_display);
        unbinder = ButterKnife.bind(this);
        firstEntry = true;
        appRepository = new AppRepository(getApplicationContext());
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        reviews = new ArrayList<>();
        appCourseMaterials = new ArrayList<>();
        Intent intent = getIntent();

        userSubscriptionId = intent.getIntExtra("userSubscriptionId", -1);

        appCourse = intent.getParcelableExtra("selectedCourse");
        // The header image is loaded only when the course has a media id and that media has a
        // non-null URL; otherwise the ImageView keeps its layout default.
        if(appCourse != null && appCourse.getImage_media_id() != null){
            String path = appCourse.getImage_media().getUrl();
            if(path != null){
                Picasso.get().load(Uri.parse(path))
                        .transform(new RoundedCorners(ScreenHelper.dpToPixel(14), ScreenHelper.dpToPixel(0), true, false))
                        .into(image);
            }
        }

        // Recently enrolled users have no node lists in the intent, so they must be fetched over
        // the network; other callers pass both lists as extras.
        if(getIntent().getBooleanExtra("recentlyEnrolled", false)){
            loadSubscriptionPlanCoursePath();
        } else {
            // The loader covers the tabs until the materials step succeeds or a later step fails
            // with a message and removes it.
            showLoader(true);

            coursePathNodes = getIntent().getParcelableArrayListExtra("coursePathNodes");
            userPathNodes = getIntent().getParcelableArrayListExtra("userPathNodes");

            checkUserProgressState();
        }

        // All four pages stay inside the offscreen limit, so every page fragment stays alive and
        // can receive the EventBus posts made when loading ends.
        TabCourseAdapter adapter = new TabCourseAdapter(getSupportFragmentManager(), 4, this);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(4);
        tabView.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A page change by swipe or tab tap re-posts that page's refresh event through
                // tabSelected.
                tabSelected(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @Override
    public void cancel() {
        // Acts only while the review fragment exists, and restores the button that addReview hid.
        if(getSupportFragmentManager().findFragmentByTag("review") != null){
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(getSupportFragmentManager().findFragmentByTag("review"))
                    .commitAllowingStateLoss();
            postReview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void postReview(final Integer stars, String review) {
        // The review is tied to the course shown here; stars and text come from the review
        // fragment.
        Review r = new Review();
        r.setApp_course_id(appCourse.getId());
        r.setRating(stars);
        r.setContent(review);


        new AppRepository(getApplicationContext())
                .postAppReview(r)
                .observe(this, new Observer<Resource<Boolean>>() {
                    @Override
                    public void onChanged(Resource<Boolean> booleanResource) {
                        // LOADING shows a toast and ERROR is ignored. On SUCCESS the review
                        // fragment is removed if data is non-null, and the activity always
                        // restarts with its own intent so the whole load chain runs again.
                        switch (booleanResource.status){
                            case LOADING: MethodsUtility.toast(getApplicationContext(), "posting your review"); break;
                            case ERROR: break;
                            case SUCCESS:
                                if(booleanResource.data != null){
                                    getSupportFragmentManager().beginTransaction()
                                            .remove(getSupportFragmentManager().findFragmentByTag("review"))
                                            .commitAllowingStateLoss();
                                }
                                TracksDisplayActivity.this.finish();
                                startActivity(getIntent());
                                break;
                        }
                    }
                });
    }

    private void loadSubscriptionPlanCoursePath(){
        // Without a positive subscription id the chain stops here, and any loader already shown
        // stays up.
        if(userSubscriptionId < 1){
            return;
        }

        // Single-id JSON filter; for example, id 42 gives {"app_user_subscription_ids":[42]}.
        String subIds = "{\"app_user_subscription_ids\":["
                + userSubscriptionId +
                "]}";
        final CoursePathRepository coursePathRepository = new CoursePathRepository(getApplication().getApplicationContext());
        // The fetch is started before observing, and the LiveData delivers its LOADING, ERROR and
        // SUCCESS states to the observer below.
        coursePathRepository.fetchAppSubscriptionPlanCoursePath(subIds);
        coursePathRepository.getAppSubscriptionPlanCoursePath()
                .observe(this, new Observer<Resource<ArrayList<AppSubscriptionPlanPath>>>() {
                    @Override
                    public void onChanged(Resource<ArrayList<AppSubscriptionPlanPath>> listResource) {
                        switch (listResource.status){
                            case LOADING: showLoader(true); break;
                            case ERROR:
                                // The observer is detached only when the error carries a message;
                                // otherwise it stays attached for later emissions.
                                if(listResource.message != null){
                                    coursePathRepository.getAppSubscriptionPlanCoursePath()
                                            .removeObservers(TracksDisplayActivity.this);
                                }
                                break;
                            case SUCCESS:
                                // The first plan path whose course id matches this course supplies
                                // pathId. If the list is non-empty but has no match, pathId keeps
                                // its earlier value. An empty or null list falls back to the
                                // course's active path id.
                                if(listResource.data != null && !listResource.data.isEmpty()){
                                    for (AppSubscriptionPlanPath path: listResource.data){
                                        if(path.getApp_course_id().equals(appCourse.getId())){
                                            pathId = path.getApp_course_path_id();
                                            break;
                                        }
                                    }
                                } else {
                                    pathId = appCourse.getActive_app_course_path_id();
                                }
                                // Runs on every SUCCESS, and this observer is never removed after
                                // success.
                                loadCoursePathNodes();
                                break;
                        }
                    }
                });
    }

    private void loadCoursePathNodes(){
        // Same JSON shape as the subscription filter, built from pathId.
        String path_ids = "{\"app_course_path_ids\":[" +
                pathId +
                "]}";
        final CoursePathRepository coursePathRepository = new CoursePathRepository(getApplicationContext());
        coursePathRepository.fetchAppCoursePathNodes(path_ids);
        coursePathRepository.getAppCoursePathNodes().observe(TracksDisplayActivity.this, new Observer<Resource<List<AppCoursePathNode>>>() {
            @Override
            public void onChanged(Resource<List<AppCoursePathNode>> listResource) {

                switch (listResource.status){
                    case ERROR: {
                        if(listResource.message != null){
                            coursePathRepository.getAppCoursePathNodes().removeObservers(TracksDisplayActivity.this);
                        }
                        break;
                    }
                    case SUCCESS: {
                        if(listResource.data != null){
                            // The cast assumes the repository stores an ArrayList; the list is
                            // kept as-is and later indexed by the progress check and the getters.
                            coursePathNodes = (ArrayList<AppCoursePathNode>) listResource.data;
                            loadUserPathNodes();
                        }
                        // The observer is removed after any success, even with null data, so the
                        // chain cannot advance twice from this fetch.
                        coursePathRepository.getAppCoursePathNodes().removeObservers(TracksDisplayActivity.this);
                        break;
                    }
                }
            }
        });
    }

    private void loadUserPathNodes(){
        String path_ids = "{\"app_course_path_ids\":[" +
                pathId +
                "]}";
        final CoursePathRepository coursePathRepository = new CoursePathRepository(getApplicationContext());
        coursePathRepository.fetchAppUserPathNodes(path_ids);
        coursePathRepository.userPathNodesLiveData().observe(TracksDisplayActivity.this, new Observer<Resource<List<AppUserPathNode>>>() {
            @Override
            public void onChanged(Resource<List<AppUserPathNode>> listResource) {

                switch (listResource.status){
                    case ERROR: {
                        if(listResource.message != null){
                            coursePathRepository.userPathNodesLiveData().removeObservers(TracksDisplayActivity.this);
                        }
                        break;
                    }
                    case SUCCESS: {
                        if(listResource.data != null){
                            userPathNodes = (ArrayList<AppUserPathNode>) listResource.data;

                            //remove potential duplicate nodes
                            if(!userPathNodes.isEmpty()){
                                // A LinkedHashSet keeps the first occurrence of each node in
                                // order, using AppUserPathNode's equals and hashCode; for example,
                                // [A, B, A] becomes [A, B]. The list is refilled in place, so the
                                // same object is kept.
                                Set<AppUserPathNode> nodes = new LinkedHashSet<>(userPathNodes);
                                userPathNodes.clear();
                                userPathNodes.addAll(nodes);
                            }
                            checkUserProgressState();
                        }
                        coursePathRepository.userPathNodesLiveData().removeObservers(TracksDisplayActivity.this);
                        break;
                    }
                }
            }
        });
    }

    private void checkUserProgressState(){
        // The view model compares both lists and emits the index of the furthest node the user has
        // reached.
        userViewModel.checkReachedUserPathNodes(coursePathNodes, userPathNodes, TracksDisplayActivity.this).observe(this, new Observer<Resource<Integer>>() {
            @Override
            public void onChanged(Resource<Integer> resource) {
                switch (resource.status){
                    case ERROR: {
                        if(resource.message != null){
                            userViewModel.checkReachedUserPathNodes(coursePathNodes, userPathNodes, TracksDisplayActivity.this).removeObservers(TracksDisplayActivity.this);
                        }
                        break;
                    }
                    case SUCCESS: {
                        // A negative index is ignored, so the observer stays attached and the
                        // loader stays up.
                        if (resource.data > -1){
                            lastOrder = resource.data;
                            try{
                                // If lastOrder + 1 exceeds the node count, subList throws. The
                                // catch then hides the loader and ends the chain before reviews
                                // load. The copy keeps openPathNodes independent of
                                // coursePathNodes.
                                openPathNodes = new ArrayList<AppCoursePathNode>(coursePathNodes.subList(0, lastOrder + 1));
                                loadAppReviews();
                            }
                            catch (Exception e){
                                e.printStackTrace();
                                showLoader(false);
                            }
                            userViewModel.checkReachedUserPathNodes(coursePathNodes, userPathNodes, TracksDisplayActivity.this).removeObservers(TracksDisplayActivity.this);
                        }
                        break;
                    }
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any canceled result from a started activity restarts loading from the subscription-plan
        // step, which does nothing unless userSubscriptionId is at least 1.
        if(resultCode == RESULT_CANCELED){
            loadSubscriptionPlanCoursePath();
        }
    }

    @Override
    public void toNextNode(NodeMilestone milestone) {

    }

    @Override
    public void retry(boolean shouldRetry) {

    }

    @Override
    public int getOrder() {
        // Reported to fragments as the user's current position in the path.
        return lastOrder;
    }

    @Override
    public void checkResetCode(String code) {
    }

    @Override
    public void redirectToSyllabus() {
        // The syllabus fragment is stacked on loadingLayer under the tag "syllabus" with a
        // back-stack entry, and onBackPressed checks that tag to pop it instead of closing the
        // activity.
        Fragment f = new SyllabusFragment();
        Bundle b = new Bundle();
        b.putInt("appCourseId", appCourse.getId());
        b.putString("description", appCourse.getCourse_description());
        f.setArguments(b);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.loadingLayer, f, "syllabus")
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void showCoursesByTag(String selectedTag) {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward, closes the activities
        // above it, and delivers the tag extras to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isTag", true);
        intent.putExtra("tag", selectedTag);
        startActivity(intent);
    }
    private void loadAppReviews(){
        // The JSON filter asks for reviews of this course together with their authoring users.
        String filter = "{\"with_app_user\": true,\"app_course_ids\":["
                + appCourse.getId() +
                "]}";
        appRepository.fetchAppReviews(filter);
        appRepository.getReviewsLiveData().observe(this, new Observer<Resource<List<Review>>>() {
            @Override
            public void onChanged(Resource<List<Review>> reviewList) {

                switch (reviewList.status){
                    // The loader is hidden only when the error has a message, matching the
                    // observer removal.
                    case ERROR:
                        if(reviewList.message != null){
                            appRepository.getReviewsLiveData().removeObservers(TracksDisplayActivity.this);
                            showLoader(false);
                        }
                        break;
                    case SUCCESS:
                        if(reviewList.data != null){
                            appRepository.getReviewsLiveData().removeObservers(TracksDisplayActivity.this);
                            // The fetched list replaces the empty list made in onCreate, and
                            // success leads on to the badge fetch.
                            reviews = (ArrayList<Review>) reviewList.data;
                            loadAppBadges();
                        }
                        break;
                }
            }
        });
    }

    private void loadAppBadges(){
        String filter = "app_course_ids\": [" +
                appCourse.getId() +
                "]";
        // The badge list itself is not stored; its success only moves the chain on to the
        // materials step.
        appRepository.fetchAppBadgesByCourseId(filter);
        appRepository.getAppBadgesByCourseId().observe(TracksDisplayActivity.this, new Observer<Resource<List<AppBadge>>>() {
            @Override
            public void onChanged(Resource<List<AppBadge>> list) {
                switch (list.status){
                    case ERROR:
                        if(list.message != null){
                            appRepository.getAppBadgesByCourseId().removeObservers(TracksDisplayActivity.this);
                            showLoader(false);
                        }
                        break;
                    case SUCCESS:
                        if(list.data != null){
                            appRepository.getAppBadgesByCourseId().removeObservers(TracksDisplayActivity.this);
                            loadAppCourseMaterials();
                        }
                        break;
                }
            }
        });
    }
    private void loadAppCourseMaterials(){
        // Materials are requested by course code rather than by course id.
        appRepository.fetchAppCourseMaterials(appCourse.getCourse_code());
        appRepository.getAppCourseMaterials().observe(this, new Observer<Resource<List<AppCourseMaterial>>>() {
            @Override
            public void onChanged(Resource<List<AppCourseMaterial>> materialResource) {
                switch (materialResource.status){
                    case ERROR:
                        if(materialResource.message != null){
                            appRepository.getAppCourseMaterials().removeObservers(TracksDisplayActivity.this);
                        }
                        break;
                    case SUCCESS:
                        if(materialResource.data != null){
                            appRepository.getAppCourseMaterials().removeObservers(TracksDisplayActivity.this);
                            appCourseMaterials = (ArrayList<AppCourseMaterial>) materialResource.data;
                            // Events for all three data sets are posted at once, so any subscribed
                            // tab fragment refreshes from the getters now that every list is
                            // filled.
                            EventBus.getDefault().post(new TracksSuccessful());
                            EventBus.getDefault().post(new ReviewsSuccessful());
                            EventBus.getDefault().post(new BadgesSuccessful());

                            // Loading is complete here, and this is the normal point where the
                            // loader started in onCreate is removed.
                            firstEntry = false;
                            showLoader(false);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public AppCourse getAppCourse() {
        return appCourse;
    }

    @Override
    public ArrayList<AppCourseMaterial> getCourseMaterials() {
        return appCourseMaterials;
    }

    @Override
    public ArrayList<AppCoursePathNode> getCourseTracks() {
        return coursePathNodes;
    }

    @Override
    public ArrayList<AppCoursePathNode> getOpenPathNodes() {
        return openPathNodes;
    }

    @Override
    public ArrayList<AppUserPathNode> getAppUserPathNodes() {
        return userPathNodes;
    }

    @Override
    public ArrayList<Review> getReviews() {
        return reviews;
    }

    @Override
    public AppUserPathNode getSelectedUserPathNode(int pathNodeId) {
        // pathNodeId is used as a position in coursePathNodes, and that node's id is then looked
        // up among userPathNodes by the view model.
        return userViewModel.getUserPathNodeByNodeId(coursePathNodes.get(pathNodeId).getId(), userPathNodes);
    }

    @Override
    public Boolean canEdit() {
        // Fragments are always told that editing is allowed in this screen.
        return true;
    }

    /**
     * Field-less marker events; subscribers react to the event type alone.
     */
    public static class TracksSuccessful{}
    public static class ReviewsSuccessful{}
    public static class BadgesSuccessful{}

    /**
     * Switches pages without animation. Page 0 posts the badges event, 1 tracks, 2 nothing, and 3
     * reviews.
     */
    private void tabSelected(int pos){
        viewPager.setCurrentItem(pos, false);
        switch (pos){
            case 0:EventBus.getDefault().post(new BadgesSuccessful()); break;
            case 1: EventBus.getDefault().post(new TracksSuccessful()); break;
            case 2: break;
            case 3: EventBus.getDefault().post(new ReviewsSuccessful()); break;
        }
    }

    @OnClick(R.id.close)
    public void setClose(View view){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // If the fragment on loadingLayer is the syllabus or a PDF view, default back handling
        // pops it. Otherwise the activity finishes with result code 1 and progress_key set to the
        // user path node count, which is 0 when the list is null.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.loadingLayer);
        if(f != null
                && f.getTag() != null
                && (f.getTag().equals("syllabus") || f.getTag().equals("pdfCourse"))){
            super.onBackPressed();
        } else {
            Intent intent = new Intent();
            int size = 0;
            if(userPathNodes != null){
                size = userPathNodes.size();
            }
            intent.putExtra("progress_key", size);
            setResult(1, intent);
            finish();
        }
    }

    @Override
    public void addReview(final View view) {
        // The button is kept so cancel can show it again, and it is hidden while the review
        // fragment is on top. The fragment is added with plain commit, so this must run before the
        // activity saves its state.
        postReview = view;
        view.setVisibility(View.GONE);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.pop_in, R.anim.pop_out)
                .add(R.id.loadingLayer, new WarningFragment("Post Review"), "review")
                .addToBackStack(null)
                .commit();

        // The background swaps on press and release; returning false leaves click handling to the
        // view's own listeners.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        view.setBackground(getResources().getDrawable(R.drawable.blue_gradiant_button_reverse));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        view.setBackground(getResources().getDrawable(R.drawable.blue_gradiant_button));
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the views and click listener bound in onCreate.
        unbinder.unbind();
    }

    @Override
    public void showLoader(boolean show) {
        // Each true call adds another LoadingFragment. A false call removes whatever fragment the
        // manager reports for loadingLayer, and does nothing when it is empty.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.loadingLayer);
        if(show){
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.loadingLayer, new LoadingFragment(), "loader")
                    .commitAllowingStateLoss();
        } else if (f != null){
            getSupportFragmentManager().beginTransaction()
                    .remove(f)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void exitStage() {

    }
}
