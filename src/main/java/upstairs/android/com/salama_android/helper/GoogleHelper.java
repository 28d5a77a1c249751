/*
 * Runs Google sign-in in its own activity and exchanges the account's id token for a Firebase
 * sign-in. The constructor builds the sign-in client with the web client id so the account carries
 * an id token. connectToGoogle launches it under RC_SIGN_IN, and onActivityResult ignores every
 * other request code. A Google failure and a Firebase failure both reach OnGSignError. On success
 * the listener gets both the Google account and the Firebase user.
 */
package upstairs.android.com.salama_android.helper;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import upstairs.android.com.salama_android.R;

/**
 * Signs in with Google, then signs the account's id token in to Firebase. The host activity must
 * forward its onActivityResult here.
 */
public class GoogleHelper {
    // Distinct from Facebook's request code: the host forwards every result to both helpers.
    private static final int RC_SIGN_IN = 9001;
    private final Activity activity;
    private final OnGoogleSignInListener listener;
    /**
     * Built once per helper from the options in the constructor and reused by every
     * connectToGoogle call.
     */
    private final GoogleSignInClient signInClient;

    public GoogleHelper(Activity activity, OnGoogleSignInListener listener) {
        this.activity = activity;
        this.listener = listener;
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        signInClient = GoogleSignIn.getClient(activity, options);
    }

    public void connectToGoogle() {
        activity.startActivityForResult(signInClient.getSignInIntent(), RC_SIGN_IN);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of other requests return untouched, so the host can forward every result here.
        if (requestCode != RC_SIGN_IN) return;
        try {
            // getResult throws ApiException when the intent holds no signed-in account, and that
            // case becomes an error message for the listener.
            signInToFirebase(GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class));
        } catch (ApiException e) {
            listener.OnGSignError(e.getMessage());
        }
    }

    private void signInToFirebase(GoogleSignInAccount account) {
        FirebaseAuth.getInstance()
                .signInWithCredential(GoogleAuthProvider.getCredential(account.getIdToken(), null))
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // The Google account is handed over together with the Firebase user, so
                        // the caller keeps the Google profile data.
                        listener.OnGSignSuccess(account, task.getResult().getUser());
                    } else {
                        listener.OnGSignError(task.getException().getMessage());
                    }
                });
    }

    public interface OnGoogleSignInListener {
        void OnGSignSuccess(GoogleSignInAccount account, FirebaseUser firebaseUser);

        void OnGSignError(String errorMsg);
    }
}
