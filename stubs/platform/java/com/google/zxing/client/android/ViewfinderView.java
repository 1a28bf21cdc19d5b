/*
 * Stand-in for the ZXing Barcode Scanner app's viewfinder overlay
 * (com.google.zxing.client.android.ViewfinderView), which is not served as a library: it dims
 * the preview and, after a scan, shows the captured image; only what the app's code calls is
 * present.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.client.android.camera.CameraManager;

public final class ViewfinderView extends View {
    private static final int MASK_COLOR = 0x60000000;

    private CameraManager cameraManager;
    private Bitmap resultBitmap;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    /** Shows the image of the scanned barcode over the preview until the view is redrawn empty. */
    public void drawResultBitmap(Bitmap barcode) {
        resultBitmap = barcode;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (resultBitmap != null) {
            canvas.drawBitmap(resultBitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        } else {
            canvas.drawColor(MASK_COLOR);
        }
    }
}
