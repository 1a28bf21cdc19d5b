package com.vallevik.ui.chats;

import com.vallevik.Alaska;
import com.vallevik.model.CreateChannelRequest;
import com.vallevik.protocol.EventMessage;
import com.vallevik.ui.callbacks.ErrorCallback;

/**
 * Re-creates a channel whose creation failed: once the core answers the deletion of the failed
 * channel (the reply carrying the cookie), the create request is sent with the copied avatar.
 */
final class ChannelRecreateCallback implements ErrorCallback {
    final MyChannelsFragment fragment;
    final CreateChannelRequest request;
    /** The copy of the avatar that the request sends. */
    final String avatarPath;

    ChannelRecreateCallback(MyChannelsFragment fragment, CreateChannelRequest request, String avatarPath) {
        this.fragment = fragment;
        this.request = request;
        this.avatarPath = avatarPath;
    }

    /**
     * Waits for the reply that carries the cookie, on behalf of owner.
     */
    final void listen(String cookie, Object owner) {
        Alaska.getBbmdsModel().uiHelper.addCookieListener(cookie, this, owner);
    }

    @Override
    public final void onMessage(EventMessage message) {
        Alaska.getBbmdsModel().send(this.request);
    }
}
