/*
 * Receives the position chosen in a spinner, as forwarded by SpinnerSelectionListener.
 */
package com.vallevik.ui;

public interface OnPositionSelectedListener {
    void onPositionSelected(int i);
}
