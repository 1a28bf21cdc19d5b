/*
 * Posts a problem report as one URL-encoded form body in a background task and reports the outcome
 * on the main thread. doInBackground passes its array to upload, which requires exactly one report
 * and keeps it in the report field. upload writes the metadata fields, then the log file
 * Base64-encoded, and returns true only on a 202 response. onPostExecute either clears the
 * activity's uploadTask and advances the activity, or shows a dialog wired to FinishClickListener
 * and RetryClickListener. Both listeners get this task; retry resends the stored report in a new
 * task.
 */
package com.vallevik.ui.activities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;
import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.ui.dialogs.InfoDialogFragment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

final class UploadReportTask extends AsyncTask {

	final ReportProblemActivity activity;
	/**
	 * Set by upload once the single report is accepted, so a retry from the failure dialog can
	 * resend the same report; it stays null until doInBackground reaches that point.
	 */
	ProblemReport report;
	
    private UploadReportTask(ReportProblemActivity reportproblemactivity) {
        super();
        activity = reportproblemactivity;
    }
    
    /**
     * Package-visible constructor; the byte argument is not used.
     */
    UploadReportTask(ReportProblemActivity activity, byte ignored)
    {
    	this(activity);
    }

    protected final Object doInBackground(Object... params) {
        // The cast works because callers pass a ProblemReport[] to execute, and that array arrives
        // here as params.
        return upload((ProblemReport[])params);
    }

    /**
     * On failure the progress bar is hidden and a retry dialog offered: cancel finishes, retry
     * uploads again. The dialog is skipped if the activity is finishing.
     */
    protected final void onPostExecute(Object result) {
        // False covers every failure path in upload, including cancellation and any response other
        // than 202.
        if(!((Boolean)result).booleanValue()) {
            activity.progressBar.setVisibility(View.INVISIBLE);
            InfoDialogFragment fragment = InfoDialogFragment.newInstance(activity, true);
            InfoDialogFragment dialog = fragment.setTitleRes(R.string.report_problem_activity_error_occurred_while_sending).setFirstLineRes(R.string.report_problem_activity_would_you_like_to_try_again).setNegativeButtonRes(R.string.cancel_narrowbutton).setPositiveButtonRes(R.string.retry);
            // Both listeners receive this task so they can reach its activity and, for retry, its
            // stored report.
            dialog.negativeListener = new FinishClickListener(this);
            dialog.positiveListener = new RetryClickListener(this);
            if(!activity.isFinishing())
                fragment.showWithTransaction();
        } else {
            // On success the activity drops its reference to this task, then moves to its next
            // step.
            activity.uploadTask = com.google.common.base.Optional.absent();
            ReportProblemActivity.nextStep(activity);
        }
    }

    private Boolean upload(ProblemReport... reports) {
        boolean accepted = true;
        // Exactly one report is allowed; zero or several fail before anything is sent.
        if(reports.length != 1) {
            Logger.warn("Failed sending log report");
            return Boolean.valueOf(false);
        }
        report = reports[0];
        PackageInfo packageinfo;
        try {
            // The package info is needed only for its versionName, which is sent as ClientAppVer;
            // a failed lookup aborts the upload.
            packageinfo = Alaska.getInstance().getPackageManager().getPackageInfo(Alaska.getInstance().getPackageName(), 0);
        }
        catch(PackageManager.NameNotFoundException namenotfoundexception) {
        	Logger.error(namenotfoundexception);
            return Boolean.valueOf(false);
        }
        URL url;
        String fileName, versionName;
        try {
            url = new URL("https://reports.example/submit");
        }
        catch(MalformedURLException malformedurlexception) {
        	Logger.error(malformedurlexception);
            return Boolean.valueOf(false);
        }
        HttpURLConnection httpurlconnection;
        try {
            httpurlconnection = (HttpURLConnection)url.openConnection();
        }
        catch(IOException ioexception) {
        	Logger.error(ioexception);
            return Boolean.valueOf(false);
        }
        // Output must be enabled before getOutputStream is called, and input is needed to read the
        // response code afterwards.
        httpurlconnection.setDoInput(true);
        httpurlconnection.setDoOutput(true);
        try {
            httpurlconnection.setRequestMethod("POST");
        }
        catch(ProtocolException protocolexception) {
        	Logger.error(protocolexception);
            return Boolean.valueOf(false);
        }
        httpurlconnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
        // The buffer size follows the file length, at least 1 and at most 0x300000 bytes. A
        // 10-byte file gives 10, an empty or nonexistent file gives 1 because its length is 0, and
        // a larger file gets the cap.
        int bufferSize = (int)Math.max(1L, Math.min(report.file.length(), 0x300000L));
        
        // Checked before the output stream is opened, so a cancelled task never starts the request
        // body.
        if(isCancelled())
            return Boolean.valueOf(false);
        OutputStreamWriter outputstreamwriter = null;
        BufferedInputStream bufferedinputstream = null;
        // Set only after the whole body is flushed. The finally block disconnects only while it is
        // false, keeping the connection open to read the response.
        boolean bodySent = false;
        try {
            outputstreamwriter = new OutputStreamWriter(new BufferedOutputStream(httpurlconnection.getOutputStream(), bufferSize), "UTF-8");
            fileName = report.file.getName();
            // Ticket comes first without a leading "&" and each later field is prefixed with "&".
            // FileContents is written last because it is streamed in chunks.
            outputstreamwriter.write((new StringBuilder("Ticket=")).append(ReportProblemActivity.urlEncode(report.ticket)).toString());
            outputstreamwriter.write((new StringBuilder("&ClientAppID=")).append(ReportProblemActivity.urlEncode("CLIENT_APP_ID")).toString());
            
            // A null versionName is sent as "Unknown".
            if (packageinfo.versionName == null)
            	versionName = "Unknown";
            else
            	versionName = packageinfo.versionName;
            
            outputstreamwriter.write((new StringBuilder("&ClientAppVer=")).append(ReportProblemActivity.urlEncode(versionName)).toString());
            outputstreamwriter.write((new StringBuilder("&DeviceID=")).append(ReportProblemActivity.urlEncode(String.format("Android-%s-%s-%s", new Object[] {
                Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE
            }))).toString());
            outputstreamwriter.write((new StringBuilder("&DevicePIN=")).append(ReportProblemActivity.urlEncode(report.pin)).toString());
            outputstreamwriter.write((new StringBuilder("&Email=")).append(ReportProblemActivity.urlEncode(report.email)).toString());
            outputstreamwriter.write((new StringBuilder("&FileName=")).append(ReportProblemActivity.urlEncode(fileName)).toString());
            outputstreamwriter.write((new StringBuilder("&LanguageISOCode=")).append(ReportProblemActivity.urlEncode(Locale.getDefault().toString().toLowerCase(Locale.US))).toString());
            // A fresh random UUID in braces is generated on every call, so a retry sends a
            // different MessageID.
            outputstreamwriter.write((new StringBuilder("&MessageID=")).append(ReportProblemActivity.urlEncode((new StringBuilder("{")).append(UUID.randomUUID().toString()).append("}").toString())).toString());
            outputstreamwriter.write((new StringBuilder("&MessageTypeID=")).append(ReportProblemActivity.urlEncode("PlayBookHelpLog")).toString());
            outputstreamwriter.write((new StringBuilder("&MessageTypeVer=")).append(ReportProblemActivity.urlEncode("1.0")).toString());
            outputstreamwriter.write((new StringBuilder("&TimeStamp=")).append(ReportProblemActivity.urlEncode((new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy", Locale.US)).format(new Date()))).toString());
            // FileSize is the raw byte length of the file, not the length of its encoded contents.
            outputstreamwriter.write((new StringBuilder("&FileSize=")).append(report.file.length()).toString());
            try {
                bufferedinputstream = new BufferedInputStream(new FileInputStream(report.file), bufferSize);
            }
            catch(FileNotFoundException filenotfoundexception) {
            	Logger.error(filenotfoundexception);
                return Boolean.valueOf(false);
            }
            outputstreamwriter.write("&FileContents=");
            byte[] buffer = new byte[bufferSize];
            // NO_WRAP: each encoded chunk has no line breaks inside the form value.
            while(true) {
                // Each read returns up to bufferSize bytes, or -1 at the end of the file. After
                // the end, one more cancellation check runs before the flush.
                int read = bufferedinputstream.read(buffer);
                if(read == -1) {
                    bufferedinputstream.close();
                    if(isCancelled())
                        return Boolean.valueOf(false);
                    outputstreamwriter.flush();
                    bodySent = true;
                    break;
                }
                if(isCancelled()) {
                    bufferedinputstream.close();
                    return Boolean.valueOf(false);
                }
                // Base64 '+' and '/' must be escaped inside a form-encoded body
                String chunk = Base64.encodeToString(buffer, 0, read, Base64.NO_WRAP);
                // For example, an encoded chunk "a+/b" is written as "a%2B%2Fb".
                chunk = chunk.replace("+", "%2B");
                chunk = chunk.replace("/", "%2F");
                outputstreamwriter.write(chunk);
            }
        } catch (IOException ioexception1) {
        	Logger.error(ioexception1);
            return Boolean.valueOf(false);
		} finally {
            if(bufferedinputstream != null)
                try { bufferedinputstream.close(); } catch(IOException ioexception2) { Logger.error(ioexception2); }
            if(outputstreamwriter != null)
                try { outputstreamwriter.close(); } catch(IOException ioexception2) { Logger.error(ioexception2); }
            if(!bodySent)
                httpurlconnection.disconnect();
		}

            // Catches a cancellation that arrived during the final flush, before waiting on the
            // server's response.
            if(isCancelled()) {
                httpurlconnection.disconnect();
                return Boolean.valueOf(false);
            }

            int responseCode;
            try {
                // Only 202 counts as accepted. Any other code, 200 included, is logged with the
                // response headers and makes the result false.
                responseCode = httpurlconnection.getResponseCode();
                switch (responseCode) {
                case 202:
                    break;

                default:
                    Logger.error(
                            (new StringBuilder("ReportProblem: upload not accepted: "))
                                    .append(responseCode).append(". Headers: ")
                                    .append(httpurlconnection.getHeaderFields().toString()).toString(), new Object[0]);
                    accepted = false;
                    break;
                }
            } catch (IOException ioexception) {
            	Logger.error(ioexception);
            	httpurlconnection.disconnect();
				return Boolean.valueOf(false);
            }
            httpurlconnection.disconnect();
            return Boolean.valueOf(accepted);
    }
}
