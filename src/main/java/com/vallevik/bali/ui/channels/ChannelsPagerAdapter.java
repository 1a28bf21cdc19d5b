/*
 * Supplies the three pages of the channels pager, discover, my channels and updates, together with
 * their tab icons. Creating the discover page may show the geolocation consent dialog, whose
 * accept and decline listeners store the choice. If collection is already allowed, it instead runs
 * showLocationPrompt, which offers the location settings when no provider is enabled. The adapter
 * reaches the context, the activity and the activity's showLocationService flag through the
 * fragment passed in.
 */
package com.vallevik.bali.ui.channels;

import android.content.Context;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.ToolbarFragment;
import com.vallevik.bali.ui.main.lists.ListPagerAdapter;
import com.vallevik.ui.chats.ChannelNotificationsFragment;
import com.vallevik.ui.chats.DiscoverChannelsFragment;
import com.vallevik.ui.chats.MyChannelsFragment;
import com.vallevik.ui.dialogs.CheckBoxDialog;
import com.vallevik.ui.dialogs.InfoDialogFragment;

public final class ChannelsPagerAdapter extends ListPagerAdapter {
    /**
     * Page positions; ChannelsMainActivity and NotificationRefresher also use PAGE_UPDATES to find
     * the updates tab.
     */
    static final int PAGE_DISCOVER = 0;
    static final int PAGE_MY_CHANNELS = 1;
    static final int PAGE_UPDATES = 2;

    /**
     * Fragment that contains this tab. For access to the context or activity.
     */
    final ChannelsMainFragment fragment;

    private final int tabCount;

    public ChannelsPagerAdapter(final ChannelsMainFragment channelsFragment, final FragmentManager fragmentManager) {
        super(fragmentManager);
        fragment = channelsFragment;
        // Fixed page count returned by getCount, so the pager asks only for positions 0 to 2.
        tabCount = 3;
    }

    @Override
    public final Fragment getItem(final int position) {
        ToolbarFragment fragment = null;
        // Position 3 passes this check and falls to default, which gives another discover page;
        // any position outside 0 to 3 returns null.
        if (position >= 0 && position <= 3) {
            switch (position) {
                case PAGE_DISCOVER: {
                    final boolean showGeolocationSetting = Alaska.getPreferences().isShowChannelsGeolocation();
                    final boolean alreadySetGeolocation = Alaska.getPreferences().isAllowGeolocationCollect();
                    // The consent dialog appears only while the show preference is on and
                    // collection is not yet allowed. Example: show on and allowed off shows the
                    // dialog; allowed on skips it and goes to the prompt below.
                    if (showGeolocationSetting && !alreadySetGeolocation) {
                        CheckBoxDialog dialog = CheckBoxDialog.newInstance(this.fragment.getActivity());
                        dialog.setTitleRes(R.string.channel_geolocation_title);
                        dialog.setMessageRes(R.string.channel_geolocation_introduction);
                        dialog.setFirstText(R.string.channel_geolocation_checkbox_description);
                        dialog.setSecondText(R.string.dialog_ignore_checkbox);
                        // The second checkbox, the ignore option, starts checked and visible;
                        // updateSecond applies these array values to it.
                        dialog.checked[1] = true;
                        dialog.visibility[1] = View.VISIBLE;
                        dialog.updateSecond();
                        dialog.setPositiveButtonRes(R.string.channel_geolocation_checkbox_accept);
                        dialog.setNegativeButtonRes(R.string.channel_geolocation_checkbox_decline);
                        dialog.positiveListener = new GeolocationAcceptListener(this, dialog);
                        dialog.negativeListener = new GeolocationDeclineListener(this, dialog);
                        dialog.showDialog(false);
                    }
                    // Collection is already allowed here, so only the location provider check
                    // runs; after the dialog, the accept listener calls showLocationPrompt itself.
                    if (alreadySetGeolocation) {
                        showLocationPrompt();
                    }
                    // The page fragment is created whether or not a dialog was shown.
                    fragment = new DiscoverChannelsFragment();
                    break;
                }
                case PAGE_MY_CHANNELS:
                    fragment = new MyChannelsFragment();
                    break;
                case PAGE_UPDATES:
                    fragment = new ChannelNotificationsFragment();
                    break;
                default:
                    fragment = new DiscoverChannelsFragment();
            }
        }

        return fragment;
    }


    @Override
    public final int getPageType(final int position) {
        // Any position not listed, including negative ones, uses the discover icon.
        switch (position) {
            case PAGE_DISCOVER:
            default:
                return R.drawable.channel_main_tab_selector_discover;

            case PAGE_MY_CHANNELS:
                return R.drawable.channel_main_tab_selector_mychannel;

            case PAGE_UPDATES:
                return R.drawable.channel_main_tab_selector_notifications;
        }
    }

    @Override
    public final int getCount() {
        return tabCount;
    }

    /**
     * Asks the user to open the location settings when neither the network nor the GPS provider is enabled
     * and the activity allows the prompt.
     */
    final void showLocationPrompt() {
        /* For showing location dialog if the location service is disabled. */
        LocationManager locationManager = (LocationManager) fragment.getActivity().getSystemService(
                Context.LOCATION_SERVICE);
        try {
            // The flag lives on the activity, reached through fragment.activity, which
            // onCreateView sets.
            if (fragment.activity.showLocationService) {
                // Prompts only when both the network and the GPS providers are off; if either is
                // enabled, no prompt appears.
                if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) &&
                        !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    InfoDialogFragment unsubscribeDialog =
                            InfoDialogFragment.newInstance(fragment.getActivity(), true);
                    unsubscribeDialog.setTitleRes(R.string.channel_geolocation_title);
                    unsubscribeDialog.setFirstLineRes(R.string.channel_geolocation_setting_disable_description);
                    unsubscribeDialog.setPositiveButtonRes(R.string.channel_geolocation_setting_disable_yes);
                    unsubscribeDialog.setNegativeButtonRes(R.string.channel_geolocation_setting_disable_no);
                    // The positive button goes to LocationSettingsListener and the negative to
                    // ClearFlagClickListener; both receive this adapter and the dialog.
                    unsubscribeDialog.positiveListener = new LocationSettingsListener(this, unsubscribeDialog);
                    unsubscribeDialog.negativeListener = new ClearFlagClickListener(this, unsubscribeDialog);
                    unsubscribeDialog.showDialog(false);
                }
            }
        } catch (SecurityException e) {
            // A SecurityException from the provider checks is logged, and no dialog is shown.
            Logger.error(e, "Can't check if Location Provider is enabled");
        }
    }
}
