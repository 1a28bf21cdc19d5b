package com.vallevik.call;

import android.app.PendingIntent;
import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.rim.bbm.BbmMediaCallService;
import com.vallevik.Logger;
import com.vallevik.model.Contact;
import com.vallevik.ui.intents.CallIntents;
import com.vallevik.util.ObservableValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's voice call model: one per app, holding the state of the current voice call. Call
 * states as callers read them: 0 no call, 1 an incoming call ringing, 2 calling out; 3 and 4 are
 * the later states of a call in progress. While the state is 2, 3 or 4 screens turn their volume
 * keys to the voice call stream. The calls themselves run on the device's media call service,
 * which tells this model what happens to them; while a call rings or runs, its notification shows.
 */
public final class BlockChecker implements BbmMediaCallService.Listener {
    private static BlockChecker instance = null;

    /** The ringtone an incoming call plays: the device's default one. */
    public static final String ringtoneUri = Settings.System.DEFAULT_RINGTONE_URI.toString();

    public final Context context;
    public final ObservableValue<Integer> callState = new ObservableValue<Integer>(Integer.valueOf(0));
    /** The uri of the user at the other end of the call; "" while there is no call. */
    public final ObservableValue<String> remoteUri = new ObservableValue<String>("");
    public final ObservableValue<BbmMediaCallService> mediaService =
            new ObservableValue<BbmMediaCallService>(BbmMediaCallService.getInstance());
    /** The media service's id of the current call; 0 while there is no call. */
    public long callId;
    public final PhoneState phoneState;
    /** Whether the user silenced the ringing of the incoming call; a new call rings again. */
    public boolean ringerSilenced;
    private final ObservableValue<Boolean> muted = new ObservableValue<Boolean>(Boolean.FALSE);
    private final ObservableValue<Boolean> speakerphoneOn = new ObservableValue<Boolean>(Boolean.FALSE);
    /** When the call got through, in SystemClock.elapsedRealtime() milliseconds. */
    private long connectedAt;
    private final List<CallListener> listeners = new ArrayList<CallListener>();

    private BlockChecker(Context context) {
        this.context = context.getApplicationContext();
        this.phoneState = new PhoneState(this.context);
        if (mediaService.get() != null) {
            mediaService.get().setListener(this);
        }
    }

    public static synchronized BlockChecker getInstance(Context context) {
        if (instance == null) {
            instance = new BlockChecker(context);
        }
        return instance;
    }

    /**
     * The current call state; an observed read, so a LifecycleListener that reads it runs again
     * when it changes.
     */
    public final int getCallState() {
        return callState.get().intValue();
    }

    public void addListener(CallListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CallListener listener) {
        listeners.remove(listener);
    }

    /** Whether voice calls can be made: the device has a media call service. */
    public boolean isVoiceSupported() {
        return mediaService.get() != null;
    }

    public boolean isInCall() {
        return getCallState() != 0;
    }

    /** Whether a call is under way from this side: calling out or in progress (states 2, 3 and 4). */
    public boolean isCallActive() {
        int state = getCallState();
        return state == 2 || state == 3 || state == 4;
    }

    /** How long the call in progress has lasted, in seconds; 0 while there is none. */
    public long getCallDuration() {
        int state = getCallState();
        if (state != 3 && state != 4) {
            return 0;
        }
        return (SystemClock.elapsedRealtime() - connectedAt) / 1000;
    }

    /** Whether the microphone is muted; an observed read. */
    public boolean isMuted() {
        return muted.get().booleanValue();
    }

    public void toggleMute() {
        boolean mute = !isMuted();
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setMicrophoneMute(mute);
        muted.set(Boolean.valueOf(mute));
        CallNotification.update(this);
    }

    /** Whether the call plays through the speaker; an observed read. */
    public boolean isSpeakerphoneOn() {
        return speakerphoneOn.get().booleanValue();
    }

    public void setSpeakerphoneOn(boolean on) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(on);
        speakerphoneOn.set(Boolean.valueOf(on));
    }

    /** Whether a call with the contact is in progress (states 3 and 4). */
    public boolean hasActiveCallWith(Contact contact) {
        int state = getCallState();
        return (state == 3 || state == 4) && isWith(contact);
    }

    /** Whether a call with the contact is ringing, in or out (states 1 and 2). */
    public boolean hasPendingCallWith(Contact contact) {
        int state = getCallState();
        return (state == 1 || state == 2) && isWith(contact);
    }

    private boolean isWith(Contact contact) {
        return contact != null && contact.uri.equals(remoteUri.get());
    }

    /** Answers the ringing incoming call; it is then in progress (state 3). Nothing else is answered. */
    public void acceptCall() {
        if (getCallState() != 1) {
            return;
        }
        mediaService.get().acceptCall(callId);
        onCallConnected(callId);
    }

    /** Declines the ringing incoming call. */
    public void rejectCall() {
        mediaService.get().rejectCall(callId);
        resetCall();
    }

    /**
     * Hangs up the current call. The listeners hear onCallEnded while the call's id and state can
     * still be read.
     */
    public void endCall() {
        mediaService.get().endCall(callId);
        onCallEnded(callId);
    }

    /**
     * A call comes in: unless a call is under way, the user is rung (state 1) on the incoming
     * call screen; a call that comes in during another is declined.
     */
    @Override
    public void onIncomingCall(long newCallId, String callerUri) {
        if (isInCall()) {
            mediaService.get().rejectCall(newCallId);
            return;
        }
        callId = newCallId;
        ringerSilenced = false;
        remoteUri.set(callerUri);
        callState.set(Integer.valueOf(1));
        changed();
        try {
            CallIntents.getIncomingCallIntent(context, callerUri).send();
        } catch (PendingIntent.CanceledException e) {
            Logger.error(e);
        }
    }

    /** The call placed from this side rings at the other: the listeners show the call screen. */
    @Override
    public void onCallRinging(long ringingCallId) {
        if (ringingCallId != callId || getCallState() != 2) {
            return;
        }
        CallNotification.update(this);
        for (CallListener listener : new ArrayList<CallListener>(listeners)) {
            listener.openCallScreen();
        }
    }

    /** The call got through, answered on either side: it is in progress (state 3). */
    @Override
    public void onCallConnected(long connectedCallId) {
        int state = getCallState();
        if (connectedCallId != callId || (state != 1 && state != 2)) {
            return;
        }
        connectedAt = SystemClock.elapsedRealtime();
        callState.set(Integer.valueOf(3));
        CallNotification.update(this);
        for (CallListener listener : new ArrayList<CallListener>(listeners)) {
            listener.onCallStarted();
        }
    }

    /** The call ended, on either side. */
    @Override
    public void onCallEnded(long endedCallId) {
        if (endedCallId != callId || getCallState() == 0) {
            return;
        }
        for (CallListener listener : new ArrayList<CallListener>(listeners)) {
            listener.onCallEnded();
        }
        resetCall();
    }

    /**
     * Forgets the current call: no call, no remote user, microphone and speaker back to normal;
     * the listeners are told.
     */
    public void resetCall() {
        callId = 0;
        ringerSilenced = false;
        if (muted.get().booleanValue()) {
            toggleMute();
        }
        if (speakerphoneOn.get().booleanValue()) {
            setSpeakerphoneOn(false);
        }
        remoteUri.set("");
        callState.set(Integer.valueOf(0));
        changed();
    }

    /** Tells the listeners that the call's state changed, and shows it in the notification. */
    private void changed() {
        CallNotification.update(this);
        for (CallListener listener : new ArrayList<CallListener>(listeners)) {
            listener.onStateChanged();
        }
    }

    /**
     * The device's own phone line: busy while a phone call rings or is in progress on it.
     */
    public static final class PhoneState {
        private final TelephonyManager telephony;

        PhoneState(Context context) {
            telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }

        public boolean isBusy() {
            return telephony.getCallState() != TelephonyManager.CALL_STATE_IDLE;
        }
    }
}
