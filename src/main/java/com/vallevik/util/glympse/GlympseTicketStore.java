package com.vallevik.util.glympse;

import com.glympse.android.api.GGlympse;
import com.glympse.android.api.GTicket;
import com.glympse.android.core.CoreFactory;
import com.glympse.android.core.GPrimitive;

/**
 * The live locations shared in each conversation: per conversation uri an entry
 * {"incoming": [codes], "outgoing": [codes]}, the last outgoing code being the user's current
 * share there.
 */
public class GlympseTicketStore {
    public final GPrimitive conversations = CoreFactory.createPrimitive(CoreFactory.PRIMITIVE_TYPE_OBJECT);

    private final GGlympse glympse;

    public GlympseTicketStore(GGlympse glympse) {
        this.glympse = glympse;
    }

    /** Whether the user has shared a live location in the conversation. */
    public boolean hasTicket(String conversationUri) {
        GPrimitive outgoing = getOutgoing(conversationUri);
        return outgoing != null && outgoing.size() > 0;
    }

    /** The code of the user's last share in the conversation. */
    public String getTicketId(String conversationUri) {
        GPrimitive outgoing = getOutgoing(conversationUri);
        return outgoing.get(outgoing.size() - 1).getString();
    }

    /** The sent ticket with the given code, or null. */
    public GTicket getTicket(String code) {
        for (int i = 0; i < glympse.getHistoryManager().getTickets().length(); i++) {
            GTicket ticket = glympse.getHistoryManager().getTickets().at(i);
            if (code.equals(ticket.getCode())) {
                return ticket;
            }
        }
        return null;
    }

    public void addOutgoingCode(String conversationUri, String code) {
        GPrimitive entry = conversations.get(conversationUri);
        if (entry == null) {
            entry = CoreFactory.createPrimitive(CoreFactory.PRIMITIVE_TYPE_OBJECT);
            conversations.put(conversationUri, entry);
        }
        GPrimitive outgoing = entry.get("outgoing");
        if (outgoing == null) {
            outgoing = CoreFactory.createPrimitive(CoreFactory.PRIMITIVE_TYPE_ARRAY);
            entry.put("outgoing", outgoing);
        }
        removeCode(outgoing, code);
        outgoing.put(CoreFactory.createPrimitive(code));
    }

    /** Removes every occurrence of code from the list of codes. */
    public static void removeCode(GPrimitive codes, String code) {
        for (int i = codes.size() - 1; i >= 0; i--) {
            if (code.equals(codes.get(i).getString())) {
                codes.remove(i);
            }
        }
    }

    private GPrimitive getOutgoing(String conversationUri) {
        GPrimitive entry = conversations.get(conversationUri);
        return entry == null ? null : entry.get("outgoing");
    }
}
