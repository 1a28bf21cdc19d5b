package com.vallevik.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.vallevik.util.ActivityUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Crops a picture to a square display picture in the device's crop app; the cropped bitmap comes
 * back to the activity's onActivityResult in the "data" extra.
 */
public final class AvatarPicker {

    private AvatarPicker() {
    }

    /**
     * Starts the crop of image with requestCode. grantRead lends the crop app read access to the
     * image (for images another app handed over). False when no crop app is installed; an
     * IOException when the image cannot be read as a picture.
     */
    public static boolean startCrop(Activity activity, int requestCode, Uri image, boolean grantRead)
            throws IOException {
        InputStream in = activity.getContentResolver().openInputStream(image);
        if (in == null) {
            throw new IOException("Cannot read " + image);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not a picture: " + image);
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(image, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 256);
        intent.putExtra("outputY", 256);
        intent.putExtra("return-data", true);
        if (grantRead) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (!ActivityUtils.isIntentAvailable(activity, intent)) {
            return false;
        }
        activity.startActivityForResult(intent, requestCode);
        return true;
    }
}
