/*
 * Names each state the lower input area can be in.
 */
package com.vallevik.ui;

public enum LowerPanelMode {
    Emoticon,
    Keyboard,
    Timebomb,
    None,
    KeyboardShowing,
    Glympse,
    VoiceNote,
    Attachment
}
