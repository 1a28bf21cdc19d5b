/*
 * Runs the active call screen: it closes unless a call is active and a user URI is known, wires
 * the mute, speaker, upgrade, end and minimize buttons, and holds a proximity lock for the call.
 * Two lifecycle listeners are active only between onResume and onPause, while the call listener
 * registered in onResume stays with BlockChecker until onDestroy. Static helpers toggle audio
 * routing for the button listeners, build the five-level rating dialog and report each rating once
 * to analytics.
 */
package com.vallevik.ui.voice.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.analytics.EventAttribute;
import com.vallevik.analytics.EventTracker;
import com.vallevik.analytics.EventType;
import com.vallevik.bali.ui.main.base.BaseActivity;
import com.vallevik.call.BlockChecker;
import com.vallevik.call.CallListener;
import com.vallevik.call.CallRating;
import com.vallevik.model.BbmdsModel;
import com.vallevik.events.LifecycleListener;
import com.vallevik.ui.AvatarView;
import com.vallevik.ui.FloatingActionButton;
import com.vallevik.ui.dialogs.AlertDialogHolder;
import com.vallevik.ui.dialogs.RatingItem;
import com.vallevik.ui.dialogs.RatingItemClickListener;
import com.vallevik.ui.dialogs.RatingListAdapter;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.ProximityHelper;
import com.vallevik.util.ProximityLock;
import com.vallevik.util.SensorProximityLock;
import com.vallevik.util.WakeLockProximityLock;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InCallActivity extends BaseActivity {
    /**
     * Proximity lock chosen in onCreate, or null when the device offers neither a proximity wake
     * lock nor a usable sensor; every use checks for null.
     */
    ProximityLock audioManagerHelper;
    ImageButton muteButton;
    /**
     * Set only through access$2200; nothing in this class clears it.
     */
    boolean ratingShown;
    BbmdsModel service;
    ImageButton speakerButton;
    private final LifecycleListener audioStateListener = new InCallContactObserver(this);
    private final LifecycleListener resumeListener = new InCallStateObserver(this);
    /**
     * Registered on each onResume and removed only in onDestroy, so call events still arrive while
     * the screen is paused.
     */
    private final CallListener callStateListener = new InCallListener(this);
    TextView subtitleView;
    TextView titleView;
    AvatarView avatarView;
    /**
     * Identifies the other party; restored from saved state before the launching intent, and the
     * activity closes without it.
     */
    String userUri;

    /**
     * Reports a rating to analytics at most once: the tracked flag is set before the event is
     * built, so a JSON failure is logged and the rating is not retried.
     */
    static void access$1200(CallRating rating) {
        if (!rating.tracked) {
            rating.tracked = true;
            EventTracker tracker = Alaska.getEventTracker();
            String callId = rating.callId;
            String endReason = rating.endReason;
            String surveyAction = rating.surveyAction;
            int stars = rating.stars;
            try {
                JSONObject object = new JSONObject();
                object.put(EventAttribute.CallRatingEventCallID.toString(), callId);
                object.put(EventAttribute.CallRatingEventCallEndReason.toString(), endReason);
                object.put(EventAttribute.CallRatingEventCallSurveyAction.toString(), surveyAction);
                object.put(EventAttribute.CallRatingEventCallRatingInStars.toString(), stars);
                tracker.trackEvent(EventType.CallRatingEvent, object);
                Logger.info(object, tracker.distinctId, EventType.CallRatingEvent.toString());
            } catch (JSONException e) {
                Logger.error("EventTracker.trackVoiceCallRating() JSONException - " + e.getMessage(), new Object[0]);
            }
        }
    }

    /**
     * Shows a rating dialog for the call with five choices from 5 stars down to 1; every choice
     * and the cancel handler share one CallRating built from id and reason.
     */
    static void access$1300(InCallActivity activity, String id, int reason) {
        List<RatingItem> list = new ArrayList<>();
        CallRating rating = new CallRating(id, reason);
        list.add(new RatingItem(R.string.voice_rating_excellent, 5, new RateExcellentClickListener(activity, rating)));
        list.add(new RatingItem(R.string.voice_rating_good, 4, new RateGoodClickListener(activity, rating)));
        list.add(new RatingItem(R.string.voice_rating_fair, 3, new RateFairClickListener(activity, rating)));
        list.add(new RatingItem(R.string.voice_rating_poor, 2, new RatePoorClickListener(activity, rating)));
        list.add(new RatingItem(R.string.voice_rating_bad, 1, new RateBadClickListener(activity, rating)));
        RatingCancelListener cancelListener = new RatingCancelListener(activity, rating);
        AlertDialogHolder selectionDialog = new AlertDialogHolder(activity);
        String string = activity.getResources().getString(R.string.prompted_before_rate_call);
        selectionDialog.builder.setTitle(string);
        selectionDialog.builder.setAdapter(new RatingListAdapter(selectionDialog.context, list), new RatingItemClickListener(selectionDialog, list));
        selectionDialog.builder.setOnCancelListener(cancelListener);
        AlertDialog dialog = selectionDialog.builder.create();
        // Touches outside cannot dismiss the dialog, but a cancel such as the back key still
        // reaches cancelListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Marks the rating dialog as shown; always returns true.
     */
    static boolean access$2200(InCallActivity activity) {
        activity.ratingShown = true;
        return true;
    }

    static void access$2300(InCallActivity activity) {
        BlockChecker.getInstance(activity).toggleMute();
    }

    /**
     * Flips speakerphone from its current state, so repeated taps alternate.
     */
    static void access$2400(InCallActivity activity) {
        BlockChecker blockChecker = BlockChecker.getInstance(activity);
        blockChecker.setSpeakerphoneOn(!blockChecker.isSpeakerphoneOn());
    }

    @Override
    public void onCreate(Bundle bundle) {
        getWindow().addFlags(6815872);
        super.onCreate(bundle);
        // finish() only schedules closing, so the setup below still runs when no call is active.
        if (!BlockChecker.getInstance(this).isCallActive()) {
            finish();
        }
        setContentView(R.layout.activity_in_call);
        this.service = Alaska.getBbmdsModel();
        // Saved state wins over the intent extra, so a recreated activity keeps the URI stored in
        // onSaveInstanceState.
        if (bundle != null && bundle.containsKey("user_uri")) {
            this.userUri = bundle.getString("user_uri");
        } else {
            this.userUri = getIntent().getStringExtra("user_uri");
        }
        // A true result means the activity is finishing for lack of a non-empty URI, so setup
        // stops here.
        if (ActivityUtils.finishIfFalse(this, this.userUri != null && !this.userUri.isEmpty(), "InCallActivity invoked without user uri")) {
            return;
        }
        FloatingActionButton floatingActionButton = (FloatingActionButton) findViewById(R.id.end_call);
        this.muteButton = (ImageButton) findViewById(R.id.call_screen_mute);
        this.speakerButton = (ImageButton) findViewById(R.id.call_screen_speaker);
        this.titleView = (TextView) findViewById(R.id.call_title);
        this.subtitleView = (TextView) findViewById(R.id.call_subtitle);
        this.avatarView = (AvatarView) findViewById(R.id.caller_avatar_view);
        ImageButton imageButton = (ImageButton) findViewById(R.id.call_screen_upgrade_to_meeting);
        // Prefer a proximity wake lock; fall back to the proximity sensor when none is available.
        PowerManager.WakeLock wakeLock = ProximityHelper.getProximityWakeLock((PowerManager) getSystemService(Context.POWER_SERVICE));
        ProximityLock proximityLock;
        if (wakeLock != null) {
            proximityLock = new WakeLockProximityLock(wakeLock);
        } else {
            SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                Sensor sensor = sensorManager.getDefaultSensor(8);
                if (sensor != null) {
                    proximityLock = new SensorProximityLock(this, sensorManager, sensor);
                } else {
                    proximityLock = null;
                }
            } else {
                proximityLock = null;
            }
        }
        this.audioManagerHelper = proximityLock;
        this.muteButton.setOnClickListener(new MuteClickListener(this));
        this.speakerButton.setOnClickListener(new SpeakerClickListener(this));
        imageButton.setOnClickListener(new UpgradeToMeetingClickListener(this));
        floatingActionButton.setOnClickListener(new EndCallClickListener(this));
        ((ImageButton) findViewById(R.id.in_call_minimize_button)).setOnClickListener(new MinimizeClickListener(this));
    }

    @Override
    public void onDestroy() {
        // Undoes the registration from onResume; this is the only place the call listener is
        // removed.
        BlockChecker.getInstance(this).removeListener(this.callStateListener);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The lock may already have been released in onUserLeaveHint, so release can run twice for
        // one lock.
        if (this.audioManagerHelper != null) {
            this.audioManagerHelper.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The two observers run only while resumed; onPause disposes both.
        this.audioStateListener.activate();
        this.resumeListener.activate();
        BlockChecker.getInstance(this).addListener(this.callStateListener);
    }

    @Override
    protected void onPause() {
        this.audioStateListener.dispose();
        this.resumeListener.dispose();
        super.onPause();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Releases the proximity lock as soon as the user leaves the screen; the field is kept, so
        // onDestroy releases it again.
        if (this.audioManagerHelper != null) {
            this.audioManagerHelper.release();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Read back first in onCreate when the activity is recreated.
        bundle.putString("user_uri", this.userUri);
    }
}
