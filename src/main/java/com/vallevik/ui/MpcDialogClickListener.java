/*
 * Dialog button listener that logs the click under ConversationActivity and runs
 * ContextualTitleSource's contact action for the stored contact and activity. It then dismisses
 * the dialog.
 */
package com.vallevik.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.vallevik.Logger;
import com.vallevik.iceberg.Contact;
import com.vallevik.ui.activities.ConversationActivity;

final class MpcDialogClickListener implements DialogInterface.OnClickListener{
    final ContextualTitleSource owner;
    final Contact contact;
    final Activity activity;
    MpcDialogClickListener(ContextualTitleSource owner, Contact mContact, Activity mActivity){
        this.owner = owner;
        this.contact = mContact;
        this.activity =mActivity;
    }
    public final void onClick(DialogInterface dialog, int which) {
        Logger.userAction("right button clicked", ConversationActivity.class);
        ContextualTitleSource.handleContactAction(contact, activity);
        // Dismissal comes after the action, so the dialog is still showing while
        // handleContactAction runs.
        dialog.dismiss();
    }
}
