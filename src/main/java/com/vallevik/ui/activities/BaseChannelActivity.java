/*
 * Sets up the channel screen in onCreate: the toolbar is bound to getChannelUri, and a
 * ChannelPreviewFragment for the posts is added only on first creation. The toolbar refresh starts
 * in onResume. onPause stops it through stopMonitoring, which also disposes channelObservable. The
 * post action-mode callbacks read ownership from the model at each call, so the delete entry
 * appears only for the owner with exactly one post selected.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.bali.ui.channels.ChannelBaseActivity;
import com.vallevik.bali.ui.channels.ChannelsMainToolbar;
import com.vallevik.events.BackgroundTask;
import com.vallevik.model.ChannelInfo;
import com.vallevik.model.ChannelPostData;
import com.vallevik.model.PendingPost;
import com.vallevik.observers.AdQueue;
import com.vallevik.ui.ChannelPostActionListener;
import com.vallevik.ui.chats.ChannelPreviewFragment;
import com.vallevik.util.ChannelHelper;

import java.util.ArrayList;

/**
 * Channel screen shared by owned and subscribed channels: toolbar, channel menu, the channel, its
 * posts and the pending posts. Monitoring runs while the screen is in the foreground. A long-press
 * on a post offers the owner to delete it.
 */
public abstract class BaseChannelActivity extends ChannelBaseActivity implements ChannelPostActionListener<ChannelPostData> {

    /** Result AddChannelPostActivity returns once a post was handed over for upload. */
    public static final int RESULT_CHANNEL_POST = RESULT_FIRST_USER + 1;

    /**
     * Computes the channel info for getChannelUri; stopMonitoring disposes it each time the screen
     * pauses.
     */
    final BackgroundTask<ChannelInfo> channelObservable = new BackgroundTask<ChannelInfo>() {
        @Override
        protected ChannelInfo compute() {
            return Alaska.getBbmdsModel().getChannel(getChannelUri());
        }
    };

    /**
     * Queried when the activity object is constructed, before onCreate runs.
     */
    final AdQueue<PendingPost> pendingPosts = Alaska.getBbmdsModel().queryPendingPost();

    private ChannelsMainToolbar toolbar;

    public BaseChannelActivity() {
        super(MainActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_channel);
        toolbar = (ChannelsMainToolbar) findViewById(R.id.channels_main_toolbar);
        setupToolbar(toolbar, "");
        toolbar.setChannelUri(this, getChannelUri());
        // On recreation the fragment manager restores the posts fragment itself, so adding it
        // again would stack a second copy in the container.
        if (savedInstanceState == null) {
            ChannelPreviewFragment posts = new ChannelPreviewFragment();
            posts.channelUri = getChannelUri();
            getSupportFragmentManager().beginTransaction().add(R.id.channel_posts, posts).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar.startRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume: the refresh started there is stopped here each time the screen
        // leaves the foreground.
        stopMonitoring();
    }

    protected void stopMonitoring() {
        toolbar.stopRefresh();
        channelObservable.dispose();
    }

    /** Invites contacts to the channel. */
    protected void openChannel() {
        ChannelHelper.openChannelFromUri(getChannelUri(), this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.channels_view_channel_menu_items, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The menu entry and the invite button id both lead to openChannel.
            case R.id.menu_channel_invite:
            case R.id.button_channel_invite:
                openChannel();
                return true;
            case R.id.menu_view_channel_profile:
                final Intent intent = new Intent(this, ChannelDetailsActivity.class);
                intent.putExtra("bbm_channel_uri", getChannelUri());
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPrepareMenu(ActionMode mode, Menu menu, ArrayList<ChannelPostData> posts) {
        // The menu is rebuilt from empty on every prepare, so the delete entry disappears once the
        // selection grows past one post.
        menu.clear();
        // Ownership is read from the model here, not from channelOwnerObservable. Example: with
        // two posts selected the menu stays empty, even for the owner.
        if (posts.size() == 1 && Alaska.getBbmdsModel().getChannel(getChannelUri()).isOwner) {
            menu.add(0, R.id.actionmode_menu_channel_delete_post, 0, getString(R.string.delete_post)).setIcon(R.drawable.ic_delete);
        }
    }

    @Override
    public boolean onMenuItemClicked(MenuItem item, ArrayList<ChannelPostData> posts, ActionMode mode) {
        // Checks the selection again, since it may have changed after the menu was prepared.
        // Returning false leaves the click unhandled.
        if (item.getItemId() != R.id.actionmode_menu_channel_delete_post || posts.size() != 1) {
            return false;
        }
        ChannelHelper.showDeletePostDialog(getChannelUri(), posts.get(0).id, this);
        return true;
    }

    @Override
    public void onItemClicked(ChannelPostData post) {
        // A post opens from its buttons.
    }

    @Override
    public String getItemKey(ChannelPostData post) {
        return post.id;
    }
}
