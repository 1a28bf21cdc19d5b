package com.vallevik.ui.activities;

import android.net.Uri;
import android.text.TextUtils;

import com.vallevik.Alaska;
import com.vallevik.events.EventListener;
import com.vallevik.model.BbmdsModel;
import com.vallevik.protocol.EventMessage;

/**
 * Waits on the messaging connection for the core's answers to the partner web view's token
 * requests, "partnerToken" and "paypalToken" events that carry the request's cookie and the
 * "token". Once every token asked for has come it stops listening and loads the initial url: the
 * partner token goes as the "t" cookie, the PayPal token as the url's "paypalToken" parameter. An
 * answer without a token shows the error dialog.
 */
final class PartnerTokenObserver implements EventListener {
    final PartnerWebViewActivity activity;
    private final String partnerCookie;
    private final String paypalCookie;
    private final String initialUrl;
    private boolean waitingPartner;
    private boolean waitingPaypal;
    private String partnerToken;
    private String paypalToken;

    PartnerTokenObserver(PartnerWebViewActivity activity, String partnerCookie, String paypalCookie,
            boolean needPartner, boolean needPaypal, String initialUrl, BbmdsModel model) {
        this.activity = activity;
        this.partnerCookie = partnerCookie;
        this.paypalCookie = paypalCookie;
        this.waitingPartner = needPartner;
        this.waitingPaypal = needPaypal;
        this.initialUrl = initialUrl;
    }

    @Override
    public void onEvent(EventMessage message) {
        if (message.data == null) {
            return;
        }
        String cookie = message.data.optString("cookie");
        String token = message.data.optString("token", null);
        if (waitingPartner && "partnerToken".equals(message.type) && partnerCookie.equals(cookie)) {
            waitingPartner = false;
            partnerToken = token;
        } else if (waitingPaypal && "paypalToken".equals(message.type) && paypalCookie.equals(cookie)) {
            waitingPaypal = false;
            paypalToken = token;
        } else {
            return;
        }
        if (TextUtils.isEmpty(token)) {
            Alaska.getProtocolDispatcher().removeListener(this);
            activity.showErrorDialog();
        } else if (!waitingPartner && !waitingPaypal) {
            Alaska.getProtocolDispatcher().removeListener(this);
            String finalUrl = paypalToken == null ? initialUrl
                    : Uri.parse(initialUrl).buildUpon().appendQueryParameter("paypalToken", paypalToken).build().toString();
            PartnerWebViewActivity.loadUrlWithToken(activity, finalUrl, partnerToken);
        }
    }

    @Override
    public void onReset() {
    }
}
