/*
 * Hosts the channels screen. On first creation it adds a ChannelsMainFragment under the tag
 * "bbm_channels_main_frag"; after a restore it looks that fragment up again and restores
 * showLocationService. While the activity is resumed, a NotificationRefresher drives the updates
 * tab marker through setNotificationIndicator; pausing stops it and clears the flag. The options
 * menu wires up the search view, the create and profile screens, and an invite scan whose result
 * returns to onActivityResult with request code 1000.
 */
package com.vallevik.bali.ui.channels;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.invite.InviteManager;
import com.vallevik.events.LifecycleListener;
import com.vallevik.ui.activities.ChannelOwnerProfileActivity;
import com.vallevik.ui.activities.NewChannelActivity;
import com.vallevik.util.ActivityUtils;

public final class ChannelsMainActivity extends BaliChildActivity {

    /**
     * Bundle key under which showLocationService is saved and restored.
     */
    private static final String AVAIABLE_SERVICE = "mShowLocationService";
    /**
     * Read by NotificationRefresher. onCreate sets it either to a new fragment or to the one the
     * fragment manager recreated.
     */
    public ChannelsMainFragment channelsFragment;

    /**
     * Whether the location settings dialog may be shown. Kept across instance state restores.
     */
    boolean showLocationService = true;
    /**
     * Activated in onResume and disposed in onPause, so changes reach the tab marker only while
     * the activity is in the foreground.
     */
    private LifecycleListener refresher = new NotificationRefresher(this);

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channels_main);
        final String title = getResources().getString(R.string.channels, true);
        setupToolbar((Toolbar) findViewById(R.id.main_toolbar), title);
        // After a restore the fragment manager brings the fragment back itself, so no second one
        // is added; it is found again by the tag used in the transaction below.
        if (savedInstanceState != null) {
            // Defaults to true when the key is absent.
            showLocationService = savedInstanceState.getBoolean(AVAIABLE_SERVICE, true);
            channelsFragment = (ChannelsMainFragment) getSupportFragmentManager().findFragmentByTag(
                    "bbm_channels_main_frag");
        } else {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            channelsFragment = new ChannelsMainFragment();
            transaction.replace(R.id.channel_main_content_frame, channelsFragment,
                    "bbm_channels_main_frag");
            transaction.commit();
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(AVAIABLE_SERVICE, showLocationService);
    }

    @Override
    protected final void onStart() {
        super.onStart();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        refresher.activate();
    }

    @Override
    protected final void onPause() {
        super.onPause();
        refresher.dispose();
        // Clear local command if sets
        Alaska.getBbmdsModel().setGlobalFlag("hasNewChannelNotification", false);
    }

    @Override
    protected final void onStop() {
        super.onStop();
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.channels_main_menu_items, menu);

        final MenuItem searchItem = menu.findItem(R.id.menu_search_channel);
        // The search item may be missing from the inflated menu, so the view is wired only when
        // the item is found.
        if (searchItem != null) {
            final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            searchView.setQueryHint(getString(R.string.channels_search));
            searchView.setOnQueryTextListener(new ChannelSearchListener(this));
            ActivityUtils.setupSearchView(searchView);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_create_channel:
                openActivity(NewChannelActivity.class);
                break;
            case R.id.menu_edit_channel_profile:
                openActivity(ChannelOwnerProfileActivity.class);
                break;
            case R.id.menu_join_channel:
                // Request code 1000 must match the case in onActivityResult for the scan result to
                // be handled.
                InviteManager.startScan(this, 1000,
                        Alaska.getBbmdsModel().getCurrentUser().uri);
                break;
            default:
                // Ids not listed here go to the base class, and its answer is returned.
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    protected final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // check result code of invite screen
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 1000: {
                    InviteManager.getInstance(getApplicationContext()).handleInviteResult(intent, this);
                    break;
                }
            }
        }
    }

    private void openActivity(final Class<?> activityClass) {
        final Intent editProfileIntent = new Intent(this, activityClass);
        startActivity(editProfileIntent);
    }


    public final void setNotificationIndicator(final boolean updates) {
        // Sets or clears the marker on the updates tab. tabLayout is assigned in the fragment's
        // onViewCreated and nulled in onDetach, so this needs the fragment's view to exist.
        channelsFragment.tabLayout.setSplat(ChannelsPagerAdapter.PAGE_UPDATES, updates);
    }
}
