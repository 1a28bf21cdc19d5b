/*
 * Runs the incoming call screen: it alerts the user while its window has focus, answers or rejects
 * through BlockChecker, and opens the in-call screen on answer. The alert type follows the ringer
 * mode and a shared ringerSilenced flag, and stopRinging tears down both ringtone and vibration.
 * Leaving the screen after it had focus without answering rejects the call, which is why the
 * accept and reject paths set callAnswered before finishing.
 */
package com.vallevik.ui.voice.activities;

import android.app.PendingIntent;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.widget.ImageButton;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaseActivity;
import com.vallevik.call.BlockChecker;
import com.vallevik.call.CallListener;
import com.vallevik.model.BbmdsModel;
import com.vallevik.events.LifecycleListener;
import com.vallevik.ui.AvatarView;
import com.vallevik.ui.InlineImageTextView;
import com.vallevik.ui.intents.CallIntents;
import com.vallevik.util.ActivityUtils;

public class IncomingCallActivity extends BaseActivity {
    AvatarView avatarView;
    /**
     * Set by both accept and reject so the onPause that follows finish does not reject the call a
     * second time.
     */
    boolean callAnswered = false;
    private final LifecycleListener answerListener = new IncomingContactObserver(this);
    InlineImageTextView displayNameView;
    /**
     * Becomes true on the first focus gain and is never reset; onPause rejects only after it is
     * true.
     */
    private boolean windowFocused = false;
    /**
     * With repeat index 0 this loops 1000 ms off then 1000 ms on until cancelled.
     */
    private final long[] vibratePattern = {1000, 1000};
    private ImageButton muteButton;
    private final int notificationId = 0;
    private MediaPlayer ringtonePlayer = null;
    private final LifecycleListener rejectListener = new IncomingStateObserver(this);
    BbmdsModel service;
    final CallListener stateListener = new IncomingCallListener(this);
    String userUri = null;
    private Vibrator vibrator;

    /**
     * Accepts the call, then asks the in-call screen to open; a cancelled PendingIntent is only
     * logged and the activity still finishes.
     */
    static void access$1800(IncomingCallActivity activity) {
        Logger.info("onCallAccepted", IncomingCallActivity.class);
        activity.stopRinging();
        BlockChecker.getInstance(activity).acceptCall();
        try {
            CallIntents.getInCallIntent(activity, activity.userUri).send();
        } catch (PendingIntent.CanceledException e) {
            Logger.error(e);
        }
        activity.callAnswered = true;
        activity.finish();
    }

    /**
     * Rejects the call; callAnswered is set here too, since it only guards the reject in onPause.
     */
    static void access$1900(IncomingCallActivity activity) {
        Logger.info("onCallRejected", IncomingCallActivity.class);
        activity.stopRinging();
        BlockChecker.getInstance(activity).rejectCall();
        activity.callAnswered = true;
        activity.finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        boolean hasUserUri = true;
        super.onCreate(bundle);
        BlockChecker blockChecker = BlockChecker.getInstance(this);
        // Registered before the state check, so the listener is in place even when the activity is
        // about to finish; onDestroy removes it.
        blockChecker.addListener(this.stateListener);
        // finish() does not return early, so setup continues for any state other than 1.
        if (blockChecker.getCallState() != 1) {
            finish();
        }
        getWindow().addFlags(6815872);
        this.service = Alaska.getBbmdsModel();
        // The intent extra wins over saved state here, the reverse of InCallActivity's order.
        this.userUri = getIntent().getStringExtra("com.vallevik.voice.incoming.useruri");
        if (this.userUri == null && bundle != null) {
            this.userUri = bundle.getString("com.vallevik.voice.incoming.useruri");
        }
        // hasUserUri is always true, so the check is just a non-null, non-empty URI; a true result
        // means the activity is finishing.
        if (ActivityUtils.finishIfFalse(this, (this.userUri == null || this.userUri.isEmpty()) ? false : hasUserUri, "No URI specified in Intent")) {
            return;
        }
        setContentView(R.layout.activity_incoming_call);
        this.displayNameView = (InlineImageTextView) findViewById(R.id.incomingCallDisplayName);
        this.muteButton = (ImageButton) findViewById(R.id.muteButton);
        this.avatarView = (AvatarView) findViewById(R.id.incomingCallerAvatar);
        this.muteButton.setOnClickListener(new IncomingMuteClickListener(this));
        findViewById(R.id.acceptCallButton).setOnClickListener(new AcceptCallClickListener(this));
        findViewById(R.id.ignoreCallButton).setOnClickListener(new IgnoreCallClickListener(this));
    }

    @Override
    public void onStop() {
        Logger.debug("onStop", getClass());
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Logger.debug("onWindowFocusChanged", getClass());
        super.onWindowFocusChanged(hasFocus);
        // Alerting starts on each focus gain and stops on each loss, so the ringtone or vibration
        // runs only while this window is focused.
        if (hasFocus) {
            this.windowFocused = true;
            int ringerMode = ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
            // Silent ringer mode, or a ringer already silenced by silenceRinger, gives no alert
            // and disables the mute button.
            if (ringerMode == AudioManager.RINGER_MODE_SILENT || BlockChecker.getInstance(this).ringerSilenced) {
                this.muteButton.setEnabled(false);
            } else if (AudioManager.RINGER_MODE_VIBRATE == ringerMode) {
                this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                if (this.vibrator == null || !this.vibrator.hasVibrator()) {
                    this.muteButton.setEnabled(false);
                } else {
                    this.vibrator.vibrate(this.vibratePattern, 0);
                }
            } else {
                // Normal mode loops the ringtone at BlockChecker.ringtoneUri on the ring stream;
                // any failure releases the half-built player and leaves the field null so
                // stopRinging skips it.
                try {
                    this.ringtonePlayer = new MediaPlayer();
                    this.ringtonePlayer.setAudioStreamType(AudioManager.STREAM_RING);
                    this.ringtonePlayer.setDataSource(this, Uri.parse(BlockChecker.ringtoneUri));
                    this.ringtonePlayer.setLooping(true);
                    this.ringtonePlayer.prepare();
                    this.ringtonePlayer.start();
                } catch (Exception e) {
                    Logger.error(e, "Error playing incoming call ringtone", new Object[0]);
                    if (this.ringtonePlayer != null) {
                        this.ringtonePlayer.release();
                    }
                    this.ringtonePlayer = null;
                }
            }
        } else {
            stopRinging();
        }
    }

    @Override
    public void onDestroy() {
        Logger.debug("onDestroy", getClass());
        BlockChecker.getInstance(this).removeListener(this.stateListener);
        stopRinging();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves the URI only when known; onCreate reads it back when the intent lacks it.
        if (this.userUri != null) {
            bundle.putString("com.vallevik.voice.incoming.useruri", this.userUri);
        }
    }

    @Override
    protected void onResume() {
        Logger.debug("onResume", getClass());
        super.onResume();
        this.answerListener.activate();
        this.rejectListener.activate();
    }

    @Override
    protected void onPause() {
        Logger.debug("onPause", getClass());
        this.answerListener.dispose();
        this.rejectListener.dispose();
        // Leaving the screen after it had focus, without answering or rejecting, rejects the call;
        // a pause before first focus leaves the call alone.
        if (!this.callAnswered && this.windowFocused) {
            BlockChecker.getInstance(this).rejectCall();
            if (!isFinishing()) {
                finish();
            }
        }
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean handled;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                // Volume keys silence the ringer instead of changing volume; they are consumed
                // even when the event is cancelled.
                if (!keyEvent.isCanceled()) {
                    silenceRinger();
                }
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, keyEvent);
                break;
        }
        return handled;
    }

    /**
     * Setting ringerSilenced on BlockChecker makes later focus gains in onWindowFocusChanged skip
     * the alert.
     */
    final void silenceRinger() {
        stopRinging();
        this.muteButton.setEnabled(false);
        BlockChecker.getInstance(this).ringerSilenced = true;
    }

    /**
     * Can be called repeatedly: after the first call both fields are null, so later calls do
     * nothing. Accept, reject, focus loss, silenceRinger and onDestroy all use it.
     */
    final void stopRinging() {
        if (this.ringtonePlayer != null) {
            if (this.ringtonePlayer.isPlaying()) {
                this.ringtonePlayer.stop();
            }
            this.ringtonePlayer.reset();
            this.ringtonePlayer.release();
        }
        if (this.vibrator != null && this.vibrator.hasVibrator()) {
            this.vibrator.cancel();
        }
        this.ringtonePlayer = null;
        this.vibrator = null;
    }
}
