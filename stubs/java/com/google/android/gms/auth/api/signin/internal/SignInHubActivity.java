// Stand-in for com.google.android.gms.auth.api.signin.internal.SignInHubActivity (Google sign-in
// screen, play-services-auth; left out of the build: it signs in over the network). Approves at
// once; GoogleSignIn.getSignedInAccountFromIntent then gives the stand-in account.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
