package com.android.vending.billing;

import android.app.Activity;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the billing services the app is paid through: Google Play's in-app billing and the
 * carrier's billing. Neither can be reached from here, so no purchase flow ever starts and nothing
 * is ever purchased.
 */
public final class BillingService {
    private BillingService() {
    }

    /** Starts Google Play's purchase flow for sku; always false: the flow can't start. */
    public static boolean launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode) {
        return false;
    }

    /** Starts the carrier's purchase flow for sku; always false: the flow can't start. */
    public static boolean launchCarrierPurchaseFlow(Activity activity, String carrierId, String billingId,
                                                    String sku, int requestCode) {
        return false;
    }

    /** The items purchased, by id; always empty: nothing is purchased. */
    public static Map<String, String> getPurchases() {
        return Collections.emptyMap();
    }
}
