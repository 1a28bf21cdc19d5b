/*
 * Single callback signalling that a dialog's work is complete.
 */
package com.vallevik.ui.dialogs;

public interface DialogCallback {
    
    void onDone();
    
}
