package com.vallevik.ui.dialogs;

import com.vallevik.model.MessageRecord;

/**
 * accepted is false on cancel; the passphrase is the upper-cased field text.
 */
public interface ShareResultCallback {
    void onResult(boolean accepted, MessageRecord messageRecord, String passphrase);
}
