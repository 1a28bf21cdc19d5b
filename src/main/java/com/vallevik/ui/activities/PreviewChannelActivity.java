/*
 * Shows a channel in preview form, with a segmented control that selects between a preview
 * fragment and a details fragment, both given the channel URI. A PreviewChannelObserver is active
 * between onResume and onPause. PreviewMenuUpdater, scheduled from onPrepareOptionsMenu, receives
 * this activity as well. Joining checks the join reason extra, then sends a ChannelJoinRequest
 * tagged with channelUri2. A PreviewJoinTask is registered to listen for that cookie before the
 * request goes out. If the channel service is disabled, a dialog is shown instead of joining
 * directly.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.NotificationCounts;
import com.vallevik.R;
import com.vallevik.bali.ui.channels.ChannelBaseActivity;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.ChannelInfo;
import com.vallevik.model.ChannelJoinRequest;
import com.vallevik.model.ChannelType;
import com.vallevik.model.MessageRequests;
import com.vallevik.events.ActionListener;
import com.vallevik.events.LifecycleListener;
import com.vallevik.ui.OnOptionSelectedListener;
import com.vallevik.ui.SegmentedControl;
import com.vallevik.ui.chats.ChannelDetailsFragment;
import com.vallevik.ui.chats.ChannelPreviewFragment;
import com.vallevik.ui.dialogs.ChannelsDisabledDialog;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.ChannelHelper;

public class PreviewChannelActivity extends ChannelBaseActivity {

    final NotificationCounts services = Alaska.getNotificationCounts();
    private final BbmdsModel account = Alaska.getBbmdsModel();
    /**
     * Bundle key under which the selected segment is saved and read back.
     */
    final private static String SI_ACTIVE_FRAGMENT = "activeFragment";
    /**
     * Segment selected on a fresh start.
     */
    private static final int FRAGMENT_PREVIEW = 1;
    /**
     * Not assigned in this class; joinChannel dereferences it, and onActivityResult schedules
     * PreviewChannelLoader while it is null.
     */
    ChannelInfo channel;
    private SegmentedControl fragmentSelector;
    /**
     * -1 until a segment is recorded; this field is what onSaveInstanceState writes.
     */
    int activeFragment = -1;
    ChannelPreviewFragment previewFragment;
    ChannelDetailsFragment channelDetailsFragment;
    /**
     * Used as the join request's cookie and as the key PreviewJoinTask listens on, so both must
     * see the same value.
     */
    String channelUri2;
    private final OnOptionSelectedListener optionListener = new PreviewOptionSelectedListener(this);

    final void joinChannel() {
        // Both extras use keys built from this class name; the invoke type may be absent, while a
        // missing join reason stops the join.
        InvokeType invokeType = (InvokeType) getIntent().getSerializableExtra
                ("com.vallevik.ui.activities.PreviewChannelActivity.invoke_type");
        ChannelType joinReason = (ChannelType) getIntent().getSerializableExtra
                ("com.vallevik.ui.activities.PreviewChannelActivity.join_reason");
        // isJoinReasonOk is the negation of assertFailed over a null, Unknown or Unspecified
        // check; when it is false, nothing is sent.
        boolean isJoinReasonOk = !ActivityUtils.assertFailed(joinReason != null &&
                joinReason != ChannelType.Unknown && joinReason != ChannelType.Unspecified,
                "Channel join reason is not set");
        if (isJoinReasonOk) {
            // Only an UPDATE invoke type increments the feedFeaturedChannelJoin counter.
            if (invokeType == InvokeType.UPDATE) {
                Alaska.getEventTracker().feedFeaturedChannelJoin++;
            }
            final ChannelJoinRequest request = MessageRequests.channelJoin(channel.uri, joinReason);
            request.withJoinInfo(channel.joinInfo);
            request.setCookie(channelUri2);
            // The task starts listening before account.send, so the response carrying channelUri2
            // can be matched.
            new PreviewJoinTask(this, channel.uri).listen(channelUri2, this);
            account.send(request);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preview_channel);

        String channelUri = getChannelUri();

        setupToolbar((Toolbar) findViewById(R.id.main_toolbar),
                getResources().getString(R.string.channel_details, true));

        fragmentSelector = (SegmentedControl) findViewById(R.id.channel_preview_fragment_selector);
        fragmentSelector.setOnOptionSelectedListener(optionListener);
        // Both fragments are created anew and only given the URI here; onCreate itself does not
        // attach them to the layout.
        channelDetailsFragment = new ChannelDetailsFragment();
        channelDetailsFragment.channelUri = channelUri;
        previewFragment = new ChannelPreviewFragment();
        previewFragment.channelUri = channelUri;

        int activeFragment = FRAGMENT_PREVIEW;
        // A restored state overrides the preview default; getInt yields 0 if the key is absent.
        if (savedInstanceState != null) {
            activeFragment = savedInstanceState.getInt(SI_ACTIVE_FRAGMENT);
        }
        fragmentSelector.selectOption(activeFragment);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SI_ACTIVE_FRAGMENT, activeFragment);
    }

    public final void showProfileOverlay(final String text) {

        // Shows the overlay with the given text and makes both segments unfocusable and
        // unclickable; nothing in this class reverses that.
        findViewById(R.id.profile_overlay).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.profile_overlay_message)).setText(text);
        fragmentSelector.leftOption.setFocusable(false);
        fragmentSelector.leftOption.setClickable(false);
        fragmentSelector.rightOption.setFocusable(false);
        fragmentSelector.rightOption.setClickable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The observer is active only while resumed; onPause also hides the soft keyboard before
        // disposing it.
        observer.activate();
    }

    @Override
    protected void onPause() {
        ActivityUtils.setSoftKeyboardVisible(this, false);
        observer.dispose();
        super.onPause();
    }

    private final LifecycleListener observer = new PreviewChannelObserver(this);

    protected final boolean isPreviewMode() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with result code 1 is handled; a loader is scheduled when channel is
        // null, while handleRepostIntent is called at once with the current channel.
        if (requestCode == 0) {
            if (resultCode == 1) {
                if (channel == null) {
                    ActionListener.schedule(new PreviewChannelLoader
                            (this));
                }
                ChannelHelper.handleRepostIntent(data, this, channel);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.channels_preview_channel_menu_items, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            // The menu is updated later through ActionListener.schedule rather than inline.
            ActionListener.schedule(new PreviewMenuUpdater
                    (this, menu));
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // The join entries from the menu and the button both pass the disabled-service check
        // first; the break inside the if skips joinChannel when the dialog is shown.
        switch (item.getItemId()) {
            case R.id.menu_join_channel:
            case R.id.button_join_channel:
                if (ChannelHelper.isChannelServiceDisabled()) {
                    final ChannelsDisabledDialog dialog = new ChannelsDisabledDialog(this);
                    dialog.listener = new PreviewJoinDialogListener
                            (this, dialog);
                    dialog.show();
                    break;
                }
                joinChannel();
                break;
            case R.id.menu_report_channel:
                ChannelHelper.showReportChannelDialog(this, getChannelUri());
                // The report entries return true directly and bypass super; join and unknown ids
                // fall through to super, whose result is returned.
                return handled;
            case R.id.menu_remove_report_channel:
                ChannelHelper.sendChannelRequest(getChannelUri());
                return handled;
            default:
                break;
        }

        handled = super.onOptionsItemSelected(item);
        return handled;
    }
}
