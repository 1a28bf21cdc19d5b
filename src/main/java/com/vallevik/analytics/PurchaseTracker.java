package com.vallevik.analytics;

/**
 * What EventTracker has gathered about one subscription purchase until flushPurchaseEvent reports
 * it. A null string or a value of -1 means the field was not recorded.
 */
public final class PurchaseTracker {
    final EventTracker tracker;

    public String productId;
    public String paymentProduceId;
    public String dialogActions;
    public String paymentMethodType;
    public String carrierBillingId;
    public String bangoId;
    public String sku;
    public int queryInventoryResult = -1;
    public String queryInventorySuccess;
    public String carrierBillingResponse;
    public String googlePlayResponse;
    public int googlePlayResponseCode = -1;
    public String timeOut;
    public int webViewError = -1;
    public String price;
    public String googlePlayResult;
    public String carrierBillingResult;
    public String validationResult;
    public String unexpectedError;
    public String validationResponseCode;
    public String wrongDurationId;
    public String purchaseSuccess;

    PurchaseTracker(final EventTracker tracker) {
        this.tracker = tracker;
    }
}
