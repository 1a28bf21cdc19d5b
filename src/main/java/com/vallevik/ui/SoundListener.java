package com.vallevik.ui;

/**
 * Told when a sound that QuickShareVoicenoteView plays is over, or could not be played.
 */
interface SoundListener {
    void onFinished();
}
