/*
 * Stand-in for the display-picture cropper of the app mod's library (com.mod.dp.giffer), which is
 * not here. It is the "no crop" choice: the whole picture goes to the device's crop action, with
 * no square or size forced on it; only what the app's code calls is present.
 */
package com.mod.dp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public final class giffer {

    private giffer() {
    }

    /**
     * Starts the crop of the whole image with requestCode; the picture comes back to the activity's
     * onActivityResult as a bitmap in the "data" extra. grantRead lends the crop app read access to
     * the image. False when no app crops; an IOException when the image cannot be read.
     */
    public static boolean startCrop(Activity activity, int requestCode, Uri image, boolean grantRead)
            throws IOException {
        InputStream in = activity.getContentResolver().openInputStream(image);
        if (in == null) {
            throw new IOException("Cannot read " + image);
        }
        in.close();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(image, "image/*");
        intent.putExtra("return-data", true);
        if (grantRead) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivityForResult(intent, requestCode);
        return true;
    }
}
