/*
 * Checks MethodsUtility's static helpers under Robolectric: email validation, the plan price text,
 * the server date format and the one-day window. The Robolectric runner supplies an application
 * context, which planPrice needs for its resources.
 */
package upstairs.android.com.salama_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;

import upstairs.android.com.salama_android.data.models.subscriptions.SubscriptionPlan;

@RunWith(RobolectricTestRunner.class)
public class MethodsUtilityTest {

    @Test
    public void emailNeedsNameDomainAndTopLevel() {
        // A valid address needs a name, an "@", a domain and a top-level part; a missing dot after
        // "@", a missing "@" or a null address are all rejected.
        assertTrue(MethodsUtility.isValidEmail("student@example.com"));
        assertFalse(MethodsUtility.isValidEmail("student@example"));
        assertFalse(MethodsUtility.isValidEmail("student.example.com"));
        assertFalse(MethodsUtility.isValidEmail(null));
    }

    @Test
    public void planPriceShowsThePriceAfterItsDiscountWithTwoDecimals() {
        // Gson parses the plan from JSON fields. A 25 percent discount on a price of 20 gives 15.
        SubscriptionPlan plan = new Gson().fromJson("{\"plan_name\":\"Monthly\",\"price_usd\":20,"
                + "\"discount_active\":1,\"discount_unit\":\"percentage\",\"discount_value\":25}", SubscriptionPlan.class);
        assertEquals("Monthly 15.00 $", MethodsUtility.planPrice(plan, RuntimeEnvironment.getApplication()));
        // A null plan gives the "Coming soon" text instead of a price.
        assertEquals("Coming soon", MethodsUtility.planPrice(null, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void datesGoToTheServerInItsFormatAndTheDayWindowIsOneDay() {
        Calendar c = Calendar.getInstance();
        // Calendar.set keeps the current milliseconds, but the expected string has second
        // resolution, so they do not matter.
        c.set(2024, Calendar.MARCH, 5, 7, 8, 9);
        assertEquals("2024-03-05 07:08:09", MethodsUtility.dateToString(c.getTime()));
        // getLastDayDate should lie about 24 hours before now. The 5000 ms tolerance covers the
        // time between the two clock reads.
        long day = new Date().getTime() - MethodsUtility.getLastDayDate().getTime();
        assertTrue(Math.abs(day - 24L * 3600 * 1000) < 5000);
    }
}
