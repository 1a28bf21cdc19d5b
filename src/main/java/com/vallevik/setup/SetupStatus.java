package com.vallevik.setup;

/**
 * What the setup manager knows of setup at one moment.
 */
public final class SetupStatus {
    public final SetupState state;

    SetupStatus(SetupState state) {
        this.state = state;
    }
}
