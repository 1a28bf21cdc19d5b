package com.vallevik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The playing position of an audio file over its length, in milliseconds. Moving the thumb tells
 * the time listener the time the user picked.
 */
public class AudioProgressBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    public interface OnAudioProgressBarTimeListener {
        void onTimeChanged(int timeMs);
    }

    private OnAudioProgressBarTimeListener timeListener;

    public AudioProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(this);
    }

    public void setOnAudioProgressBarTimeListener(OnAudioProgressBarTimeListener listener) {
        timeListener = listener;
    }

    public void setTotalTime(int timeMs) {
        setMax(timeMs);
    }

    public void setCurrentTime(int timeMs) {
        setProgress(timeMs);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the user's moves are told; setCurrentTime's are not.
        if (fromUser && timeListener != null) {
            timeListener.onTimeChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
