/*
 * Shows a shared ad message inside a chat bubble. createView wraps the ad layout in an incoming or
 * outgoing bubble and finds the ad views. It puts one SharedAdClickListener on the content root,
 * the description and the body text. bind stores the message, binds the bubble and shows the body
 * only when it has content. It then activates the holder's SharedAdLoadTask, which fills the ad
 * views from the ads model.
 */
package com.vallevik.ui.messages;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.ads.AdUtils;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.Message;
import com.vallevik.ui.LinkifyTextView;
import com.vallevik.ui.ObservingImageView;
import com.vallevik.ui.adapter.ItemBinder;
import com.vallevik.util.image.ImageLoader;

public final class SharedAdHolder implements ItemBinder {
    /**
     * Shared placeholder, so the load task and the click listener never see a null message before
     * the first bind.
     */
    private static Message EMPTY_MESSAGE = new Message();
    final ImageLoader imageLoader;
    final boolean isOutgoing;
    /**
     * One task per holder, created with this holder so that it reads this holder's message and
     * views.
     */
    private final LifecycleListener loadTask = new SharedAdLoadTask(this);
    final Context context;
    private LinkifyTextView bodyView;
    Message message = EMPTY_MESSAGE;
    RelativeLayout adContainer;
    TextView sponsorNameText;
    TextView headerText;
    TextView descriptionText;
    ObservingImageView adImage;
    private MessageViewHolder bubble;
    private View rootView;

    public SharedAdHolder(Context context, boolean isOutgoing, ImageLoader imageLoader) {
        this.context = context;
        this.isOutgoing = isOutgoing;
        this.imageLoader = imageLoader;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        if (this.isOutgoing) {
            this.bubble = new IncomingMessageHolder(inflater, parent);
        } else {
            this.bubble = new OutgoingMessageHolder(inflater, parent);
        }
        View contentView = this.bubble.inflateContent(inflater, R.layout.chat_bubble_sharedad);
        this.bodyView = (LinkifyTextView) contentView.findViewById(R.id.message_body);
        this.bubble.applyTextStyle(this.bodyView);
        this.bubble.fillWidth();
        this.sponsorNameText = (TextView) contentView.findViewById(R.id.message_sharedad_sponsorname);
        this.headerText = (TextView) contentView.findViewById(R.id.message_sharedad_header);
        this.descriptionText = (TextView) contentView.findViewById(R.id.message_sharedad_description);
        this.adImage = (ObservingImageView) contentView.findViewById(R.id.message_adImage);
        AdUtils.applyCreativeLayoutCopy(this.context, this.adImage.getLayoutParams());
        this.adContainer = (RelativeLayout) contentView.findViewById(R.id.ad_container);
        // The listener goes on the inner content view, while createView returns the bubble's own
        // root.
        this.rootView = contentView;
        SharedAdClickListener clickListener = new SharedAdClickListener(this);
        this.rootView.setOnClickListener(clickListener);
        this.descriptionText.setOnClickListener(clickListener);
        this.bodyView.setOnClickListener(clickListener);
        return this.bubble.getRootView();
    }

    @Override
    public final void bind(Object data) {
        MessageViewModel item = (MessageViewModel) data;
        this.message = item.message;
        this.bubble.bind(item);
        if (this.bodyView != null) {
            // Empty or null content hides the body text view.
            if (TextUtils.isEmpty(this.message.content)) {
                this.bodyView.setVisibility(View.GONE);
            } else {
                this.bodyView.setVisibility(View.VISIBLE);
                this.bodyView.setText(this.message.content);
            }
        }
        // Runs after message is assigned, so the task reads the new message's adId.
        this.loadTask.activate();
    }

    @Override
    public final void recycle() {
    }
}
