/*
 * Turns a mixed feed of items into list rows: channel posts, sponsored ads, AdMob content and
 * app-install ads, a popular-channels tile row, and contact and group updates. createView maps an
 * item's category through FeedSwitchMap.itemTypes to a case number, inflates the matching layout,
 * and stores a holder with its click listeners as the view's tag. bindView later reads that holder
 * back through the same table and fills it from the item. Binding a channel post whose stats are
 * stale sends one ChannelPostStatsRequest for nearby stale posts, and isFetching blocks another
 * batch until resetFetching clears it. start and stop add and remove updateListener on the
 * protocol dispatcher, and releaseResources frees the per-post and per-ad image state.
 */
package com.vallevik.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.NotificationCounts;
import com.vallevik.R;
import com.vallevik.ads.Ad;
import com.vallevik.ads.AdEvent;
import com.vallevik.ads.AdPlacement;
import com.vallevik.ads.AdUtils;
import com.vallevik.ads.NativeAdItem;
import com.vallevik.ads.NativeAdType;
import com.vallevik.ads.PhotoLoadTask;
import com.vallevik.ads.PhotoSizer;
import com.vallevik.bali.ui.actionmode.ChannelActionMode;
import com.vallevik.bali.ui.actionmode.ChannelsFeedItem;
import com.vallevik.bali.ui.actionmode.ContactFeedItem;
import com.vallevik.bali.ui.actionmode.FeedItem;
import com.vallevik.bali.ui.actionmode.GroupFeedItem;
import com.vallevik.bali.ui.actionmode.LayoutMode;
import com.vallevik.bali.ui.actionmode.NativeAdActionMode;
import com.vallevik.bali.ui.actionmode.SponsoredAdActionMode;
import com.vallevik.bali.ui.actionmode.UpdateItemHelper;
import com.vallevik.bali.ui.viewability.ViewBounds;
import com.vallevik.bali.ui.viewability.ViewabilityTracker;
import com.vallevik.events.EventListener;
import com.vallevik.events.DataSource;
import com.vallevik.util.ObservableValue;
import com.vallevik.groups.ContactInfo;
import com.vallevik.groups.GroupInfo;
import com.vallevik.groups.GroupUpdate;
import com.vallevik.groups.GroupUpdateType;
import com.vallevik.model.DefaultAvatars;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.ChannelInfo;
import com.vallevik.model.RecentChannelPosts;
import com.vallevik.model.ChannelPostStatsRequest;
import com.vallevik.model.Contact;
import com.vallevik.model.ContactEventType;
import com.vallevik.model.ImageSource;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.ui.ChatDataSource;
import com.vallevik.ui.InlineImageTextView;
import com.vallevik.ui.LinkifyTextView;
import com.vallevik.ui.ObservingImageView;
import com.vallevik.ui.activities.MainActivity;
import com.vallevik.util.AdWebView;
import com.vallevik.util.AdWebViewManager;
import android.os.AsyncTask;
import com.vallevik.util.ConversationChecks;
import com.vallevik.util.DateTimeUtils;
import com.vallevik.util.HttpLoader;
import com.vallevik.util.ImageSize;
import com.vallevik.util.PostImageInfo;
import com.vallevik.util.PostImageHelper;
import com.vallevik.util.StringUtils;
import com.vallevik.util.image.ImageCache;
import com.vallevik.util.image.ImageLoader;
import com.vallevik.util.image.ImageUtils;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedsAdapter extends ChatDataSource {
    /**
     * Handed to every ViewabilityTracker that bindView creates for a sponsored ad, together with
     * adVisibilityState.
     */
    final ViewBounds adPresenter;

    /**
     * Separate image loader for sponsored-ad avatars and AdMob images, logos and icons. The
     * constructor turns its fade-in off, points it at the shared image loader's cache, and gives
     * it the default avatar as its placeholder bitmap.
     */
    private final ImageLoader adWebViewLoader;

    /**
     * Set when bindView sends a stats batch and cleared only through resetFetching. While it is
     * true, no other channel-post binding sends a request, so at most one batch from this adapter
     * is pending at a time.
     */
    boolean isFetching;

    /**
     * Host activity, used for resources and inflation. The constructor casts it to MainActivity,
     * so any other Activity type fails with a ClassCastException while the adapter is being built.
     */
    final Activity activity;

    /**
     * Loader for channel avatars, post images and featured-channel tiles. Its imageCache also
     * backs adWebViewLoader.
     */
    private final ImageLoader imageLoader;
    /**
     * The cache passed to the constructor, which is not the loader's cache. Sponsored-ad photos
     * and AdMob main images are looked up here before any loading starts.
     */
    private final ImageCache imageCache;
    /**
     * Post id to parsed image info. With weak values an entry can vanish once nothing else holds
     * it, and bindView rebuilds a missing entry from the post's thumbnails. releaseResources
     * releases every entry and then empties the map.
     */
    private final Map<String, PostImageInfo> postInfoCache =
            new com.google.common.collect.MapMaker().weakValues().concurrencyLevel(4).makeMap();
    /**
     * Ad id to the PhotoSizer that tracks that ad's photo view, image and load task across
     * rebinds. Values are weak, so a sizer can be dropped and recreated on a later bind.
     */
    private final Map<String, PhotoSizer> adImageCache = new com.google.common.collect.MapMaker().weakValues().concurrencyLevel(4).makeMap();
    /**
     * Channel URI to the ids of unread posts from subscribed channels, filled as channel rows are
     * bound. The values are lists, so binding the same post again appends its id again.
     */
    public HashMap<String, ArrayList<String>> postIdsByChannel = new HashMap<String, ArrayList<String>>(32);
    /**
     * Fetched once at construction. Group rows use its settings to read group info and group
     * contacts.
     */
    private final NotificationCounts appService = Alaska.getNotificationCounts();
    /**
     * Shared visibility flag passed to each ViewabilityTracker together with adPresenter.
     */
    private final ObservableValue<Boolean> adVisibilityState;
    /**
     * Ids of items shown with the expanded picture size. The set is shared with every
     * ExpandedViewClickListener this adapter creates.
     */
    private final Set<String> seenPostIds = new HashSet<String>();
    /**
     * Contact URI to the newest avatar-update timestamp seen so far. Avatar rows use it so that
     * only a contact's latest picture is shown.
     */
    private final HashMap<String, Long> lastStatusTimes = new HashMap<String, Long>();
    /**
     * Pool that provides AdWebViews for sponsored ads with HTML content. An empty pool leaves the
     * ad showing its progress bar.
     */
    private final AdWebViewManager webViewPool;
    /**
     * Created with a reference to this adapter. It is on the protocol dispatcher only between
     * start and stop.
     */
    private final EventListener updateListener = new UpdatesEventListener(this);

    /**
     * Clears the fetching flag.
     */
    static boolean resetFetching(final FeedsAdapter adapter) {
        adapter.isFetching = false;
        // Always returns false, so a caller can clear the flag and return that value in one
        // statement.
        return false;
    }

    /**
     * The recent channel posts changed, as the answer to a stats request does: another batch may
     * be sent, and the rows show the new counts.
     */
    final void reloadRecentChannelPosts() {
        // The flag is cleared before the refresh so that the rebind triggered by
        // notifyDataSetChanged can send a new batch if stale posts remain on screen.
        resetFetching(this);
        notifyDataSetChanged();
    }

    /**
     * Requires activity to be a MainActivity, because of the HttpLoader cast below. imageLoader
     * may be null, in which case adWebViewLoader gets no cache. The imageCache argument is kept
     * separately from the loader's cache.
     */
    public FeedsAdapter(DataSource<List<FeedItem>> dataSource, Activity activity,
            ImageLoader imageLoader, ImageCache imageCache, AdWebViewManager adWebViewPool,
            ObservableValue<Boolean> adVisibilityState, ViewBounds adPresenter) {
        super(dataSource);
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.adVisibilityState = adVisibilityState;
        this.adPresenter = adPresenter;
        // Holds the cache that adWebViewLoader will share. It comes from imageLoader and not from
        // the imageCache argument.
        final ImageCache theImageCache;
        if (imageLoader != null) {
            // The fetcher uses the image loader's cache, not the one that was passed in.
            theImageCache = imageLoader.imageCache;
        } else {
            theImageCache = null;
        }
        this.imageCache = imageCache;
        this.webViewPool = adWebViewPool;
        // Built here rather than passed in, so its cache settings and placeholder belong only to
        // ad images.
        this.adWebViewLoader = new ImageLoader(activity, -1);
        this.adWebViewLoader.fadeInEnabled = false;
        this.adWebViewLoader.imageCache = theImageCache;
        // The second argument casts the activity to MainActivity, so this line fails for any other
        // activity type.
        this.adWebViewLoader.setLoader(new HttpLoader(this.activity, (MainActivity) this.activity, true, 3600, ImageSize.MEDIUM));

        // The default avatar becomes the placeholder bitmap shown while ad images load. The cast
        // expects a BitmapDrawable, and any other drawable type throws here.
        Drawable banner = Alaska.getBbmdsModel().avatarCache.getDefaultAvatar();
        if (banner != null) {
            this.adWebViewLoader.loadingBitmap = ((BitmapDrawable) banner).getBitmap();
        }
    }

    /**
     * Returns the number of types of Views that will be created, one per layout mode.
     *
     * @return number of types of Views
     */
    @Override
    public int getViewTypeCount() {
        // One view type per LayoutMode value, so getItemViewType must return an index from zero to
        // values().length minus one.
        return LayoutMode.values().length;
    }

    /**
     * Gets the type of View that is associated with the given position in the given
     * {@link android.widget.ListAdapter}.
     *
     * @param position the index of the item in the {@link android.widget.ListAdapter}
     * @return an integer corresponding to the type of View to use
     */
    @Override
    public int getItemViewType(int position) {
        // Categories are numbered from 1, and view types from 0. For example, category 1 gives
        // view type 0 and category 7 gives view type 6.
        return ((FeedItem) getItem(position)).category - 1;
    }

    /**
     * Creates a new View for a position in the adapter, based on the item view type associated with
     * that position.
     *
     * @param position the index of the item in the adapter
     * @param convertView the View to be replaced by the inflated one
     * @param parent a ViewGroup that may be used to instantiate the return View
     * @return the newly created View for the {@code position}
     */
    @Override
    public final View createView(final int position, View convertView, final ViewGroup parent) {
        // The row kind goes through FeedSwitchMap.itemTypes to a case number from 1 to 7. bindView
        // reaches its case through the same table from the same category, so a given case number
        // must mean the same row kind in both switches, or bindView will cast the tag to the wrong
        // holder.
        switch (FeedSwitchMap.itemTypes[LayoutMode.values()[getItemViewType(position)] - 1]) {
            case 1: {
                // Create layout for channel post row
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.feeds_list_item_channel_posts, parent, false);
                // findContactViews fills the shared header and body views and also stores this
                // holder as the view's plain tag. The button and stats fields below are only on
                // channel rows.
                ChannelPreviewHolder contactFeedHolder = new ChannelPreviewHolder();
                findContactViews(convertView, contactFeedHolder);

                contactFeedHolder.likeButton =
                        (ImageButton) convertView.findViewById(R.id.list_item_channel_hypes_button);
                contactFeedHolder.commentButton =
                        (ImageButton) convertView.findViewById(R.id.list_item_channel_comments_button);
                contactFeedHolder.shareButton =
                        (ImageButton) convertView.findViewById(R.id.list_item_channel_share_button);
                contactFeedHolder.stats =
                        (TextView) convertView.findViewById(R.id.feeds_list_item_channel_states);

                // bindView reads channel rows through this keyed tag. The plain tag set by
                // findContactViews points to the same holder object.
                convertView.setTag(R.id.tag_view_holder, contactFeedHolder);

                // Tapping the body image toggles between collapsed and expanded size. The toggled
                // ids go into seenPostIds, which bindView checks when choosing the size.
                setContactClickListener(contactFeedHolder, this.activity,
                        this.seenPostIds);

                // All three listeners hold the holder and not a post. They act on whatever
                // channelUri, postId and liked values bindView last wrote to that holder, so a
                // recycled row follows its current post.
                ItemLinkClickListener commentClickListener =
                        new ItemLinkClickListener(this, contactFeedHolder);

                HypeButtonClickListener hypeClickListener =
                        new HypeButtonClickListener(this, contactFeedHolder);

                ShareButtonClickListener shareClickListener =
                        new ShareButtonClickListener(this, contactFeedHolder);

                contactFeedHolder.likeButton.setOnClickListener(hypeClickListener);
                contactFeedHolder.commentButton.setOnClickListener(commentClickListener);
                contactFeedHolder.shareButton.setOnClickListener(shareClickListener);
                break;
            }

            case 2: {
                // Create layout for sponsored ad row
                convertView =
                        LayoutInflater.from(this.activity).inflate(R.layout.feeds_list_item_ads,
                                parent, false);
                // Holder for banner ads. The web view, photo sizer, tracker and button updater it
                // carries are swapped by bindView as the row is reused.
                final FeedItemHolder adHolder = new FeedItemHolder();
                final Activity adActivity = this.activity;
                adHolder.photo =
                        (ObservingImageView) convertView.findViewById(R.id.update_sponsored_post_photo);
                adHolder.photo.setLimitedLengthAnimation(false);
                adHolder.photo.setAnimationAllowed(true);
                adHolder.body =
                        (TextView) convertView.findViewById(R.id.update_sponsoredpost_body);
                adHolder.name =
                        (TextView) convertView.findViewById(R.id.update_sponsoredpost_name);
                adHolder.type =
                        (TextView) convertView.findViewById(R.id.update_sponsored_type);
                adHolder.title =
                        (TextView) convertView.findViewById(R.id.update_sponsoredpost_title);
                adHolder.avatar =
                        (ObservingImageView) convertView.findViewById(R.id.update_sponsoredpost_avatar);
                adHolder.callToAction =
                        (Button) convertView.findViewById(R.id.update_sponsoredpost_callinaction);
                adHolder.shareButton =
                        (ImageButton) convertView.findViewById(R.id.update_sponsoredpostshare_button);
                adHolder.divider =
                        (ImageView) convertView.findViewById(R.id.update_ad_divider);
                adHolder.progressBar =
                        (ProgressBar) convertView.findViewById(R.id.progressBarForWebView);
                // Hidden on creation. loadAdWebView shows it only when the pool has no web view to
                // give.
                adHolder.progressBar.setVisibility(View.GONE);
                adHolder.container =
                        (RelativeLayout) convertView.findViewById(R.id.update_sponsoredpost_base_listitem);

                // Both listeners get the holder, whose ad field bindView replaces on each bind,
                // plus the activity for any screen they open.
                adHolder.shareButton.setOnClickListener(
                        new BannerViewClickListener(this, adHolder, adActivity));
                adHolder.callToAction.setOnClickListener(
                        new BannerActionClickListener(this, adHolder, adActivity));

                // Stored as the plain tag, which bindView reads back for this case.
                convertView.setTag(adHolder);
                break;
            }

            case 3: {
                // Create layout for sponsored AdMob content ad row
                convertView =
                        LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.feeds_list_item_ads_native_content, parent, false);
                final ContentAdHolder contentAdHolder = new ContentAdHolder();
                // The native ad of the item at this position is attached when the view is created.
                // bindView attaches the ad of whatever item is later bound to the recycled view.
                final NativeAdItem contentAdItem = ((NativeAdActionMode) getItem(position)).nativeAd;
                contentAdHolder.adView =
                        (NativeContentAdView) convertView.findViewById(R.id.ad_mob_native_content_ad_view);
                contentAdHolder.advertiser =
                        (TextView) convertView.findViewById(R.id.update_sponsoredpost_name);
                contentAdHolder.type =
                        (TextView) convertView.findViewById(R.id.update_sponsored_type);
                contentAdHolder.logo =
                        (ObservingImageView) convertView.findViewById(R.id.update_sponsoredpost_avatar);
                contentAdHolder.image =
                        (ObservingImageView) convertView.findViewById(R.id.update_sponsored_post_photo);
                contentAdHolder.image.setLimitedLengthAnimation(false);
                contentAdHolder.image.setAnimationAllowed(true);
                // Registered before setNativeAd so the native view knows its image asset from the
                // first attachment.
                contentAdHolder.adView.setImageView(contentAdHolder.image);
                contentAdHolder.headline =
                        (TextView) convertView.findViewById(R.id.update_sponsoredpost_title);
                contentAdHolder.body =
                        (TextView) convertView.findViewById(R.id.update_sponsoredpost_body);
                contentAdHolder.callToAction =
                        (Button) convertView.findViewById(R.id.update_sponsoredpost_callinaction);
                contentAdHolder.progressBar =
                        (ProgressBar) convertView.findViewById(R.id.progressBarForWebView);
                contentAdHolder.progressBar.setVisibility(View.GONE);
                contentAdHolder.adView.setNativeAd(
                        (NativeContentAd) contentAdItem.ad);

                convertView.setTag(contentAdHolder);
                break;
            }

            case 4: {
                // Create layout for sponsored AdMob app install ad row
                convertView =
                        LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.feeds_list_item_ads_native_app_install, parent, false);
                final AppInstallAdHolder appInstallAdHolder = new AppInstallAdHolder();
                final NativeAdItem appInstallAdItem = ((NativeAdActionMode) getItem(position)).nativeAd;
                appInstallAdHolder.adView =
                        (NativeAppInstallAdView) convertView.findViewById(R.id.ad_native_app_install_ad_view);
                // App-install rows show the headline in the name slot. The title slot is hidden
                // here and again on every bind.
                appInstallAdHolder.headline =
                        (TextView) convertView.findViewById(R.id.update_sponsoredpost_name);
                appInstallAdHolder.type =
                        (TextView) convertView.findViewById(R.id.update_sponsored_type);
                appInstallAdHolder.icon =
                        (ObservingImageView) convertView.findViewById(R.id.update_sponsoredpost_avatar);
                appInstallAdHolder.title =
                        (TextView) convertView.findViewById(R.id.update_sponsoredpost_title);
                appInstallAdHolder.title.setVisibility(View.GONE);
                appInstallAdHolder.image =
                        (ObservingImageView) convertView.findViewById(R.id.update_sponsored_post_photo);
                appInstallAdHolder.image.setLimitedLengthAnimation(false);
                appInstallAdHolder.image.setAnimationAllowed(true);
                appInstallAdHolder.body =
                        (TextView) convertView.findViewById(R.id.update_sponsoredpost_body);
                appInstallAdHolder.callToAction =
                        (Button) convertView.findViewById(R.id.update_sponsoredpost_callinaction);
                appInstallAdHolder.progressBar =
                        (ProgressBar) convertView.findViewById(R.id.progressBarForWebView);
                appInstallAdHolder.progressBar.setVisibility(View.GONE);
                appInstallAdHolder.adView.setNativeAd(
                        (NativeAppInstallAd) appInstallAdItem.ad);

                convertView.setTag(appInstallAdHolder);
                break;
            }

            case 5: {
                // Create layout for channels feed row
                convertView =
                        LayoutInflater.from(this.activity).inflate(
                                R.layout.feeds_list_item_featured_channels,
                                parent, false);

                // One large tile and two small stacked tiles. bindView sizes them from the screen
                // width and fills them from the first three channels of the item.
                final FeaturedChannelHolder channelHolder = new FeaturedChannelHolder();
                final Activity channelActivity = this.activity;
                channelHolder.avatar =
                        (ObservingImageView) convertView.findViewById(R.id.feeds_list_item_contacts_title_avatar);
                channelHolder.title =
                        (InlineImageTextView) convertView.findViewById(R.id.feeds_list_item_contacts_title_title);
                channelHolder.subtitle =
                        (TextView) convertView.findViewById(R.id.feeds_list_item_contacts_title_subtitle);
                InlineImageTextView titleView = channelHolder.title;
                channelActivity.getResources().getColor(R.color.sponsored_ad_name_color);
                channelHolder.date =
                        (TextView) convertView.findViewById(R.id.feeds_list_item_contacts_title_date);
                // Popular-channel rows never show a date.
                channelHolder.date.setVisibility(View.GONE);
                channelHolder.smallRoot =
                        convertView.findViewById(R.id.update_featureChannelItem_small_root);
                channelHolder.bigChannel.root =
                        convertView.findViewById(R.id.update_featureChannelItem_big_root);
                channelHolder.bigChannel.image =
                        (ObservingImageView) convertView.findViewById(R.id.update_featureChannelItem_big_channel_image);
                channelHolder.bigChannel.name =
                        (TextView) convertView.findViewById(R.id.update_featureChannelItem_big_channel_name);
                channelHolder.bigChannel.verified =
                        (ImageView) convertView.findViewById(R.id.update_featureChannelItem_big_channel_show_verified);
                channelHolder.topChannel.root =
                        convertView.findViewById(R.id.update_featureChannelItem_small_top);
                channelHolder.topChannel.image =
                        (ObservingImageView) convertView.findViewById(R.id.update_featureChannelItem_small_top_channel_image);
                channelHolder.topChannel.name =
                        (TextView) convertView.findViewById(R.id.update_featureChannelItem_small_top_channel_name);
                channelHolder.topChannel.verified =
                        (ImageView) convertView.findViewById(R.id.update_featureChannelItem_small_top_channel_show_verified);
                channelHolder.bottomChannel.root =
                        convertView.findViewById(R.id.update_featureChannelItem_small_bot);
                channelHolder.bottomChannel.image =
                        (ObservingImageView) convertView.findViewById(R.id.update_featureChannelItem_small_bot_channel_image);
                channelHolder.bottomChannel.name =
                        (TextView) convertView.findViewById(R.id.update_featureChannelItem_small_bot_channel_name);
                channelHolder.bottomChannel.verified =
                        (ImageView) convertView.findViewById(R.id.update_featureChannelItem_small_bot_channel_show_verified);

                convertView.setTag(channelHolder);
                // Each tile has its own listener built from the same holder. bindView writes the
                // channelId of each tile before any click can use it.
                FeaturedClickListener bigChannelListener
                        = new FeaturedClickListener(this, channelHolder);
                FeaturedChannelClickListener topSmallChannelListener
                        = new FeaturedChannelClickListener(this, channelHolder);
                UpdateChannelClickListener botSmallChannelListener
                        = new UpdateChannelClickListener(this, channelHolder);
                channelHolder.bigChannel.image =
                        (ObservingImageView) convertView.findViewById(R.id.update_featureChannelItem_big_channel_image);
                channelHolder.bigChannel.image.setOnClickListener(bigChannelListener);
                channelHolder.topChannel.image =
                        (ObservingImageView) convertView.findViewById(R.id.update_featureChannelItem_small_top_channel_image);
                channelHolder.topChannel.image.setOnClickListener(topSmallChannelListener);
                channelHolder.bottomChannel.image =
                        (ObservingImageView) convertView.findViewById(R.id.update_featureChannelItem_small_bot_channel_image);
                channelHolder.bottomChannel.image.setOnClickListener(botSmallChannelListener);
                break;
            }

            case 6:
            case 7: {
                // Create layout for regular contact/group feed row
                convertView = LayoutInflater.from(this.activity)
                        .inflate(R.layout.feeds_list_item_contacts, parent, false);
                // Contact and group updates share one layout and holder type. Only the body-image
                // click listener is attached at creation, and bindView fills every other view.
                final BaseFeedHolder feedHolder = new BaseFeedHolder();
                findContactViews(convertView, feedHolder);

                setContactClickListener(feedHolder, this.activity,
                        this.seenPostIds);
                break;
            }

            default:
                break;
        }
        // For a category that maps to none of the cases, the convertView passed in is returned
        // unchanged.
        return convertView;
    }

    @Override
    protected final Object getItemKey(final Object item) {
        // Items are identified by their feed id, so two items with the same id count as the same
        // item.
        return ((FeedItem) item).getId();
    }

    /**
     * Binds the data of a feed item to a View created by {@link #createView(int, View, ViewGroup)}.
     *
     * @param view the View to bind to
     * @param data the feed item
     */
    @Override
    protected final void bindView(final View view, final Object data) {
        final FeedItem feedItem = (FeedItem) data;

        // Uses the same itemTypes table as createView, so each case can safely cast the tag that
        // createView stored for it.
        switch (FeedSwitchMap.itemTypes[feedItem.category - 1]) {
            case 1: {
                // Add data to posts
                final RecentChannelPosts channelPost = ((ChannelActionMode) feedItem).channel;
                // A batch is sent only when no other batch is pending and this post itself is
                // stale. Otherwise the row is bound with the counts it already has.
                if (!this.isFetching && isPostStale(channelPost)) {
                    this.isFetching = true;
                    final ChannelActionMode currentPost = (ChannelActionMode) feedItem;
                    List<RecentChannelPosts> posts = new ArrayList<RecentChannelPosts>();

                    // Collect stale posts around the current one
                    final List<FeedItem> items = getItems();
                    // Found by equals. If the item is not in the list the index is -1, no posts
                    // are collected, and the request below is sent with an empty payload list.
                    int upIndex = items.indexOf(currentPost);
                    if (upIndex >= 0) {
                        posts.add(currentPost.channel);
                        // Counts neighbours looked at, whether or not they were stale. The current
                        // post is added first, so the batch holds at most 20 posts including it.
                        int checkedCount = 0;
                        int downIndex = upIndex;
                        // Each pass steps one item up and one item down from the current item, and
                        // adds stale channel posts to the batch. The limit is checked before a
                        // pass that can add two, so up to 31 neighbours may be checked. For
                        // example, at index 5 of 8 items the passes check 4 and 6, then 3 and 7,
                        // then 2, 1 and 0, and the loop ends at both ends after 7 checks.
                        do {
                            if (checkedCount >= 30 || posts.size() >= 20) {
                                break;
                            }
                            if (upIndex > 0) {
                                upIndex--;
                                // Only channel rows carry a RecentChannelPosts, so the category is
                                // checked before the cast.
                                if (items.get(upIndex).category == LayoutMode.CHANNEL) {
                                    final RecentChannelPosts stalePost = ((ChannelActionMode) items.get(upIndex)).channel;
                                    if (isPostStale(stalePost)) {
                                        posts.add(stalePost);
                                    }
                                }
                                checkedCount++;
                            }
                            if (downIndex < getCount() - 1) {
                                downIndex++;
                                if (items.get(downIndex).category == LayoutMode.CHANNEL) {
                                    final RecentChannelPosts stalePost = ((ChannelActionMode) items.get(downIndex)).channel;
                                    if (isPostStale(stalePost)) {
                                        posts.add(stalePost);
                                    }
                                }
                                checkedCount++;
                            }
                        } while (upIndex > 0 || downIndex < getCount() - 1);
                    }
                    BbmdsModel model = Alaska.getBbmdsModel();
                    // Each payload carries just the channel URI and the post id.
                    List<JSONObject> payloads = buildPostPayloads(posts);
                    // isFetching stays true after this send. It is cleared only through
                    // resetFetching, for example by reloadRecentChannelPosts.
                    model.send(new ChannelPostStatsRequest(payloads));
                }

                // Extract local variables
                final Context uiActivity = this.activity;
                final HashMap<String, ArrayList<String>> postIdsByChannel =
                        this.postIdsByChannel;
                final Map<String, PostImageInfo> postInfoCache = this.postInfoCache;
                final ImageLoader uiImageLoader = this.imageLoader;
                final Set<String> uiSeenPostIds = this.seenPostIds;

                final ChannelPreviewHolder channelPreviewHolder =
                        (ChannelPreviewHolder) view.getTag(R.id.tag_view_holder);
                // Used for the expanded-size lookup in seenPostIds and by the body-image click
                // listener.
                channelPreviewHolder.itemId = channelPost.postId;
                // The result is dereferenced with no null check, so the model must know the
                // channel of every post bound here.
                ChannelInfo contact = Alaska.getBbmdsModel().getChannel(channelPost.channelUri);
                if (!StringUtils.isNullOrEmpty(contact.avatarUrl)) {
                    uiImageLoader.loadImage(contact.avatarUrl, channelPreviewHolder.avatar);
                    channelPreviewHolder.avatar.setLimitedLengthAnimation(false);
                }

                // Set channel display name
                channelPreviewHolder.title.setText(contact.name);
                channelPreviewHolder.subtitle.setText(this.activity.getResources()
                        .getString(R.string.update_added_post));

                List<JSONObject> thumbnails = channelPost.thumbnails;
                // A cached entry is used even when thumbnails change. On a miss the entry is built
                // from the thumbnails and cached. With no thumbnails the value stays null and the
                // image is hidden.
                channelPreviewHolder.imageInfo = postInfoCache.get(channelPost.postId);
                if (channelPreviewHolder.imageInfo == null
                        && thumbnails != null
                        && thumbnails.size() > 0) {
                    channelPreviewHolder.imageInfo =
                            PostImageHelper.createImageInfo(
                                    thumbnails, contact.uri, channelPost.postId);
                    postInfoCache.put(channelPost.postId, channelPreviewHolder.imageInfo);
                }

                if (channelPreviewHolder.imageInfo == null
                        || StringUtils.isNullOrEmpty(channelPreviewHolder.imageInfo.imageUri)) {
                    channelPreviewHolder.bodyImage.setVisibility(View.GONE);
                } else {
                    channelPreviewHolder.bodyImage.setLimitedLengthAnimation(false);

                    // Resize image to fit the maximum height of the list item
                    int displayWidth = channelPreviewHolder.imageInfo.width;
                    int displayHeight = channelPreviewHolder.imageInfo.height;
                    int maxHeight = ImageUtils.getMaxImageHeight(uiActivity);
                    // Only images taller than the maximum are scaled, keeping their aspect ratio.
                    // For example, 1200×1600 with a maximum of 800 gives ceil(800/1600×1200) =
                    // 600, so the image is drawn at 600×800.
                    if (displayHeight > maxHeight) {
                        displayWidth = (int)
                                Math.ceil(
                                        (double) maxHeight / channelPreviewHolder.imageInfo.height
                                                * channelPreviewHolder.imageInfo.width);
                        displayHeight = maxHeight;
                    }
                    // Loaded through the main loader's cache, not the imageCache field.
                    channelPreviewHolder.imageInfo.load(channelPreviewHolder.bodyImage,
                            uiImageLoader.imageCache, displayWidth, displayHeight);
                    channelPreviewHolder.bodyImage.setVisibility(View.VISIBLE);
                }

                // Posts the user has expanded keep their larger size across rebinds. All others
                // use the collapsed picture size.
                if (uiSeenPostIds.contains(channelPreviewHolder.itemId)) {
                    UpdateItemHelper.resizeAvatarImageView(channelPreviewHolder.bodyImage, uiActivity, false);
                } else {
                    UpdateItemHelper.resizeCollapsedPicture(channelPreviewHolder.bodyImage, uiActivity, false);
                }

                // Add date
                channelPreviewHolder.date.setText(DateTimeUtils.formatTimestamp(uiActivity,
                        Long.parseLong(channelPost.timestamp) / 1000));

                // Add title
                if (StringUtils.isNullOrEmpty(channelPost.title)) {
                    channelPreviewHolder.bodyTitle.setVisibility(View.GONE);
                } else if (!channelPreviewHolder.bodyTitle.getText().equals(channelPost.title)) {
                    channelPreviewHolder.bodyTitle.setVisibility(View.VISIBLE);
                    channelPreviewHolder.bodyTitle.setText(channelPost.title, TextView.BufferType.SPANNABLE);
                }

                // Add body
                if (StringUtils.isNullOrEmpty(channelPost.body)) {
                    channelPreviewHolder.bodyMessage.setVisibility(View.GONE);
                } else if (!channelPreviewHolder.bodyMessage.getText().equals(channelPost.body)) {
                    channelPreviewHolder.bodyMessage.setVisibility(View.VISIBLE);
                    channelPreviewHolder.bodyMessage.setText(channelPost.body, TextView.BufferType.SPANNABLE);
                }

                // Set stats
                final NumberFormat formatter = NumberFormat.getNumberInstance();
                final StringBuilder postStats = new StringBuilder();
                postStats.append(
                        uiActivity.getResources().getQuantityString(
                                R.plurals.update_channel_stats_likes,
                                Integer.parseInt(StringUtils.isNullOrEmpty(channelPost.likeCount) ? "0" : channelPost.likeCount),
                                StringUtils.formatNumber(
                                        StringUtils.isNullOrEmpty(channelPost.likeCount) ? "0" : channelPost.likeCount,
                                        formatter)))
                        .append(" ").append(
                        uiActivity.getResources().getQuantityString(
                                R.plurals.update_channel_stats_comments,
                                Integer.parseInt(StringUtils.isNullOrEmpty(channelPost.commentCount) ? "0" : channelPost.commentCount),
                                StringUtils.formatNumber(
                                        StringUtils.isNullOrEmpty(channelPost.commentCount) ? "0" : channelPost.commentCount,
                                        formatter)));

                // The stats view is optional in the layout, so its absence simply skips the text.
                if (channelPreviewHolder.stats != null) {
                    channelPreviewHolder.stats.setText(postStats.toString());
                }

                // Set channel URI
                channelPreviewHolder.channelUri = channelPost.channelUri;
                // Set post ID
                channelPreviewHolder.postId = channelPost.postId;

                // Set if the post is hyped.
                channelPreviewHolder.liked = channelPost.hyped;
                Drawable likeIcon = this.activity.getResources()
                        .getDrawable(channelPreviewHolder.liked
                                ? R.drawable.ic_feeds_like_selected
                                : R.drawable.feeds_channel_posts_like_selector);
                channelPreviewHolder.likeButton.setImageDrawable(likeIcon);

                // Remember the post ID under its channel
                if (!channelPost.read && contact.isSubscribed) {
                    if (postIdsByChannel.containsKey(channelPost.channelUri)) {
                        postIdsByChannel.get(channelPost.channelUri)
                                .add(channelPost.postId);
                    } else {
                        ArrayList<String> channelPosts =
                                new ArrayList<String>();
                        channelPosts.add(channelPost.postId);
                        postIdsByChannel.put(channelPost.channelUri, channelPosts);
                    }
                }
                break;
            }

            case 2: {
                // Bind sponsored ad row
                final Ad bannerAd = ((SponsoredAdActionMode) feedItem).ad;
                final FeedItemHolder adHolder = (FeedItemHolder) view.getTag();
                // Compared by identity with the ad the holder showed before. A different object
                // means a new viewability tracker is needed below.
                final boolean adChanged = adHolder.ad != bannerAd;
                adHolder.ad = bannerAd;

                // Set advertiser name
                if (StringUtils.isNullOrEmpty(bannerAd.sponsorName)) {
                    adHolder.name.setVisibility(View.GONE);
                } else {
                    adHolder.name.setVisibility(View.VISIBLE);
                    adHolder.name.setText(bannerAd.sponsorName);
                }
                // Set ad avatar
                if (StringUtils.isNullOrEmpty(adHolder.ad.avatarUrl)) {
                    adHolder.avatar.setVisibility(View.GONE);
                } else {
                    adHolder.avatar.setVisibility(View.VISIBLE);
                    adWebViewLoader.loadImage(bannerAd.avatarUrl, adHolder.avatar);
                }

                // Load the web view only when the ad has HTML content
                String htmlContent = adHolder.ad.properties.optString("html", "");
                AdWebView webview = (AdWebView) adHolder.container.findViewById(R.id.ad_webview_layout);
                if (!StringUtils.isNullOrEmpty(htmlContent)) {
                    // The web view already in the container is kept if it belongs to this ad. It
                    // is swapped if the row was recycled from another ad, and removed when this ad
                    // has no HTML.
                    if (webview == null) {
                        loadAdWebView(adHolder);
                    } else if (!webview.adId.equals(adHolder.ad.id)) {
                        adHolder.container.removeView(webview);
                        loadAdWebView(adHolder);
                    }
                } else {
                    if (webview != null) {
                        adHolder.container.removeView(webview);
                    }
                    adHolder.progressBar.setVisibility(View.GONE);
                }

                // Set ad main photo
                loadPhoto:
                {
                    if (StringUtils.isNullOrEmpty(bannerAd.imageUrl)) {
                        // Hide the image widget if there is no image.
                        adHolder.photo.setVisibility(View.GONE);
                        Logger.info("Ad image is empty for adId=" + bannerAd.id
                                + " path=" + bannerAd.imageUrl);
                    } else {
                        adHolder.photo.setVisibility(View.VISIBLE);
                        if (!StringUtils.isNullOrEmpty(
                                bannerAd.properties.optString("html", ""))) {
                            Logger.warn("Ad has html and image. This is probably not correct! adId="
                                    + bannerAd.id);
                        }

                        String imagePath = bannerAd.imageUrl;
                        if (imagePath.startsWith("file://")) {
                            try {
                                imagePath = new URL(bannerAd.imageUrl).toURI().getPath();
                            } catch (URISyntaxException | MalformedURLException e) {
                                Logger.info(e, "Ad image invalid for adId=" + bannerAd.id
                                        + " image=" + bannerAd.imageUrl);
                                break loadPhoto;
                            }
                        }

                        // One PhotoSizer per ad id is reused across rebinds, and a new one is
                        // created when the weak map no longer holds it.
                        adHolder.photoSizer = this.adImageCache.get(bannerAd.id);
                        if (adHolder.photoSizer == null) {
                            adHolder.photoSizer = new PhotoSizer();
                            this.adImageCache.put(bannerAd.id, adHolder.photoSizer);
                        }

                        System.currentTimeMillis();
                        final PhotoSizer photoSizer = adHolder.photoSizer;
                        final String adId = bannerAd.id;
                        final Resources resources = this.activity.getResources();
                        final ObservingImageView photoView = adHolder.photo;
                        final ImageCache cache = this.imageCache;
                        if (adId != null && resources != null && photoView != null && imagePath != null) {
                            ObservableValue image;
                            // The image is held weakly, so it may already be gone and has to be
                            // found again in the cache or loaded.
                            if (photoSizer.imageRef != null) {
                                image = photoSizer.imageRef.get();
                            } else {
                                image = null;
                            }
                            // Repointed on every bind so that the sizer and its load task update
                            // the view the ad is now shown in.
                            photoSizer.viewRef = new WeakReference<>(photoView);
                            int intrinsicWidth;
                            int intrinsicHeight;
                            // An already loaded image supplies the size directly, unless it is the
                            // empty placeholder or has no drawable.
                            if (image != null && image.get() != PhotoSizer.emptyImage()
                                    && ((ImageSource) image.get()).drawable != null) {
                                intrinsicWidth = ((ImageSource) image.get()).drawable.getIntrinsicWidth();
                                intrinsicHeight = ((ImageSource) image.get()).drawable.getIntrinsicHeight();
                            } else {
                                ImageSource cachedImage;
                                if (cache != null) {
                                    cachedImage = cache.get(imagePath);
                                } else {
                                    cachedImage = null;
                                }
                                // On a cache hit the sizer is reset and rewired to the cached
                                // image. A cached entry with no drawable leaves the photo unset.
                                if (cachedImage != null) {
                                    Logger.debug(PhotoSizer.TAG + " Image exist in cache for adId="
                                            + adId);
                                    photoSizer.reset();
                                    photoSizer.viewRef = new WeakReference<>(photoView);
                                    image = new ObservableValue<>(cachedImage);
                                    photoSizer.imageRef = new WeakReference<>(image);
                                    if (((ImageSource) image.get()).drawable == null) {
                                        Logger.info(PhotoSizer.TAG
                                                + "Drawable is null; cannot load image for adId=" + adId);
                                        break loadPhoto;
                                    }
                                    intrinsicWidth = ((ImageSource) image.get()).drawable.getIntrinsicWidth();
                                    intrinsicHeight = ((ImageSource) image.get()).drawable.getIntrinsicHeight();
                                } else {
                                    // On a cache miss the view shows the empty placeholder with
                                    // center-crop scaling. Only the image bounds are decoded here,
                                    // so the view can be sized at once while PhotoLoadTask decodes
                                    // the full image on the thread pool.
                                    image = new ObservableValue<>(PhotoSizer.emptyImage());
                                    photoSizer.viewRef.get().setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    photoSizer.imageRef = new WeakReference<>(image);
                                    BitmapFactory.Options options = ImageUtils.decodeBounds(imagePath);
                                    // BitmapFactory reports -1 when the bounds cannot be decoded,
                                    // and then no size is known and no load starts.
                                    if (options.outHeight == -1 || options.outWidth == -1) {
                                        Logger.info(PhotoSizer.TAG + "Cannot get size for adId=" + adId);
                                        break loadPhoto;
                                    }
                                    intrinsicWidth = options.outWidth;
                                    intrinsicHeight = options.outHeight;
                                    ObservableValue<ImageSource> pendingImage = photoSizer.imageRef.get();
                                    PhotoLoadTask loadTask = new PhotoLoadTask(photoSizer, photoView.getContext(),
                                            pendingImage, cache, imagePath, pendingImage);
                                    // Kept only weakly, so the sizer does not keep a finished or
                                    // abandoned task alive.
                                    photoSizer.taskRef = new WeakReference<>(loadTask);
                                    photoSizer.taskRef.get().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                            new String[]{imagePath});
                                }
                            }
                            // The view is sized and given the image only with positive dimensions.
                            // Otherwise the previous content stays and the problem is only logged.
                            if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                                PhotoSizer.sizeImageView(intrinsicWidth, intrinsicHeight,
                                        photoSizer.viewRef.get(), resources);
                                photoSizer.viewRef.get().setObservableImage(image);
                                photoSizer.viewRef.get().setVisibility(View.VISIBLE);
                            } else {
                                Logger.info(PhotoSizer.TAG + "Image dimensions are invalid for aId=" + adId);
                            }
                        } else {
                            Logger.info(PhotoSizer.TAG + "Invalid arguments provided");
                        }
                    }
                }

                // Set ad title
                if (StringUtils.isNullOrEmpty(bannerAd.title)) {
                    adHolder.title.setVisibility(View.GONE);
                } else {
                    adHolder.title.setVisibility(View.VISIBLE);
                    adHolder.title.setText(bannerAd.title);
                }

                // Set body text
                if (StringUtils.isNullOrEmpty(bannerAd.description)) {
                    adHolder.body.setVisibility(View.GONE);
                } else {
                    adHolder.body.setVisibility(View.VISIBLE);
                    adHolder.body.setText(bannerAd.description);
                }

                // Set viewability tracker
                ViewBounds adPresenter = this.adPresenter;
                final ObservableValue<Boolean> visibility =
                        this.adVisibilityState;
                // A tracker is created only for ads that are not yet viewed and are not video. It
                // is kept across rebinds of the same ad while the holder already has one. A viewed
                // or video ad clears it.
                if (!adHolder.ad.viewed && !AdUtils.hasReadyJs(adHolder.ad)) {
                    // A new tracker replaces the existing one when the ad object has changed;
                    // otherwise the current tracker keeps running.
                    if (adHolder.tracker == null || adChanged) {
                        adHolder.tracker = new ViewabilityTracker(
                                adHolder.ad, view,
                                adPresenter, visibility);
                    }
                } else {
                    adHolder.tracker = null;
                }

                // Recorded on every bind of a non-video ad, including rebinds of the same ad.
                if (!AdUtils.hasReadyJs(adHolder.ad)) {
                    Alaska.getAdsModel().deviceInfo.recordNonVideoAction(adHolder.ad,
                            AdEvent.Rendered, AdPlacement.Banner);
                }

                // The share button and its divider are shown or hidden together.
                adHolder.shareButton.setVisibility(bannerAd.shareable ? View.VISIBLE : View.GONE);
                adHolder.divider.setVisibility(bannerAd.shareable ? View.VISIBLE : View.GONE);

                // Stop the previous button updater
                if (adHolder.buttonUpdater != null) {
                    adHolder.buttonUpdater.dispose();
                    adHolder.buttonUpdater = null;
                }

                // Update type label and button depending on the ad subtype
                switch (adHolder.ad.subtype) {
                    case Display:
                        adHolder.type.setText(this.activity.getString(R.string.update_sponsored_content));

                        // The literal "NO_BUTTON" hides the button. An empty text shows it with
                        // the localized open label, and any other text is shown as given.
                        if (TextUtils.equals(bannerAd.callToActionText, "NO_BUTTON")) {
                            adHolder.callToAction.setVisibility(View.GONE);
                        } else if (StringUtils.isNullOrEmpty(bannerAd.callToActionText)) {
                            adHolder.callToAction.setVisibility(View.VISIBLE);
                            adHolder.callToAction.setText(this.activity.getString(R.string.open));
                        } else {
                            adHolder.callToAction.setVisibility(View.VISIBLE);
                            adHolder.callToAction.setText(bannerAd.callToActionText);
                        }
                        break;

                    case Channel:
                        adHolder.type.setText(this.activity.getString(R.string.update_sponsored_post));
                        // The updater receives the adapter, the ad and the holder, and takes over
                        // the call-to-action button. It is disposed on the next bind of this
                        // holder.
                        adHolder.buttonUpdater = new ActionButtonUpdater(this, bannerAd, adHolder);
                        adHolder.buttonUpdater.activate();
                        break;

                    default:
                        // Unknown subtypes get no button and keep whatever type label the row last
                        // had.
                        adHolder.callToAction.setVisibility(View.GONE);
                        Logger.info("Failed to set the button image for adId=" + bannerAd.id
                                + " due to unrecognized ad subtype="
                                + adHolder.ad.subtype);
                        break;
                }
                break;
            }

            case 3: {
                // Bind sponsored AdMob content ad row
                final NativeAdItem contentAdItem = ((NativeAdActionMode) feedItem).nativeAd;
                final ContentAdHolder contentAdHolder = (ContentAdHolder) view.getTag();
                contentAdHolder.item = contentAdItem;

                // Marks the native ad as shown once its row has been bound.
                contentAdItem.displayed = true;

                final NativeContentAdView adView = contentAdHolder.adView;
                // The row is shown only when the item really holds a content ad. Otherwise the
                // whole native view is hidden rather than cast to the wrong ad type.
                if (contentAdItem.type == NativeAdType.NATIVE_CONTENT) {
                    adView.setVisibility(View.VISIBLE);

                    final NativeContentAd ad =
                            (NativeContentAd) contentAdItem.ad;

                    // Bind logo
                    bindAdMobAvatar(contentAdHolder.logo, ad.getLogo());
                    // Every asset view is assigned to the native view before setNativeAd, so the
                    // attached ad knows which views hold its assets.
                    adView.setLogoView(contentAdHolder.logo);

                    // Bind advertiser. If no advertiser, then fall back to headline.
                    CharSequence advertiser = ad.getAdvertiser();
                    if (!TextUtils.isEmpty(advertiser)) {
                        contentAdHolder.advertiser.setText(advertiser);
                        contentAdHolder.advertiser.setVisibility(View.VISIBLE);
                        adView.setAdvertiserView(contentAdHolder.advertiser);

                        CharSequence headline = ad.getHeadline();
                        if (!TextUtils.isEmpty(headline)) {
                            contentAdHolder.headline.setText(headline);
                            contentAdHolder.headline.setVisibility(View.VISIBLE);
                            adView.setHeadlineView(contentAdHolder.headline);
                        } else {
                            contentAdHolder.headline.setVisibility(View.GONE);
                        }
                    } else {
                        // Without an advertiser, the headline takes the advertiser's slot and is
                        // registered as the headline view, and the lower headline slot is hidden.
                        CharSequence headline = ad.getHeadline();
                        if (!TextUtils.isEmpty(headline)) {
                            contentAdHolder.advertiser.setText(headline);
                            contentAdHolder.advertiser.setVisibility(View.VISIBLE);
                            adView.setHeadlineView(contentAdHolder.advertiser);
                        } else {
                            contentAdHolder.advertiser.setVisibility(View.GONE);
                        }
                        contentAdHolder.headline.setVisibility(View.GONE);
                    }

                    contentAdHolder.type.setText(R.string.update_sponsored_content);

                    // Bind main image
                    bindAdMobImages(contentAdHolder.image, ad.getImages());
                    // bindAdMobImages may hide the image view when there is no usable image, but
                    // it is still registered.
                    adView.setImageView(contentAdHolder.image);

                    CharSequence body = ad.getBody();
                    if (!TextUtils.isEmpty(body)) {
                        contentAdHolder.body.setText(body);
                        adView.setBodyView(contentAdHolder.body);
                        contentAdHolder.body.setVisibility(View.VISIBLE);
                    } else {
                        contentAdHolder.body.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(ad.getCallToAction())) {
                        contentAdHolder.callToAction.setText(ad.getCallToAction());
                        adView.setCallToActionView(contentAdHolder.callToAction);
                        contentAdHolder.callToAction.setVisibility(View.VISIBLE);
                    } else {
                        contentAdHolder.callToAction.setVisibility(View.GONE);
                    }

                    // Attached after all asset views are assigned, for the ad of the item now
                    // bound.
                    adView.setNativeAd(ad);
                } else {
                    adView.setVisibility(View.GONE);
                }
                break;
            }

            case 4: {
                // Bind sponsored AdMob app install ad row
                final NativeAdItem appInstallAdItem = ((NativeAdActionMode) feedItem).nativeAd;
                final AppInstallAdHolder appInstallAdHolder = (AppInstallAdHolder) view.getTag();
                appInstallAdHolder.item = appInstallAdItem;

                appInstallAdItem.displayed = true;

                final NativeAppInstallAdView appInstallAdView = appInstallAdHolder.adView;
                // Only a real app-install ad is shown. Any other type hides the native view
                // instead of casting the ad.
                if (appInstallAdItem.type == NativeAdType.NATIVE_APP_INSTALL) {
                    appInstallAdView.setVisibility(View.VISIBLE);

                    final NativeAppInstallAd appInstallAd =
                            (NativeAppInstallAd) appInstallAdItem.ad;

                    // Bind icon image
                    bindAdMobAvatar(appInstallAdHolder.icon, appInstallAd.getIcon());
                    appInstallAdView.setIconView(appInstallAdHolder.icon);

                    // Bind headline
                    CharSequence headline = appInstallAd.getHeadline();
                    if (!TextUtils.isEmpty(headline)) {
                        appInstallAdHolder.headline.setText(headline);
                        appInstallAdHolder.headline.setVisibility(View.VISIBLE);
                        appInstallAdView.setHeadlineView(appInstallAdHolder.headline);
                    } else {
                        // Hide the headline view since AdMob has not supplied a headline
                        appInstallAdHolder.headline.setVisibility(View.GONE);
                    }

                    appInstallAdHolder.type.setText(R.string.update_sponsored_content);

                    // Bind main image
                    List<NativeAd.Image> imageList = appInstallAd.getImages();
                    bindAdMobImages(appInstallAdHolder.image, imageList);
                    appInstallAdView.setImageView(appInstallAdHolder.image);

                    // The title slot is hidden on every bind because the headline already fills
                    // the name slot.
                    appInstallAdHolder.title.setVisibility(View.GONE);

                    // Bind body
                    CharSequence body = appInstallAd.getBody();
                    if (!TextUtils.isEmpty(body)) {
                        appInstallAdHolder.body.setText(body);
                        appInstallAdHolder.body.setVisibility(View.VISIBLE);
                        appInstallAdView.setBodyView(appInstallAdHolder.body);
                    } else {
                        // Hide the body view since AdMob has not supplied a body
                        appInstallAdHolder.body.setVisibility(View.GONE);
                    }

                    // Bind call to action
                    CharSequence callToAction = appInstallAd.getCallToAction();
                    if (!TextUtils.isEmpty(callToAction)) {
                        appInstallAdHolder.callToAction.setText(callToAction);
                        appInstallAdView.setCallToActionView(appInstallAdHolder.callToAction);
                        appInstallAdHolder.callToAction.setVisibility(View.VISIBLE);
                    } else {
                        // Hide the call to action since AdMob has not supplied a call to action
                        appInstallAdHolder.callToAction.setVisibility(View.GONE);
                    }

                    // Attached last, after the icon, headline, image, body and call-to-action
                    // views are registered.
                    appInstallAdView.setNativeAd(appInstallAd);
                } else {
                    appInstallAdView.setVisibility(View.GONE);
                }
                break;
            }

            case 5: {
                // Bind popular channels row
                Context contactsTitleContext = this.activity;
                final ChannelsFeedItem channelFeedItem = (ChannelsFeedItem) feedItem;
                final ImageLoader uiImageLoader = this.imageLoader;

                final FeaturedChannelHolder channelHolder =
                        (FeaturedChannelHolder) view.getTag();

                // Popular-channel rows show no avatar, only the fixed title and subtitle.
                channelHolder.avatar.setVisibility(View.GONE);
                channelHolder.title.setVisibility(View.VISIBLE);
                channelHolder.title.setText(contactsTitleContext.getResources()
                        .getString(R.string.update_popular_channels_title));
                InlineImageTextView titleView = channelHolder.title;
                contactsTitleContext.getResources().getColor(R.color.sponsored_ad_name_color);
                channelHolder.title.setVisibility(View.VISIBLE);
                channelHolder.subtitle.setText(contactsTitleContext.getResources()
                        .getString(R.string.update_popular_channels_subtitle));

                DisplayMetrics displaymetrics = this.activity.getResources().getDisplayMetrics();
                // Fields for calculating the size of the images
                int imageMargin =
                        contactsTitleContext.getResources().getDimensionPixelSize(
                                R.dimen.feeds_list_item_contact_title_avatar_margin);
                int imageMiddleSpace =
                        contactsTitleContext.getResources().getDimensionPixelSize(
                                R.dimen.feeds_list_item_featured_channels_content_separator);
                // Column width is the screen width less two margins, one separator and two card
                // spacings, divided by 3. For example, 1080 − 2×16 − 8 − 2×12 = 1016 gives 338 px
                // (integer division).
                int width = (displaymetrics.widthPixels - imageMargin * 2 - imageMiddleSpace
                        - UpdateItemHelper.getCardSpacing(contactsTitleContext) * 2) / 3;

                // The small column is two tiles tall plus the separator. With the example numbers
                // it is 338×684, matching the big tile's 676×684 set below.
                channelHolder.smallRoot.getLayoutParams().height = width * 2 + imageMiddleSpace;
                channelHolder.smallRoot.getLayoutParams().width = width;

                // All three tiles are filled only when the item has at least three channels. With
                // fewer, none of the tiles is updated.
                if (channelFeedItem.channels.size() >= 3) {
                    ChannelInfo first = (ChannelInfo) channelFeedItem.channels.get(0);
                    // The first channel goes to the top small tile, the second to the bottom small
                    // tile, and the third to the big tile. A null entry leaves its tile as it was.
                    if (first != null) {
                        channelHolder.topChannel.channelId = first.uri;
                        channelHolder.topChannel.root.getLayoutParams().height = width;
                        channelHolder.topChannel.root.getLayoutParams().width = width;

                        // The tile's own layout size is passed to the loader so the image is
                        // loaded at that size.
                        uiImageLoader.loadImage(
                                first.avatarUrl, channelHolder.topChannel.image,
                                channelHolder.topChannel.root.getLayoutParams().width,
                                channelHolder.topChannel.root.getLayoutParams().height);

                        channelHolder.topChannel.verified.setVisibility(first.verified ? View.VISIBLE : View.GONE);
                        channelHolder.topChannel.name.setText(first.name);
                    }
                    ChannelInfo second = (ChannelInfo) channelFeedItem.channels.get(1);
                    if (second != null) {
                        channelHolder.bottomChannel.channelId = second.uri;
                        channelHolder.bottomChannel.root.getLayoutParams().height = width;
                        channelHolder.bottomChannel.root.getLayoutParams().width = width;

                        uiImageLoader.loadImage(
                                second.avatarUrl, channelHolder.bottomChannel.image,
                                channelHolder.bottomChannel.root.getLayoutParams().width,
                                channelHolder.bottomChannel.root.getLayoutParams().height);
                        channelHolder.bottomChannel.verified.setVisibility(second.verified ? View.VISIBLE : View.GONE);
                        channelHolder.bottomChannel.name.setText(second.name);
                    }
                    ChannelInfo third = (ChannelInfo) channelFeedItem.channels.get(2);
                    if (third != null) {
                        channelHolder.bigChannel.channelId = third.uri;
                        // The big tile spans both small tiles and the separator in height and two
                        // columns in width.
                        channelHolder.bigChannel.root.getLayoutParams().height = imageMiddleSpace + width * 2;
                        channelHolder.bigChannel.root.getLayoutParams().width = width * 2;

                        uiImageLoader.loadImage(
                                third.avatarUrl, channelHolder.bigChannel.image,
                                channelHolder.bigChannel.root.getLayoutParams().width,
                                channelHolder.bigChannel.root.getLayoutParams().height);
                        channelHolder.bigChannel.verified.setVisibility(third.verified ? View.VISIBLE : View.GONE);
                        channelHolder.bigChannel.name.setText(third.name);
                    }
                }
                break;
            }

            case 6: {
                // Bind contact update row
                final com.vallevik.model.FeedItem contactUpdate = ((ContactFeedItem) feedItem).update;
                Context contactContext = this.activity;
                final Set<String> uiSeenPostIds = this.seenPostIds;

                final BaseFeedHolder feedHolder =
                        (BaseFeedHolder) view.getTag();
                final NotificationCounts appService = Alaska.getNotificationCounts();

                final Contact contact
                        = appService.messaging.getUser(contactUpdate.userUri);
                String contactFullName;
                // Protected updates use a policy title instead of a name. Updates about the user's
                // own id show the localized "you" text. All others use the contact's display name.
                if (contactUpdate.type == ContactEventType.Protected) {
                    contactFullName = ConversationChecks.getPolicyTitle(contactContext, contactUpdate.protectedState);
                } else {
                    if (TextUtils.equals(appService.messaging.getUserIdSource(), contactUpdate.userUri)) {
                        contactFullName =
                                contactContext.getString(R.string.update_list_you);
                    } else {
                        contactFullName = MessageUtils.getDisplayName(contact);
                    }
                }

                // Set avatar
                if (contactUpdate.type == ContactEventType.Protected) {
                    feedHolder.avatar.setObservableImage(
                            ConversationChecks.getAvatar(contactContext, contactUpdate.protectedState));
                } else {
                    // For any non-protected update the contact is dereferenced, so the messaging
                    // service must know every user uri it is given here.
                    feedHolder.avatar.setObservableImage(appService.messaging.getAvatar(
                            contact.uri, contact.avatarHash));
                }
                feedHolder.avatar.setLimitedLengthAnimation(false);
                // Made visible on every bind because the Avatar case hides it and the row may be
                // recycled.
                feedHolder.bodyMessage.setVisibility(View.VISIBLE);

                feedHolder.date.setText(DateTimeUtils.formatTimestamp(contactContext, contactUpdate.timestamp));
                feedHolder.title.setText(contactFullName);
                feedHolder.bodyTitle.setVisibility(View.GONE);
                feedHolder.itemId = contactUpdate.id;

                String timeString = "";
                String messageOfUpdate = "";

                // Each type picks the message and subtitle text and whether the body image is
                // shown. Only Avatar updates show the body image.
                switch (contactUpdate.type) {
                    case PersonalMessage:
                        // Values are HTML-encoded before being inserted, because the message is
                        // later rendered as HTML and user text must not be read as markup.
                        messageOfUpdate = contactContext.getString(
                                R.string.update_list_new_status_message,
                                TextUtils.htmlEncode(contactUpdate.value));
                        timeString =
                                contactContext.getString(R.string.update_list_new_status_sub_title);
                        feedHolder.bodyImage.setVisibility(View.GONE);
                        break;

                    case NowPlayingMessage:
                        messageOfUpdate = contactContext.getString(
                                R.string.update_list_now_playing_message,
                                TextUtils.htmlEncode(contactUpdate.value));
                        timeString =
                                contactContext.getString(R.string.update_list_new_status_sub_title);
                        feedHolder.bodyImage.setVisibility(View.GONE);
                        break;

                    case Avatar:
                        final String contactUri = contact.uri;
                        // Keeps the newest avatar-update time per contact. An older update never
                        // lowers it.
                        if (!lastStatusTimes.containsKey(contactUri)
                                || lastStatusTimes.get(contactUri) < contactUpdate.timestamp) {
                            this.lastStatusTimes.put(contactUri, contactUpdate.timestamp);
                        }
                        timeString =
                                contactContext.getString(R.string.update_list_new_avatar_sub_title);

                        feedHolder.bodyMessage.setVisibility(View.GONE);
                        feedHolder.bodyImage.setObservableImage(
                                appService.messaging.getAvatar(contactUri,
                                        contact.avatarHash));
                        feedHolder.bodyImage.setLimitedLengthAnimation(false);

                        // Only the newest picture of a contact is shown
                        if (lastStatusTimes.containsKey(contactUri)
                                && lastStatusTimes.get(contactUri) > contactUpdate.timestamp) {
                            feedHolder.bodyImage.setVisibility(View.GONE);
                        } else {
                            feedHolder.bodyImage.setVisibility(View.VISIBLE);
                            // The expanded size is used if the user toggled this update, otherwise
                            // the collapsed size.
                            if (uiSeenPostIds.contains(feedHolder.itemId)) {
                                UpdateItemHelper.resizeAvatarImageView(feedHolder.bodyImage, contactContext, false);
                            } else {
                                UpdateItemHelper.resizeCollapsedPicture(feedHolder.bodyImage, contactContext, false);
                            }
                        }
                        break;

                    case NewContact:
                        messageOfUpdate = contactContext.getString(
                                R.string.update_list_new_contact_message,
                                TextUtils.htmlEncode(
                                        MessageUtils.getDisplayName(contact)));
                        timeString =
                                contactContext.getString(R.string.update_list_new_contact_sub_title);
                        feedHolder.bodyImage.setVisibility(View.GONE);
                        break;

                    case DisplayName:
                        // Both the old and the new name are encoded before they go into the HTML
                        // message.
                        messageOfUpdate = contactContext.getString(
                                R.string.update_list_display_name_message,
                                TextUtils.htmlEncode(contactUpdate.previousValue),
                                TextUtils.htmlEncode(contactUpdate.value));
                        timeString =
                                contactContext.getString(R.string.update_list_display_name_sub_title);
                        feedHolder.bodyImage.setVisibility(View.GONE);
                        break;

                    case Protected:
                        messageOfUpdate =
                                ConversationChecks.getPolicyMessage(contactContext, contactUpdate.protectedState);
                        timeString =
                                ConversationChecks.getSubtitle(contactContext, contactUpdate.protectedState);
                        feedHolder.bodyImage.setVisibility(View.GONE);
                        break;

                    default:
                        break;
                }

                // The subtitle and message are set only when they are non-empty.
                if (!TextUtils.isEmpty(timeString)) {
                    feedHolder.subtitle.setText(timeString);
                }

                if (!TextUtils.isEmpty(messageOfUpdate)) {
                    // Rendered as HTML, which is why each case encodes the user values it inserts.
                    feedHolder.bodyMessage.setHtmlText(messageOfUpdate, TextView.BufferType.NORMAL);
                }
                break;
            }

            case 7: {
                // Bind group update row
                final GroupUpdate broadcastItem = ((GroupFeedItem) feedItem).group;
                final String uri = ((GroupFeedItem) feedItem).groupInfo.uri;

                final BaseFeedHolder groupViewHolder =
                        (BaseFeedHolder) view.getTag();

                // The group info is dereferenced directly, so settings must hold an entry for the
                // group uri of every group row.
                final GroupInfo groupInfo = this.appService.settings.getGroupInfo(uri);
                groupViewHolder.bodyTitle.setVisibility(View.GONE);

                // Set group avatar
                if (!groupInfo.iconPath.isEmpty()) {
                    groupViewHolder.avatar.setObservableImage(groupInfo.iconPath);
                } else {
                    TypedArray groupIcons = this.activity.getResources()
                            .obtainTypedArray(R.array.group_icons);
                    int groupIconIndex = groupIcons.getResourceId((int) groupInfo.iconIndex, 0);
                    groupIcons.recycle();
                    groupViewHolder.avatar.setObservableImage(groupIconIndex);
                }

                groupViewHolder.bodyMessage.setVisibility(View.VISIBLE);
                groupViewHolder.bodyImage.setVisibility(View.GONE);

                groupViewHolder.date.setText(DateTimeUtils.formatTimestamp(this.activity,
                        broadcastItem.timestamp));

                GroupUpdateType broadcastUpdateType = broadcastItem.type;
                // For join updates the group avatar is replaced by the joining contact's avatar
                // when DefaultAvatars supplies one, and by the default avatar otherwise.
                if (broadcastUpdateType == GroupUpdateType.SomebodyNewJoinsTheGroup) {
                    ContactInfo contactInfo = this.appService.settings.getGroupContact(broadcastItem.contactUri);
                    com.google.common.base.Optional<DataSource<ImageSource>> task =
                            DefaultAvatars.forContact(this.activity.getResources(), contactInfo);
                    if (task.isPresent()) {
                        groupViewHolder.avatar.setObservableImage(task.get());
                    } else {
                        groupViewHolder.avatar.setImageResource(R.drawable.default_avatar);
                    }
                }

                // The result holds the title override at 0, the HTML message at 1 and the subtitle
                // at 2. An empty override falls back to the group's name.
                String[] broadcastUpdateTexts = UpdateItemHelper
                        .buildUpdateTexts(broadcastUpdateType, this.activity,
                                broadcastItem, groupInfo);

                String messageOfBroadcastUpdate = broadcastUpdateTexts[1];
                String timeStringOfBroadcastUpdate = broadcastUpdateTexts[2];

                String nameString = StringUtils.isNullOrEmpty(broadcastUpdateTexts[0])
                        ? groupInfo.name : broadcastUpdateTexts[0];
                groupViewHolder.title.setText(nameString);

                if (!TextUtils.isEmpty(timeStringOfBroadcastUpdate)) {
                    groupViewHolder.subtitle.setText(timeStringOfBroadcastUpdate);
                }

                if (!TextUtils.isEmpty(messageOfBroadcastUpdate)) {
                    // The message is set as HTML only when it is non-empty.
                    groupViewHolder.bodyMessage.setHtmlText(messageOfBroadcastUpdate);
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Registers the update listener when the {@link FeedsAdapter} is started.
     */
    @Override
    public final void start() {
        super.start();
        // Only a started adapter hears the dispatcher's events, so the listener cannot update rows
        // while the adapter is stopped.
        Alaska.getProtocolDispatcher().addListener(this.updateListener);
    }

    /**
     * Unregisters the update listener when the {@link FeedsAdapter} is stopped.
     */
    @Override
    public final void stop() {
        super.stop();
        // Removing the same listener instance that start added undoes start exactly.
        Alaska.getProtocolDispatcher().removeListener(this.updateListener);
    }

    /**
     * Releases every cached post image and resets every ad PhotoSizer, then clears and closes the
     * ad image loader's cache before emptying both maps. The values are released before the clear,
     * which would otherwise leave them unreachable without being released.
     */
    public final void releaseResources() {
        for (PostImageInfo info : this.postInfoCache.values()) {
            info.release();
        }
        for (PhotoSizer photoSizer : this.adImageCache.values()) {
            photoSizer.reset();
        }
        if (this.adWebViewLoader != null) {
            this.adWebViewLoader.clearCache();
            this.adWebViewLoader.closeCache();
        }
        this.postInfoCache.clear();
        this.adImageCache.clear();
    }

    /**
     * A post is stale when it was never updated or was last updated more than 30 minutes ago.
     */
    private static boolean isPostStale(final RecentChannelPosts post) {
        // lastUpdated is epoch milliseconds as a string, and 1800000 ms is 30 minutes. A post
        // updated 1000 ms ago is fresh. An empty value counts as stale, and a non-numeric one
        // throws NumberFormatException.
        return StringUtils.isNullOrEmpty(post.lastUpdated)
                || System.currentTimeMillis() - Long.parseLong(post.lastUpdated) > 1800000L;
    }

    private static List<JSONObject> buildPostPayloads(final List<RecentChannelPosts> posts) {
        // One JSON object per post, in the order the posts were collected, with the current post
        // first.
        final List<JSONObject> payloads = new LinkedList<JSONObject>();

        for (final RecentChannelPosts post : posts) {
            try {
                final JSONObject payload = new JSONObject();
                // putOpt leaves out a key whose value is null. A JSONException is logged and only
                // that post is dropped from the batch.
                payload.putOpt("channelUri", post.channelUri);
                payload.putOpt("postId", post.postId);
                payloads.add(payload);
            } catch (JSONException jsonException) {
                Logger.info(jsonException);
            }
        }

        return payloads;
    }

    /**
     * Takes a web view for the holder's ad from the pool, places it below the photo and centred,
     * and adds it to the row's container. Ads with ready JS get an AdVisibilityChecker as their
     * on/off-screen monitor; all others are activated with none.
     */
    private void loadAdWebView(final FeedItemHolder adHolder) {
        Logger.info("Get AdWebView for adId = " + adHolder.ad.id);
        AdWebView newWebview = this.webViewPool.obtainWebView(adHolder.ad, false);
        if (newWebview != null) {
            // The pooled view must already carry RelativeLayout params, because the rules are
            // added to them before it is added to the container.
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) newWebview.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.update_sponsored_post_photo);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adHolder.container.addView(newWebview, layoutParams);
            if (AdUtils.hasReadyJs(adHolder.ad)) {
                newWebview.setVideoAdOnOffScreenMonitorAndActivate(
                        new AdVisibilityChecker(this, newWebview));
            } else {
                newWebview.setVideoAdOnOffScreenMonitorAndActivate(null);
            }

        } else {
            Logger.debug("Unable to get a WebView from the pool. Cannot display HTML ad.");
            // With no pooled web view, the progress bar stays visible and the HTML is not shown.
            adHolder.progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void bindAdMobImages(ObservingImageView boundImageView,
            List<NativeAd.Image> bindImages) {
        // Only the first image is used. A missing list, an empty list or a null first element
        // hides the view.
        if (bindImages == null || bindImages.size() == 0 || bindImages.get(0) == null) {
            Logger.info("Load AdMob, the image is missing");
            boundImageView.setVisibility(View.GONE);
            return;
        }

        final Uri imageUri = bindImages.get(0).getUri();
        // Relative or missing URIs are rejected and the view is hidden, so the loader only gets
        // absolute URIs.
        if (imageUri == null || !imageUri.isAbsolute()) {
            Logger.warn("Load AdMob, invalid image URI");
            boundImageView.setVisibility(View.GONE);
            return;
        }

        Logger.debug("Load AdMob, image URI: " + imageUri);

        ImageSource source = this.imageCache.get(imageUri.toString());
        // A cache hit is sized from its drawable at once. On a miss the view is set to full screen
        // width and two-thirds of that in height, for example 1080×720, while adWebViewLoader
        // fetches the image.
        if (source != null) {
            PhotoSizer.sizeImageView(source.drawable.getIntrinsicWidth(), source.drawable.getIntrinsicHeight(),
                    boundImageView, this.activity.getResources());
            boundImageView.setObservableImage(source);
        } else {
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) boundImageView.getLayoutParams();
            DisplayMetrics displaymetrics = this.activity.getResources().getDisplayMetrics();
            params.width = displaymetrics.widthPixels;
            params.height = (displaymetrics.widthPixels * 2) / 3;
            this.adWebViewLoader.loadImage(imageUri.toString(), boundImageView);
        }

        boundImageView.setVisibility(View.VISIBLE);
    }

    private void bindAdMobAvatar(ObservingImageView boundImageView, NativeAd.Image bindImage) {
        // A missing or non-absolute logo or icon hides the view. Otherwise it is loaded through
        // adWebViewLoader and shown.
        if (bindImage == null) {
            boundImageView.setVisibility(View.GONE);
            Logger.info("Load AdMob, the avatar is missing");
            return;
        }

        final Uri avatarUri = bindImage.getUri();
        if (avatarUri == null || !avatarUri.isAbsolute()) {
            Logger.warn("Load AdMob, invalid avatar URI");
            boundImageView.setVisibility(View.GONE);
            return;
        }

        Logger.debug("Load AdMob, avatar URI: " + avatarUri);

        this.adWebViewLoader.loadImage(avatarUri.toString(), boundImageView);
        boundImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Clicking the body image is handled by an ExpandedViewClickListener that shares seenPostIds with this
     * adapter.
     */
    private void setContactClickListener(final BaseFeedHolder contactFeedHolder,
            final Context context,
            final Set<String> uiSeenPostIds) {
        // The listener gets the holder, the shared seenPostIds set and the context, so its toggles
        // are seen by later binds of any row.
        ExpandedViewClickListener viewClickListener =
                new ExpandedViewClickListener(this, uiSeenPostIds,
                        contactFeedHolder, context);
        contactFeedHolder.bodyImage.setOnClickListener(viewClickListener);
    }

    /**
     * Looks up the header and body views that contact, group and channel-post rows share, and
     * stores the holder as the view's plain tag, which bindView reads for contact and group rows.
     */
    private static void findContactViews(final View view, final BaseFeedHolder feedHolder) {
        feedHolder.avatar =
                (ObservingImageView) view.findViewById(R.id.feeds_list_item_contacts_title_avatar);
        feedHolder.title =
                (InlineImageTextView) view.findViewById(R.id.feeds_list_item_contacts_title_title);
        feedHolder.subtitle =
                (TextView) view.findViewById(R.id.feeds_list_item_contacts_title_subtitle);
        feedHolder.date = (TextView) view.findViewById(R.id.feeds_list_item_contacts_title_date);
        feedHolder.bodyImage = (ObservingImageView) view.findViewById(R.id.feeds_list_item_contacts_body_image);
        feedHolder.bodyTitle = (LinkifyTextView) view.findViewById(R.id.feeds_list_item_contacts_body_title);
        feedHolder.bodyMessage = (LinkifyTextView) view.findViewById(R.id.feeds_list_item_contacts_body_message);
        view.setTag(feedHolder);
    }
}
