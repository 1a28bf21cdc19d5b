/*
 * Holds what ReportEmailTask fills in for one upload and UploadReportTask sends: PIN, ticket,
 * e-mail and log file.
 */
package com.vallevik.ui.activities;

import java.io.File;

public final class ProblemReport {

	final ReportProblemActivity activity;
	
    public ProblemReport(ReportProblemActivity reportproblemactivity) {
        activity = reportproblemactivity;
    }

    public String pin;
    public String ticket;
    public String email;
    public File file;
}
