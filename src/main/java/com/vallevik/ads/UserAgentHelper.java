package com.vallevik.ads;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.vallevik.Logger;
import com.vallevik.events.NotConnectedException;
import com.vallevik.model.Request;
import com.vallevik.util.StringUtils;

import java.util.Locale;

/**
 * Tells the ads core what it needs to request ads for this device: the WebView user agent, the
 * network operator and the locale. The user agent is the model's current one, or the one this
 * helper was made with while the model has none.
 */
public final class UserAgentHelper {
    private final AdsModel adsModel;
    private final Context context;
    private final TelephonyManager telephonyManager;
    private final String userAgent;

    public UserAgentHelper(AdsModel adsModel, Context context, TelephonyManager telephonyManager, String userAgent) {
        this.adsModel = adsModel;
        this.context = context;
        this.telephonyManager = telephonyManager;
        this.userAgent = userAgent;
    }

    /**
     * Sends the device info again: {"userAgent", "carrier", "networkOperator", "locale"}. Without
     * a connection to the core nothing is sent; the next refresh sends it.
     */
    public void refresh() {
        String agent = StringUtils.isNullOrEmpty(adsModel.userAgent) ? userAgent : adsModel.userAgent;
        Request request = new Request("deviceInfo")
                .put("userAgent", agent == null ? "" : agent)
                .put("carrier", telephonyManager == null ? "" : telephonyManager.getNetworkOperatorName())
                .put("networkOperator", telephonyManager == null ? "" : telephonyManager.getNetworkOperator())
                .put("locale", context.getResources().getConfiguration().locale.toString());
        try {
            adsModel.send(request);
        } catch (NotConnectedException e) {
            Logger.info("UserAgentHelper: no connection to the ads core, device info not sent");
        }
    }
}
