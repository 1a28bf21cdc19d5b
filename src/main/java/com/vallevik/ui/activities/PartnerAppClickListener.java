package com.vallevik.ui.activities;

import android.content.Intent;
import android.view.View;

import com.vallevik.Logger;
import com.vallevik.model.Contact;
import com.vallevik.util.ActivityUtils;

import org.json.JSONObject;

/**
 * Click handler that opens a partner web app
 */
final class PartnerAppClickListener implements View.OnClickListener {

    /**
     * The activity is reached through this loader for the recipient and startActivity.
     */
    final PaymentCookieLoader loader;
    final JSONObject appJson;
    final String appId;
    /** This app's own token flags, as the loader found them for it. */
    final boolean partnerToken;
    final boolean paypalToken;

    /**
     * Create a new click handler for the given menu item
     * 
     * @param cookieLoader
     *            The owner of the menu item
     * @param appJson
     *            The JSON for the menu item
     * @param appId
     *            The id of the app
     * @param partnerToken
     *            Whether the app gets a partner token
     * @param paypalToken
     *            Whether the app gets a PayPal token
     */
    PartnerAppClickListener(PaymentCookieLoader cookieLoader, JSONObject appJson, String appId,
            boolean partnerToken, boolean paypalToken) {
        loader = cookieLoader;
        this.appJson = appJson;
        this.appId = appId;
        this.partnerToken = partnerToken;
        this.paypalToken = paypalToken;
    }

    /**
     * A click is dropped, not deferred, when the recipient check fails; nothing retries it later.
     */
    @Override
    public void onClick(View v) {
        // Should proceed only if a contact is available
        if (loader.activity.currentRecipientObservable.get().isPresent()) {
            // Generate a redirection URL for the app
            Contact contact = loader.activity.currentRecipientObservable.get().get();
            String initialUrl = ActivityUtils.buildInitialUrl(appJson, contact.regId, "");

            // Launch WebView to display partner content
            Intent partnerApp = new Intent(loader.activity, PartnerWebViewActivity.class);
            partnerApp.putExtra("initialUrl", initialUrl);
            if (loader.activity.currentRecipientObservable.get().isPresent()) {
                partnerApp.putExtra("recipientUri", contact.uri);
            }
            // Both flags are this app's own, so another app listed later does not decide them.
            partnerApp.putExtra("partnerToken", partnerToken);
            partnerApp.putExtra("paypalToken", paypalToken);
            partnerApp.putExtra("appId", appId);
            loader.activity.startActivity(partnerApp);

            // Log results
            Logger.debug("webapp (id=%s) onClick - initial url passed: %s - requires partner "
                    + "token? %b - requires paypal token? %b", appId, initialUrl,
                    partnerToken, paypalToken);
        }
    }

}
