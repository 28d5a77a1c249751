// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn (play-services-auth; left out of
// the build: its sign-in needs the network). The account returned for an approved sign-in is the
// one of signin-account.properties (id, name, email; token as id token). GoogleSignInAccount and
// GoogleSignInOptions are the real ones of play-services-base.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

import stubsignin.SignInAccount;

public final class GoogleSignIn {
    /** GoogleSignInStatusCodes.SIGN_IN_CANCELLED */
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    /** A cancelled sign-in screen returns no intent. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        String id = SignInAccount.get("id");
        // GoogleSignInAccount's package-private constructor: versionCode, id, idToken, email,
        // displayName, photoUrl, serverAuthCode, expirationTimeSecs, obfuscatedIdentifier,
        // grantedScopes, givenName, familyName.
        return Tasks.forResult(new GoogleSignInAccount(3, id, SignInAccount.get("token"),
                SignInAccount.get("email"), SignInAccount.get("name"), null, null, 0L, id,
                new ArrayList<>(), null, null));
    }
}
