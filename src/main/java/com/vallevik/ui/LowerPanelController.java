/*
 * Lets callers hide the lower panel, read its mode and set its height.
 */
package com.vallevik.ui;

public interface LowerPanelController {
    void hideLowerPanel();

    LowerPanelMode getLowerPanelMode();

    void setPanelHeight(int i);
}
