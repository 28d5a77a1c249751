// Stand-in for com.paytabs.paytabs_sdk.payment.ui.activities.PayTabActivity (PayTabs SDK card
// payment screen, not served). Always answers unpaid: it finishes at once with a response code
// other than "100" (approved).
package com.paytabs.paytabs_sdk.payment.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayTabActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pt_response_code", "481");
        setResult(RESULT_OK, result);
        finish();
    }
}
