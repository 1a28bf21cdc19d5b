/*
 * Finds the app's log file in the background, then on the main thread either hands it to
 * UploadReportTask or opens an e-mail chooser with it attached. With sentLabelVisible set, a
 * ProblemReport is filled from the device id and the incident and e-mail fields, then uploaded.
 * Otherwise nextStep runs and an ACTION_SEND_MULTIPLE intent is built with a subject, a prefilled
 * body and the log as a FileProvider content URI. Only the e-mail path clears activity.reportTask
 * at the end. A null log file stops both paths after logging.
 */
package com.vallevik.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.format.DateFormat;
import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.platform.PlatformState;
import com.vallevik.util.LogFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

final class ReportEmailTask extends AsyncTask {
    final ReportProblemActivity activity;

    private ReportEmailTask(ReportProblemActivity reportproblemactivity) {
        super();
        activity = reportproblemactivity;
    }

    /**
     * Package-visible constructor; the byte argument is not used.
     */
    ReportEmailTask(ReportProblemActivity reportproblemactivity, byte ignored) {
        this(reportproblemactivity);
    }

    /**
     * The file is returned even when it does not exist. The info view is only made visible,
     * on the main thread, when the log file exists.
     */
    protected final Object doInBackground(Object params[]) {
        File file = LogFiles.getLogFile(activity);
        return file;
    }

    protected final void onPostExecute(Object result) {
        File file;
        file = (File)result;
        // With no file there is nothing to attach or upload, so neither path runs and reportTask
        // keeps its current value.
        if(file == null) {
        	Logger.error("No logfile generated.", new Object[0]);
            return;
        }
        if(file.exists())
            activity.findViewById(R.id.report_problem_activity_info).setVisibility(View.VISIBLE);
        if(activity.sentLabelVisible) {
            // Upload the report directly instead of handing it to an e-mail client
            activity.reportStatusView.setText(R.string.report_problem_activity_sending_report);
            // This path returns before reportTask is cleared; progress and retries are then
            // handled by UploadReportTask and its dialog listeners.
            ProblemReport problemreport = new ProblemReport(activity);
            problemreport.pin = ReportProblemActivity.getDeviceIdOrDefault(activity);
            problemreport.ticket = activity.incidentField.getText().toString();
            problemreport.email = activity.emailField.getText().toString();
            problemreport.file = file;
            (new UploadReportTask(activity, (byte)0)).execute(new ProblemReport[] {
                problemreport
            });
            return;
        }
        ReportProblemActivity.nextStep(activity);
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("multipart/mixed");
        // The subject uses the incident text when the activity reports it as valid; otherwise it
        // uses the app version name and the current time.
        if(activity.hasValidIncidentId())
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.report_problem_activity_email_subject, new Object[] {
                activity.incidentField.getText()
            }));
        else {
            CharSequence timestamp = DateFormat.format("yyyy-MMM-dd kk:mm:ss", (new Date()).getTime());
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.report_problem_activity_email_subject_default, new Object[] {
                Alaska.getInstance().getVersionName(), timestamp
            }));
        }
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {
            "help@support.example"
        });
        // Each variant ends in a newline so that "Model:" starts its own line in the body. The
        // first branch reports platform status and reason without a PIN. The others show the PIN,
        // adding the reason only while the platform state is DISCONNECTED.
        String statusText;
        if(ReportProblemActivity.getDeviceIdOrDefault(activity).equals("00000000")) {
            statusText = String.format("Platform status: %s\nPlatform reason: %s\n", new Object[] {
                Alaska.getConnectionStatus().status, Integer.valueOf(Alaska.getConnectionStatus().reason)
            });
        } else
        if(Alaska.getConnectionStatus().status.equals(PlatformState.DISCONNECTED))
            statusText = String.format("PIN: %s\nPlatform reason: %s\n", new Object[] {
                ReportProblemActivity.getDeviceIdOrDefault(activity), Integer.valueOf(Alaska.getConnectionStatus().reason)
            });
        else
            statusText = String.format("PIN: %s\n", new Object[] {
            	ReportProblemActivity.getDeviceIdOrDefault(activity)
            });
        // Stays "??" in the body if the package lookup fails.
        String versionName = "??";
        try {
	         versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException pmne) {
        	Logger.error(pmne);
        }
        String deviceInfo = LogFiles.getDeviceInfo((Context) activity);
        // The seven entries fill the seven %s placeholders of the body template in exactly this
        // order, so adding a field means changing both together.
        Object textArgs[] = new Object[7];
        textArgs[0] = versionName;
        textArgs[1] = deviceInfo;
        Alaska.getInstance();
        textArgs[2] = Alaska.getBbmdsModel().getUserIdSource();
        textArgs[3] = statusText;
        textArgs[4] = Build.MANUFACTURER;
        textArgs[5] = Build.MODEL;
        textArgs[6] = Build.VERSION.RELEASE;
        intent.putExtra(Intent.EXTRA_TEXT, String.format("BBM version: %s (%s)\nBBID: %s\n%sModel: %s-%s-%s\n\nWhat happened?\n-\n\nWhat did you expect to happen?\n-\n\nHow often do you observe this?\n-\n\nSteps needed to get to this situation:\n1. \n2. \n", textArgs));

        ArrayList<Uri> arraylist = new ArrayList<Uri>();
        // The file is exposed as a content URI under this authority, which receiving apps can open
        // only through the read grants that follow.
        Uri uri = FileProvider.getUriForFile(activity, "com.vallevik.fileprovider", file);
        arraylist.add(uri);
        // The receiver may read the content URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arraylist);
        // Every app that can handle the intent needs read access to the attached files
        for(ResolveInfo resolveinfo : activity.getPackageManager().queryIntentActivities(intent, 0x10000)) {
            String packageName = resolveinfo.activityInfo.packageName;
            for(Uri streamUri : arraylist)
                activity.grantUriPermission(packageName, streamUri, 1);
        }

        // The chooser lets the user pick a mail client; reportTask is cleared only after the
        // chooser has been started.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.report_problem_activity_choose_email_client)));
        activity.reportTask = com.google.common.base.Optional.absent();
    }
}
