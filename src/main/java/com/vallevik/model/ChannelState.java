package com.vallevik.model;

/**
 * Where the creation of a channel stands, as the channel's "state" field gives it.
 */
public enum ChannelState {
    Created,
    Failed;

    /**
     * The state of the given name; null for a name that is none of them.
     */
    public static ChannelState parse(String name) {
        for (ChannelState state : values()) {
            if (state.name().equals(name)) {
                return state;
            }
        }
        return null;
    }
}
