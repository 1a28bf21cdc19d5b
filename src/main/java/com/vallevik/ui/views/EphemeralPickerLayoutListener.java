/*
 * Places four of the EphemeralPickerView's pins whenever the radial layout reports a new size,
 * using two offsets derived from that size and the circle frame margin.
 */
package com.vallevik.ui.views;

import android.widget.FrameLayout;

import com.vallevik.R;

final class EphemeralPickerLayoutListener implements RadialLayoutCallback {
    final EphemeralPickerView pager;

    EphemeralPickerLayoutListener(EphemeralPickerView pager) {
        this.pager = pager;
    }

    @Override
    public final void onPositionChanged(int i) {
        // Offsets of the four diagonal pins around the circle, derived from the available size.
        int dimensionPixelSize = i - (this.pager.getResources().getDimensionPixelSize(R.dimen.ephemeral_picker_circle_frame_margin) * 2);
        // Horizontal offset is three quarters of the inner size plus one and a half frame margins;
        // e.g. size 440 with margin 20 gives inner 400, then 300 + 30 = 330, with integer division
        // truncating each part.
        int dimensionPixelSize2 = ((dimensionPixelSize * 3) / 4) + ((this.pager.getResources().getDimensionPixelSize(R.dimen.ephemeral_picker_circle_frame_margin) * 3) / 2);
        // Vertical offset uses seventeen twentieths instead, so the same numbers give 340 + 30 =
        // 370.
        int dimensionPixelSize3 = ((dimensionPixelSize * 17) / 20) + ((this.pager.getResources().getDimensionPixelSize(R.dimen.ephemeral_picker_circle_frame_margin) * 3) / 2);
        ((FrameLayout.LayoutParams) this.pager.pins[0].getLayoutParams()).leftMargin = dimensionPixelSize2;
        ((FrameLayout.LayoutParams) this.pager.pins[0].getLayoutParams()).bottomMargin = dimensionPixelSize3;
        ((FrameLayout.LayoutParams) this.pager.pins[2].getLayoutParams()).leftMargin = dimensionPixelSize2;
        ((FrameLayout.LayoutParams) this.pager.pins[2].getLayoutParams()).topMargin = dimensionPixelSize3;
        ((FrameLayout.LayoutParams) this.pager.pins[3].getLayoutParams()).rightMargin = dimensionPixelSize2;
        ((FrameLayout.LayoutParams) this.pager.pins[3].getLayoutParams()).topMargin = dimensionPixelSize3;
        ((FrameLayout.LayoutParams) this.pager.pins[5].getLayoutParams()).rightMargin = dimensionPixelSize2;
        ((FrameLayout.LayoutParams) this.pager.pins[5].getLayoutParams()).bottomMargin = dimensionPixelSize3;
    }
}
