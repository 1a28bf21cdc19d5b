/*
 * Reports an integer size to implementers such as EphemeralPickerLayoutListener, which place pins
 * from it.
 */
package com.vallevik.ui.views;

public interface RadialLayoutCallback {
    void onPositionChanged(int i);
}
