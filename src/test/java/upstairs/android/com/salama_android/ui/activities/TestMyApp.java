package upstairs.android.com.salama_android.ui.activities;

import com.google.firebase.FirebaseApp;

/**
 * Robolectric's test application for MyApp (found by its name): on a phone FirebaseInitProvider
 * starts Firebase before Application.onCreate; Robolectric starts no providers, so this does.
 */
public class TestMyApp extends MyApp {
    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
