/*
 * Checks that AppsFlyerReporter, after parsing a JSON product list, reports an af_purchase event
 * only for a product in that list, with its price turned from micros into units. A Robolectric
 * shadow replaces AppsFlyerLib.trackEvent and records each event's name and value map in a static
 * list that the test reads.
 */
package com.cmcm.arrowio.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.cmcm.arrowio.GameTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * In-app purchase revenue reported to AppsFlyer from the parsed product list.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = AppsFlyerReporterTest.ShadowAppsFlyerLib.class)
public class AppsFlyerReporterTest {

    /** Records the events the app hands to the AppsFlyer SDK. */
    @Implements(value = AppsFlyerLib.class, isInAndroidSdk = false)
    public static class ShadowAppsFlyerLib {
        /**
         * The list is static so the test can read it without holding the shadow instance.
         */
        static final List<Object[]> events = new ArrayList<>();

        @Implementation
        protected void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
            events.add(new Object[]{eventName, eventValues});
        }
    }

    @Test
    public void purchaseReportsRevenueInUnitsOnlyForAListedProduct() {
        AppsFlyerReporter.parsePayProductInfos("[{\"productId\":\"diamonds_60\",\"price_currency_code\":\"USD\","
                + "\"price_amount_micros\":990000},{\"productId\":\"diamonds_188\",\"price_currency_code\":\"EUR\","
                + "\"price_amount_micros\":2990000}]");
        Context context = RuntimeEnvironment.getApplication();

        // diamonds_188 is listed at 2990000 micros in EUR, so its revenue is 2990000 / 1000000 =
        // 2.99. diamonds_999 is not listed and gives no event.
        AppsFlyerReporter.appsFlyerReportInnerPurchase(context, "diamonds_188");
        AppsFlyerReporter.appsFlyerReportInnerPurchase(context, "diamonds_999");

        assertEquals(1, ShadowAppsFlyerLib.events.size());
        assertEquals("af_purchase", ShadowAppsFlyerLib.events.get(0)[0]);
        @SuppressWarnings("unchecked")
        Map<String, Object> values = (Map<String, Object>) ShadowAppsFlyerLib.events.get(0)[1];
        // Revenue is a Float and is compared with a tolerance, since 2.99 has no exact binary
        // value.
        assertEquals(2.99f, (Float) values.get("af_revenue"), 0.0001f);
        assertEquals("EUR", values.get("af_currency"));
        assertEquals("diamonds_188", values.get("af_content_id"));
        assertTrue(values.containsKey("af_content_type"));
    }
}
