package upstairs.android.com.salama_android.ui.activities;

import com.google.firebase.FirebaseApp;

/**
 * Robolectric's test application for MyApp (found by its name): on a phone FirebaseInitProvider
 * starts Firebase before Application.onCreate; Robolectric starts no providers, so this does.
 * It also names the phone's VM, by which Retrofit delivers its callbacks on the main thread.
 */
public class TestMyApp extends MyApp {
    @Override
    public void onCreate() {
        System.setProperty("java.vm.name", "Dalvik");
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
