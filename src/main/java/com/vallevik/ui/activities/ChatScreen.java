package com.vallevik.ui.activities;

import java.util.HashMap;
import java.util.Map;

/**
 * The participants of one chat screen as the screen shows them: each participant, by user uri,
 * gets a color of its own for its name, handed out from a fixed set in the order the participants
 * are first asked for (past the last color it starts again), and keeps it for the screen's life.
 */
public class ChatScreen {
    private static final int[] PARTICIPANT_COLORS = {
            android.R.color.holo_blue_dark,
            android.R.color.holo_green_dark,
            android.R.color.holo_orange_dark,
            android.R.color.holo_purple,
            android.R.color.holo_red_dark,
            android.R.color.holo_blue_bright,
    };

    private final Map<String, Participant> participants = new HashMap<String, Participant>();

    /**
     * The participant with the user uri, given the next color on the first call for it.
     */
    public Participant getParticipant(String uri) {
        Participant participant = participants.get(uri);
        if (participant == null) {
            participant = new Participant(PARTICIPANT_COLORS[participants.size() % PARTICIPANT_COLORS.length]);
            participants.put(uri, participant);
        }
        return participant;
    }

    /**
     * The incoming bubble style for the participant with the user uri: the one whose sender name
     * color is the participant's color.
     */
    public BubbleStyle getBubbleStyle(String uri) {
        int colorRes = getParticipant(uri).colorRes;
        for (BubbleStyle style : BubbleStyle.values()) {
            if (style != BubbleStyle.OUTGOING && style.senderNameColor == colorRes) {
                return style;
            }
        }
        return BubbleStyle.INCOMING;
    }

    /**
     * One participant of the chat screen.
     */
    public static final class Participant {
        /** The color resource the participant's name is shown in. */
        public final int colorRes;

        Participant(int colorRes) {
            this.colorRes = colorRes;
        }
    }
}
