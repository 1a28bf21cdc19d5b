/*
 * Confirms the selection from the toolbar's positive button, and acts only while the toolbar
 * reports that button as enabled. A group invite sends the selected pins as invites, and a channel
 * invite sends pins, uris and the typed invite message; each then resets its mode and finishes.
 * Any other mode returns the selection through finishWithSelection.
 */
package com.vallevik.ui.activities;

import android.view.View;
import android.widget.EditText;

import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.invite.InviteManager;
import com.vallevik.util.ChannelImageLoader;

import java.util.ArrayList;

final class SelectContactPositiveClickListener implements View.OnClickListener
{

    final SelectContactActivity activity;

    SelectContactPositiveClickListener( final SelectContactActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onClick( final View v )
    {
        Logger.debug( "mButtonToolbar PositiveButton Clicked", com.vallevik.ui.activities.SelectContactActivity.class );
        // The item click listener sets this flag, true only while some uri or pin is selected.
        if( activity.toolbar.positiveButtonEnabled ) {
            if( activity.groupInvite ) {
                // The sets are copied into lists before sending. Group invites send pins only,
                // because taps in that mode store pins.
                InviteManager.getInstance( activity.getApplicationContext() ).sendGroupInvites( activity.getIntent().getStringExtra( "group_uri" ),
                                activity.getIntent().getStringExtra( "group_name" ), new ArrayList<>( activity.selectedPins ) );
                SelectContactActivity.resetGroupInvite( activity );
                activity.finish();
                return;
            }
            if( activity.channelInvite ) {
                // The invite message is read from the invite_message field at the moment of the
                // tap.
                ChannelImageLoader.inviteToChannel( activity.getIntent().getStringExtra( "channel_uri" ),
                                ( (EditText)activity.findViewById( R.id.invite_message ) ).getText().toString(),
                                new ArrayList<>( activity.selectedPins ), new ArrayList<>( activity.selectedUris ) );
                SelectContactActivity.resetChannelInvite( activity );
                activity.finish();
                return;
            }
            SelectContactActivity.finishWithSelection( activity );
        }
    }
}
