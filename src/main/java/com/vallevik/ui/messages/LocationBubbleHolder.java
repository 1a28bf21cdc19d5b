/*
 * Binds chat messages that share a location into a bubble that shows an address, an accuracy line
 * and a map image. createView must run before bind. It picks an incoming or an outgoing bubble
 * frame, inflates the location content into it, and keeps the three views that LocationBindTask
 * later fills. bind hands the message to the frame and, only when the message has a location key,
 * triggers that task to read the location from the model.
 */
package com.vallevik.ui.messages;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.events.ActionListener;
import com.vallevik.model.Message;
import com.vallevik.ui.adapter.ItemBinder;
import com.vallevik.util.image.ImageLoader;

public class LocationBubbleHolder implements ItemBinder {
    /**
     * A shared placeholder, so that message is non-null before the first bind.
     */
    private static Message defaultMessage = new Message();
    private MessageViewHolder bubble;
    final Context context;
    TextView addressView;
    TextView accuracyView;
    final ImageLoader imageCache;
    ImageView mapView;
    Message message = defaultMessage;
    private final ActionListener listener = new LocationBindTask(this);
    private View rootView;
    private boolean useAltLayout;

    public LocationBubbleHolder(Context context2, boolean useAltBubble, ImageLoader cache) {
        this.context = context2;
        this.useAltLayout = useAltBubble;
        this.imageCache = cache;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        if (this.useAltLayout) {
            this.bubble = new IncomingMessageHolder(inflater, parent);
        } else {
            this.bubble = new OutgoingMessageHolder(inflater, parent);
        }
        this.rootView = this.bubble.inflateContent(inflater, R.layout.chat_bubble_location);
        this.addressView = (TextView) this.rootView.findViewById(R.id.message_address);
        this.accuracyView = (TextView) this.rootView.findViewById(R.id.message_accuracy);
        this.mapView = (ImageView) this.rootView.findViewById(R.id.message_map);
        this.bubble.fillWidth();
        this.bubble.applyTextStyle(this.addressView);
        this.bubble.applyTextStyle(this.accuracyView);
        return this.bubble.getRootView();
    }

    @Override
    public final void recycle() {
    }

    @Override
    public final void bind(Object model) {
        MessageViewModel location = (MessageViewModel) model;
        // Clears the previous item's map, so a reused view does not show a stale image while the
        // new one loads.
        this.mapView.setImageDrawable(null);
        this.message = location.message;
        this.bubble.bind(location);
        // Without a location key, the address and accuracy views keep whatever the reused view
        // already showed.
        if (!TextUtils.isEmpty(this.message.locationKey)) {
            this.listener.trigger();
        }
    }
}
