package com.vallevik.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.vending.billing.BillingService;
import com.vallevik.billing.store.config.ConfigCallback;
import com.vallevik.billing.store.config.ConfigResult;
import com.vallevik.billing.store.config.ConfigSnapshot;

/**
 * Starts purchases through Google Play or the carrier's billing for the screen that holds it, and
 * reads the purchases again when a flow's result comes back. An item counts as bought only when
 * the billing service lists it.
 */
public final class PaymentController {
    /** Request code of the purchase flows' activity results. */
    static final int REQUEST_PURCHASE = 10001;

    private static PaymentController instance;

    private ConfigCallback pendingCallback;
    private ConfigSnapshot purchases = new ConfigSnapshot(BillingService.getPurchases());

    private PaymentController() {
    }

    public static PaymentController getInstance(Context context) {
        if (instance == null) {
            instance = new PaymentController();
        }
        return instance;
    }

    public static void release() {
        instance = null;
    }

    /**
     * True when the result is a purchase flow's: the purchases are read again and the callback of
     * the pending purchase is told.
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (instance == null || requestCode != REQUEST_PURCHASE || instance.pendingCallback == null) {
            return false;
        }
        ConfigCallback callback = instance.pendingCallback;
        instance.pendingCallback = null;
        ConfigSnapshot oldPurchases = instance.purchases;
        instance.purchases = new ConfigSnapshot(BillingService.getPurchases());
        callback.onConfigChanged(new ConfigResult(resultCode == Activity.RESULT_OK), oldPurchases, instance.purchases);
        return true;
    }

    /**
     * Starts Google Play's purchase flow for sku; true when it started, and the callback is told
     * once its result comes back.
     */
    public boolean startPurchase(Activity activity, ConfigCallback callback, String sku, String productId, String itemType) {
        if (!BillingService.launchPurchaseFlow(activity, sku, itemType, REQUEST_PURCHASE)) {
            return false;
        }
        pendingCallback = callback;
        return true;
    }

    /**
     * Starts the carrier's purchase flow for sku; true when it started, and the callback is told
     * once its result comes back.
     */
    public boolean startCarrierPurchase(Activity activity, ConfigCallback callback, String carrierId, String billingId,
                                        String productId, String sku) {
        if (!BillingService.launchCarrierPurchaseFlow(activity, carrierId, billingId, sku, REQUEST_PURCHASE)) {
            return false;
        }
        pendingCallback = callback;
        return true;
    }
}
