package com.vallevik.analytics;

/**
 * The property names of the subscription purchase event that EventTracker.flushPurchaseEvent
 * builds from its PurchaseTracker; toString() gives the name.
 */
public enum PurchaseProperty {
    ProductID,
    PaymentProduceID,
    DialogActions,
    PaymentMethodType,
    CarrierBillingID,
    BangoId,
    Sku,
    QueryInventoryResult,
    QueryInventorySuccess,
    CarrierBillingResponse,
    GooglePlayResponse,
    GooglePlayResponseCode,
    TimeOut,
    WebViewError,
    Price,
    GooglePlayResult,
    CarrierBillingResult,
    ValidationResult,
    UnexpectedError,
    ValidationResponseCode,
    WrongDurationID,
    PurchaseSuccess
}
