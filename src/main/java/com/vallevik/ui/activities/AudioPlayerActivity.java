/*
 * Plays a local audio file named by a file: URI in the intent data, with a progress bar and a
 * play/pause toggle. onCreate opens the file with a FileInputStream, passes its descriptor to
 * MediaPlayer, prepares synchronously and starts playback. togglePlayback and updateProgress check
 * the prepared and released flags before touching the player. updateProgress reschedules itself
 * through the handler every 100 ms while the player plays. onDestroy closes the stream and
 * releases the player.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaseActivity;
import com.vallevik.ui.AudioProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AudioPlayerActivity extends BaseActivity {
    MediaPlayer mediaPlayer;
    /**
     * True only after prepare() returns without throwing.
     */
    boolean prepared = false;
    /**
     * Set once the player has been released in onDestroy.
     */
    boolean released = false;
    AudioProgressBar progressBar;
    ImageButton toggleButton;
    private TextView titleView;
    private FileInputStream audioStream;
    /**
     * Bound to the looper of the thread that creates the activity.
     */
    final Handler handler = new Handler(Looper.myLooper());

    /**
     * Returns the player to idle, so toggling and progress do nothing until it is prepared again.
     */
    static void resetPlayer(AudioPlayerActivity activity) {
        activity.mediaPlayer.reset();
        activity.prepared = false;
        activity.released = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);
        setupToolbar((Toolbar) findViewById(R.id.main_toolbar), getResources().getString(R.string.voicenote));
        this.progressBar = (AudioProgressBar) findViewById(R.id.progress);
        this.progressBar.setOnAudioProgressBarTimeListener(new ProgressTimeListener(this));
        this.toggleButton = (ImageButton) findViewById(R.id.audio_toggle);
        this.toggleButton.setOnClickListener(new ToggleClickListener(this));
        this.titleView = (TextView) findViewById(R.id.audio_player_title);
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));
        // Declared outside the try so the IOException handler can log the path.
        String fileUrl = "";
        try {
            Intent audioIntent = getIntent();
            Uri uri = audioIntent.getData();
            // A scheme other than file returns with the player unprepared. A missing URI or scheme
            // throws here and is caught by the generic handler.
            if (!uri.getScheme().equals("file")) {
                return;
            }
            fileUrl = uri.getPath();
            File file = new File(fileUrl);
            if (file.exists()) {
                // Makes the file readable for all users, not just its owner.
                file.setReadable(true, false);
            }
            String suggestedName = audioIntent.getStringExtra("extra_suggested_filename");
            if (TextUtils.isEmpty(suggestedName)) {
                // Falls back to the file's own name when no suggested name is given.
                suggestedName = file.getName();
            }
            this.titleView.setText(suggestedName);
            // The stream stays open while the player reads from its descriptor, and onDestroy
            // closes it.
            this.audioStream = new FileInputStream(fileUrl);
            this.mediaPlayer.setDataSource(this.audioStream.getFD());
            this.mediaPlayer.prepare();
            this.prepared = true;
        } catch (IllegalStateException ex) {
            Logger.error("IllegalStateException: " + ex, new Object[0]);
            return;
        } catch (IOException ex2) {
            Logger.error("IOException: " + ex2, new Object[0]);
            Logger.error("Path to file was: " + fileUrl, new Object[0]);
            return;
        } catch (Exception ex3) {
            Logger.error("UnexpectedException: " + ex3, new Object[0]);
            return;
        }
        // Every failure path above returns first, so a failed load never starts playback or the
        // progress loop.
        this.progressBar.setTotalTime(this.mediaPlayer.getDuration());
        this.mediaPlayer.start();
        updateProgress();
    }

    /**
     * Pauses the player while it plays, else starts it again; true when it now plays.
     */
    final boolean togglePlayback() {
        // Also false when the player is unprepared or released, so callers cannot tell "paused"
        // from "unusable".
        if (!this.prepared || this.released) {
            return false;
        }
        if (this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            return false;
        }
        this.mediaPlayer.start();
        return true;
    }

    final void updateProgress() {
        // The loop stops by itself once playback pauses or ends, because nothing is posted again.
        if (this.prepared && !this.released && this.mediaPlayer.isPlaying()) {
            this.progressBar.setCurrentTime(this.mediaPlayer.getCurrentPosition());
            this.handler.postDelayed(new AudioPlayerUpdateTask(this), 100L);
        }
    }

    @Override
    public void onPause() {
        // Pause keeps the player prepared so it can be toggled on return. The progress loop ends
        // once the player no longer plays.
        if (this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        try {
            // The broad catch also covers a null stream when onCreate returned before opening it.
            this.audioStream.close();
        } catch (Exception ex) {
            Logger.error("Exception: " + ex, new Object[0]);
        }
        this.mediaPlayer.release();
        // Set after release so togglePlayback and updateProgress leave the player alone from then
        // on.
        this.released = true;
        super.onDestroy();
    }
}
