package com.vallevik.ui.activities;

/**
 * The steps of the report a problem screen, in order; values start at 1.
 */
final class ReportStep {
    static final int STEP_ONE = 1;
    static final int STEP_TWO = 2;
    static final int STEP_THREE = 3;
    static final int CLOSED = 4;

    private ReportStep() {
    }
}
