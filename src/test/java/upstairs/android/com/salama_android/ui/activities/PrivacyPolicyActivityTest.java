/*
 * Checks that the terms of use, privacy policy and refund terms rows each open
 * PrivacyPolicyActivity, and that its web view loads the matching file under the server's files
 * path. The page helper taps a row, takes the activity it started and polls the Robolectric shadow
 * for the last loaded URL.
 */
package upstairs.android.com.salama_android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.ui.fragments.CourseDisplayFragment;

public class PrivacyPolicyActivityTest extends AccountTestBase {

    /** Opens the page that the row starts and returns the URL its web view loads. */
    private static String page(Activity from, int row) {
        tap(from, row);
        PrivacyPolicyActivity page = next(from, PrivacyPolicyActivity.class);
        WebView web = page.findViewById(R.id.privacy_web_view);
        // The load may not start at once, so the URL is polled rather than read straight away.
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void termsAndPrivacyPolicyLoadTheirPages() {
        AccountDetailsActivity details = openDetails(signIn());
        assertEquals(server.url() + "files/terms_of_use.html", page(details, R.id.termOfUse));
        assertEquals(server.url() + "files/privacy_policy.html", page(details, R.id.privacy_policy));
    }

    @Test
    public void paymentShowsTheRefundTerms() {
        MainActivity main = signIn();
        // A one-element array lets the polling lambda store the fragment it finds, since captured
        // locals must be effectively final.
        CourseDisplayFragment[] tile = new CourseDisplayFragment[1];
        waitUntil(() -> (tile[0] = PaymentActivityTest.find(main.getSupportFragmentManager(), CourseDisplayFragment.class, "appCourse", 1)) != null);
        tile[0].requireView().findViewById(R.id.course_item).performClick();
        CourseInfoActivity info = next(main, CourseInfoActivity.class);
        tap(info, R.id.clickToPayment);
        PaymentActivity pay = next(info, PaymentActivity.class);
        assertEquals(server.url() + "files/terms_of_refund.html", page(pay, R.id.payment_info));
    }
}
