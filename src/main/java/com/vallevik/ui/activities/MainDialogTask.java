package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.Contact;
import com.vallevik.ui.dialogs.ProfileNameDialog;
import com.vallevik.util.ConversationChecks;
import com.vallevik.util.TriState;

/**
 * Shows the profile name dialog for the user's own contact when needed.
 *
 */
final class MainDialogTask extends LifecycleListener {
    MainDialogTask(final MainActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected void onChanged() {
        // Read the prompt flag once per update, before the setup and contact checks.
        boolean isFirstName = Alaska.getBbmdsModel().isCloudDirectoryEnabled();

        // Nothing happens until setup is complete and the local user uri is known.
        if (Alaska.getSetupManager().isSetupComplete()) {

            String myPin = Alaska.getBbmdsModel().getUserIdSource();
            if (!myPin.equals("")) {
                Contact myContact = Alaska.getBbmdsModel().getUser(myPin);
                if (TriState.YES == myContact.nameState && isFirstName) {
                    if (ConversationChecks.needsProfileName(myContact)) {

                        // The dialog is created once and kept on the activity for reuse.
                        if (activity.dialogHolder == null) {
                                    activity.dialogHolder = new ProfileNameDialog(activity);
                        }

                        // Guarded so repeated updates never show the same dialog twice.
                        if (!activity.dialogHolder.isShowing()) {
                            activity.dialogHolder.show();
                        }
                    }
                }
            }
        }
    }

    // holds a reference to the enclosing activity
    private final MainActivity activity;
}
