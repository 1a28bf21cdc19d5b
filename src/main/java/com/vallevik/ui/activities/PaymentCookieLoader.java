/*
 * Fills the quick action attachments view with one entry per partner payment option found in the
 * JSON array held by the value from MessageUtils.getOrLoadContactList. Each option's cookies and
 * entitlements set two activity flags, and an option is added, with a PartnerAppClickListener
 * built from its invocation, id and flags, only when none of its cookies has authorizationType
 * PAYPAL.
 */
package com.vallevik.ui.activities;

import com.vallevik.Logger;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.events.ActionListener;
import com.vallevik.ui.views.QuickActionAttachment;
import com.vallevik.ui.views.QuickActionAttachmentsView;
import com.vallevik.util.ObservableValue;
import com.google.common.base.Optional;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PaymentCookieLoader extends ActionListener {
    final ConversationActivity activity;
    final QuickActionAttachmentsView attachmentsView;

    PaymentCookieLoader(ConversationActivity conversationActivity, QuickActionAttachmentsView quickActionAttachmentsView) {
        super();
        activity = conversationActivity;
        attachmentsView = quickActionAttachmentsView;
    }

    /**
     * Returns false only when isPresent() is false for the payment options. Otherwise it returns true,
     * even if a JSONException stops the loop partway.
     */
    @Override
    protected final boolean attempt() {
        ObservableValue cookieHolder = MessageUtils.getOrLoadContactList();
        if (!((Optional) cookieHolder.get()).isPresent()) {
            return false;
        }
        try {
            for (int i2 = 0; i2 < ((JSONArray) ((Optional) cookieHolder.get()).get()).length(); i2++) {
                JSONObject paypalOption = ((JSONArray) ((Optional) cookieHolder.get()).get()).getJSONObject(i2);
                JSONObject invocation = paypalOption.getJSONObject("invocation");
                String payname = paypalOption.getString("id");
                // optJSONArray gives null for a missing array, which the null checks below treat
                // as no cookies or no entitlements; the getJSONObject and getString calls instead
                // throw when a key is missing.
                JSONArray cookies = invocation.optJSONArray("cookies");
                JSONArray entitlements = paypalOption.optJSONArray("entitlements");
                String iconurl = paypalOption.getString("iconUrl");
                // Both activity flags are reset for each option; its click listener takes them as
                // they stand for it.
                activity.initialLoadDone = false;
                activity.pendingRefresh = false;
                if (cookies != null) {
                    for (int j = 0; j < cookies.length(); j++) {
                        if ("PAYPAL".equals(cookies.getJSONObject(j).getString("authorizationType"))) {
                            activity.initialLoadDone = true;
                        }
                    }
                }
                if (entitlements != null) {
                    for (int i = 0; i < entitlements.length(); i++) {
                        if ("SINGLE_AUTO_SEND".equals(entitlements.getString(i))) {
                            activity.pendingRefresh = true;
                        }
                    }
                }
                // Example: cookies [{"authorizationType":"PAYPAL"}] set initialLoadDone, so that
                // option is skipped; entitlements ["SINGLE_AUTO_SEND"] with no PAYPAL cookie add
                // the option with pendingRefresh true.
                if (!activity.initialLoadDone) {
                    // Because this runs only when initialLoadDone is false, the listener always
                    // receives false as its last argument.
                    attachmentsView.addAttachment(new QuickActionAttachment(activity.conversationService.getAvatarByFilePath(iconurl), paypalOption.getString("name"), new PartnerAppClickListener(this, invocation, payname,
                            activity.pendingRefresh, activity.initialLoadDone)));
                }
            }
        } catch (JSONException e) {
            // Attachments added before the failing option stay in the view.
            Logger.error(e);
        }
        return true;
    }
}
