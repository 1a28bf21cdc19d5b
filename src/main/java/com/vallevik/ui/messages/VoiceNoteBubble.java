/*
 * Renders a voice note. createView builds the holder, finds the play/pause icon, duration text and
 * progress bar, and attaches a click listener that schedules playback. Inside an Activity it also
 * attaches a long-click listener that opens the context menu. bind records the file transfer id,
 * sizes the progress bar to the note's length and shows that length. A VoiceNoteProgressUpdater,
 * activated on bind, redraws these views from the shared VoiceNoteMediaPlayer, matching this
 * bubble by voiceNoteId.
 */
package com.vallevik.ui.messages;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.FileTransfer;
import com.vallevik.model.Message;
import com.vallevik.ui.adapter.ItemBinder;
import com.vallevik.util.VoiceNoteMediaPlayer;

import java.util.Collections;
import java.util.List;

/**
 * Renderer for voice note messages.
 */
public final class VoiceNoteBubble implements ItemBinder, MessageViewsProvider {
    /**
     * Chooses the holder class and the play, pause and progress drawables.
     */
    final boolean incoming;
    /**
     * Shared player. Its currentId is compared with voiceNoteId to tell whether this bubble's note
     * is the one loaded.
     */
    final VoiceNoteMediaPlayer player;
    final Context context;
    String voiceNoteId;
    Message message;
    private View rootView;
    TextView durationView;
    ImageView playPauseIcon;
    ProgressBar progressBar;
    private LifecycleListener progressUpdater;
    private MessageViewHolder bubble;

    @Override
    public void bind(Object obj){
        MessageViewModel model = (MessageViewModel) obj;
        message = model.message;
        // Without a file transfer id, only message is updated. The holder, voiceNoteId and views
        // keep their previous state.
        if (!TextUtils.isEmpty(message.fileTransferId)) {
            bubble.bind(model);
            voiceNoteId = message.fileTransferId;
            FileTransfer voice = Alaska.getBbmdsModel().getFileTransfer(voiceNoteId);
            // max is the full length in milliseconds and becomes the progress bar maximum, so
            // later setProgress calls take positions in the same unit.
            int max = VoiceNoteMediaPlayer.getDurationMillis(voice); //in milliseconds
            progressBar.setMax(max);
            playPauseIcon.setImageResource(incoming ? R.drawable.ic_play_voicenote : R.drawable.ic_play_voicenote_outgoing);
            durationView.setText(VoiceNoteBubble.formatDuration(context, max));
            // The check keeps repeated binds from activating the same updater again.
            if (!progressUpdater.active) {
                progressUpdater.activate();
            }
        }
    }

    public VoiceNoteBubble(Context context, VoiceNoteMediaPlayer player, Boolean incoming) {
        this.context = context;
        this.player = player;
        this.incoming = incoming;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        if (incoming) {
            bubble = new IncomingMessageHolder(inflater, parent);
        } else {
            bubble = new OutgoingMessageHolder(inflater, parent);
        }
        rootView = bubble.inflateContent(inflater,R.layout.chat_bubble_voicenote);
        playPauseIcon = (ImageView) rootView.findViewById(R.id.play_pause_icon);
        durationView = (TextView) rootView.findViewById(R.id.voice_length);
        bubble.applyTextStyle(durationView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.voice_play_progress);
        progressBar.setProgressDrawable(context.getResources()
                .getDrawable(incoming ? R.drawable.progress_horizontal_voice_note
                                      : R.drawable.progress_horizontal_voice_note_outgoing));

        // The updater is created here but activated only in bind.
        progressUpdater = new VoiceNoteProgressUpdater(this);
        VoiceNoteClickListener clickListener = new VoiceNoteClickListener(this);
        rootView.setOnClickListener(clickListener);
        // The long-click listener casts context to Activity, so it is attached only when that cast
        // holds.
        if (context instanceof Activity) {
            rootView.setOnLongClickListener(new VoiceNoteLongClickListener(this));
        }
        return bubble.getRootView();
    }

    @Override
    public void recycle() {

    }

    /**
     * Splits milliseconds into whole minutes and leftover seconds, truncating. For example, 125400
     * ms gives 125 s, which shows as 2 and 5.
     */
    static String formatDuration(Context context, int durationMillis) {
        int minutes = durationMillis / 1000 / 60;
        int seconds = durationMillis / 1000 % 60;
        return context.getString(R.string.voice_note_duration, minutes, seconds);
    }

    @Override
    public List<View> getViews() {
        return Collections.singletonList(rootView);
    }
}
