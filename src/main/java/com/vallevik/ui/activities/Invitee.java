package com.vallevik.ui.activities;

/**
 * One live location shared in a conversation, known by its Glympse invite code.
 */
public class Invitee {
    public final String inviteCode;

    public Invitee(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
