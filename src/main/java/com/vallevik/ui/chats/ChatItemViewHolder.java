package com.vallevik.ui.chats;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallevik.ui.InlineImageTextView;
import com.vallevik.ui.MultiAvatarView;

/**
 * Caches references to views for a chat item view.
 */
final class ChatItemViewHolder {
    /**
     * The photo being displayed.
     */
    MultiAvatarView photo;

    /**
     * The title being displayed.
     */
    InlineImageTextView title;

    /**
     * The message text being displyed.
     */
    InlineImageTextView message;

    /**
     * The date string being displayed.
     */
    TextView date;

    /**
     * The is in call icon.
     */
    ImageView callIcon;

    /**
     * The is in call progresst.
     */
    ProgressBar callProgress;

    /**
     * Reference to the ChatItemBinder that instantiated this object.
     */
    final ChatItemBinder binder;

    /**
     * @param chatItemBinder The chat binder that instantiated this objects.
     */
    ChatItemViewHolder(final ChatItemBinder chatItemBinder) {
        // Set once and never changed. The view fields are filled by ChatItemBinder.newView right
        // after construction.
        this.binder = chatItemBinder;
    }
}
