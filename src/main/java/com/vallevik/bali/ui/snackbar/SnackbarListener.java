package com.vallevik.bali.ui.snackbar;

/**
 * Told when the user takes back, with an undo snackbar's action, what the snackbar tells of.
 */
public interface SnackbarListener {
    void onDismiss();
}
