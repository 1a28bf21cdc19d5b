package com.vallevik.payment;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The carrier of the device's SIM, which carrier billing charges.
 */
public final class CarrierInfo {
    /** The SIM operator's MCC and MNC; empty without a SIM. */
    public final String carrierId;

    public CarrierInfo(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager == null ? null : telephonyManager.getSimOperator();
        this.carrierId = operator == null ? "" : operator;
    }
}
