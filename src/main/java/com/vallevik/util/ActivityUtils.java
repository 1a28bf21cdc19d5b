package com.vallevik.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.widget.SearchView;
import android.text.BidiFormatter;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.common.base.Optional;
import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.events.EventListener;
import com.vallevik.framework.ModelException;
import com.vallevik.model.AttachmentItem;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.MessageType;
import com.vallevik.model.TextMessageContext;
import com.vallevik.protocol.EventMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Helpers shared by the screens: toasts (one current toast at a time, cancelled when a screen
 * goes away), the soft keyboard, the checks an activity makes on its intent before it sets up,
 * small device, locale and formatting questions, error dialogs, whether an app can handle an
 * intent, and the helpers for partner (third-party) apps.
 */
public final class ActivityUtils {

    /**
     * The toast shown last. A weak reference, so it does not keep the toast alive.
     */
    public static WeakReference<Toast> currentToast;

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

    /**
     * Cancels the current toast, if it is still there.
     */
    public static void cancelCurrentToast() {
        Toast toast = currentToast != null ? currentToast.get() : null;
        if (toast != null) {
            toast.cancel();
        }
        currentToast = null;
    }

    /**
     * Shows a short toast.
     */
    public static void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * Shows a short toast of the given string resource, in the application's context.
     */
    public static void showToast(int messageResId) {
        Context context = Alaska.getInstance();
        showToast(context, context.getString(messageResId));
    }

    /**
     * Shows a toast for Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void showToast(Context context, String message, int duration) {
        show(Toast.makeText(context, message, duration));
    }

    /**
     * Shows a toast for about the given time in milliseconds: up to 2000 ms a short toast,
     * beyond that a long one.
     */
    public static void showToast(Activity activity, String message, short durationMs) {
        showToast(activity, message, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    /**
     * Shows a toast at the given gravity and offsets, for Toast.LENGTH_SHORT or LENGTH_LONG.
     */
    public static void showToast(Context context, String message, int gravity, int xOffset, int yOffset,
            int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        toast.setGravity(gravity, xOffset, yOffset);
        show(toast);
    }

    /**
     * Shows message (followed by the action label, if any) at the gravity and offsets for about
     * durationMs, then tells listener it is gone.
     */
    public static void showActionToast(Activity activity, String message, String action, short durationMs,
            final com.vallevik.bali.ui.snackbar.OnDismissListener listener, int gravity, int yOffset) {
        showToast(activity, TextUtils.isEmpty(action) ? message : message + " " + action, gravity, 0, yOffset,
                durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onDismiss();
            }
        }, durationMs);
    }

    /**
     * Shows message in a snackbar with the undo action; the action tells listener.
     */
    public static android.support.design.widget.Snackbar showUndoSnackbar(Activity activity, String message,
            String undoLabel, final com.vallevik.bali.ui.snackbar.SnackbarListener listener) {
        android.support.design.widget.Snackbar snackbar = android.support.design.widget.Snackbar
                .make(activity.findViewById(android.R.id.content), message,
                        android.support.design.widget.Snackbar.LENGTH_LONG)
                .setAction(undoLabel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDismiss();
                    }
                });
        snackbar.show();
        return snackbar;
    }

    private static void show(Toast toast) {
        cancelCurrentToast();
        currentToast = new WeakReference<Toast>(toast);
        toast.show();
    }

    /**
     * Hides the soft keyboard; with clearFocus the focused view also gives up its focus.
     */
    public static void hideKeyboard(Activity activity, boolean clearFocus) {
        View focus = activity.getCurrentFocus();
        setSoftKeyboardVisible(activity, false);
        if (clearFocus && focus != null) {
            focus.clearFocus();
        }
    }

    /**
     * Shows the soft keyboard for the focused view, or hides it.
     */
    public static void setSoftKeyboardVisible(Activity activity, boolean visible) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (visible) {
            if (focus != null) {
                imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            View view = focus != null ? focus : activity.getWindow().getDecorView();
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Whether a hardware keyboard is there and not hidden.
     */
    public static boolean hasHardwareKeyboard(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return config.keyboard != Configuration.KEYBOARD_NOKEYS
                && config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
    }

    /**
     * When the condition does not hold, logs the message and finishes the activity. Returns true
     * then, so the caller stops setting up.
     */
    public static boolean finishIfFalse(Activity activity, boolean condition, String message) {
        if (assertFailed(condition, message)) {
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * When the condition does not hold, logs the message. Returns true then.
     */
    public static boolean assertFailed(boolean condition, String message) {
        if (!condition) {
            Logger.error(message);
        }
        return !condition;
    }

    public static boolean hasCameraHardware(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Whether the screen is large or extra large.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The orientation the screen has now, as an ActivityInfo.SCREEN_ORIENTATION_ value
     * (portrait, reverse portrait, landscape or reverse landscape) for setRequestedOrientation.
     */
    public static int getScreenOrientation(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        boolean upright = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
        // A device whose natural orientation is portrait is taller than wide when upright.
        boolean naturalPortrait = upright ? metrics.heightPixels > metrics.widthPixels
                : metrics.widthPixels > metrics.heightPixels;
        switch (rotation) {
            case Surface.ROTATION_90:
                return naturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            case Surface.ROTATION_180:
                return naturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            case Surface.ROTATION_270:
                return naturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            default:
                return naturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
    }

    /**
     * From KitKat on, web views are hardware accelerated and have evaluateJavascript.
     */
    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Hardware-accelerated web views render reliably from Lollipop on.
     */
    public static boolean isHardwareAccelerationStable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Whether the default locale is written right to left.
     */
    public static boolean isRightToLeftLocale() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Whether the text reads right to left, judged by its first strongly directional character.
     */
    public static boolean isRightToLeft(String text) {
        return BidiFormatter.getInstance().isRtl(text);
    }

    public static int signum(long value) {
        return Long.signum(value);
    }

    public static boolean isEmpty(EditText editText) {
        return TextUtils.isEmpty(editText.getText());
    }

    /**
     * A duration in seconds as "MM:SS", or "H:MM:SS" from an hour on.
     */
    public static String formatDuration(long seconds) {
        return DateUtils.formatElapsedTime(seconds);
    }

    public static void copyToClipboard(Context context, ClipData clipData) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(clipData);
    }

    /**
     * Picks one image from the gallery; the result's data is its content URI.
     */
    public static Intent createPickImageIntent(Context context) {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * A toolbar search field takes the toolbar's whole width when expanded.
     */
    public static void setupSearchView(SearchView searchView) {
        searchView.setMaxWidth(Integer.MAX_VALUE);
    }

    /**
     * The right padding of a search field while its cancel button shows, in pixels.
     */
    public static int getSearchCancelPadding(Application application) {
        return application.getResources().getDimensionPixelSize(R.dimen.search_cancel_padding);
    }
}
