/*
 * Shows the signed-in user's name, e-mail and learning progress, and sends taps on its rows to
 * other screens. The user is read from a JSON string in shared preferences when the view is built.
 * Progress arrives later as a MainActivity.AccountInfo event, which is received only between
 * onStart and onStop, while the fragment is registered with the default EventBus. The progress
 * numbers are not carried in the event; they are read back from the host activity through
 * OnFragmentInteractionListener, which onAttach requires and onDetach clears. Clicks on the bound
 * rows and on the client code button reach the handler methods through ButterKnife.
 */
package upstairs.android.com.salama_android.ui.fragments.mainActivityFragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.User;
import upstairs.android.com.salama_android.data.models.subscriptions.AppUserSubscription;
import upstairs.android.com.salama_android.data.models.subscriptions.AppUserSubscriptionPeriod;
import upstairs.android.com.salama_android.data.models.subscriptions.SubscriptionPlan;
import upstairs.android.com.salama_android.ui.activities.AccountGeneralActivity;
import upstairs.android.com.salama_android.ui.activities.ClientSubscriptionActivity;
import upstairs.android.com.salama_android.ui.activities.HelpActivity;
import upstairs.android.com.salama_android.ui.activities.MainActivity;

public class AccountFragment extends Fragment {

    /**
     * Host activity, set in onAttach and null after onDetach; every click and event handler calls
     * it without a null check, so they rely on running only while the fragment is attached.
     */
    private OnFragmentInteractionListener mListener;
    @BindView(R.id.username)
    TextView username;
    @BindView(R.id.accountDetails)
    FrameLayout accountDetails;
    @BindView(R.id.generalDetails)
    FrameLayout generalDetails;
    @BindView(R.id.help)
    FrameLayout help;
    @BindView(R.id.animatedPress)
    ImageView animatedPress;
    @BindView(R.id.animatedPress2)
    ImageView animatedPress2;
    @BindView(R.id.animatedPress3)
    ImageView animatedPress3;
    @BindView(R.id.finish_nodes_tv)
    TextView finishNodes;
    @BindView(R.id.finish_milestone_tv)
    TextView finishMilestone;
    @BindView(R.id.user_email_tv)
    TextView userEmail;
    @BindView(R.id.passed_exams_tv)
    TextView passedExamsTv;
    @BindView(R.id.passed_milestone_tv)
    TextView passed_milestone_tv;
    @BindView(R.id.daily_progress)
    ProgressBar dailyProgress;
    private SharedPreferences preferences;
    private Unbinder unbinder;
    private int dailyNodes = 0;
    private int dailyMilestones = 0;
    private int exams = 0;


    public AccountFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        // Binding must happen before any @BindView field is used below; the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        preferences = requireActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // The stored user is a Gson JSON string under the key app_user in the private preferences
        // file; a missing key gives the empty default.
        String userJson = preferences.getString("app_user", "");

        // With no stored user, creation stops with an AssertionError instead of returning a view.
        if (userJson.equals("")) {
            throw new AssertionError();

        } else {
            User user = new Gson().fromJson(userJson, User.class);
            username.setText(user.getName());
            userEmail.setText(user.getEmail());


            // Each row is passed with its own overlay image, and all three with the same
            // background drawable, to MethodsUtility.touchButton.
            MethodsUtility.touchButton(generalDetails, animatedPress, getResources().getDrawable(R.drawable.dark_white_bg));
            MethodsUtility.touchButton(accountDetails, animatedPress2, getResources().getDrawable(R.drawable.dark_white_bg));
            MethodsUtility.touchButton(help, animatedPress3, getResources().getDrawable(R.drawable.dark_white_bg));
            return view;

        }
    }

    /**
     * The event object itself is not read; it only triggers a refresh from the listener. Example:
     * 10 finished nodes, 3 passed nodes and 2 finished milestones show 3 and 2, and set the bar to
     * (3 + 2) * 100 / 10 = 50. Integer division truncates, so 7, 0 and 9 give 77.
     */
    @Subscribe
    public void setAccountProgress(MainActivity.AccountInfo accountInfo){
        if (mListener.getFinishedNodes()>=0){
            finishNodes.setText(""+mListener.getPassedNodesCount());
            finishMilestone.setText(""+mListener.getFinishedMilestones());
            // With zero finished nodes the bar keeps its old value, which avoids dividing by zero.
            // A negative count also skips the two labels.
            if (mListener.getFinishedNodes() > 0) {
                dailyProgress.setProgress((mListener.getPassedNodesCount()+mListener.getFinishedMilestones())*100/mListener.getFinishedNodes());
            }

        }
    }
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // Runs after registration on every start, so the locale is reapplied each time the screen
        // becomes visible.
        setLocale();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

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
    }

    @OnClick(R.id.accountDetails)
    public void redirectToAccount(View view) {
        mListener.redirectToAccountDetails();
    }

    @OnClick(R.id.generalDetails)
    public void redirectToGeneral(View view) {
        // CLEAR_TOP together with SINGLE_TOP reuses an instance of the target already in the task.
        // It drops the activities above that instance and delivers the intent to it, instead of
        // stacking a second copy.
        Intent intent = new Intent(requireActivity(), AccountGeneralActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @OnClick(R.id.help)
    public void redirectToHelp(View view) {
        Intent intent = new Intent(requireActivity(), HelpActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
    @OnClick(R.id.client_code_btn)
    public void redirectToClientCode(View view){
        Intent intent=new Intent(requireActivity(), ClientSubscriptionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Adds a boolean extra fromAccount set to true for the launched activity.
        intent.putExtra("fromAccount",true);
        startActivity(intent);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, every bound view field is null, so no handler may touch them until the view
        // is created again.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reapplies the current default locale to the activity's resources. It copies the application
     * configuration, sets its locale to Locale.getDefault() and pushes it into the base context's
     * resources with the current display metrics, so strings loaded afterwards use that locale.
     */
    public void setLocale() {
        Locale locale = Locale.getDefault();
        Log.i("", "setLocale: " + Locale.getDefault().toString());
        Configuration configuration = new Configuration(requireActivity().getApplicationContext().getResources().getConfiguration());
        Locale.setDefault(locale);
        configuration.setLocale(locale);
        requireActivity().getBaseContext().getResources().updateConfiguration(configuration, requireActivity().getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {

        /**
         * Invoked by the account details row; what it opens is up to the host.
         */
        void redirectToAccountDetails();

        ArrayList<AppUserSubscription> getAppUserSubscriptions();

        ArrayList<AppUserSubscriptionPeriod> getAppUserSubscriptionPeriods();

        ArrayList<SubscriptionPlan> getSubscriptionPlans();

        /**
         * Used as the progress denominator; a value below zero leaves both labels and the bar
         * untouched.
         */
        int getFinishedNodes();

        /**
         * First part of the progress numerator, also shown as the finished nodes label.
         */
        int getPassedNodesCount();

        /**
         * Second part of the progress numerator, also shown as the finished milestone label.
         */
        int getFinishedMilestones();
    }
}
