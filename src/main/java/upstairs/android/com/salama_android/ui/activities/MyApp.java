/*
 * Application subclass that stores itself in a static field on creation so static code can reach
 * it, creates a PrefManager, turns on Crashlytics collection, and offers helpers to check the
 * network and apply the saved language with a country code.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.app.Application;
import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import upstairs.android.com.salama_android.data.remote.ConnectivityHelper;
import upstairs.android.com.salama_android.helper.LocaleUtils;
import upstairs.android.com.salama_android.helper.PrefManager;

public class MyApp extends Application {
    private static MyApp singleton;
    PrefManager prefManager;

    // For static method
    public static boolean hasNetwork() {
        return ConnectivityHelper.networkAvailable(getInstance());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        singleton = this;
        prefManager = new PrefManager(this);

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    public void initAppLanguage(Context context) {
        String country = "US";
        // Arabic pairs with SA; every other language id keeps US.
        if (LocaleUtils.getSelectedLanguageId().equals("ar")){
            country = "SA";
        }

        LocaleUtils.initialize(context, LocaleUtils.getSelectedLanguageId(), country);

    }

    public Context getContext()
    {
        return singleton.getApplicationContext();
    }


    /**
     * Returns the instance stored by onCreate, creating a new one only if none is stored yet.
     */
    public static MyApp getInstance() {
        if (singleton == null) {
            singleton = new MyApp();
        }
        return singleton;
    }
}
