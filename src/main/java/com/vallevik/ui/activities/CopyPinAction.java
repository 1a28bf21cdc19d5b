/*
 * Reads the PIN from the barcode activity's uriHolder and, when it holds text, puts it on the
 * system clipboard and shows a confirmation toast.
 */
package com.vallevik.ui.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.vallevik.R;
import com.vallevik.events.ActionListener;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.StringUtils;

/**
 * Copies the PIN the barcode screen shows to the clipboard, once it is known.
 */
final class CopyPinAction extends ActionListener {
    private final CaptureBarcodeActivity activity;

    CopyPinAction(CaptureBarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected boolean attempt() {
        String pin = activity.uriHolder.get();
        // A blank PIN returns false and copies nothing, leaving the clipboard unchanged.
        if (StringUtils.isBlank(pin)) {
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The PIN serves as both the clip's label and its text.
        clipboard.setPrimaryClip(ClipData.newPlainText(pin, pin));
        ActivityUtils.showToast(activity, activity.getString(R.string.message_copied));
        return true;
    }
}
