/*
 * Runs a feed screen: a personal status input above one ListView whose rows come from a chosen
 * filter (ALL, CONTACTS or CHANNELS). setFilter builds a FeedsAdapter over that filter's
 * observable list, wraps it in a ChatListAdapter and sets it on the list, stopping the other
 * filters' adapters and sending read marks for posts their sources collected. The static add*
 * helpers turn model data (group updates, channel posts, status updates, featured channels,
 * sponsored posts, ads) into feed items and report whether data is still pending. onResume and
 * onPause drive onVisible and onHidden, which start and stop listeners, analytics timers, ad web
 * views and the current adapter, while onDetach releases all of it. The loader and listener fields
 * are each built with this fragment.
 */
package com.vallevik.ui.chats;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.ads.AdUtils;
import com.vallevik.ads.NativeAdItem;
import com.vallevik.ads.NativeAdLoader;
import com.vallevik.ads.Ad;
import com.vallevik.bali.ui.actionmode.NativeAdActionMode;
import com.vallevik.bali.ui.actionmode.ChannelActionMode;
import com.vallevik.bali.ui.actionmode.ChannelsFeedItem;
import com.vallevik.bali.ui.actionmode.FeedItem;
import com.vallevik.bali.ui.actionmode.GroupFeedItem;
import com.vallevik.bali.ui.actionmode.SponsoredAdActionMode;
import com.vallevik.bali.ui.actionmode.ContactFeedItem;
import com.vallevik.bali.ui.actionmode.UpdateItemHelper;
import com.vallevik.bali.ui.main.lists.LabeledItem;
import com.vallevik.bali.ui.main.lists.ListFilter;
import com.vallevik.bali.ui.main.base.NavSpinnerAdapter;
import com.vallevik.bali.ui.main.base.SpinnerClickListener;
import com.vallevik.bali.ui.main.base.ToolbarFragment;
import com.vallevik.channels.Channel;
import com.vallevik.channels.ChannelPostRef;
import com.vallevik.channels.PostDetails;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.Contact;
import com.vallevik.groups.GroupInfo;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.Request;
import com.vallevik.groups.GroupUpdate;
import com.vallevik.model.ChannelInfo;
import com.vallevik.model.RecentChannelPosts;
import com.vallevik.model.entity.Entity;
import com.vallevik.observers.AdQueue;
import com.vallevik.ui.ChannelPostActionListener;
import com.vallevik.ui.ChatListAdapter;
import com.vallevik.ui.EmoticonPanelViewLayout;
import com.vallevik.ui.MultiChoiceActionMode;
import com.vallevik.ui.PersonalStatusBar;
import com.vallevik.ui.activities.MainActivity;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.ListenerList;
import com.vallevik.util.AdWebView;
import com.vallevik.util.AdWebViewManager;
import com.vallevik.util.ServerResponse;
import com.vallevik.util.ServiceStatus;
import com.vallevik.util.StringUtils;
import com.vallevik.util.TriState;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * This class is for the feeds screen. It contains the personal status header as well as displaying
 * feeds from different sources.
 */
public class UpdatesFragment extends ToolbarFragment implements ChannelPostActionListener {

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreateView when state is
     * restored.
     */
    private final String updateTypeKey = "UpdateType";
    private final String listStateKey = "ListState";
    /**
     * Network/App specific resources
     */
    Context context;
    /**
     * Used to clear the new-update flags in onVisible and to send markPostsRead requests in
     * flushAdapterData.
     */
    final com.vallevik.NotificationCounts session = Alaska.getNotificationCounts();
    final com.vallevik.model.BbmdsModel dataStore = Alaska.getBbmdsModel();
    /**
     * Reset to null every time the screen becomes visible.
     */
    String requestId;
    /**
     * Null from onCreateView until the first onVisible, which stores a fresh UUID; checkAdRequest
     * passes it to AdUtils.requestAd.
     */
    String sessionId;
    /**
     * Created in onCreateView; onDetach clears its context reference and drops it.
     */
    NativeAdLoader adLoader;
    final Comparator<FeedItem> comparator = new DescendingRankComparator(this);

    final java.util.Random random = new Random();
    /**
     * Loads circular avatars at the updates_item_avatar_size dimension; flushed in onHidden and
     * cleared, closed and flushed in onDetach.
     */
    private com.vallevik.util.image.ImageLoader imageLoader;
    /**
     * Cleared in both onHidden and onDetach.
     */
    private com.vallevik.util.image.ImageCache bannerLoader;
    /**
     * UI Resources
     */
    EditText messageInput;
    /**
     * The single list shared by all filters; setFilter swaps its adapter and divider.
     */
    android.widget.ListView feedsList;

    PersonalStatusBar statusBar;
    /**
     * Pool of ad web views: onVisible redraws the rendered ones, onHidden resets them, onDetach
     * blanks and removes them all.
     */
    com.vallevik.util.AdWebViewManager adPool;

    /**
     * Selects which adapter is started in onVisible, stopped in onHidden and flushed in onDetach;
     * defaults to ALL and is restored from saved state.
     */
    ListFilter filterType = ListFilter.ALL;
    /**
     * Each filter owns a ChatListAdapter wrapping a FeedsAdapter source; only the current filter's
     * pair is set on the list, and the others stay stopped until onDetach destroys them.
     */
    private ChatListAdapter allAdapter;
    private ChatListAdapter contactsAdapter;
    private ChatListAdapter channelsAdapter;
    private com.vallevik.ui.adapter.FeedsAdapter allSource;
    private com.vallevik.ui.adapter.FeedsAdapter contactsSource;
    private com.vallevik.ui.adapter.FeedsAdapter channelsSource;
    /**
     * Set in onViewCreated; until then flushAdapterData does nothing.
     */
    private boolean viewCreated;
    /**
     * Captured before any filter change so setFilter can restore the divider that the CHANNELS
     * branch may remove.
     */
    private android.graphics.drawable.Drawable listDivider;
    private int listDividerHeight;

    /**
     * adsObservable is read by addAds; allPostsObservable feeds the ALL list and checkAdRequest;
     * contactsObservable and channelsObservable feed the CONTACTS and CHANNELS lists.
     */
    final com.vallevik.messaging.helpers.ContactSelectionList<NativeAdItem> adsObservable = new PositionedAdsLoader(this);
    final com.vallevik.messaging.helpers.ContactSelectionList<NativeAdItem> sponsoredObservable = new UnpositionedAdsLoader(this);
    final com.vallevik.messaging.helpers.ContactSelectionList<FeedItem> allPostsObservable = new MixedListLoader(this);
    private final com.vallevik.messaging.helpers.ContactSelectionList<FeedItem> contactsObservable = new SortedListLoader(this);
    final com.vallevik.messaging.helpers.ContactSelectionList<FeedItem> channelsObservable = new AdsListLoader(this);

    // Listeners
    private MultiChoiceActionMode<FeedItem> toolbarController;
    /**
     * Added to the ads data manager connection in onVisible and removed in onHidden.
     */
    com.vallevik.events.EventListener scrollListener = new AdRequestResponseListener(this);
    /**
     * onVisible activates statusListener, inviteListener, networkListener, sponsoredListener,
     * channelListener and bbmListener; onHidden disposes those and also channelPostListener,
     * pingListener, adListener, contactListener, accountListener and allUpdatesListener, which
     * onVisible does not activate.
     */
    final com.vallevik.events.ActionListener allUpdatesListener = new AdMobRequestMonitor(this);
    final com.vallevik.events.ActionListener channelListener = new ScrollingRequestMonitor(this);
    private final com.vallevik.events.LifecycleListener statusListener = new FeedsFilterLoader(this);
    final com.vallevik.events.ActionListener contactListener = new ScrollAdInserter(this);
    final com.vallevik.events.LifecycleListener adListener = new LastPositionedAdMonitor(this);
    final com.vallevik.events.ActionListener pingListener = new ScrollAndInsertMonitor(this);
    private final com.vallevik.events.ActionListener sponsoredListener = new ForcedAdRequestMonitor(this);
    final com.vallevik.events.ActionListener channelPostListener = new SponsoredPostRepositionMonitor(this);
    private final com.vallevik.events.LifecycleListener inviteListener = new LatestPostMonitor(this);
    private final com.vallevik.events.LifecycleListener networkListener = new ContentRefreshMonitor(this);
    final com.vallevik.events.ActionListener accountListener = new FeaturedChannelsMonitor(this);
    private final com.vallevik.events.LifecycleListener bbmListener = new FeaturedChannelsToggle(this);
    /**
     * Set on the status bar's action click in onCreateView and removed in onDetach.
     */
    private final com.vallevik.ui.ActionClickListener actionClickListener = new AdRequestTrigger(this);
    /**
     * Attached to feedsList in onCreateView and detached in onDetach.
     */
    private final View.OnTouchListener touchListener = new SwipeTouchListener(this);
    /**
     * Passed to every FeedsAdapter and set as the list's scroll listener by the ALL and CHANNELS
     * branches of setFilter.
     */
    private final com.vallevik.bali.ui.viewability.ViewBounds actionModeCallback = new ScrollStateListener(this);

    // Sends an ad request once enough visible items are newer than the configured threshold.
    static AdRequestState checkAdRequest(UpdatesFragment fragment, ServerResponse countSetting,
            ServerResponse thresholdSetting) {
        List<FeedItem> items = fragment.allPostsObservable.get();
        int size = items.size();
        AdRequestState result;
        // An empty list or a setting whose exists is not YES, for example still MAYBE, gives
        // TRY_AGAIN so the caller can retry later.
        if (size > 0 && countSetting.exists == TriState.YES && thresholdSetting.exists == TriState.YES) {
            // A missing "value" reads as 0 for both settings.
            int requiredCount = countSetting.json.optInt("value", 0);
            long threshold = thresholdSetting.json.optLong("value", 0L);
            // The size check counts ad items too, so a list may pass it and still hold fewer
            // non-ad items than required, ending as REQUEST_NOT_SENT.
            if (size >= requiredCount) {
                int counted = 0;
                for (int i = 0; i < size; i++) {
                    // Ad items neither count toward the total nor stop the scan. A list of only
                    // ads ends as REQUEST_NOT_SENT.
                    if (!isHiddenItem(items.get(i))) {
                        // The first requiredCount non-ad items must all have sortKey above
                        // threshold. Example: requiredCount 3, threshold 100, sortKeys 250, ad,
                        // 180, 90 gives counts 1 and 2, then 90 stops the scan with
                        // REQUEST_NOT_SENT; keys 250, 180, 150 send the request at the third item.
                        if (items.get(i).sortKey <= threshold) {
                            return AdRequestState.REQUEST_NOT_SENT;
                        }
                        counted++;
                        if (counted >= requiredCount) {
                            AdUtils.requestAd(fragment.sessionId, fragment.context);
                            return AdRequestState.REQUEST_SENT;
                        }
                    }
                }
            }
            result = AdRequestState.REQUEST_NOT_SENT;
        } else {
            result = AdRequestState.TRY_AGAIN;
        }
        return result;
    }

    /**
     * Static entry to the private setFilter.
     */
    static void selectFilter(UpdatesFragment fragment, ListFilter filter) {
        fragment.setFilter(filter);
    }

    // Replaces the toolbar's filter spinner with one showing the given entries.
    static void showFilterSpinner(UpdatesFragment fragment, ArrayList list, int selection, String title) {
        if (list.size() >= 0 && fragment.getActivity() instanceof android.support.v7.app.AppCompatActivity) {
            android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) fragment.getActivity();
            Toolbar toolbar = (Toolbar) activity.findViewById(R.id.main_toolbar);
            // A spinner left from an earlier call carries the same id and is removed, so repeated
            // calls leave only one spinner in the toolbar.
            View oldSpinner = toolbar.findViewById(R.id.bbm_toolbar);
            if (oldSpinner != null) {
                toolbar.removeView(oldSpinner);
            }
            Spinner spinner = new Spinner(activity.getSupportActionBar().getThemedContext());
            if (spinner.getLayoutParams() == null) {
                spinner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            spinner.setId(R.id.bbm_toolbar);
            // Selections reach onItemSelected, which ignores the entry equal to the current
            // filter, so showing the current selection does not rebuild the adapter.
            spinner.setOnItemSelectedListener(fragment);
            toolbar.addView(spinner);
            TextView titleView = ToolbarFragment.findTitleView(toolbar);
            if (titleView != null) {
                // The toolbar title gets a SpinnerClickListener bound to the new spinner.
                titleView.setOnClickListener(new SpinnerClickListener(fragment, spinner));
            }
            NavSpinnerAdapter spinnerAdapter = new NavSpinnerAdapter(activity.getSupportActionBar().getThemedContext(),
                    list.toArray());
            spinnerAdapter.setDropDownViewResource(R.layout.nav_spinner_dropdown_item);
            spinner.setAdapter(spinnerAdapter);
            // Goes through superSetToolbarTitle because setTitle2 is reached as a superclass call
            // from this static helper.
            fragment.superSetToolbarTitle(title);
            // selection indexes into list; the adapter must already be set for it to apply.
            spinner.setSelection(selection);
            spinner.setVisibility(View.VISIBLE);
        }
    }

    // Gives the first cached ad without a position the given position.
    static boolean positionAd(long position) {
        List<NativeAdItem> ads = Alaska.getAdsModel().listeners.getAll();
        int count = Alaska.getAdsModel().listeners.size();
        for (int i = 0; i < count; i++) {
            NativeAdItem ad = ads.get(i);
            // A non-zero impressions value marks an ad that already has a position. Example: cache
            // impressions 5, 0, 0 and positionAd(12) sets the second ad to 12 and returns true.
            if (ad.impressions != 0L) {
                continue;
            }
            ad.impressions = position;
            ListenerList<NativeAdItem> cache = Alaska.getAdsModel().listeners;
            // The changed ad is written back into the cache list, which tells its readers at once, so the
            // position survives a reload of the cache.
            cache.set(i, ad);
            Logger.debug("AdMob: Successfully positioned adMob: " + ad.uniqueId + " at position  " + position);
            return true;
        }
        // Also reached for an empty cache.
        Logger.info("AdMob: Missed ad insert opportunity position=" + position + " since no adMob unordered in cache");
        return false;
    }

    /**
     * Wraps every ad from adsObservable as a NativeAdActionMode; it always returns false, so ads
     * never hold the list pending.
     */
    static boolean addAds(UpdatesFragment fragment, ArrayList list) {
        for (NativeAdItem ad : fragment.adsObservable.get()) {
            list.add(new NativeAdActionMode(ad));
        }
        return false;
    }

    // The following add* helpers return true while their data is still pending.
    static boolean addGroupUpdates(ArrayList list) {
        // Stays true while either the group list or the group updates are unresolved, in which
        // case nothing is added.
        boolean pending = true;
        // Group updates are read only once the group list and the updates of all groups are
        // resolved. Updates whose group does not exist are skipped.
        if (!Alaska.getGroupsModel().getGroups().isPending()
                && !Alaska.getGroupsModel().getAllGroupUpdates().isPending()) {
            for (GroupUpdate update : (List<GroupUpdate>) (List) Alaska.getGroupsModel().getAllGroupUpdates().get()) {
                GroupInfo info = Alaska.getGroupsModel().getGroupInfo(update.groupUri);
                // A group whose exists is MAYBE is skipped as well; unlike addChannelPosts, an
                // unresolved group does not hold the result pending.
                if (info.exists == TriState.YES) {
                    list.add(new GroupFeedItem(update, info));
                }
            }
            pending = false;
        }
        return pending;
    }

    /**
     * True means "still loading". It returns as soon as the post list or the channel of any post
     * is unresolved. Items added before that point stay in the list, so a caller must treat it as
     * partial.
     */
    static boolean addChannelPosts(ArrayList list) {
        AdQueue posts = Alaska.getBbmdsModel().queryRecentChannelPosts();
        if (posts.isPending()) {
            return true;
        }
        for (RecentChannelPosts post : (List<RecentChannelPosts>) posts.get()) {
            ChannelInfo channel = Alaska.getBbmdsModel().getChannel(post.channelUri);
            if (channel.exists == TriState.MAYBE) {
                return true;
            }
            // Posts of channels that are known not to exist, or whose updates are hidden, add
            // nothing but do not hold the result pending.
            if (channel.exists == TriState.YES && !channel.hideUpdate) {
                // Each post is paired with its resolved channel.
                list.add(new ChannelActionMode(post, channel));
            }
        }
        return false;
    }

    /**
     * Only SPONSORED_AD counts here; native ad layouts are tested by isMutedItem.
     */
    static boolean isSponsoredAd(FeedItem feedItem) {
        return feedItem.category == com.vallevik.bali.ui.actionmode.LayoutMode.SPONSORED_AD;
    }

    /**
     * Adds a ContactFeedItem for each status update whose user exists and whose text is non-empty;
     * updates of users not yet resolved are dropped rather than held pending.
     */
    static boolean addStatusUpdates(ArrayList list) {
        AdQueue updates = Alaska.getBbmdsModel().getProfileListState();
        boolean pending;
        if (updates.isPending()) {
            pending = true;
        } else {
            for (com.vallevik.model.FeedItem update : (List<com.vallevik.model.FeedItem>) updates.get()) {
                Contact user = Alaska.getBbmdsModel().getUser(update.userUri);
                if (user.exists == TriState.YES && !TextUtils.isEmpty(update.value)) {
                    list.add(new ContactFeedItem(update, user));
                }
            }
            pending = false;
        }
        return pending;
    }

    /**
     * An unresolved channel keeps the result pending. The featured item is added only when exactly
     * three channels exist, so an empty set or any other count adds nothing.
     */
    static boolean addFeaturedChannels(ArrayList list) {
        Set<String> userIds = Alaska.getPreferences().getUpdateFeaturedChannelUris();
        ArrayList<Entity> users = new ArrayList<>();
        for (String userId : userIds) {
            ChannelInfo user = Alaska.getBbmdsModel().getChannel(userId);
            if (user.exists == TriState.MAYBE) {
                return true;
            }
            if (user.exists == TriState.YES) {
                users.add(user);
            }
        }
        // Three is the only size that yields the featured item, and channels that do not exist
        // reduce the count.
        if (users.size() == 3) {
            // The item carries the last inserting timestamp stored in preferences.
            list.add(new ChannelsFeedItem(users, Alaska.getPreferences().getUpdateFeaturedChannelLastInsertingTimestamp()));
        }
        return false;
    }

    /**
     * Wraps each sponsored post as a SponsoredAdActionMode and keeps it only when its sortKey is
     * non-zero. Example: three posts whose keys come out 40, 0, 75 add two items and log the
     * second as filtered.
     */
    static boolean addSponsoredPosts(ArrayList list) {
        AdQueue posts = Alaska.getAdsModel().getPostList();
        boolean pending;
        if (posts.isPending()) {
            pending = true;
        } else {
            for (Ad post : (List<Ad>) posts.get()) {
                FeedItem item = new SponsoredAdActionMode(post);
                if (item.sortKey != 0L) {
                    Logger.debug("Adding SponsoredPost %s to outputList", post.id);
                    list.add(item);
                    continue;
                }
                Logger.debug("Filtering SponsoredPost %s", post.id);
            }
            pending = false;
        }
        return pending;
    }

    // Saves the typed personal status if it changed, then closes the input.
    static void submitStatus(UpdatesFragment fragment) {
        String status = fragment.messageInput.getText().toString();
        // An empty status or one equal to the current personal message is not sent; the input is
        // still cleared and the panel closed.
        if (!StringUtils.isNullOrEmpty(status) && !status.equals(fragment.dataStore.getCurrentUser().personalMessage)) {
            fragment.dataStore.setPersonalMessage(status);
        }
        fragment.messageInput.getText().clear();
        fragment.statusBar.hideLowerPanel2();
        fragment.requestListLayout();
        ActivityUtils.hideKeyboard(fragment.getActivity(), true);
    }

    /**
     * Unlike isSponsoredAd, this also treats native (AdMob) ads as ads.
     * checkAdRequest relies on that wider test.
     */
    static boolean isHiddenItem(FeedItem feedItem) {
        return isSponsoredAd(feedItem) || isMutedItem(feedItem);
    }

    /**
     * True for the two native ad layouts, app install and content.
     */
    static boolean isMutedItem(FeedItem feedItem) {
        return feedItem.category == com.vallevik.bali.ui.actionmode.LayoutMode.NATIVE_APP_INSTALL_AD
                || feedItem.category == com.vallevik.bali.ui.actionmode.LayoutMode.NATIVE_CONTENT_AD;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Logger.info("onCreateView", UpdatesFragment.class);
        View content = inflater.inflate(R.layout.fragment_updates, container, false);
        setHasOptionsMenu(true);
        feedsList = (android.widget.ListView) content.findViewById(R.id.feeds_list);
        // Read before setFilter runs, so the saved divider is the layout's own.
        listDivider = feedsList.getDivider();
        listDividerHeight = feedsList.getDividerHeight();
        int listState = 0;
        // Saved filter and scroll position are restored only when state exists and the activity is
        // not flagged; otherwise the cached ad list is cleared so ads start fresh.
        if (savedInstanceState != null && !((MainActivity) getActivity()).isMainFragmentFlagged()) {
            filterType = (ListFilter) savedInstanceState
                    .getSerializable(updateTypeKey);
            listState = savedInstanceState.getInt(listStateKey);
        }
        else {
            Alaska.getAdsModel().clearAdList();
        }
        // Reset on each view creation.
        UpdateItemHelper.resetTimestampCounter();
        feedsList.setOnTouchListener(touchListener);

        context = inflater.getContext();
        final int avatarSizePx = getResources().getDimensionPixelSize(R.dimen.updates_item_avatar_size);
        imageLoader = new com.vallevik.util.image.ImageLoader(getActivity(), avatarSizePx);
        imageLoader.circleCrop = true;
        imageLoader.setLoadingImage(R.drawable.default_channel);
        imageLoader.setTransition(new com.vallevik.util.image.FadeTransition());
        imageLoader.showProgress = false;

        bannerLoader = com.vallevik.util.image.ImageCache.create(new com.vallevik.util.image.FadeTransition(), getActivity());

        // A new web-view pool per created view; onDetach empties it.
        adPool = new com.vallevik.util.AdWebViewManager(context);

        toolbarController = new MultiChoiceActionMode<>(getActivity(), this, feedsList, R.id.main_toolbar);

        // Setup the status bar edit text handlers
        statusBar = (PersonalStatusBar) content.findViewById(R.id.feeds_personal_status_emoticon);
        messageInput = statusBar.getMessageInput();
        messageInput.setOnEditorActionListener(new EditorActionListener(this));

        statusBar.setOnActionClickedListener(actionClickListener);
        EmoticonPanelViewLayout emoticonPanelViewLayout = (EmoticonPanelViewLayout) content.findViewById(R.id.feeds_list_root);
        emoticonPanelViewLayout.setEmoticonInputPanel(statusBar);
        // Watches layout changes of the emoticon root, built with this fragment and that layout.
        emoticonPanelViewLayout.getViewTreeObserver().addOnGlobalLayoutListener(new EmoticonLayoutListener(this, emoticonPanelViewLayout));
        FrameLayout feedLowerPane = (FrameLayout) content.findViewById(R.id.feed_lower_pane);
        statusBar.setCustomLowerPane(feedLowerPane);

        // Must run after feedsList, imageLoader, bannerLoader, adPool and context are set, since
        // setFilter hands all of them to the new FeedsAdapter.
        setFilter(filterType);

        sessionId = null;
        adLoader = new NativeAdLoader(getActivity());

        // Scroll position is applied only on the same condition that read it; listState stays 0
        // otherwise.
        if (!((MainActivity) getActivity()).isMainFragmentFlagged()) {
            feedsList.setSelection(listState);
        }

        return content;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        LabeledItem item;
        // An entry is resolved only for a non-negative position inside the spinner adapter's count
        // that holds a LabeledItem; any other case leaves item null and changes nothing.
        if (position >= 0) {
            Spinner spinner = (Spinner) getActivity().findViewById(R.id.bbm_toolbar);
            if (spinner != null && spinner.getAdapter() != null) {
                SpinnerAdapter adapter = spinner.getAdapter();
                if (position < adapter.getCount()) {
                    Object selected = adapter.getItem(position);
                    if (selected instanceof LabeledItem) {
                        item = (LabeledItem) selected;
                    } else {
                        item = null;
                    }
                } else {
                    item = null;
                }
            } else {
                item = null;
            }
        } else {
            item = null;
        }
        // Picking the current filter again does nothing; a change hides the soft keyboard before
        // the list is rebuilt.
        if (item != null && item.value != filterType) {
            ActivityUtils.setSoftKeyboardVisible(getActivity(), false);
            Logger.debug("Filter Type selected:" + item.value);
            setFilter((ListFilter) item.value);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_updates_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The invite item opens MainActivity's invite options; other items go to the
            // superclass.
            case R.id.menu_invite:
                ((MainActivity) getActivity()).showInviteOptions();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Enables flushAdapterData from here on.
        viewCreated = true;
    }

    /**
     * Runs from onResume when the fragment is user-visible; onHidden undoes its steps.
     */
    @Override
    public final void onVisible() {
        if (((MainActivity) getActivity()).isMainFragmentFlagged()) {
            requestListLayout();
        }
        MainActivity activity = (MainActivity) getActivity();
        if (activity.mainFragment != null) {
            activity.mainFragment.showSplat = false;
        }
        // A new session id per visible period, so ad requests made by checkAdRequest carry the
        // current one.
        sessionId = UUID.randomUUID().toString();
        Alaska.getAdsModel().dataManager.connection.addListener(scrollListener);
        Alaska.getEventTracker().stopFeedsAwayTimer();
        Alaska.getEventTracker().startFragmentTimer(com.vallevik.analytics.ScreenTimer.TimeInRecentUpdatesTab);
        Alaska.getEventTracker().startFeedsOnScreenTimer();
        Alaska.getEventTracker().countFeedsVisit();
        statusListener.activate();
        inviteListener.activate();
        networkListener.activate();
        requestId = null;
        sponsoredListener.activate();
        channelListener.activate();
        bbmListener.activate();
        // Only rendered ad web views are redrawn. Their video monitors are activated again,
        // mirroring the dispose in onHidden.
        for (AdWebView idx : adPool.webViews) {
            if (idx.rendered) {
                idx.invalidate();
                idx.requestLayout();
            }
        }
        for (AdWebView idx : adPool.webViews) {
            if (idx.rendered && idx.videoMonitor != null && !idx.videoMonitor.active) {
                idx.videoMonitor.activate();
            }
        }
        feedsList.requestLayout();

        // Reset unread counts
        session.messaging.setGlobalFlag("hasNewChannelUpdate", false);
        session.messaging.setGlobalFlag("hasNewUpdate", false);
        // Flushes channels, then marks posts, comments, mentions and invites seen.
        Alaska.getChannelsModel().send(new com.vallevik.channels.ChannelsFlushRequest());
        Alaska.getChannelsModel().send(new com.vallevik.channels.ChannelsMarkSeenRequest()
                .withPosts().withComments().withMentions().withInvites());

        // Only the current filter's adapter is started and its observable's monitor activated.
        switch (filterType) {
            case ALL:
                if (allAdapter != null) {
                    allAdapter.start();
                }
                allPostsObservable.monitor.activate();
                break;
            case CONTACTS:
                if (contactsAdapter != null) {
                    contactsAdapter.start();
                }
                contactsObservable.monitor.activate();
                break;
            case CHANNELS:
                if (channelsAdapter != null) {
                    channelsAdapter.start();
                }
                channelsObservable.monitor.activate();
        }
    }

    @Override
    public final void onHidden() {
        // Stops scroll-driven ad traffic first, before the other teardown.
        Alaska.getAdsModel().dataManager.connection.removeListener(scrollListener);

        // Return to list navigation mode
        if (toolbarController != null) {
            // Leaves any open selection mode so the toolbar returns to list navigation.
            toolbarController.finishActionMode();
        }
        // Stops the on-screen timers and starts the away timer, the reverse of onVisible.
        Alaska.getEventTracker().stopFragmentTimer(
                com.vallevik.analytics.ScreenTimer.TimeInRecentUpdatesTab);
        Alaska.getEventTracker().stopFeedsOnScreenTimer();
        Alaska.getEventTracker().startFeedsAwayTimer();

        // Rendered ad web views are reset with init and their video monitors disposed. onVisible
        // activates them again.
        for (AdWebView idx : adPool.webViews) {
            if (idx.rendered) {
                idx.init();
                if (idx.videoMonitor != null) {
                    idx.videoMonitor.dispose();
                }
            }
        }

        statusListener.dispose();
        inviteListener.dispose();
        networkListener.dispose();
        if (imageLoader != null) {
            imageLoader.flushCache();
        }
        if (bannerLoader != null) {
            bannerLoader.clear();
        }
        sponsoredListener.dispose();
        channelPostListener.dispose();
        pingListener.dispose();
        adListener.dispose();
        contactListener.dispose();
        channelListener.dispose();
        bbmListener.dispose();
        accountListener.dispose();
        allUpdatesListener.dispose();

        // Only the current filter's adapter is stopped, matching the one started in onVisible.
        switch (filterType) {
            case ALL:
                if (allAdapter != null) {
                    allAdapter.stop();
                }
                break;
            case CONTACTS:
                if (contactsAdapter != null) {
                    contactsAdapter.stop();
                }
                break;
            case CHANNELS:
                if (channelsAdapter != null) {
                    channelsAdapter.stop();
                }
        }
        // Closes the status bar's lower panel and hides the keyboard.
        statusBar.hideLowerPanel2();
        ActivityUtils.setSoftKeyboardVisible(getActivity(), false);
    }

    @Override
    public void onResume() {
        Logger.info("onResume", UpdatesFragment.class);
        // A SIM country that is empty falls back to the locale's country; a null one sends no
        // profile update at all.
        if (BbmdsModel.getSimCountry(context) != null) {
            String simCountry = BbmdsModel.getSimCountry(context);
            String country = StringUtils.isNullOrEmpty(simCountry) ?
                    context.getResources().getConfiguration().locale.getCountry() : simCountry;
            dataStore.send(new com.vallevik.model.ProfileUpdate().withCountryCode(country));
        }
        // onVisible runs only when getUserVisibleHint is true.
        if (getUserVisibleHint()) {
            onVisible();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        Logger.info("onPause", UpdatesFragment.class);
        // onHidden runs on every pause, whether or not onVisible ran at resume.
        onHidden();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.info("onSaveInstanceState", UpdatesFragment.class);
        super.onSaveInstanceState(outState);
        outState.putSerializable(updateTypeKey,filterType);
        // Restored with setSelection in onCreateView.
        outState.putInt(listStateKey, feedsList.getFirstVisiblePosition());
    }

    @Override
    public void onDestroy() {
        Logger.info("onDestroy", UpdatesFragment.class);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Logger.info("onDetach", UpdatesFragment.class);

        // Read marks for the current filter's collected posts are sent first; CONTACTS has no case
        // here.
        switch (filterType) {
            case ALL:
                if (allSource != null) {
                    flushAdapterData(allSource);
                }
                break;
            case CHANNELS:
                if (channelsSource != null) {
                    flushAdapterData(channelsSource);
                }
        }

        // Clears, closes and flushes the avatar cache.
        if (imageLoader != null) {
            imageLoader.clearCache();
            imageLoader.closeCache();
            imageLoader.flushCache();
        }

        if (bannerLoader != null) {
            bannerLoader.clear();
        }

        if (adPool != null) {
            AdWebViewManager manager = adPool;
            // Every pooled web view is loaded with about:blank and its ad id collected; the pool
            // is then emptied and the ids passed to AdUtils.removeAds, and marked ads are removed
            // afterwards either way.
            if (manager.webViews.size() == 0) {
                Logger.debug(AdWebViewManager.TAG + "Nothing in pool to clear");
            } else {
                List<String> adIds = new ArrayList<>();
                for (AdWebView webView : manager.webViews) {
                    adIds.add(webView.adId);
                    webView.loadUrl("about:blank");
                }
                manager.webViews.clear();
                Logger.debug(AdWebViewManager.TAG + "Removing all pool ads");
                AdUtils.removeAds(adIds);
            }
            adPool.removeMarkedAds();
        }
        // Detaches every list callback.
        if (feedsList != null) {
            feedsList.setOnTouchListener(null);
            feedsList.setOnItemClickListener(null);
            feedsList.setOnItemLongClickListener(null);
            feedsList.setOnScrollListener(null);
        }
        // Adapters are destroyed and sources stopped and released, then all set to null, so a
        // later setFilter builds new ones.
        if (allAdapter != null) {
            allAdapter.destroy();
            allAdapter = null;
        }
        if (contactsAdapter != null) {
            contactsAdapter.destroy();
            contactsAdapter = null;
        }
        if (channelsAdapter != null) {
            channelsAdapter.destroy();
            channelsAdapter = null;
        }
        if (allSource != null) {
            allSource.stop();
            allSource.releaseResources();
            allSource = null;
        }
        if (contactsSource != null) {
            contactsSource.stop();
            contactsSource.releaseResources();
            contactsSource = null;
        }
        if (channelsSource != null) {
            channelsSource.stop();
            channelsSource.releaseResources();
            channelsSource = null;
        }
        // Empties the list before the input and status bar are released.
        feedsList.setAdapter(null);
        feedsList.removeAllViewsInLayout();
        messageInput.setOnFocusChangeListener(null);
        messageInput.addTextChangedListener(null);
        messageInput.setOnKeyListener(null);
        // messageInput and statusBar are null after this, so submitStatus and onHidden need a new
        // view before they run again.
        messageInput = null;
        statusBar.setOnActionClickedListener(null);
        PersonalStatusBar bar = statusBar;
        if (bar.lowerPanel != null) {
            bar.lowerPanel.setOnTouchListener(null);
            bar.lowerPanel = null;
        }
        statusBar.removeAllViews();
        statusBar = null;
        if (adLoader != null) {
            NativeAdLoader loader = adLoader;
            Logger.debug(NativeAdLoader.TAG + "stopLoading");
            // The loader lets go of its context, so native ads that arrive later are dropped.
            loader.contextRef.clear();
            adLoader = null;
        }
        super.onDetach();
    }

    @Override
    public final String getItemKey(Object object) {
        // Every item has a null key.
        return null;
    }

    @Override
    public final void onItemClicked(Object viewItem) {
        // A null item is ignored; otherwise the item handles its own click with the activity.
        FeedItem feedItem = (FeedItem) viewItem;
        if (feedItem != null) {
            feedItem.onClick(getActivity());
        }
    }

    @Override
    public final boolean onMenuItemClicked(MenuItem item, ArrayList modelList,
            ActionMode mode) {
        int count = modelList.size();

        // Only a single selection is handled. Example: two selected items return false without
        // asking either item.
        boolean result = count == 1 && ((FeedItem) modelList.get(0)).onMenuItemSelected(item.getItemId(), getActivity());
        if (result) {
            toolbarController.finishActionMode();
        }
        return result;
    }

    @Override
    public final void onPrepareMenu(ActionMode mode, Menu menu, ArrayList currentList) {
        int count = currentList.size();
        if (count > 0) {
            // The first item decides the menu: no menu ids ends the action mode, otherwise the
            // menu is rebuilt in single choice, filled only when exactly one item is selected.
            FeedItem first = (FeedItem) currentList.get(0);
            if (first.getMenuResIds() == null) {
                toolbarController.finishActionMode();
            } else {
                menu.clear();
                toolbarController.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                if (count == 1) {
                    MultiChoiceActionMode.inflateMenu(first.getMenuResIds(),
                            mode, menu);
                    first.prepareMenu(menu, getActivity());
                    toolbarController.setTitle(first.getSubtitle(getActivity()));
                }
            }
        }
    }

    /**
     * Posts a ScrollToTopRunnable on the UI thread; does nothing while feedsList is null.
     */
    final void requestListLayout() {
        if (feedsList != null) {
            getActivity().runOnUiThread(new ScrollToTopRunnable(this));
        }
    }

    /**
     * Each branch stops the other filters' adapters, flushing read marks from the ALL and CHANNELS
     * sources, then builds a fresh source and adapter for the chosen filter.
     */
    private void setFilter(ListFilter type) {
        // Restores the saved divider first, since the CHANNELS branch may have removed it.
        feedsList.setDivider(listDivider);
        feedsList.setDividerHeight(listDividerHeight);
        switch (type) {
            case ALL:
                clearContactsAdapter();
                clearChannelsAdapter();
                allSource = new com.vallevik.ui.adapter.FeedsAdapter(allPostsObservable,
                        getActivity(), imageLoader, bannerLoader, adPool, ((MainActivity) getActivity()).windowFocused,
                        actionModeCallback);
                allAdapter = new ChatListAdapter(context, allSource);
                feedsList.setAdapter(allAdapter);
                feedsList.setOnScrollListener(actionModeCallback);
                break;
            case CONTACTS:
                clearAllAndChannelAdapters();
                clearChannelsAdapter();
                contactsSource = new com.vallevik.ui.adapter.FeedsAdapter(contactsObservable, getActivity(),
                        imageLoader, bannerLoader, adPool, ((MainActivity) getActivity()).windowFocused,
                        actionModeCallback);
                contactsAdapter = new ChatListAdapter(context, contactsSource);
                feedsList.setAdapter(contactsAdapter);
                break;
            case CHANNELS:
                clearAllAndChannelAdapters();
                clearContactsAdapter();
                channelsSource = new com.vallevik.ui.adapter.FeedsAdapter(channelsObservable,
                        getActivity(), imageLoader, bannerLoader, adPool, ((MainActivity) getActivity()).windowFocused,
                        actionModeCallback);
                channelsAdapter = new ChatListAdapter(context, channelsSource);
                // With status disabled the CHANNELS list shows no divider.
                if (Alaska.getBbmdsModel().isStatusAllowed() == ServiceStatus.STATUS_DISABLED) {
                    feedsList.setDivider(null);
                }
                feedsList.setAdapter(channelsAdapter);
                feedsList.setOnScrollListener(actionModeCallback);
                break;
            default:
                break;
        }
        // Set for every filter, including the default case, which builds nothing.
        filterType = type;
    }

    /**
     * Stops the ALL adapter and sends read marks for its source.
     */
    private void clearAllAndChannelAdapters() {
        if (allAdapter != null) {
            allAdapter.stop();
        }
        if (allSource != null) {
            flushAdapterData(allSource);
        }
    }
    private void clearContactsAdapter() {
        if (contactsAdapter != null) {
            contactsAdapter.stop();
        }
    }
    /**
     * Stops the CHANNELS adapter and sends read marks for its source.
     */
    private void clearChannelsAdapter() {
        if (channelsAdapter != null) {
            channelsAdapter.stop();
        }
        if (channelsSource != null) {
            flushAdapterData(channelsSource);
        }
    }

    /**
     * Sends one markPostsRead request per channel with a non-null id list, then replaces the map
     * so ids are not sent twice. Example: c1 with p1 and p2 plus c2 with p3 gives two requests and
     * an empty map; before onViewCreated the map is left as it is.
     */
    private void flushAdapterData(com.vallevik.ui.adapter.FeedsAdapter source) {
        if (viewCreated && source != null) {
            HashMap<String, ArrayList<String>> postMap = source.postIdsByChannel;
            if (postMap.size() > 0) {
                Set<String> channels = postMap.keySet();
                for (String channelId : channels) {
                    ArrayList<String> postsIds = postMap.get(channelId);
                    if (postsIds != null) {
                        Request readRequest = MessageRequests.markPostsRead(channelId, postsIds);
                        session.messaging.send(readRequest);
                    }
                }
            }
            source.postIdsByChannel = new HashMap<>(32);
        }
    }

    /**
     * Gives the static showFilterSpinner access to the superclass setTitle2.
     */
    private void superSetToolbarTitle(String title) {
        super.setTitle2(title);
    }
}
