// Stand-in for com.google.firebase.auth.FirebaseAuth (firebase-auth, not served). Any credential
// signs in the one account of signin-account.properties (name, email); no session is kept.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import stubsignin.SignInAccount;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        FirebaseUser user = new FirebaseUser(SignInAccount.get("name"), SignInAccount.get("email"));
        return Tasks.forResult(() -> user);
    }

    public void signOut() {
    }
}
