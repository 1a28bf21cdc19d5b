package com.vallevik.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.ActionListener;

/**
 * The launcher. It waits for a network connection (offering retry or the system settings while
 * there is none), then for the bound service and the setup manager, launches the setup screen
 * the setup state asks for, or else opens MainActivity.
 */
public class StartupActivity extends Activity {
    /** Delay before the progress view shows, so a quick start shows no spinner. */
    private static final long PROGRESS_DELAY_MS = 500;

    AlertDialog dialog;
    /** When this screen was created, on the elapsedRealtime clock. */
    long startTime;
    View progressView;
    private boolean setupStarted;
    private boolean receiverRegistered;
    private final Handler handler = new Handler();
    private final BroadcastReceiver connectivityReceiver = new StartupReceiver(this);

    static void clearStartupDialog(StartupActivity activity) {
        activity.dialog = null;
    }

    static void markSetupStarted(StartupActivity activity) {
        activity.setupStarted = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);
        progressView = findViewById(R.id.startup_progress);
        startTime = SystemClock.elapsedRealtime();
        handler.postDelayed(new ShowProgressRunnable(this), PROGRESS_DELAY_MS);
        start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from setup: check the setup state again.
        setupStarted = false;
        start();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        onReady();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    /**
     * True while there is a connected network.
     */
    final boolean canStart() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Without a network, shows the connection dialog and waits for a connection; with one, waits
     * for setup once.
     */
    final void start() {
        if (!canStart()) {
            if (dialog == null) {
                StartupDialogClickListener clickListener = new StartupDialogClickListener(this);
                dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppSplashDialog)).setTitle(R.string.no_connection_found).setMessage(R.string.your_connection_to_the_wireless_network_is_turned_off).setOnCancelListener(new StartupCancelListener(this)).setPositiveButton(R.string.retry, clickListener).setNegativeButton(R.string.settings, clickListener).create();
                dialog.show();
            }
            if (!receiverRegistered) {
                registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                receiverRegistered = true;
            }
            return;
        }
        if (!setupStarted) {
            ActionListener.schedule(new SetupStateCheck(this));
        }
    }

    /**
     * The network is there: stops waiting for connectivity changes.
     */
    final void onReady() {
        if (receiverRegistered) {
            unregisterReceiver(connectivityReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Setup needs no screen: the local user is known, and the analytics identify it by its uri.
     * Opens the main screen in place of this one.
     */
    final void proceed() {
        Alaska.getEventTracker().setDistinctId(Alaska.getBbmdsModel().getUserIdSource());
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
