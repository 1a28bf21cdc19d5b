package com.vallevik.ui.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.vallevik.R;
import com.vallevik.setup.SetupActivity;

/**
 * Class which uses a dialog box to inform the user to upgrade.
 */
public class InAppUpgradeActivity extends SetupActivity {
    /**
     * The dialog that prompts the user to upgrade.
     */
    private AlertDialog dialog;

    /**
     * True once the dialog has been cancelled.
     */
    boolean cancelled;

    /**
     * The custom dialog message text.
     */
    private static String customMessage = null;

    /**
     * The custom negative button text for the in-app upgrade dialog.
     */
    private static String customNegativeText = null;

    /**
     * Marks the dialog as cancelled.
     */
    static boolean markCancelled(final InAppUpgradeActivity activity) {
        // Once set, onResume no longer shows the dialog and onPause no longer dismisses it.
        activity.cancelled = true;
        return true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content is a blank View, so only the dialog is visible.
        setContentView(new View(this));
        if (getIntent().hasExtra("message")) {
            // These fields are static, so a message from one launch is kept for later launches
            // that carry no "message" extra.
            customMessage = getIntent().getStringExtra("message");
        }
        if (getIntent().hasExtra("negativeButtonText")) {
            customNegativeText = getIntent().getStringExtra("negativeButtonText");
        }

        final UpgradeDialogListener dialogListener = new UpgradeDialogListener(this);
        final UpgradeButtonListener listener = new UpgradeButtonListener(this, dialogListener);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getString(R.string.inapp_upgrade_dialog_title));
        builder.setMessage(customMessage == null ? getString(R.string.inapp_upgrade_dialog_body_text) : customMessage);
        builder.setPositiveButton(getString(R.string.inapp_upgrade_dialog_update_button), listener)
                .setNegativeButton(customNegativeText == null ? getString(R.string.inapp_upgrade_dialog_ignore_button)
                        : customNegativeText, listener);
        dialog = builder.create();
        // A touch outside does not cancel the dialog. Back still can, and that reaches
        // UpgradeCancelListener.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnCancelListener(new UpgradeCancelListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Show the dialog
        if (!cancelled) {
            dialog.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismiss previously shown dialog
        if (!cancelled) {
            dialog.dismiss();
        }
    }
}
