/*
 * Handles clicks on the input panel's camera button. If the device has camera hardware, it closes
 * the lower panel and then tells the action listener, if one is set. Otherwise it shows the
 * no-camera toast.
 */
package com.vallevik.ui;

import android.app.Activity;
import android.view.View;

import com.vallevik.R;
import com.vallevik.util.ActivityUtils;

final class CameraButtonClickListener implements View.OnClickListener {
    final EmoticonInputPanel panel;

    CameraButtonClickListener(EmoticonInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        if (ActivityUtils.hasCameraHardware(this.panel.getContext())) {
            this.panel.dismissLowerPanel();
            if (this.panel.onActionClickedListener != null) {
                this.panel.onActionClickedListener.onCameraClicked();
            }
            // Returning here keeps the no-camera toast below from also showing.
            return;
        }
        ActivityUtils.showToast((Activity) this.panel.getContext(), this.panel.getResources().getString(R.string.msg_no_camera_detected), (short) 2000);
    }
}
