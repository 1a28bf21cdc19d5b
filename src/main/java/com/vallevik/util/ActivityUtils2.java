package com.vallevik.util;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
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
import android.widget.Toast;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Helpers shared by the screens: toasts (one current toast at a time, cancelled when a screen
 * goes away), the soft keyboard, the checks an activity makes on its intent before it sets up,
 * and small device, locale and formatting questions.
 */
public final class ActivityUtils2 {

    /**
     * The toast shown last. A weak reference, so it does not keep the toast alive.
     */
    public static WeakReference<Toast> currentToast;

    private ActivityUtils2() {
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
