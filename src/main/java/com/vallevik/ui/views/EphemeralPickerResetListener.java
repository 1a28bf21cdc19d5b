package com.vallevik.ui.views;

import android.view.View;

final class EphemeralPickerResetListener implements View.OnClickListener {
    final EphemeralPickerPagerV2 pager;

    EphemeralPickerResetListener(EphemeralPickerPagerV2 ephemeralPickerPagerV2) {
        this.pager = ephemeralPickerPagerV2;
    }

    @Override
    public final void onClick(View view) {
        this.pager.reset();
    }
}
