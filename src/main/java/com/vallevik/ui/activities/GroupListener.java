package com.vallevik.ui.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.vallevik.events.EventListener;
import com.vallevik.protocol.EventMessage;

import org.json.JSONObject;

/**
 * Shows the group's invite barcode when the core answers the request for it (an event with
 * "base64Code", the PNG image, and "inviteUrl"), then stops listening.
 */
final class GroupListener implements EventListener {
    private final CaptureBarcodeActivity activity;

    GroupListener(CaptureBarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(EventMessage message) {
        final JSONObject data = message.data;
        if (data == null || !data.has("base64Code")) {
            return;
        }
        activity.appComponent.settings.protocol.removeListener(this);
        byte[] png = Base64.decode(data.optString("base64Code"), Base64.DEFAULT);
        final Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.qrImageView.setImageBitmap(bitmap);
                activity.descriptionView.setText(data.optString("inviteUrl"));
            }
        });
    }

    @Override
    public void onReset() {
    }
}
