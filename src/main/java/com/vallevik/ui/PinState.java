package com.vallevik.ui;

/**
 * The states of a {@link ProfilePinView}, numbered from 1; {@link PinStateSwitchMap} gives each
 * its layout.
 */
public final class PinState {
    /** Nothing of the PIN block is shown yet. */
    public static final int INITIAL = 1;
    /** A profile's PIN with its copy and share buttons. */
    public static final int PROFILE = 2;

    private PinState() {
    }
}
