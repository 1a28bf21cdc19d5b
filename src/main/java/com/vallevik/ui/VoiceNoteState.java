package com.vallevik.ui;

/**
 * The states of QuickShareVoicenoteView's record button.
 */
final class VoiceNoteState {
    static final int IDLE = 1;
    static final int CANCELLED = 2;
    /** Recording is not possible (a call is under way). */
    static final int DISABLED = 3;
    static final int RECORDING = 4;
    /** Recording, with the finger dragged off the button: releasing there cancels. */
    static final int CANCEL_PENDING = 5;

    private VoiceNoteState() {
    }
}
