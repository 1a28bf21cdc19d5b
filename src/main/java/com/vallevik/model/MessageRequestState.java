package com.vallevik.model;

/**
 * The state that a screen reports to the core for its session: Visible while it is shown, Closed
 * when it goes away.
 */
public enum MessageRequestState {
    Visible,
    Closed
}
