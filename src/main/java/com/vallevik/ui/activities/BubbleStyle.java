package com.vallevik.ui.activities;

/**
 * The look of a message bubble: its background and the color resources of its text, links, sender
 * name, secondary lines, pings and failed messages. OUTGOING is for the user's own messages and
 * INCOMING for the other side's in a one-to-one chat. In group chats each sender gets an incoming
 * style of its own (ChatScreen.getBubbleStyle), whose sender name color is the participant's color.
 */
public enum BubbleStyle {
    OUTGOING(android.R.color.holo_blue_dark, android.R.color.white, android.R.color.white,
            android.R.color.white, android.R.color.background_light, android.R.color.holo_orange_light,
            android.R.color.holo_red_light),
    INCOMING(android.R.color.holo_blue_dark),
    INCOMING_GREEN(android.R.color.holo_green_dark),
    INCOMING_ORANGE(android.R.color.holo_orange_dark),
    INCOMING_PURPLE(android.R.color.holo_purple),
    INCOMING_RED(android.R.color.holo_red_dark),
    INCOMING_BLUE_BRIGHT(android.R.color.holo_blue_bright);

    public final int backgroundResId;
    public final int textColor;
    public final int linkColorResId;
    public final int senderNameColor;
    public final int secondaryTextColor;
    public final int pingColor;
    public final int failedColor;

    /** An incoming style: light bubble, dark text, the sender's name in senderNameColor. */
    BubbleStyle(int senderNameColor) {
        this(android.R.color.background_light, android.R.color.black, android.R.color.holo_blue_dark,
                senderNameColor, android.R.color.darker_gray, android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark);
    }

    BubbleStyle(int backgroundResId, int textColor, int linkColorResId, int senderNameColor,
            int secondaryTextColor, int pingColor, int failedColor) {
        this.backgroundResId = backgroundResId;
        this.textColor = textColor;
        this.linkColorResId = linkColorResId;
        this.senderNameColor = senderNameColor;
        this.secondaryTextColor = secondaryTextColor;
        this.pingColor = pingColor;
        this.failedColor = failedColor;
    }
}
