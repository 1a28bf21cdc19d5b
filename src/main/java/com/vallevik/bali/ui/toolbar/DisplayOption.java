package com.vallevik.bali.ui.toolbar;

/**
 * Which of a ButtonToolbar's two buttons are shown.
 */
public enum DisplayOption {
    /** Only the negative (cancel) button; the positive button is hidden. */
    DEFAULT(false),
    /** The negative and the positive button. */
    BOTH_BUTTONS(true);

    final boolean showPositiveButton;

    DisplayOption(boolean showPositiveButton) {
        this.showPositiveButton = showPositiveButton;
    }
}
