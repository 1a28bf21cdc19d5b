package com.vallevik.ui.voice.activities;

import com.vallevik.R;
import com.vallevik.call.BlockChecker;
import com.vallevik.events.LifecycleListener;
import com.vallevik.util.ActivityUtils;

/**
 * Shows the call's state, its duration once it got through, and whether mute and speaker are on.
 * The screen closes when the call is over, unless it is asking for the call's rating.
 */
final class InCallStateObserver extends LifecycleListener {
    final InCallActivity activity;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (active) {
                trigger();
            }
        }
    };

    InCallStateObserver(InCallActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        BlockChecker blockChecker = BlockChecker.getInstance(this.activity);
        int state = blockChecker.getCallState();
        if (state == 0) {
            if (!this.activity.ratingShown) {
                this.activity.finish();
            }
            return;
        }
        boolean muted = blockChecker.isMuted();
        this.activity.muteButton.setSelected(muted);
        this.activity.speakerButton.setSelected(blockChecker.isSpeakerphoneOn());
        // Call state 2 shows "calling", 1 "connecting"; a call in progress shows its duration,
        // read again each second.
        this.activity.subtitleView.removeCallbacks(this.tick);
        if (state == 2) {
            this.activity.subtitleView.setText(R.string.voicecall_status_calling);
        } else if (state == 1) {
            this.activity.subtitleView.setText(R.string.voicecall_status_connecting);
        } else {
            this.activity.subtitleView.setText(this.activity.getString(muted ? R.string.voicecall_status_duration_while_mute
                    : R.string.voicecall_status_duration, ActivityUtils.formatDuration(blockChecker.getCallDuration())));
            this.activity.subtitleView.postDelayed(this.tick, 1000);
        }
    }
}
