/*
 * Marks an EphemeralPickerPin's inner view as selected on tap, then passes the pin itself, not the
 * tapped view, to the pin's optional listener.
 */
package com.vallevik.ui.views;

import android.view.View;

final class EphemeralPickerPinClickListener implements View.OnClickListener {
    final EphemeralPickerPin pin;

    EphemeralPickerPinClickListener(EphemeralPickerPin ephemeralPickerPin) {
        this.pin = ephemeralPickerPin;
    }

    @Override
    public final void onClick(View view) {
        this.pin.pinView.setSelected(true);
        if (this.pin.onClickListener != null) {
            this.pin.onClickListener.onClick(this.pin);
        }
    }
}
