/*
 * Channel screen for a subscribed channel. While it is resumed, its connection listener is active
 * and the channel notification manager holds this channel as the active one; onPause disposes the
 * listener and clears the active channel with null. Menu updates, leaving the channel and cleanup
 * on destroy are all scheduled through ActionListener. Opening the chat activates a chat monitor,
 * and share results with request code 100 go to ChannelHelper.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.ActionListener;
import com.vallevik.events.LifecycleListener;
import com.vallevik.util.ChannelHelper;

public class ViewSubscribedChannelActivity extends BaseChannelActivity {

    private final ActionListener chatListener = new SubscribedChannelChatMonitor(this);

    @Override
    protected void onPause() {

        super.onPause();
        this.connectionListener.dispose();

        // The String cast selects the setActiveChannel overload that takes a String for this null
        // argument.
        Alaska.getChannelNotificationManager().setActiveChannel((String)null);
    }

    @Override
    protected void onResume() {

        super.onResume();
        this.connectionListener.activate();
        // Channel notifications are resumed and refreshed before this channel is marked active.
        Alaska.getChannelNotificationManager().resume();
        Alaska.getChannelNotificationManager().refresh();
        Alaska.getChannelNotificationManager().setActiveChannel(getChannelUri());

    }

    private final LifecycleListener connectionListener = new SubscribedChannelStateListener(this);

    @Override
    protected void onDestroy() {

        // Cleanup is scheduled before the base class tears the activity down.
        ActionListener.schedule(new SubscribedChannelCleanup(this));

        super.onDestroy();
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        if (null != menu) {
            ActionListener.schedule(new SubscribedChannelMenuUpdater(this, menu));
        }
        final boolean ret = super.onPrepareOptionsMenu(menu);
        return ret;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        boolean retVal = true;

        switch (item.getItemId()) {
            case R.id.button_open_chat:
            case R.id.menu_open_chat: {

                // Opening the chat activates chatListener rather than starting an activity here.
                chatListener.activate();

                break;
            }
            case R.id.menu_leave_channel:
                ActionListener.schedule(new LeaveChannelAction(this));
                break;

            case R.id.menu_report_channel:
                ChannelHelper.showReportChannelDialog(ViewSubscribedChannelActivity.this, getChannelUri());
                break;

            case R.id.menu_remove_report_channel:
                // The remove-report item calls sendChannelRequest with only the channel URI.
                ChannelHelper.sendChannelRequest(getChannelUri());
                break;

            default: {
                retVal = super.onOptionsItemSelected(item);
                break;
            }
        }

        return retVal;
    }

    @Override
    protected void onActivityResult(final int id, final int resultCode, final Intent data) {

        if (resultCode == RESULT_OK && id == 100) {
            ChannelHelper.shareToSelectedContacts(this, data);
        } else {
            super.onActivityResult(id, resultCode, data);
        }
    }
}
