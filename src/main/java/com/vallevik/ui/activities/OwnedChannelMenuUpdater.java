/*
 * Condition that reveals the owner-only items in a channel screen's menu once the channel info has
 * loaded. While exists is MAYBE it returns false and changes nothing. Once exists is resolved, it
 * makes the invite item and both add-post items visible. It disables the menu_view_channel group
 * when the channel is revoked, and then returns true.
 */
package com.vallevik.ui.activities;

import android.view.Menu;
import android.view.MenuItem;

import com.vallevik.R;
import com.vallevik.events.ActionCondition;
import com.vallevik.events.BackgroundTask;
import com.vallevik.model.ChannelInfo;
import com.vallevik.util.TriState;

final class OwnedChannelMenuUpdater implements ActionCondition {
  final BackgroundTask<ChannelInfo> channelObservable;

  final Menu menu;

  OwnedChannelMenuUpdater(final BackgroundTask<ChannelInfo> channelObservable, final Menu _menu) {
    this.channelObservable = channelObservable;
    this.menu = _menu;
  }

  @Override
  public final boolean execute() {
    if (this.channelObservable.get().exists == TriState.MAYBE) {

      return false;
    }

    // findItem returns null for an item that is not in this menu, so each item is checked before
    // it is changed.
    MenuItem channelInvite = menu.findItem( R.id.menu_channel_invite );
    if ( channelInvite != null ) {
      channelInvite.setVisible( true );
    }

    MenuItem AddPostButton2 = menu.findItem( R.id.button_channel_add_post );
    if ( AddPostButton2 != null ) {
      AddPostButton2.setVisible( true );
    }

    MenuItem channelAddPost = menu.findItem( R.id.menu_channel_add_post );
    if ( channelAddPost != null ) {
      channelAddPost.setVisible( true );

    }

    // A revoked channel can still add posts, but its channel menu group is disabled.
    if ( this.channelObservable.get().isRevoked ) {
      this.menu.setGroupEnabled( R.id.menu_view_channel, false );

    }

    return true;
  }
}
