package com.vallevik.social;

import com.vallevik.Alaska;
import com.vallevik.model.Request;
import com.vallevik.observers.AdQueue;

/**
 * The social invites, which the core serves over the messaging model's connection.
 */
public class SocialService {
    /**
     * True once the service is bound and its messaging model is there.
     */
    public final boolean isAvailable() {
        return Alaska.getBbmdsModel() != null;
    }

    public final AdQueue<SocialInvite> getSocialInvites() {
        return Alaska.getBbmdsModel().querySocialInvite();
    }

    public final AdQueue<SocialInviteRequest> getSocialInviteRequests() {
        return Alaska.getBbmdsModel().querySocialInviteRequest();
    }

    public final void send(Request request) {
        Alaska.getBbmdsModel().send(request);
    }
}
