/*
 * Tests the purchase flow from a course tile through PaymentActivity: plan choice, billing
 * address, optional coupon, confirmation, payment by new card through PayTabs or by a saved card,
 * and the result screens. The static helpers move the screen one step each and must be called in
 * order: toAddress, then toConfirmation, then toPayTabs or the pay button. Each waits for the
 * fragment its step leads to. The server data edited before the screen opens sets the coupons,
 * subscriptions and periods. A paid answer then leads to RECHECK or to PaymentSuccessfulActivity,
 * depending on whether the server has a running subscription.
 */
package upstairs.android.com.salama_android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.paytabs.paytabs_sdk.payment.ui.activities.PayTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.ServerTestBase;
import upstairs.android.com.salama_android.data.models.responses.AppCourse;
import upstairs.android.com.salama_android.ui.fragments.CourseDisplayFragment;
import upstairs.android.com.salama_android.ui.fragments.LibraryDisplayFragment;

public class PaymentActivityTest extends ServerTestBase {

    @Test
    public void buyingAPlanIsAnsweredUnpaid() {
        PaymentActivity pay = openPayment();
        // A plan row shows the title, the period and the price, with the currency sign after the
        // price.
        assertEquals("Arabic Basics, 1 month 7.99 $", text(pay, R.id.plans_layout, 0));
        toConfirmation(pay, null);
        Intent card = toPayTabs(pay);
        // The amount sent for this plan is 7.992. The comparison allows 1e-9 for double rounding.
        assertEquals(7.992, card.getDoubleExtra("pt_amount", 0), 1e-9);
        assertEquals("King Fahd Road 1", card.getStringExtra("pt_address_billing"));
        assertEquals("SAU", card.getStringExtra("pt_country_billing"));
        // payTabs feeds back whatever PayTabActivity returned for this request, and the payment
        // must then end in the FAILED fragment.
        payTabs(pay, card);
        assertTrue(hasFragment(pay, "FAILED"));

        // Try again starts a new card request, which is answered the same way. The contact button
        // then starts a chooser, and its wrapped mail intent is read from EXTRA_INTENT.
        tap(pay, R.id.try_payment);
        payTabs(pay, started(pay));
        tap(pay, R.id.contact_failed_support);
        Intent mail = started(pay).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@company.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void savedCardChargeIsAnsweredUnpaid() {
        PaymentActivity pay = openPayment();
        toConfirmation(pay, null);
        tap(pay, R.id.pay_btn);
        PaymentProfileActivity cards = next(pay, PaymentProfileActivity.class);
        // The saved card counts as listed once its number, ending in 4242, is shown.
        waitUntil(() -> text(cards, R.id.card_number_tv).endsWith("4242"));
        tap(cards, R.id.choose_profile_btn);
        tap(cards, R.id.select_btn);
        assertTrue(cards.isFinishing());
        waitUntil(() -> hasFragment(pay, "FAILED"));
        // The failure still shows when the screen is re-created, as on rotation.
        pay.recreate();
        settle();
        // recreate builds a new activity behind the same controller. The old instance pay cannot
        // show it, so the shadow's controller field is read through ReflectionHelpers.
        Activity again = ReflectionHelpers.<ActivityController<?>>getField(shadowOf(pay), "controller").get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.paymentFailed).getVisibility());
    }

    @Test
    public void paidBillingShowsTheSubscriptionAndStartsTheCourse() throws Exception {
        PaymentActivity pay = openPayment();
        toConfirmation(pay, "SAVE10");
        Intent card = toPayTabs(pay);
        // 7.992 less ten percent is 7.1928, so the SAVE10 coupon takes ten percent off the amount
        // sent.
        assertEquals(7.1928, card.getDoubleExtra("pt_amount", 0), 1e-9);
        shadowOf(pay).receiveResult(card, Activity.RESULT_OK, new Intent().putExtra("pt_response_code", "100"));
        // Before any subscription exists, a paid answer leaves the screen in RECHECK.
        waitUntil(() -> hasFragment(pay, "RECHECK"));

        // The subscription is granted only now, so the recheck finds it. Its id must reach the
        // course screen as userSubscriptionId.
        int subscription = server.grantSubscription("student@example.com", 1);
        tap(pay, R.id.recheck_btn);
        PaymentSuccessfulActivity done = next(pay, PaymentSuccessfulActivity.class);
        assertEquals("Arabic Basics", text(done, R.id.course_name));
        assertEquals(1, serverData().getAsJsonArray("active_coupons").size());
        tap(done, R.id.start_course);
        TracksDisplayActivity course = next(done, TracksDisplayActivity.class);
        assertEquals(subscription, course.getIntent().getIntExtra("userSubscriptionId", 0));
        // The three tracks of the course are waited for, since they are not checked until they
        // have loaded.
        waitUntil(() -> course.getCourseTracks() != null && course.getCourseTracks().size() == 3);
    }

    @Test
    public void paidBillingWithoutAPeriodRunningNowAsksToRecheck() throws Exception {
        PaymentActivity pay = openPayment();
        toConfirmation(pay, null);
        Intent card = toPayTabs(pay);
        // The subscription exists but its period has ended, so the paid answer still leads to
        // RECHECK and nothing is started.
        expire(server.grantSubscription("student@example.com", 1));
        shadowOf(pay).receiveResult(card, Activity.RESULT_OK, new Intent().putExtra("pt_response_code", "100"));
        waitUntil(() -> hasFragment(pay, "RECHECK"));
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void addressNeedsEveryFieldAndTheCountryKeepsTheSavedPostalCode() {
        PaymentActivity pay = openPayment();
        toAddress(pay);
        // An empty city blocks the step: the coupon fragment does not open.
        type(pay, R.id.city, "");
        tap(pay, R.id.to_payment_btn);
        assertFalse(hasFragment(pay, "couponFragment"));
        type(pay, R.id.city, "Cairo");
        Spinner country = pay.findViewById(R.id.country_drop_box);
        // With the country at position 0 the step is still refused.
        country.setSelection(0);
        settle();
        tap(pay, R.id.to_payment_btn);
        assertFalse(hasFragment(pay, "couponFragment"));
        // Choosing position 3 puts the saved postal code back in the field, and the step then goes
        // through.
        country.setSelection(3);
        settle();
        assertEquals("11564", text(pay, R.id.postal_code));
        tap(pay, R.id.to_payment_btn);
        // exit skips the coupon. The confirmation then shows the country and city entered.
        tap(pay, R.id.exit);
        assertEquals("Egypt", text(pay, R.id.country_tv));
        assertEquals("Cairo", text(pay, R.id.city_tv));
    }

    @Test
    public void couponLowersThePriceAndAWrongOneIsRefused() throws Exception {
        // PAUSED is made live: a coupon of another plan.
        serverData().getAsJsonArray("coupons").get(2).getAsJsonObject().addProperty("is_enabled", 1);
        PaymentActivity pay = openPayment();
        toAddress(pay);
        tap(pay, R.id.to_payment_btn);
        for (String code : new String[]{"NOPE", "OLD2023", "PAUSED"}) {
            ((TextView) pay.findViewById(R.id.checking_tv)).setText("");
            type(pay, R.id.coupon_code, code);
            tap(pay, R.id.continue_btn);
            waitUntil(() -> text(pay, R.id.checking_tv).equals("This code is not valid"));
            assertEquals("Check code", text(pay, R.id.continue_tv));
        }
        // A valid code turns the button label to Continue. A second tap moves on, and 7.99 less
        // ten percent is 7.191, which is shown as 7.19.
        type(pay, R.id.coupon_code, "SAVE10");
        tap(pay, R.id.continue_btn);
        waitUntil(() -> text(pay, R.id.continue_tv).equals("Continue"));
        tap(pay, R.id.continue_btn);
        assertEquals("7.99$", text(pay, R.id.course_price));
        assertEquals("7.19$", text(pay, R.id.final_price_tv));
    }

    @Test
    public void renewingALibraryCourseWhoseSubscriptionEndedOpensItsPlans() throws Exception {
        expire(server.grantSubscription("student@example.com", 1));
        MainActivity main = signIn();
        tap(main, R.id.navigation_library);
        // A one-element array, so the lambda can store the card it finds. The card is waited for
        // until the library lists course 1.
        LibraryDisplayFragment[] card = new LibraryDisplayFragment[1];
        waitUntil(() -> (card[0] = find(main.getSupportFragmentManager(), LibraryDisplayFragment.class, "course", 1)) != null);
        card[0].requireView().findViewById(R.id.course_item_card).performClick();
        PaymentActivity pay = next(main, PaymentActivity.class);
        assertEquals("Arabic Basics", text(pay, R.id.course_name_tv));
        assertEquals("Arabic Basics, 1 month 7.99 $", text(pay, R.id.plans_layout, 0));
    }

    private PaymentActivity openPayment() {
        return openPayment(signIn());
    }

    /** Taps the tile of course 1 on the main screen and the payment button of its information. */
    static PaymentActivity openPayment(MainActivity main) {
        CourseDisplayFragment[] tile = new CourseDisplayFragment[1];
        // A one-element array, so the lambda can store the tile once course 1 appears among the
        // main screen's fragments.
        waitUntil(() -> (tile[0] = find(main.getSupportFragmentManager(), CourseDisplayFragment.class, "appCourse", 1)) != null);
        tile[0].requireView().findViewById(R.id.course_item).performClick();
        CourseInfoActivity info = next(main, CourseInfoActivity.class);
        tap(info, R.id.clickToPayment);
        return next(info, PaymentActivity.class);
    }

    /** The shown fragment of the type whose course argument (under the key) has the id. */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type, String key, int courseId) {
        // Searches depth-first, each fragment before its child fragments. A fragment matches only
        // if it has a view and arguments, and holds an AppCourse with the id under key.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null && f.getArguments() != null
                    && f.getArguments().getParcelable(key) instanceof AppCourse
                    && ((AppCourse) f.getArguments().getParcelable(key)).getId() == courseId) {
                return type.cast(f);
            }
            T inner = find(f.getChildFragmentManager(), type, key, courseId);
            if (inner != null) return inner;
        }
        return null;
    }

    /** Picks the first plan listed and goes on to the address prefilled from the last one. */
    static void toAddress(PaymentActivity pay) {
        ((ViewGroup) pay.findViewById(R.id.plans_layout)).getChildAt(0).performClick();
        tap(pay, R.id.to_pay_btn);
        waitUntil(() -> hasFragment(pay, "paymentAddress"));
        settle();
    }

    /** Address as prefilled, then the coupon (checked) or none. */
    static void toConfirmation(PaymentActivity pay, String coupon) {
        toAddress(pay);
        tap(pay, R.id.to_payment_btn);
        // A null coupon is skipped with exit. Otherwise the code is checked first, then continued
        // once the label reads Continue.
        if (coupon == null) {
            tap(pay, R.id.exit);
        } else {
            type(pay, R.id.coupon_code, coupon);
            tap(pay, R.id.continue_btn);
            waitUntil(() -> text(pay, R.id.continue_tv).equals("Continue"));
            tap(pay, R.id.continue_btn);
        }
        assertTrue(hasFragment(pay, "confirmationFragment"));
    }

    /** Pays with a new card: returns the request to PayTabs. */
    static Intent toPayTabs(PaymentActivity pay) {
        tap(pay, R.id.pay_btn);
        // new_payment_profile_btn starts the card request, and that request is read from the
        // payment screen's started activities.
        tap(next(pay, PaymentProfileActivity.class), R.id.new_payment_profile_btn);
        return started(pay);
    }

    /** Runs the PayTabs stand-in on the request and hands its answer back to the payment screen. */
    static void payTabs(PaymentActivity pay, Intent request) {
        PayTabActivity card = Robolectric.buildActivity(PayTabActivity.class, request).setup().get();
        // The result code and data are those PayTabActivity set while being built with this
        // request.
        shadowOf(pay).receiveResult(request, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        settle();
    }

    /** Waits for the activity to start another one and returns its intent. */
    static Intent started(Activity a) {
        // peek waits without consuming, and get then takes the intent off the queue. A second call
        // therefore waits for the next start.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Moves the subscription's period into the past. */
    private void expire(int subscription) throws Exception {
        // Every period of that subscription is moved, so a subscription with several periods ends
        // entirely.
        for (JsonElement p : serverData().getAsJsonArray("periods")) {
            JsonObject period = p.getAsJsonObject();
            if (period.get("app_user_subscription_id").getAsInt() == subscription) {
                period.addProperty("starts_on", "2023-01-01 00:00:00");
                period.addProperty("expires_on", "2023-02-01 00:00:00");
            }
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id, int child) {
        // The text of the child at position child in the group; that child must be a TextView.
        return ((TextView) ((ViewGroup) a.findViewById(id)).getChildAt(child)).getText().toString();
    }
}
