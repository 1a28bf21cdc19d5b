/*
 * Handles the cancel button of the upload error dialog. It logs the click, dismisses the dialog
 * and finishes the activity that owns the failed UploadReportTask.
 */
package com.vallevik.ui.activities;

import android.content.DialogInterface;

import com.vallevik.Logger;

final class FinishClickListener implements android.content.DialogInterface.OnClickListener {

	 final UploadReportTask task;
	 
     FinishClickListener(UploadReportTask uploadreporttask) {
         task = uploadreporttask;
     }

     public final void onClick(DialogInterface dialoginterface, int i) {
         Logger.debug("errorDialog LeftButton Clicked", com.vallevik.ui.activities.ReportProblemActivity.class);
         dialoginterface.dismiss();
         task.activity.finish();
     }
}
