/*
 * Shows the lobby of a channel the user owns. It has four panes (posts, stats, reports and chats)
 * and a channel toolbar, all bound to the channel URI from the base activity. onCreate finds each
 * pane and gives it the URI and its own click listener. onResume starts the toolbar refresh and
 * activates the panes' observers, and onPause stops the refresh and disposes the same observers.
 * The options menu is inflated from a resource and updated asynchronously using channelObserver.
 * Selected items either start other screens or call ChannelHelper with the channel URI.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.bali.ui.channels.ChannelBaseActivity;
import com.vallevik.bali.ui.channels.ChannelsMainToolbar;
import com.vallevik.model.ChannelInfo;
import com.vallevik.events.ActionListener;
import com.vallevik.events.BackgroundTask;
import com.vallevik.ui.views.ChannelLobbyChatsPaneView;
import com.vallevik.ui.views.ChannelLobbyPostsPaneView;
import com.vallevik.ui.views.ChannelLobbyReportsPaneView;
import com.vallevik.ui.views.ChannelLobbyStatsPaneView;
import com.vallevik.util.ChannelHelper;

public class OwnedChannelLobbyActivity extends ChannelBaseActivity {

    /**
     * Pane views found in onCreate; onResume and onPause reach straight into their observer
     * fields, so these must be set before the first resume.
     */
    ChannelLobbyPostsPaneView postsPane;
    ChannelLobbyStatsPaneView statsPane;
    ChannelLobbyReportsPaneView reportsPane;
    ChannelLobbyChatsPaneView chatsPane;
    ChannelsMainToolbar toolbar;

    public OwnedChannelLobbyActivity() {
        super(MainActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owned_channel_lobby);

        // The layout must hold each of these ids with the matching view type, or the cast or the
        // following setChannel call fails.
        postsPane = (ChannelLobbyPostsPaneView) findViewById(R.id.channel_posts_area);
        postsPane.setChannel(getChannelUri());
        postsPane.setOnClickListener(new OwnedChannelPostsClickListener(this));

        statsPane = (ChannelLobbyStatsPaneView) findViewById(R.id.channel_stats_area);
        statsPane.setChannel(getChannelUri());
        statsPane.setOnClickListener(new OwnedChannelStatsClickListener(this));

        reportsPane = (ChannelLobbyReportsPaneView) findViewById(R.id.channel_reports_area);
        reportsPane.setChannel(getChannelUri());
        // Of the four panes, only the reports pane is also handed the activity itself.
        reportsPane.setActivity(this);
        reportsPane.setOnClickListener(new OwnedChannelReportsClickListener(this));

        chatsPane = (ChannelLobbyChatsPaneView) findViewById(R.id.channel_chats_area);
        chatsPane.setChannel(getChannelUri());
        chatsPane.setOnClickListener(new OwnedChannelChatsClickListener(this));

        toolbar = (ChannelsMainToolbar) findViewById(R.id.channels_main_toolbar);
        // The toolbar gets an empty title; the channel URI is passed to it separately on the next
        // line.
        setupToolbar(toolbar, "");
        toolbar.setChannelUri(this, getChannelUri());

        // The global layout listener is registered only after every pane is set up, and runs on
        // layout passes of the pane container.
        final View paneView = findViewById(R.id.pane_view);
        paneView.getViewTreeObserver().addOnGlobalLayoutListener
                (new OwnedChannelLayoutListener(this, paneView));
    }

    /**
     * Built when the activity is constructed, with a reference to this activity;
     * onPrepareOptionsMenu hands it to the menu updater.
     */
    protected final BackgroundTask<ChannelInfo> channelObserver =
            new OwnedChannelTask(this);

    @Override
    protected void onResume() {
        super.onResume();

        // Each refresh or activate call here has a matching stop or dispose in onPause, so an
        // observer added here needs its dispose added there too.
        toolbar.startRefresh();

        postsPane.postsObserver.activate();
        statsPane.statsObserver.activate();
        // The stats source is also asked to refresh on every resume, which no other pane gets.
        PaneRefresher.refresh(statsPane.statsSource);
        reportsPane.listObserver.activate();
        reportsPane.countObserver.activate();
        reportsPane.stateObserver.activate();
        chatsPane.chatsObserver.activate();
    }

    @Override
    protected void onPause() {
        super.onPause();

        toolbar.stopRefresh();
        
        postsPane.postsObserver.dispose();
        statsPane.statsObserver.dispose();
        reportsPane.listObserver.dispose();
        reportsPane.countObserver.dispose();
        reportsPane.stateObserver.dispose();
        chatsPane.chatsObserver.dispose();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.channels_view_channel_menu_items, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            // The menu update is scheduled rather than done inline, with channelObserver as its
            // data source; a null menu skips scheduling but still reaches super.
            ActionListener.schedule(new OwnedChannelMenuUpdater(channelObserver, menu));
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handled starts true; only the default branch replaces it with the superclass result.
        boolean handled = true;
        switch (item.getItemId()) {
            // Menu item ids and on-screen button ids share a branch, so both routes behave the
            // same.
            case R.id.menu_channel_invite:
            case R.id.button_channel_invite:
                ChannelHelper.openChannelFromUri(getChannelUri(), this);
                break;
            case R.id.menu_channel_add_post:
            case R.id.button_channel_add_post:
                Intent intent = new Intent(OwnedChannelLobbyActivity.this, AddChannelPostActivity.class);
                // The two detail screens read the URI under different extra keys, channelURI here
                // and bbm_channel_uri below, and each key must match what its target activity
                // reads.
                intent.putExtra("channelURI", getChannelUri());
                startActivity(intent);
                break;
            case R.id.menu_view_channel_profile:
                final Intent intentChannelDetails = new Intent(this, ChannelDetailsActivity.class);
                intentChannelDetails.putExtra("bbm_channel_uri", getChannelUri());
                startActivity(intentChannelDetails);
                break;
            case R.id.menu_channel_settings:
                ChannelHelper.openChannelSettings(this, getChannelUri());
                break;
            case R.id.menu_delete_channel:
                ChannelHelper.showDeleteChannelDialog(getChannelUri(), this, true);
                break;
            default:
                // Any id not listed above logs a warning before being passed to super.
                Logger.warn("Unexpected other menu selected");
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

}
