/*
 * Checks how SubscriptionPlan's price follows its discount fields, and that getCheapestPlan passes
 * over a plan tied to a client even when that plan costs less.
 */
package upstairs.android.com.salama_android.data.models.subscriptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class SubscriptionPlanTest {

    private static SubscriptionPlan plan(String json) {
        return new Gson().fromJson(json, SubscriptionPlan.class);
    }

    @Test
    public void priceFollowsAnActiveDiscountAndTheCheapestPlanIsNoClientPlan() {
        // An active alternative_price discount replaces the price: 29.99 becomes 24.99.
        SubscriptionPlan alternative = plan("{\"price_usd\":29.99,\"discount_active\":1,\"discount_unit\":\"alternative_price\",\"discount_value\":24.99}");
        // discount_active 0 leaves the 50 percent discount unapplied, so the price stays at 14.99.
        SubscriptionPlan inactive = plan("{\"price_usd\":14.99,\"discount_active\":0,\"discount_unit\":\"percentage\",\"discount_value\":50}");
        SubscriptionPlan client = plan("{\"price_usd\":0,\"discount_active\":0,\"app_client_id\":1}");
        assertEquals(24.99, alternative.planPrice(), 1e-9);
        assertEquals(14.99, inactive.planPrice(), 1e-9);
        assertEquals(9.99, plan("{\"price_usd\":9.99}").planPrice(), 1e-9);   // no discount fields at all
        // The client plan costs 0, so a pick by price alone would choose it; the expected plan is
        // the inactive 14.99 plan, which beats 24.99.
        assertSame(inactive, SubscriptionPlan.getCheapestPlan(new ArrayList<>(Arrays.asList(alternative, inactive, client))));
        // Reordering the list gives the same instance, so skipping the client plan does not depend
        // on where it sits.
        assertSame(inactive, SubscriptionPlan.getCheapestPlan(new ArrayList<>(Arrays.asList(client, alternative, inactive))));   // a cheaper client plan first
    }
}
