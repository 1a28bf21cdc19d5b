package com.vallevik.ui.activities;

/**
 * The switch case of each report step, indexed by step - 1.
 */
final class ReportStepMapping {
    static final int[] CASES = {1, 2, 3, 4};

    private ReportStepMapping() {
    }
}
