/*
 * Error screen for a failed setup step. It reads the integer "IDS_ACTIVTY_RESULT" extra, which
 * defaults to 49999, and picks a title and message for that code. showError runs on create and on
 * every new intent, so a reused instance updates its text, and onNewIntent also counts the code as
 * an unusual error. For code 50012 the message depends on the "IDS_ACTIVTY_INFO" extra and on
 * connectivity. With no connection, that code also shows a dialog with OK and Settings buttons. A
 * screen timer runs between onResume and onPause.
 */
package com.vallevik.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.ContextThemeWrapper;
import android.widget.Button;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.analytics.ScreenTimer;

public class BbidErrorActivity extends Activity {
    public static String ERROR_ACTION = "com.vallevik.ui.activities.BbidErrorActivity";
    public static int RETRY_REQUEST = 1;
    public static int SETTINGS_REQUEST = 2;
    private TextView titleView;
    private TextView descriptionView;
    private Button retryButton;
    /**
     * Set only when the no-connection dialog is shown, and cleared through clearConnectionDialog.
     */
    AlertDialog connectionDialog;

    /**
     * Static accessor that drops the dialog reference and always returns null.
     */
    static AlertDialog clearConnectionDialog(BbidErrorActivity activity) {
        activity.connectionDialog = null;
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup2_error);
        this.retryButton = (Button) findViewById(R.id.button_retry);
        this.descriptionView = (TextView) findViewById(R.id.errorDescription);
        this.titleView = (TextView) findViewById(R.id.error);
        // The default HTML message is set first, and showError then replaces it.
        this.descriptionView.setText(Html.fromHtml(getString(R.string.setup_error_message)));
        this.retryButton.setOnClickListener(new BbidRetryClickListener(this));
        showError(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra is counted as "IdsResult49999".
        int activityResult = intent.getIntExtra("IDS_ACTIVTY_RESULT", 49999);
        Alaska.getEventTracker().countUnusualError("IdsResult" + activityResult);
        showError(intent);
    }

    @Override
    protected void onPause() {
        // Stopped before super.onPause, pairing with startActivityTimer in onResume.
        Alaska.getEventTracker().stopActivityTimer(ScreenTimer.TimeInSetupError);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Alaska.getEventTracker().startActivityTimer(ScreenTimer.TimeInSetupError);
    }

    private void showError(Intent intent) {
        // Used only by the default branch. The title keeps setup_error_title unless a case
        // replaces it.
        Spanned errorMessage = Html.fromHtml(getString(R.string.setup_error_message));
        String title = getString(R.string.setup_error_title);
        CharSequence message;
        String error;
        // Codes 50004 and 50156 give the same title and message. Codes 49999, 50150 and 50152 show
        // the general problem message under the default title, and 49999 and 50152 also log an
        // error.
        switch (intent.getIntExtra("IDS_ACTIVTY_RESULT", 49999)) {
            case 49999:
                Logger.error("IDS error callback was invoked with the deprecated code 'IDS_DEFAULT_ERROR', which isn't supposed to be used anymore", new Object[0]);
                message = getString(R.string.a_problem_has_occurred_in_bbm);
                break;
            case 50004:
                title = getString(R.string.unable_to_complete_setup);
                message = getString(R.string.blackberry_id_is_not_responding);
                break;
            case 50012:
                // Starts empty, so the length check works when the info extra is absent.
                error = "";
                if (intent.hasExtra("IDS_ACTIVTY_INFO")) {
                    error = intent.getStringExtra("IDS_ACTIVTY_INFO");
                }
                // Only this exact text (letter case ignored) selects the device-time title and
                // message.
                if (error.length() > 0 && error.equalsIgnoreCase("CA trust cannot be established")) {
                    title = getString(R.string.incorrect_device_time);
                    message = getString(R.string.please_ensure_the_device_time_is_correctly_set);
                    break;
                }
                boolean connectionAvailable = isNetworkConnected();
                // When connected, the default title stays and the limited-connection message is
                // shown.
                if (connectionAvailable) {
                    message = getString(R.string.limited_network_connection_info);
                    break;
                }
                title = getString(R.string.no_connection_found);
                message = getString(R.string.your_connection_to_the_wireless_network_is_turned_off);
                ConnectionDialogClickListener connectionClickListener = new ConnectionDialogClickListener(this);
                ConnectionDialogCancelListener connectionCancelListener = new ConnectionDialogCancelListener(this);
                // OK and Settings share one click listener, and cancelling goes to a separate
                // listener. The wrapper applies the dialog style.
                this.connectionDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppSplashDialog)).setMessage(R.string.your_connection_to_the_wireless_network_is_turned_off).setOnCancelListener(connectionCancelListener).setPositiveButton(R.string.ok, connectionClickListener).setNegativeButton(R.string.settings, connectionClickListener).create();
                this.connectionDialog.show();
                break;
            case 50150:
                message = getString(R.string.a_problem_has_occurred_in_bbm);
                break;
            case 50152:
                Logger.error("IDS error callback was invoked with the code 'USER_CASCELLED_AUTHORIZATION', which isn't an error", new Object[0]);
                message = getString(R.string.a_problem_has_occurred_in_bbm);
                break;
            case 50156:
                title = getString(R.string.unable_to_complete_setup);
                message = getString(R.string.blackberry_id_is_not_responding);
                break;
            default:
                message = errorMessage;
                break;
        }
        // The text behind the dialog is updated as well, so it matches the dialog once dismissed.
        this.descriptionView.setText(message);
        this.titleView.setText(title);
    }

    final boolean isNetworkConnected() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A null active network counts as disconnected, and so does a network that exists but is
        // not connected.
        if (info == null || !info.isConnected()) {
            return false;
        }
        return true;
    }
}
