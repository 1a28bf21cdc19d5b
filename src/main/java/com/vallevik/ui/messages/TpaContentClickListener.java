/*
 * Handles a tap on a third-party app content bubble. It reads the latest message, text context and
 * partner app from the holder and looks up the partner metadata for appId in the response cache.
 * Then it shows an error dialog when the partner app is unknown and no metadata exists, opens an
 * in-app web view built from the metadata's invocation block, or sends an ACTION_VIEW intent to
 * the partner app's invoke URL, with an install prompt when nothing can handle it. The incoming
 * and outgoing flags decide whether a tap in that direction does anything.
 */
package com.vallevik.ui.messages;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.model.Contact;
import com.vallevik.ui.activities.PartnerWebViewActivity;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.ObservableValue;
import com.vallevik.util.TriState;

import org.json.JSONException;
import org.json.JSONObject;

final class TpaContentClickListener implements View.OnClickListener {
    final String appId;
    final ObservableValue responseCache;
    final boolean incomingClickable;
    final boolean outgoingClickable;
    /**
     * This is the message sender the holder looked up at bind time. Its regId goes into the web
     * view URL and its uri into the intent extras.
     */
    final Contact recipient;
    final TpaContentMessageHolder holder;

    TpaContentClickListener(TpaContentMessageHolder holder,
            String appId, ObservableValue responseCache, boolean incomingClickable, boolean outgoingClickable, Contact recipient) {
        this.holder = holder;
        this.appId = appId;
        this.responseCache = responseCache;
        this.incomingClickable = incomingClickable;
        this.outgoingClickable = outgoingClickable;
        this.recipient = recipient;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("TpaContentMessageHolder clicked", TpaContentMessageHolder.class, new Object[0]);
        String customData = ActivityUtils.getCustomData(holder.textMessageContext);
        final JSONObject metadata = ActivityUtils.getPartnerMetadata(appId, responseCache);
        // The error dialog appears only for a non-empty appId. An empty appId with no known
        // partner app makes the tap do nothing.
        if (holder.partnerApp.exists != TriState.YES && metadata == null) {
            if (!TextUtils.isEmpty(appId)) {
            	ActivityUtils.showErrorDialog(holder.context, holder.context.getString(R.string.partner_app_invalid_request_dialog_title));
            }
        } else {
            try {
                // A null text context, or a direction whose clickable flag is false, makes the tap
                // do nothing. An incoming message with incomingClickable false is one example.
                if (holder.textMessageContext != null && ((holder.message.incoming && incomingClickable) || (!holder.message.incoming && outgoingClickable))) {
                    if (metadata != null) {
                        // A missing invocation key throws JSONException. That exception is only
                        // logged below.
                        JSONObject invokeDataJSON = metadata.getJSONObject("invocation");
                        if (invokeDataJSON != null) {
                            // The invocation url gets the recipient's id and customData.
                            String url = ActivityUtils.buildInitialUrl(invokeDataJSON, recipient.regId, customData);
                            if (url != null) {
                                Intent i = new Intent(holder.context, PartnerWebViewActivity.class);
                                i.putExtra("initialUrl", url);
                                i.putExtra("recipientUri", recipient.uri);
                                // The web view activity receives partnerToken false and
                                // paypalToken true, together with the app id.
                                i.putExtra("partnerToken", false);
                                i.putExtra("paypalToken", true);
                                i.putExtra("appId", appId);
                                holder.context.startActivity(i);
                            }
                        }
                    } else {
                        // Without metadata, the partner app's invokeUrl is first tested as a bare
                        // ACTION_VIEW target. Only when some activity resolves it does
                        // buildInvokeUri combine it with customData for the real launch.
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(holder.partnerApp.invokeUrl));
                        if (!ActivityUtils.isIntentAvailable(Alaska.getInstance().getApplicationContext(), i)) {
                            Logger.info("TPA: app is not installed: " + holder.partnerApp.displayName + " in " + TpaContentMessageHolder.class.getName());
                            ActivityUtils.showAppNotInstalledDialog(holder.context, holder.partnerApp.displayName, holder.partnerApp.installUrl);
                        } else {
                            String url = ActivityUtils.buildInvokeUri(holder.partnerApp.invokeUrl, customData);
                            i.setData(Uri.parse(url));
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Logger.info("Invoke TPA Uri: " + url + " in " + TpaContentMessageHolder.class.getName());
                            holder.context.startActivity(i);
                        }
                    }
                }
            } catch (ActivityNotFoundException anf) {
                // Both caught exceptions are only logged, and the user gets no message.
                Logger.error("Error trying to invoke url for partner appid: " + holder.partnerApp.appId, anf);
            } catch (JSONException jex) {
                Logger.error(jex);
            }
        }
    }
}
