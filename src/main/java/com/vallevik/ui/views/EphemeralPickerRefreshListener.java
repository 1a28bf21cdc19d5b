package com.vallevik.ui.views;

import android.view.View;

final class EphemeralPickerRefreshListener implements View.OnClickListener {
    final EphemeralPickerPagerV2 pager;

    EphemeralPickerRefreshListener(EphemeralPickerPagerV2 ephemeralPickerPagerV2) {
        this.pager = ephemeralPickerPagerV2;
    }

    @Override
    public final void onClick(View view) {
        this.pager.refresh();
    }
}
