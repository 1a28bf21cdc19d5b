package com.vallevik.ui;

/**
 * Told when the user takes the action of a PersonalStatusBar.
 */
public interface ActionClickListener {
    void onAction();
}
