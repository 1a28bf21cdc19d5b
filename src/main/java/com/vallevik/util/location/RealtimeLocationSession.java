package com.vallevik.util.location;

import com.vallevik.events.EventListener;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.ContentType;
import com.vallevik.model.MessageRequests;
import com.vallevik.protocol.EventMessage;
import com.vallevik.util.ObservableValue;

/**
 * Whether a live location is shared in a conversation. While the conversation shows, its screen
 * asks the core for the conversation's realtime location content under a new session id; the
 * core's contextContent answers for that session say whether a share is live. When the
 * conversation changes (a share may have started or ended) the core is asked again.
 */
public final class RealtimeLocationSession {
    public final BbmdsModel model;
    public final String conversationUri;
    /** The session of the current request; set by the screen when it asks. */
    public String sessionId;

    private final ObservableValue<Boolean> active = new ObservableValue<Boolean>(false);

    public final EventListener listener = new EventListener() {
        @Override
        public void onEvent(EventMessage message) {
            if ("contextContent".equals(message.type) && message.data.optString("sessionId").equals(sessionId)) {
                active.set(message.data.optBoolean("active"));
            }
        }

        @Override
        public void onReset() {
            active.set(false);
        }
    };

    /** Asks again for the session's content each time the conversation changes after the first look. */
    public final LifecycleListener observer = new LifecycleListener() {
        private boolean asked;

        @Override
        protected void onChanged() {
            model.getConversation(conversationUri);
            if (asked) {
                model.send(MessageRequests.contextContentRequest(
                        ContentType.RealtimeLocation.toString(), conversationUri, sessionId));
            }
            asked = true;
        }
    };

    public RealtimeLocationSession(BbmdsModel model, String conversationUri) {
        this.model = model;
        this.conversationUri = conversationUri;
    }

    /**
     * Reads the share state, so that the observer calling this runs again when it changes.
     */
    public void refresh() {
        active.get();
    }

    public boolean isActive() {
        return active.get();
    }
}
