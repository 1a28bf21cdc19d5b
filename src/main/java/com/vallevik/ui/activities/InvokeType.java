package com.vallevik.ui.activities;

/**
 * Where the user opened a channel from, passed to PreviewChannelActivity with the channel: UPDATE
 * for the updates feed (a featured channel there), whose joins are counted; NONE for anywhere
 * else.
 */
public enum InvokeType {
    NONE,
    UPDATE
}
