/*
 * Keeps an ArrayAdapterSpinner's selection fields in step with its spinner. Each selection stores
 * the old and new positions and redraws the adapter before the optional listener hears of it.
 */
package com.vallevik.ui;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    private final ArrayAdapterSpinner owner;
    private final OnPositionSelectedListener listener;

    public SpinnerSelectionListener(ArrayAdapterSpinner owner, OnPositionSelectedListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.owner.previousPosition = this.owner.selectedPosition;
        this.owner.selectedPosition = position;
        this.owner.notifyDataSetChanged();
        if(this.listener != null) {
            this.listener.onPositionSelected(position);
        }

    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // Clearing the selection resets it to position 0 without touching previousPosition or
        // calling the listener.
        this.owner.selectedPosition = 0;
        this.owner.notifyDataSetChanged();
    }
}
