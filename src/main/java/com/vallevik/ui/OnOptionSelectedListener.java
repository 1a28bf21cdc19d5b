package com.vallevik.ui;

/**
 * Told which option of a segmented control was selected (0 is the first).
 */
public interface OnOptionSelectedListener {
    void onOptionSelected(int option);
}
