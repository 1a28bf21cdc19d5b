package com.vallevik.ui.activities;

import android.content.Intent;
import android.view.View;

import com.vallevik.Logger;
import com.vallevik.R;

/**
 * The broadcast screen's buttons: add-contact opens the contact picker for more recipients, Send
 * sends the message to every recipient and closes the screen, Cancel closes it.
 */
final class BroadcastClickListener implements View.OnClickListener {
    final BroadcastActivity activity;

    BroadcastClickListener(BroadcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.broadcast_contact_add: {
                Logger.userAction("mAddContactButton Clicked", BroadcastActivity.class);
                // Contacts already chosen are left out of the picker. Request code 0 is
                // CHOOSE_CONTACT_REQUEST, which onActivityResult answers.
                Intent intent = new Intent(activity, SelectContactActivity.class);
                intent.putStringArrayListExtra("com.vallevik.excludedcontacts", activity.getExcludedUris());
                intent.putExtra("com.vallevik.selectforbroadcast", true);
                activity.startActivityForResult(intent, 0);
                break;
            }
            case R.id.button_toolbar_positive:
                Logger.userAction("mButtonToolbar PositiveButton Clicked", BroadcastActivity.class);
                activity.appComponent.sendBroadcast(activity.messageText.get(), activity.getExcludedUris());
                activity.finish();
                break;
            default:
                Logger.userAction("mButtonToolbar NegativeButton Clicked", BroadcastActivity.class);
                activity.finish();
                break;
        }
    }
}
