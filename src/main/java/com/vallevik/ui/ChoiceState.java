package com.vallevik.ui;

/**
 * States of MultiChoiceActionMode: no mode, a long click waiting for the mode, the mode showing.
 */
final class ChoiceState {
    static final int NONE = 0;
    static final int PENDING = 1;
    static final int ACTIVE = 2;

    private ChoiceState() {
    }
}
