/*
 * Common base for the app's activities. On creation it marks the window secure, asks MyApp to set
 * up the app language, applies the default locale to resources, sets right-to-left or
 * left-to-right layout, and starts Firebase Analytics when isDebug is false. A subclass whose
 * layout has a rootLayout view can call attachKeyboardListeners. A global layout listener then
 * guesses whether the soft keyboard is shown, calls onShowKeyboard or onHideKeyboard, and sends a
 * matching local broadcast. onResume applies the locale again and onDestroy removes the listener.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.helper.LocaleUtils;

public class BaseActivity extends AppCompatActivity {
    FirebaseAnalytics mFirebaseAnalytics;
    private ViewGroup rootLayout;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

            // heightDiff is how much taller the root view is than rootLayout; only the part above
            // the content view's height counts as keyboard. For example root 2000, rootLayout 1200
            // and content 600 give heightDiff 800, which is above 600, so the keyboard height is
            // 200.
            int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();

            int contentViewHeight = getWindow().findViewById(android.R.id.content).getHeight();


            // Local broadcasts stay inside the app process; receivers listen for
            // "KeyboardWillShow" or "KeyboardWillHide" and read the "KeyboardHeight" extra.
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BaseActivity.this);

            if (heightDiff <= contentViewHeight) {
                onHideKeyboard();
                Intent intent = new Intent("KeyboardWillHide");
                localBroadcastManager.sendBroadcast(intent);
            } else {
                int keyboardHeight = heightDiff - contentViewHeight;
                onShowKeyboard(keyboardHeight);
                Intent intent = new Intent("KeyboardWillShow");
                intent.putExtra("KeyboardHeight", keyboardHeight);
                localBroadcastManager.sendBroadcast(intent);
            }


        }
    };

    /**
     * Stops the listener from being registered twice and tells onDestroy whether there is one to
     * remove.
     */
    private boolean keyboardListenersAttached = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's contents out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        MyApp.getInstance().initAppLanguage(this);


        setLocale();
        // The direction depends on whether the default locale string contains "ar": "ar_SA" gives
        // RTL, and "en_US" gives LTR.
        if (Locale.getDefault().toString().contains("ar"))
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);// set layout direction
        else
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        if (!isDebug()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setLocale();
    }

    /**
     * Copies the application configuration, sets the current default locale on it and pushes it
     * into the base context's resources; calling it from onResume too means a returning screen
     * picks up a language chosen elsewhere.
     */
    public void setLocale() {
        String currentLanguage = LocaleUtils.getSelectedLanguageId();

        Log.i("", "setLocale: " + currentLanguage);
        Locale locale = Locale.getDefault();
        Configuration configuration = new Configuration(getApplicationContext().getResources().getConfiguration());
        Locale.setDefault(locale);
        configuration.setLocale(locale);

        getBaseContext().getResources().updateConfiguration(configuration,
                getBaseContext().getResources().getDisplayMetrics());

    }

    public boolean isArabic() {
        String currentLanguage = LocaleUtils.getSelectedLanguageId();
        return currentLanguage.equals("ar");
    }

    protected void attachKeyboardListeners() {
        if (keyboardListenersAttached) {
            return;
        }

        // findViewById needs R.id.rootLayout in the current layout, so call this only after
        // setContentView.
        rootLayout = (ViewGroup) findViewById(R.id.rootLayout);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);


        keyboardListenersAttached = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        if (keyboardListenersAttached) {
            rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        }
    }

    /**
     * Empty hooks by default; subclasses override them to react to the keyboard estimates.
     */
    protected void onShowKeyboard(int keyboardHeight) {
    }

    protected void onHideKeyboard() {
    }

    public boolean isDebug() {
        return false;
    }
}
