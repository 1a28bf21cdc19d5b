/*
 * Retries a failed upload from the error dialog. It shows the progress bar again and starts a new
 * UploadReportTask with the report stored by the failed task. It records that task as
 * activity.uploadTask, then dismisses the dialog. A new task is required because an AsyncTask
 * instance can execute only once.
 */
package com.vallevik.ui.activities;

import android.content.DialogInterface;
import android.view.View;

import com.vallevik.Logger;

final class RetryClickListener implements android.content.DialogInterface.OnClickListener {

	 final UploadReportTask task;
	 
	 RetryClickListener(UploadReportTask uploadreporttask) {
	     task = uploadreporttask;
	 }

     public final void onClick(DialogInterface dialoginterface, int i) {
         Logger.debug("errorDialog RightButton Clicked", com.vallevik.ui.activities.ReportProblemActivity.class);
         task.activity.progressBar.setVisibility(View.VISIBLE);
         task.activity.uploadTask = com.google.common.base.Optional.of(new UploadReportTask(task.activity, (byte)0));
         task.activity.uploadTask.get().execute(new ProblemReport[] {
        	 task.report
         });
         dialoginterface.dismiss();
     }

}
