/*
 * Shows the message recall tech tip dialog, built from its title, body and image resources, on the
 * activity window's decor view. Because it is a Runnable, it can be posted to run later.
 */
package com.vallevik.ui.activities;

import com.vallevik.R;
import com.vallevik.ui.widget.TechTipDialog;

final class TechTipRunnable implements Runnable {

    final ConversationActivity activity;

    TechTipRunnable(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    public void run() {
        TechTipDialog dialog = new TechTipDialog(
                activity,
                R.string.message_recall_tech_tip_title,
                R.string.message_recall_tech_tip_body,
                R.drawable.tech_tip_message_recall);
        dialog.show(activity.getWindow().getDecorView());
    }
}
