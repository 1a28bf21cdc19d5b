/*
 * Stand-in for the duration picker of the Glympse location-sharing SDK, which is not here: a seek
 * bar of whole minutes up to four hours. Only what the app's code calls is present.
 */
package com.glympse.android.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.glympse.android.core.GTimeProvider;

public class GTimerView extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    /** Told when the user picks another duration. */
    public interface OnDurationChangedListener {
        void onDurationChanged(GTimerView view, int duration);
    }

    private static final int MINUTE = 60000;

    private GTimeProvider timeProvider;
    private OnDurationChangedListener listener;

    public GTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(240);
        setOnSeekBarChangeListener(this);
    }

    public void setTimeProvider(GTimeProvider timeProvider) {
        this.timeProvider = timeProvider;
    }

    public void setOnDurationChangedListener(OnDurationChangedListener listener) {
        this.listener = listener;
    }

    /** Offers a new duration, in milliseconds. */
    public void setDurationMode(int duration) {
        setProgress(duration / MINUTE);
    }

    /** Shows the time left until expireTime, to be changed. */
    public void setModifyMode(long expireTime) {
        setProgress((int) Math.max(0, (expireTime - timeProvider.getTime()) / MINUTE));
    }

    /** Milliseconds. */
    public int getDuration() {
        return getProgress() * MINUTE;
    }

    public long getExpireTime() {
        return timeProvider.getTime() + getDuration();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && listener != null) {
            listener.onDurationChanged(this, getDuration());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
