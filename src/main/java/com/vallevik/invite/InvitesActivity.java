/*
 * Shows invites in a single-column grid with sticky headers, fed by itemsState, with search,
 * multi-select actions and handling for sponsored ad items. The static factories build the data
 * pipelines for ads, incoming, social and sent invites; each wraps a raw source in a filtering
 * source and then an item source tied to this activity. onResume and onPause start and stop the
 * adapter and the visibility tracker together, and onDestroy releases them. Menu actions are
 * handled only when exactly one ad item is selected.
 */
package com.vallevik.invite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.ads.Ad;
import com.vallevik.ads.AdEvent;
import com.vallevik.ads.AdPlacement;
import com.vallevik.ads.AdUtils;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.bali.ui.viewability.ViewBounds;
import com.vallevik.groups.GroupInvite;
import com.vallevik.model.PendingInvite;
import com.vallevik.model.lists.MergedList;
import com.vallevik.events.ActionListener;
import com.vallevik.events.DataSource;
import com.vallevik.events.LifecycleListener;
import com.vallevik.messaging.helpers.ObservableList;
import com.vallevik.observers.AdQueue;
import com.vallevik.social.RequestBuilder;
import com.vallevik.social.SocialInvite;
import com.vallevik.social.SocialInviteRequest;
import com.vallevik.ui.ChannelPostActionListener;
import com.vallevik.ui.GridSection;
import com.vallevik.ui.MultiChoiceActionMode;
import com.vallevik.ui.activities.ExtraType;
import com.vallevik.ui.activities.ReceivedPendingGroupInviteActivity;
import com.vallevik.ui.activities.ReceivedPendingInviteActivity;
import com.vallevik.ui.activities.SponsoredAdActivity;
import com.vallevik.ui.dialogs.InfoDialogFragment;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.DataSourceList;
import com.vallevik.util.ObservableValue;
import com.vallevik.util.StringUtils;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.List;

public final class InvitesActivity extends BaliChildActivity implements ChannelPostActionListener {
    private InviteAdapter adapter;
    StickyGridHeadersGridView gridView;
    /**
     * Created when the activity object is built, before onCreate, and handed to the adapter as its
     * data.
     */
    DataSource<List<GridSection<InviteItem, InviteKind>>> itemsState = new ItemsSource(this);
    View emptyView;
    /**
     * Created in onCreate, activated in onResume, and disposed in onPause and in onDestroy.
     */
    private LifecycleListener visibilityTracker;
    /**
     * Current search text; it starts empty.
     */
    ObservableValue<String> searchQuery = new ObservableValue<>("");
    private MultiChoiceActionMode<InviteItem> selectionHelper;

    /**
     * Builds the ad pipeline only when the JSON value of the global adsEnabled entry is true, with
     * a missing value counting as false. Otherwise it returns an empty list value, so callers get
     * a data source either way.
     */
    static DataSource createAdsSource(InvitesActivity activity) {
        DataSource source;
        if (Alaska.getAdsModel().getGlobal("adsEnabled").json.optBoolean("value", false)) {
            AdQueue<Ad> ads = Alaska.getAdsModel().getInviteList();
            AdsSource adsSource = new AdsSource(activity, ads);
            FilteredAdsSource filteredAds = new FilteredAdsSource(activity, adsSource);
            source = new AdItemsSource(activity, filteredAds);
        } else {
            source = new ObservableValue<>(new ArrayList<>());
        }
        return source;
    }

    /**
     * Incoming invites come from the primary group and pass through the filter before being turned
     * into grid items.
     */
    static DataSource createIncomingInvitesSource(InvitesActivity activity) {
        AdQueue<PendingInvite> invites = Alaska.getBbmdsModel().getPrimaryGroup();
        PendingInvitesSource invitesSource = new PendingInvitesSource(activity, invites);
        FilteredIncomingInvitesSource filteredInvites = new FilteredIncomingInvitesSource(activity, invitesSource);
        return new IncomingInviteItemsSource(activity, filteredInvites);
    }

    static DataSource createSocialInvitesSource(InvitesActivity activity) {
        AdQueue<SocialInvite> invites = Alaska.getSocialModel().getSocialInvites();
        SocialInvitesSource invitesSource = new SocialInvitesSource(activity, invites);
        FilteredSocialInvitesSource filteredInvites = new FilteredSocialInvitesSource(activity, invitesSource);
        return new SocialInviteItemsSource(activity, filteredInvites);
    }

    /**
     * Sent invites join pending invites from the secondary group with outgoing social requests in
     * one merged list before filtering.
     */
    static DataSource createSentInvitesSource(InvitesActivity activity) {
        AdQueue<PendingInvite> sentInvites = Alaska.getBbmdsModel().getSecondaryGroup();
        AdQueue<SocialInviteRequest> requests = Alaska.getSocialModel().getSocialInviteRequests();
        PendingInvitesSource invitesSource = new PendingInvitesSource(activity, sentInvites);
        SentSocialInvitesSource requestsSource = new SentSocialInvitesSource(activity, requests);
        DataSourceList sources = new DataSourceList<>();
        sources.add(invitesSource);
        sources.add(requestsSource);
        MergedList merged = new MergedList<>(sources);
        FilteredSentInvitesSource filteredInvites = new FilteredSentInvitesSource(activity, merged);
        return new SentInviteItemsSource(activity, filteredInvites);
    }

    static void openInviteFlow(InvitesActivity activity) {
        // 1000 is the request code handled in onActivityResult.
        InviteManager.startScan(activity, 1000, Alaska.getBbmdsModel().getCurrentUser().uri);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_add_contacts);
        setupToolbar((Toolbar) findViewById(R.id.main_toolbar), getResources().getString(R.string.invites));
        // The same ViewBounds goes to the adapter and is installed as the grid's scroll listener,
        // so the adapter can see which items are on screen.
        ViewBounds viewBounds = new ViewBounds();
        this.adapter = new InviteAdapter(this, this.itemsState, viewBounds);
        this.emptyView = findViewById(R.id.nocontactsfound_layout);
        this.gridView = (StickyGridHeadersGridView) findViewById(R.id.addContactsList);
        // One column with no spacing, so items stack as a plain list under sticky headers.
        this.gridView.setNumColumns(1);
        this.gridView.setHorizontalSpacing(0);
        this.gridView.setVerticalSpacing(0);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnScrollListener(viewBounds);
        this.selectionHelper = new MultiChoiceActionMode<>(this, this, this.gridView, R.id.main_toolbar);
        findViewById(R.id.barcode_scan).setOnClickListener(new BarcodeScanClick(this));
        View addContacts = findViewById(R.id.add_contact);
        Button btnAddContacts = (Button) findViewById(R.id.no_contacts_found_button);
        // One listener serves both the empty-state button and the add-contact view.
        AddContactClick addContactClick = new AddContactClick(this);
        btnAddContacts.setOnClickListener(addContactClick);
        addContacts.setOnClickListener(addContactClick);
        View pykInfo = findViewById(R.id.no_contacts_found_label);
        View pykLabel = findViewById(R.id.allow_pyk_label);
        SwitchCompat pykSwitch = (SwitchCompat) findViewById(R.id.allow_pyk_switch);
        pykSwitch.setOnCheckedChangeListener(new PykToggleListener(this));
        // The tracker wraps the people-you-may-know label, switch, button and info view.
        this.visibilityTracker = new PykViewHolder(this, pykLabel, pykSwitch, btnAddContacts, pykInfo);
    }

    @Override
    public final String getItemKey(Object item) {
        return null;
    }

    @Override
    public final void onItemClicked(Object item) {
        // An ad opens the ad, a received group or contact invite its invite screen; anything else does nothing.
        InviteItem invite = (InviteItem) item;
        Ad ad;
        // Each branch checks for null first, so a null item falls through every branch and nothing
        // happens.
        if (invite != null && invite.kind == InviteKind.IncomingAds) {
            ad = (Ad) invite.item.content;
            Intent intent = new Intent(this, SponsoredAdActivity.class);
            intent.putExtra("sponsored_ad_id", ad.id);
            intent.putExtra("sponsored_ad_subtype", ad.subtype);
            intent.putExtra("sponsored_ad_type", ad.type);
            intent.putExtra("sponsored_ad_has_interstitial", AdUtils.hasCreativeData(ad));
            // The interstitial call to action is an empty string when the ad properties have no
            // callToAction.
            intent.putExtra("sponsored_ad_interstitial_cta", ad.properties.optString("callToAction", ""));
            ExtraType.INVITE.writeTo(intent);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_and_scale_in, R.anim.fade_out);
            // The open is recorded as a banner event after the ad screen is started.
            Alaska.getAdsModel().deviceInfo.recordNonVideoAction(ad, AdEvent.Opened, AdPlacement.Banner);
        } else if (invite != null && invite.item.content instanceof GroupInvite) {
            startActivity(new Intent(this, ReceivedPendingGroupInviteActivity.class)
                    .putExtra("invite_id", ((GroupInvite) invite.item.content).id));
        } else if (invite != null && invite.kind == InviteKind.IncomingInvites) {
            startActivity(new Intent(this, ReceivedPendingInviteActivity.class)
                    .putExtra("pending_contact_id", ((PendingInvite) invite.item.content).id));
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Ends any selection action mode so it does not carry over a pause, then stops the tracker
        // and the adapter that onResume restarts.
        if (this.selectionHelper != null) {
            this.selectionHelper.finishActionMode();
        }
        this.visibilityTracker.dispose();
        this.adapter.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.visibilityTracker.activate();
        this.adapter.resume();
        // Invites are on screen, so the new-invite flags are cleared.
        if (Alaska.getNotificationCounts().messaging.dataManager.connection.isConnected()) {
            Alaska.getNotificationCounts().messaging.setGlobalFlag("hasNewInvite", false);
        }
        if (Alaska.getNotificationCounts().settings.protocol.isConnected()) {
            Alaska.getNotificationCounts().settings.setFlag("hasNewInvite", (Object) false);
        }
        // The social refresh is sent only while the social model is available, using a request
        // built with the builder's defaults.
        if (Alaska.getSocialModel().isAvailable()) {
            Alaska.getSocialModel().send(new RequestBuilder().build());
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The tracker and adapter are stopped and dropped; the adapter is paused before it is
        // released.
        this.visibilityTracker.dispose();
        this.visibilityTracker = null;
        this.adapter.pause();
        this.adapter.release();
        this.adapter = null;
        // Clears the grid's child views and scroll listener before the reference is dropped.
        this.gridView.removeAllViewsInLayout();
        this.gridView.setOnScrollListener(null);
        this.gridView.a();
        this.gridView = null;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.invites_search_bar_menu, menu);
        // The search view is set up only when the inflated menu contains the search item.
        if (menu.findItem(R.id.invite_search) != null) {
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.invite_search));
            searchView.setQueryHint(getString(R.string.search));
            searchView.setOnQueryTextListener(new QueryListener(this));
            ActivityUtils.setupSearchView(searchView);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    // Request code 1000 matches the scan started in openInviteFlow; the result
                    // data goes to the shared InviteManager.
                    InviteManager.getInstance(getApplicationContext()).handleInviteResult(data, this);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final boolean onMenuItemClicked(MenuItem mi, ArrayList selectedItems, ActionMode mode) {
        boolean b;
        // Only a single selection is handled; other counts return false, as do non-ad items and
        // unknown menu ids.
        if (selectedItems.size() != 1) {
            b = false;
        } else {
            InviteItem invite = (InviteItem) selectedItems.get(0);
            if (invite.kind == InviteKind.IncomingAds) {
                Ad ad = (Ad) invite.item.content;
                switch (mi.getItemId()) {
                    case R.id.actionmode_menu_invites_block_ad:
                        // The block dialog's title names the sponsor. Its first line depends on
                        // the AD_SUBTYPE lookup for the ad's subtype, and results other than 1 and
                        // 2 leave it unset.
                        InfoDialogFragment dialog = InfoDialogFragment.newInstance(this, true);
                        dialog.title = getResources().getString(R.string.update_list_menu_ads_block_sponsor, new Object[]{ad.sponsorName});
                        switch (AdSwitchMaps.AD_SUBTYPE[ad.subtype.ordinal()]) {
                            case 1:
                                dialog.setFirstLine(getResources().getString(R.string.ad_block_sponsor, new Object[]{ad.sponsorName}));
                                break;
                            case 2:
                                dialog.setFirstLine(getResources().getString(R.string.ad_block_channel, new Object[]{ad.sponsorName}));
                                break;
                            default:
                                break;
                        }
                        dialog.setNegativeButtonText(getString(R.string.button_cancel));
                        dialog.setPositiveButtonText(getString(R.string.button_block));
                        dialog.positiveListener = new BlockAdListener(this, ad);
                        dialog.negativeListener = new BlockCancelListener(this);
                        dialog.showWithTransaction();
                        // The action mode ends as soon as the dialog is shown; the block itself
                        // happens in BlockAdListener.
                        this.selectionHelper.finishActionMode();
                        return true;
                    case R.id.actionmode_menu_invites_join_ad:
                        // getDisplayState is one-based, hence the minus one when indexing
                        // DISPLAY_STATE.
                        switch (AdSwitchMaps.DISPLAY_STATE[AdUtils.getDisplayState(ad) - 1]) {
                            case 1:
                                // In state 1 the ad URL is opened and the ad inserted, then
                                // control falls through to the same showAd call used for state 2.
                                AdUtils.openAdUrl(ad, ad.url, AdUtils.BANNER_CONTEXT);
                                AdUtils.insertAd(ad.id);
                                // fall through
                            case 2:
                                AdUtils.showAd(ad, AdUtils.BANNER_CONTEXT, this);
                                break;
                            default:
                                break;
                        }
                        this.selectionHelper.finishActionMode();
                        return true;
                    case R.id.actionmode_menu_invites_share_ad:
                        // Sharing passes the ad id to the contact picker and then ends the action
                        // mode.
                        AdUtils.startContactPicker(((Ad) invite.item.content).id, this);
                        this.selectionHelper.finishActionMode();
                        return true;
                    default:
                        break;
                }
            }
            b = false;
        }
        return b;
    }

    @Override
    public final void onPrepareMenu(ActionMode mode, Menu menu, ArrayList selectedItems) {
        int itemCount = selectedItems.size();
        // An empty selection leaves the menu as it is.
        if (itemCount > 0) {
            InviteItem event = (InviteItem) selectedItems.get(0);
            // The menu is rebuilt on every call; with more than one item selected it stays empty.
            menu.clear();
            if (itemCount == 1) {
                mode.getMenuInflater().inflate(R.menu.actionmode_invites, menu);
                if (event.kind == InviteKind.IncomingAds) {
                    Ad ad = (Ad) event.item.content;
                    // Block and share stay visible only when the ad allows them.
                    if (!ad.blockable) {
                        menu.findItem(R.id.actionmode_menu_invites_block_ad).setVisible(false);
                    }
                    if (!ad.shareable) {
                        menu.findItem(R.id.actionmode_menu_invites_share_ad).setVisible(false);
                    }
                    // Each prepare with one ad selected records a Viewed banner event.
                    Alaska.getAdsModel().deviceInfo.recordNonVideoAction(ad, AdEvent.Viewed, AdPlacement.Banner);
                    // An empty or missing sponsor name sets a null title.
                    this.selectionHelper.setTitle(StringUtils.isNullOrEmpty(ad.sponsorName) ? null : ad.sponsorName);
                    // A callToActionText of NO_BUTTON, or an empty one, shows the open string; any
                    // other text is used as given.
                    String ctaText = (TextUtils.equals(ad.callToActionText, "NO_BUTTON") || StringUtils.isNullOrEmpty(ad.callToActionText)) ? getString(R.string.open) : ad.callToActionText;
                    switch (AdSwitchMaps.DISPLAY_STATE[AdUtils.getDisplayState(ad) - 1]) {
                        case 1:
                            // State 1 adds a visible join item with the open-ad icon.
                            menu.add(0, R.id.actionmode_menu_invites_join_ad, 0, ctaText).setIcon(R.drawable.open_ad_menu);
                            return;
                        case 2:
                            // State 2 adds the join item hidden, with its icon chosen by
                            // channelAd, and schedules an AdMenuAction with the ad and the menu;
                            // any other state adds no join item.
                            menu.add(0, R.id.actionmode_menu_invites_join_ad, 0, ctaText).setIcon(ad.channelAd ? R.drawable.download_channel_overflow_ic : R.drawable.addchannel_icon).setVisible(false);
                            ActionListener.schedule(new AdMenuAction(this, ad, menu));
                            return;
                        default:
                            return;
                    }
                }
            }
        }
    }
}
