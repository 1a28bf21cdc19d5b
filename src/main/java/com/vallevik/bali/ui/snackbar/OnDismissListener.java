package com.vallevik.bali.ui.snackbar;

/**
 * Told when a snackbar or action toast goes away.
 */
public interface OnDismissListener {
    void onDismiss();
}
