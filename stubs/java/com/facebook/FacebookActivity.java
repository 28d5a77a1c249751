// Stand-in for com.facebook.FacebookActivity (Facebook SDK login screen, facebook-common; left out
// of the build: it signs in over the network). Approves at once; LoginManager then signs in the
// stand-in account of signin-account.properties.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
