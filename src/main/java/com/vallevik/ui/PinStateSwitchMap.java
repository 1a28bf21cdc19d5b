package com.vallevik.ui;

/**
 * The layout case of ProfilePinView.setState for each {@link PinState}, at the state's value
 * minus one.
 */
final class PinStateSwitchMap {
    static final int[] cases = {1, 3};

    private PinStateSwitchMap() {
    }
}
