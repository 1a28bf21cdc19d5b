/*
 * Receives a single string value when a pack is selected.
 */
package com.vallevik.ui;

public interface StickerPackListener {
    void onPackSelected(String value);
}
