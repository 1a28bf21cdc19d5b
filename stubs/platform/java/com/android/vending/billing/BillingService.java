package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the billing services the app is paid through: Google Play's in-app billing and the
 * carrier's billing. Neither can be reached from here: a purchase flow starts (its screen,
 * FlowActivity, is opened for the caller's result) and answers unpaid, cancelled with nothing
 * purchased, for every item and every start. Nothing is ever purchased.
 */
public final class BillingService {
    private BillingService() {
    }

    /** Starts Google Play's purchase flow for sku; true: it started, and answers unpaid. */
    public static boolean launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode) {
        activity.startActivityForResult(new Intent(activity, FlowActivity.class).putExtra("sku", sku), requestCode);
        return true;
    }

    /** Starts the carrier's purchase flow for sku; true: it started, and answers unpaid. */
    public static boolean launchCarrierPurchaseFlow(Activity activity, String carrierId, String billingId,
                                                    String sku, int requestCode) {
        activity.startActivityForResult(new Intent(activity, FlowActivity.class).putExtra("sku", sku), requestCode);
        return true;
    }

    /** The items purchased, by id; always empty: nothing is purchased. */
    public static Map<String, String> getPurchases() {
        return Collections.emptyMap();
    }

    /**
     * The purchase flow's screen: it answers at once, cancelled.
     */
    public static final class FlowActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
