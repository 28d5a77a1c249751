/*
 * Runs the splash flow that decides where the app opens. After a one-second fade-in of the icon,
 * checkAppAuthentication either authenticates against the API or goes straight to fetchAppData. A
 * disabled app gets MaintenanceFragment; otherwise checkAppVersion reads the version static
 * content and fades the icon out, and checkForUpdate then shows an update dialog or calls
 * redirectToApp. Each step observes a repository result (LOADING, SUCCESS, ERROR), and an error
 * with a message shows the no-connection screen in the maintenance layout. Shared preferences hold
 * the token, expiry, app and user keys and the language flag that steer these choices.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.App;
import upstairs.android.com.salama_android.data.models.Resource;
import upstairs.android.com.salama_android.data.models.responses.AppStaticContent;
import upstairs.android.com.salama_android.data.models.responses.AppStaticContentsResponse;
import upstairs.android.com.salama_android.data.remote.ConnectivityHelper;
import upstairs.android.com.salama_android.data.repositories.AppRepository;
import upstairs.android.com.salama_android.helper.ScreenHelper;
import upstairs.android.com.salama_android.ui.fragments.MaintenanceFragment;

public class LauncherActivity extends BaseActivity implements MaintenanceFragment.OnFragmentInteractionListener {


    private Unbinder unbinder;

    private AppRepository appRepository;
    /**
     * This is the same "preferences" file that LanguageActivity writes the selected_lang flag to.
     */
    private SharedPreferences preferences;

    @BindView(R.id.icon)
    ImageView icon;

    /**
     * The version from static content is kept in a field so that the fade-out listener can pass it
     * to checkForUpdate.
     */
    private double version;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        unbinder = ButterKnife.bind(this);


        preferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);


        appRepository = new AppRepository(getApplicationContext());

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(1000);
        icon.startAnimation(alphaAnimation);

        // The whole startup chain waits for this one-second fade-in to end before
        // checkAppAuthentication runs.
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                checkAppAuthentication();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 1000);


    }


    private void checkAppAuthentication() {

        // The app authenticates when the token or its expiry is missing, or when checkTokenExpiry
        // returns true. If both are present and it returns false, a stored "app_app" entry sends
        // the flow straight to fetchAppData; otherwise the app authenticates.
        if (!preferences.contains("token_key") || !preferences.contains("expiry_key") || checkTokenExpiry(preferences.getLong("expiry_key", 0))) {
            authenticateApp();
        } else {
            if (preferences.contains("app_app")) {

                fetchAppData();

            } else {
                authenticateApp();
            }
        }

    }


    private void authenticateApp() {

        // The observer is registered before authenticateApp() starts the request, so its status
        // updates reach this callback.
        appRepository.isAppAuthenticated().observe(this, new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(Resource<Boolean> resource) {

                switch (resource.status) {
                    case LOADING:
                        MethodsUtility.toast(getApplicationContext(), "Trying to Authenticate App at API");
                        break;

                    case SUCCESS:
                        // resource.data is a Boolean. A false result ends the flow here with no
                        // navigation.
                        if (resource.data) {
                            fetchAppData();
                        }
                        break;

                    case ERROR:
                        if (resource.message != null) {
                            // Observers are removed before the error is shown, so later emissions
                            // cannot open the no-connection screen again.
                            appRepository.isAppAuthenticated().removeObservers(LauncherActivity.this);
                            ConnectivityHelper.showNoConnection(getApplicationContext(), resource.message, R.id.maintenanceLayout, getSupportFragmentManager());
                        }
                        break;
                }
            }
        });

        appRepository.authenticateApp();
    }


    public void fetchAppData() {

        appRepository.getAppData().observe(this, new Observer<Resource<App>>() {
            @Override
            public void onChanged(Resource<App> resource) {

                switch (resource.status) {

                    case LOADING:
                        break;

                    case SUCCESS:

                        // The observer is removed first, so a later emission from getAppData
                        // cannot run the maintenance redirect or the version check a second time.
                        appRepository.getAppData().removeObservers(LauncherActivity.this);

                        // getIs_enabled() returning false means the fetched app record is
                        // disabled, so the maintenance page replaces the normal startup.
                        if (!resource.data.getIs_enabled()) {
                            redirectToMaintenancePage();
                        } else {
                            checkAppVersion();
                        }

                        break;

                    case ERROR:

                        if (resource.message != null) {

                            appRepository.getAppData().removeObservers(LauncherActivity.this);
                            ConnectivityHelper.showNoConnection(getApplicationContext(), resource.message, R.id.maintenanceLayout, getSupportFragmentManager());
                        }

                        break;
                }
            }
        });

        appRepository.fetchApp();


    }


    private void checkAppVersion() {
        // The request body names the one short code wanted, and the results are matched against
        // the same string below.
        appRepository.fetchAppStaticContents("{\"short_codes\":[\"android_salamah_version\"]}");


        appRepository.getStaticContent().observe(this, new Observer<Resource<AppStaticContentsResponse>>() {
            @Override
            public void onChanged(Resource<AppStaticContentsResponse> resource) {

                switch (resource.status) {

                    case LOADING:
                        break;

                    case SUCCESS:

                        if (resource.data != null) {

                            // Every result whose short code matches triggers its own parse and
                            // fade-out, so a single match gives a single update check.
                            for (AppStaticContent content : resource.data.getResults().getAppStaticContents()) {
                                if (content.getShort_code().equals("android_salamah_version")) {

                                    // parseDouble throws NumberFormatException if the description
                                    // is not numeric. For example, "31.5" parses to 31.5, but
                                    // "v31" fails.
                                    version = Double.parseDouble(content.getDescription());

                                    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                                    // The fade-out waits 1000 ms and then runs for 1000 ms, so the
                                    // update check happens about two seconds after the content
                                    // arrives.
                                    alphaAnimation.setStartOffset(1000);
                                    alphaAnimation.setDuration(1000);
                                    icon.startAnimation(alphaAnimation);
                                    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            // icon is null once unbind() has run in onDestroy, so
                                            // a fade-out that ends after the activity is destroyed
                                            // does nothing.
                                            if (icon != null) {
                                                checkForUpdate(version);
                                                icon.setVisibility(View.INVISIBLE);
                                            }
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });

                                }
                            }
                        }

                        // The observer is removed after the loop whether data was null or not, so
                        // it handles only one SUCCESS.
                        appRepository.getStaticContent().removeObservers(LauncherActivity.this);

                        break;

                    case ERROR:

                        if (resource.message == null) {
                            // An ERROR without a message is treated as impossible and crashes with
                            // AssertionError.
                            throw new AssertionError();
                        }

                        appRepository.getStaticContent().removeObservers(LauncherActivity.this);

                        if (resource.message.equals("Connection")) {
                        }


                        break;
                }
            }
        });

    }


    private void redirectToMaintenancePage() {

        // commitAllowingStateLoss lets the fragment be added even after the activity state has
        // been saved, which can happen because this runs from an asynchronous callback.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.maintenanceLayout, new MaintenanceFragment("MAINTENANCE"), "maintenanceFragment")
                .addToBackStack(null).commitAllowingStateLoss();
    }


    /**
     * Compares the current time in milliseconds with the stored expiry. It returns true while now
     * is earlier than expiry (now 1000 and expiry 5000 give true) and false once now reaches or
     * passes expiry.
     */
    private Boolean checkTokenExpiry(Long expiry) {

        Date date = Calendar.getInstance().getTime();

        return date.getTime() < expiry;
    }


    private void checkForUpdate(double version) {
        // Only a version strictly above 31.0 shows the dialog: 31.5 shows it, while 31.0 goes
        // straight to redirectToApp. isFinishing() prevents showing a dialog on an activity that
        // is closing.
        if (version > 31.0) {
            if (!isFinishing())
                showDialog();
        } else
            redirectToApp();
    }

    private void showDialog() {


        // A custom title view lets the title use the app font, color and padding.
        TextView myMsg = new TextView(this);
        myMsg.setTypeface(ResourcesCompat.getFont(this, R.font.railway_regular));
        myMsg.setTextColor(getResources().getColor(R.color.blue));
        myMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
        myMsg.setPadding(ScreenHelper.dpToPixel(17), ScreenHelper.dpToPixel(15), ScreenHelper.dpToPixel(17), ScreenHelper.dpToPixel(5));
        myMsg.setGravity(Gravity.START);
        myMsg.setText(getResources().getString(R.string.update_title));
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(LauncherActivity.this);
            // The dialog is not cancelable, so the user must choose update now or later, and Back
            // does not dismiss it.
            builder.setCancelable(false)
                    .setCustomTitle(myMsg)
                    .setMessage(getResources().getString(R.string.update_msg))
                    .setPositiveButton(getResources().getString(R.string.update_now), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            String appName = getPackageName();
                            try {
                                // The market: URI opens the store app, and if no activity handles
                                // it, the https store page opens instead. Cancelling afterwards
                                // leaves this activity on screen without calling redirectToApp.
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + appName)));
                            } catch (ActivityNotFoundException anf) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                            }
                            dialogInterface.cancel();
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.update_later), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                            // Choosing later continues into the app as if no update were
                            // available.
                            redirectToApp();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

            // These views are looked up only after show(), which is why the message and button
            // styling comes after it.
            TextView textView = alert.findViewById(android.R.id.message);

            if (textView != null) {
                textView.setGravity(Gravity.START);
                Objects.requireNonNull(textView).setTextColor(getResources().getColor(R.color.fade_blue));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setTypeface(ResourcesCompat.getFont(LauncherActivity.this, R.font.railway_regular));
            }

            Button textView2 = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView2.setTextColor(getResources().getColor(R.color.blue));
            textView2.setTypeface(ResourcesCompat.getFont(LauncherActivity.this, R.font.railway_regular));


            Button textView3 = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
            textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView3.setTextColor(getResources().getColor(R.color.darkBlue));
            textView3.setTypeface(ResourcesCompat.getFont(LauncherActivity.this, R.font.railway_regular));

        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }


    private void redirectToApp() {
        Intent intent;
        // If no language has been chosen yet, the app goes to LanguageActivity. Otherwise both
        // user_key and app_user must be stored to reach MainActivity, and without them it goes to
        // LoginActivity.
        if (preferences.getBoolean("selected_lang", false)) {
            if (preferences.contains("user_key") && preferences.contains("app_user")) {
                intent = new Intent(this, MainActivity.class);
            } else {
                intent = new Intent(this, LoginActivity.class);
            }

        } else {
            intent = new Intent(this, LanguageActivity.class);
        }


        // NEW_TASK with CLEAR_TASK makes the target the only activity in the task, so Back cannot
        // return to this splash screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // finish() follows the default back handling, so the splash screen closes.
        super.onBackPressed();
        finish();
    }
}
