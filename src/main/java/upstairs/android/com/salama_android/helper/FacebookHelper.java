/*
 * Bridges a Facebook login to a Firebase sign-in and reports the outcome through one listener.
 * connectToFb starts the login, and the host's forwarded activity result reaches the callback
 * manager. The callback registered in the constructor then turns a successful login into a
 * Firebase credential. A Facebook error and a failed Firebase sign-in both arrive at OnFbError as
 * a message, while a cancelled login reports nothing.
 */
package upstairs.android.com.salama_android.helper;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Arrays;

/**
 * Signs in with Facebook, then signs the Facebook token in to Firebase. The host activity must
 * forward its onActivityResult here. On success the Facebook access token stays current.
 */
public class FacebookHelper {
    private final Activity activity;
    private final OnFbSignInListener listener;
    /**
     * One manager per helper; it only delivers results that are passed to it through
     * onActivityResult.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    public FacebookHelper(Activity activity, OnFbSignInListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Registration happens once per helper, in the constructor, so the callback is in place
        // before connectToFb can start a login.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The listener hears of success only after the Firebase task completes, not at
                // this point.
                signInToFirebase(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                // The user closed the Facebook dialog: nothing to report.
            }

            @Override
            public void onError(FacebookException error) {
                listener.OnFbError(error.getMessage());
            }
        });
    }

    public void connectToFb() {
        // The result comes back through the host's onActivityResult, not from this call.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "public_profile"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked here; picking out the Facebook result is left to the
        // callback manager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void signInToFirebase(AccessToken token) {
        FirebaseAuth.getInstance()
                .signInWithCredential(FacebookAuthProvider.getCredential(token.getToken()))
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        listener.OnFbSuccess(task.getResult().getUser());
                    } else {
                        // Firebase failures use the same listener method as Facebook errors, so
                        // the caller cannot tell the two apart.
                        listener.OnFbError(task.getException().getMessage());
                    }
                });
    }

    public interface OnFbSignInListener {
        void OnFbSuccess(FirebaseUser user);

        void OnFbError(String errorMsg);
    }
}
