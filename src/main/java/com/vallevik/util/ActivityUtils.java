package com.vallevik.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.ImageView;

import com.google.common.base.Optional;
import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.framework.ModelException;
import com.vallevik.model.AttachmentItem;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.MessageType;
import com.vallevik.model.TextMessageContext;
import com.vallevik.events.EventListener;
import com.vallevik.protocol.EventMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for partner (third-party) apps: error dialogs, whether an app can handle an intent,
 * and a partner app's entry in the loaded partner list.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static void showErrorDialog(Context context, String title) {
        showErrorDialog(context, title, null, null);
    }

    public static void showErrorDialog(Context context, String title, String message) {
        showErrorDialog(context, title, message, null);
    }

    /**
     * An error dialog with an OK button. OK cancels the dialog too, so onCancel runs whether the
     * user presses OK or back.
     */
    public static void showErrorDialog(Context context, String title, String message,
            DialogInterface.OnCancelListener onCancel) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setOnCancelListener(onCancel)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Whether some installed activity can handle the intent.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /**
     * The entry of the partner app with the given id ("id") in the loaded partner list, with its
     * "name", "iconUrl" and "invocation"; null while the list is not loaded or when no entry has
     * that id.
     */
    public static JSONObject getPartnerMetadata(String appId, ObservableValue<Optional<JSONArray>> partnerList) {
        Optional<JSONArray> list = partnerList.get();
        if (!list.isPresent()) {
            return null;
        }
        JSONArray entries = list.get();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            if (entry != null && entry.optString("id").equals(appId)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * A listener for the messaging connection that puts the "valid" of the core's answer to a
     * PartnerAppMessage, "true" or "false", into result.
     */
    public static EventListener wrapObservable(final ObservableValue<String> result) {
        return new EventListener() {
            @Override
            public void onEvent(EventMessage message) {
                if ("partnerAppMessageResult".equals(message.type) && message.data != null) {
                    result.set(String.valueOf(message.data.optBoolean("valid")));
                }
            }

            @Override
            public void onReset() {
            }
        };
    }

    /**
     * Sends a partner app's message into the chat with to (a user or conversation uri): a text,
     * customMessage or else title, that refers to the partner app content {"appId", "message",
     * "context", "title", and the clickable texts for the receiver and the sender when given}.
     */
    public static void sendTpaMessage(BbmdsModel model, String appId, String appMessage, String appContext,
            String customMessage, String to, String title, String incomingClickable, String outgoingClickable) {
        JSONObject content = new JSONObject();
        try {
            content.put("appId", appId).put("message", appMessage).put("context", appContext)
                    .put("title", title).put("incomingClickable", incomingClickable)
                    .put("outgoingClickable", outgoingClickable);
        } catch (JSONException e) {
            throw new ModelException(e);
        }
        String text = customMessage == null || customMessage.isEmpty() ? title : customMessage;
        model.send(MessageRequests.createContextMessage(text, to, MessageType.PartnerAppContent).withData(content));
    }

    /**
     * A listener for the messaging connection that puts the token of the core's answer to a
     * partnerToken request into token.
     */
    public static EventListener buildTokenRequest(final ObservableValue<String> token) {
        return new EventListener() {
            @Override
            public void onEvent(EventMessage message) {
                if ("partnerToken".equals(message.type) && message.data != null) {
                    token.set(message.data.optString("token"));
                }
            }

            @Override
            public void onReset() {
            }
        };
    }

    /**
     * The first page of a partner app's web view: the invocation's "url" with the recipient's
     * regId and, when given, the custom data as query parameters; null when the invocation has no
     * url.
     */
    public static String buildInitialUrl(JSONObject invocation, long recipientRegId, String customData) {
        if (invocation.optString("url").isEmpty()) {
            return null;
        }
        Uri.Builder url = Uri.parse(invocation.optString("url")).buildUpon()
                .appendQueryParameter("receiverId", Long.toString(recipientRegId));
        if (customData != null && !customData.isEmpty()) {
            url.appendQueryParameter("customData", customData);
        }
        return url.build().toString();
    }

    /**
     * The uri that opens a partner app: its invokeUrl with the sender's and receiver's ids and, when
     * the app requires one, the token as query parameters.
     */
    public static String buildInvokeUri(String invokeUrl, String senderId, String receiverId, String token) {
        Uri.Builder uri = Uri.parse(invokeUrl).buildUpon()
                .appendQueryParameter("senderId", senderId)
                .appendQueryParameter("receiverId", receiverId);
        if (token != null) {
            uri.appendQueryParameter("token", token);
        }
        return uri.build().toString();
    }

    /**
     * The uri that opens a partner app for a chosen user: its urlTemplate with the user's id, the
     * request's context (when given) and, when the app requires one, the token as query parameters.
     */
    public static String buildPartnerAppUri(String urlTemplate, String receiverId, String context, String token) {
        Uri.Builder uri = Uri.parse(urlTemplate).buildUpon()
                .appendQueryParameter("receiverId", receiverId);
        if (context != null && !context.isEmpty()) {
            uri.appendQueryParameter("customData", context);
        }
        if (token != null) {
            uri.appendQueryParameter("token", token);
        }
        return uri.build().toString();
    }

    /**
     * The uri that opens a partner app on a content of it: its invokeUrl with the content's
     * customData as a query parameter, when there is any.
     */
    public static String buildInvokeUri(String invokeUrl, String customData) {
        Uri.Builder uri = Uri.parse(invokeUrl).buildUpon();
        if (customData != null && !customData.isEmpty()) {
            uri.appendQueryParameter("customData", customData);
        }
        return uri.build().toString();
    }

    /**
     * Tells that the partner app is not installed and offers to open its install page.
     */
    public static void showAppNotInstalledDialog(final Context context, String appName, final String installUrl) {
        new AlertDialog.Builder(context)
                .setTitle(appName)
                .setMessage(context.getString(R.string.partner_app_not_installed_message, appName))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.partner_app_install, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(installUrl)));
                    }
                })
                .show();
    }

    /** The text a partner app content message shows: its title, else the context's text. */
    public static String getPartnerAppText(TextMessageContext context) {
        return context.details.optString("title", context.text);
    }

    /** The id of the partner app whose content the message refers to. */
    public static String getAppId(TextMessageContext context) {
        return context.details.optString("appId");
    }

    /** The partner app's own data for the content (its "context"), handed back to the app on a tap. */
    public static String getCustomData(TextMessageContext context) {
        return context.details.optString("context");
    }

    /** The sender's own words on a partner app content message; "" when the text is just the title. */
    public static String getCustomText(TextMessageContext context) {
        return context.text.equals(context.details.optString("title")) ? "" : context.text;
    }

    /** Shows the partner app's icon, or the default partner image while it has none. */
    public static void loadPartnerIcon(AttachmentItem partnerApp, ImageView view) {
        if (view != null) {
            view.setImageDrawable(Alaska.getBbmdsModel().getAvatarByFilePath(partnerApp.iconUrl).get().drawable);
        }
    }
}
