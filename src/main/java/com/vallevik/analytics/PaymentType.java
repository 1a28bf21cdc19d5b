package com.vallevik.analytics;

/**
 * How a subscription is paid for; the purchase event reports it by toString().
 */
public enum PaymentType {
    GooglePlay,
    CarrierBilling
}
