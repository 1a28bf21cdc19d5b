/*
 * Callback that receives whether a panel is now open.
 */
package com.vallevik.ui;

public interface PanelVisibilityListener {
    void onVisibilityChanged(boolean isOpen);
}
