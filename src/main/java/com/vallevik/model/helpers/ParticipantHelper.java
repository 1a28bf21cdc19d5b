package com.vallevik.model.helpers;

import com.vallevik.framework.ModelException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the participants of a conversation request (MessageRequests.createConversationRequest,
 * inviteToConversation) from the chosen contacts.
 */
public final class ParticipantHelper {

    private ParticipantHelper() {
    }

    /**
     * One {"pin": pin} per PIN, then one {"uri": uri} per user URI; a null list adds none.
     */
    public static List<JSONObject> buildParticipants(List<String> pins, List<String> uris) {
        List<JSONObject> participants = new ArrayList<JSONObject>();
        try {
            if (pins != null) {
                for (String pin : pins) {
                    participants.add(new JSONObject().put("pin", pin));
                }
            }
            if (uris != null) {
                for (String uri : uris) {
                    participants.add(new JSONObject().put("uri", uri));
                }
            }
        } catch (JSONException e) {
            throw new ModelException(e);
        }
        return participants;
    }
}
