package com.vallevik.model;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vallevik.AccountStore;
import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.SetupStateError;
import com.vallevik.analytics.EventTracker;
import com.vallevik.observers.AdQueue;
import com.vallevik.events.BackgroundTask;
import com.vallevik.events.DataSource;
import com.vallevik.events.NotConnectedException;
import com.vallevik.framework.Environment;
import com.vallevik.framework.ModelException;
import com.vallevik.iceberg.ContactItem;
import com.vallevik.iceberg.IcebergContact;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.messaging.helpers.ObservableList;
import com.vallevik.model.entity.EntityKey;
import com.vallevik.model.entity.ModelConfig;
import com.vallevik.model.store.avatar.AvatarCache;
import com.vallevik.model.entity.cache.ObjectCache;
import com.vallevik.shop.ShopData;
import com.vallevik.util.UiHelper;
import com.vallevik.util.CharUtils;
import com.vallevik.util.ConversationChecks;
import com.vallevik.util.ObservableValue;
import com.vallevik.util.ServerResponse;
import com.vallevik.util.ServiceStatus;
import com.vallevik.util.StringUtils;
import com.vallevik.util.TriState;
import com.google.common.base.Optional;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model implementation
 */
public final class BbmdsModel extends ObjectStore {

    public ObservableValue<Optional<JSONArray>> jsonArrayValue;

    private final CacheUpdater cacheUpdater = new CacheUpdater(this, (byte) 0);

    /**
     * These Optional caches hold their sources strongly for the life of the model. The
     * WeakReference fields below are rebuilt on the next call once no caller holds the previous
     * source.
     */
    private Optional<BackgroundTask<List<String>>> listCache =
            Optional.<BackgroundTask<List<String>>>absent();
    private Optional<DataSource<List<Contact>>> contactsCache =
            Optional.<DataSource<List<Contact>>>absent();
    private Optional<AdQueue<LocalChannel>> statusCache = Optional.<AdQueue<LocalChannel>>absent();
    private Optional<AdQueue<TypingUser>> profileCache = Optional.<AdQueue<TypingUser>>absent();

    private BackgroundTask<Boolean> contactSyncFlag = new ContactSyncFlag(this);

    private BackgroundTask<Boolean> mediaSyncFlag = new MediaSyncFlag(this);

    private WeakReference<DataSource<List<Contact>>> contactsSnapshotRef = new WeakReference<>(null);

    /**
     * Online and offline iceberg lists are cached separately. Asking for one never reuses the
     * other.
     */
    private WeakReference<DataSource<List<ContactItem>>> offlineListRef = new WeakReference<>(null);
    private WeakReference<DataSource<List<ContactItem>>> onlineListRef = new WeakReference<>(null);
    private WeakReference<DataSource<List<Conversation>>> channelListRef = new WeakReference<>(null);
    public WeakReference<DataSource<List<PendingInvite>>> groupListRef = new WeakReference<>(null);
    private WeakReference<AdQueue<PendingInvite>> primaryGroupRef = new WeakReference<>(null);
    private WeakReference<AdQueue<PendingInvite>> secondaryGroupRef = new WeakReference<>(null);

    private WeakReference<AdQueue<UserBlockedItem>> userStateRef = new WeakReference<>(null);
    private WeakReference<ObservableList<UserBlockedItem>> userStateAdRef = new WeakReference<>(null);
    private WeakReference<AdQueue<Account>> accountRef = new WeakReference<>(null);
    private WeakReference<ObservableList<Settings>> settingsRef = new WeakReference<>(null);
    private WeakReference<ObservableList<CategoryItem>> bubbleRef =
            new WeakReference<>(null);
    private WeakReference<ObservableList<ShopData>> shopRef =
            new WeakReference<>(null);
    private WeakReference<AdQueue<FeedItem>> profileListRef = new WeakReference<>(null);
    private WeakReference<AdQueue<AttachmentItem>> notifyOnRef = new WeakReference<>(null);
    private WeakReference<AdQueue<AttachmentItem>> notifyOffRef = new WeakReference<>(null);

    public WeakReference<BackgroundTask<Boolean>> flagRef = new WeakReference<>(null);
    public final AvatarCache avatarCache;

    private final BackgroundTask<String> userIdSource = new UserIdSource(this);
    private final BackgroundTask<String> deviceIdSource = new DeviceIdSource(this);
    public final BackgroundTask<ServiceStatus> shopStatusSource = new ShopStatusSource(this);
    public final BackgroundTask<ProtectedState> featureSource = new FeatureSource(this);
    public final BackgroundTask<Boolean> newFlagSource = new NewFlagSource(this);

    public final PrivateChatLauncher privateChatLauncher;
    private final AccountStore accountStore;
    public final UiHelper uiHelper;

    /**
     * Instantiates a new model
     *
     * @param environment The reference to the parent environment
     */
    public BbmdsModel(Environment environment, Context applicationContext, ModelConfig config) {
        super(environment.client, config);

        this.avatarCache = new AvatarCache(environment, applicationContext, this);
        this.accountStore = new AccountStore(environment);
        this.uiHelper = new UiHelper(environment);
        // The launcher watches the superclass conversation query.
        this.privateChatLauncher = new PrivateChatLauncher(applicationContext, super.queryConversation());
        // Creates the user uri list and marks it active at construction, before any caller asks
        // for contacts.
        this.getListSource().get();
    }

    /**
     * Sends a broadcast message to the list of pins specified.
     *
     * @param body The body of message to send contained in this broadcast
     * @param pins The list of pins to reach
     */
    public final void sendBroadcast(final String body, final List<String> pins) {
        final TextMessage req = MessageRequests.createTextMessage(body, pins);
        // Marks the text message as a broadcast to every pin in the list.
        req.put("broadcast", Boolean.TRUE);
        super.send(req);
    }

    /**
     * Specifies the user is available and to broadcast its status
     */
    public final void makeVisible() {
        // Clearing the local state first makes getSetupState fall back to the global value from
        // now on.
        this.accountStore.setupState.set(Optional.<SetupStateError>absent());
        super.send(MessageRequests.appState(AppState.Visible));
    }

    /**
     * A locally stored state always wins. Only when it is absent is the "setupState" global read,
     * and only "Disabled" (any case) maps to a value; every other raw state stays absent.
     */
    public final Optional<SetupStateError> getSetupState() {
        Optional<SetupStateError> setupState = accountStore.setupState.get();
        if (!setupState.isPresent()) {
            String rawState = super.getGlobal("setupState").getValueJson().optString("state");
            if (rawState.equalsIgnoreCase("Disabled")) {
                setupState = Optional.of(SetupStateError.Disabled);
            }
        }
        return setupState;
    }

    /**
     * Sets the name of the user as in the contact card details.
     *
     * @param name The user's name
     */
    public final void setDisplayName(final String name) {

        final ProfileUpdate req = new ProfileUpdate();
        req.put("displayName", name);
        super.send(req);
    }

    /**
     * Generates a path to write the backup file to and sends the update to
     * core to let it know the path to write the backup to.
     *
     * @param backup True to generate and set path, False to turn off data backup.
     */
    public final void setDataBackup(boolean backup) {
        // An empty backupFile string is what marks backup as off; hasDataBackup reads exactly that
        // emptiness.
        JSONObject value = new JSONObject();
        try {
            if (backup) {
                String backupFile = getBackupFilePath();
                value.put("name", "dataBackup").put("backupFile", backupFile);
            } else {
                value.put("name", "dataBackup").put("backupFile", "");
            }
            // The whole object, including its own "name", becomes the "value" of a global row
            // named "dataBackup". A JSONException inside sendGlobalField comes out as
            // ModelException and is not caught here.
            sendGlobalField("dataBackup", value);
        } catch (JSONException e) {
            Logger.error(e);
        }
    }

    /**
     * Gets the state of data backup.
     *
     * @return True is data backup is turned on, False otherwise.
     */
    public final boolean hasDataBackup() {
        // Backup counts as on whenever the stored backupFile string is non-empty.
        String backupFile = super.getGlobal("dataBackup").getValueJson().optString("backupFile");
        return !TextUtils.isEmpty(backupFile);
    }

    /**
     * Get the full path of the back up file
     *
     * @return Path of the backup file
     */
    public static String getBackupFilePath() {
        // Example result: <filesDir>/backup/backupFile.txt. Only the path is built; no directory
        // or file is created.
        File absolutePath = new File(Alaska.getInstance().getFilesDir().getAbsolutePath(),
                "backup/backupFile.txt");
        return absolutePath.getPath();
    }

    /**
     * Query the core and return the boolean value for: receiveMusicUpdates.
     * Defaults to false, will return false unless the server returns true.
     */
    public final boolean getReceiveMusicUpdates() {
        return super.getGlobal("receiveMusicUpdates").json.optBoolean("value");
    }

    /**
     * Query the core and return the boolean value for: nowPlayingMessageEnabled.
     * Defaults to false, will return false unless the server returns true.
     */
    public final boolean getNowPlayingMessageEnabled() {
        return super.getGlobal("nowPlayingMessageEnabled").json.optBoolean("value");
    }

    /**
     * Query the core and return the boolean value for: autoLargePictures.
     * Defaults to false, will return false unless the server returns true.
     */
    public final boolean getAutoLargePictures() {
        return super.getGlobal("autoLargePictures").json.optBoolean("value");
    }

    /**
     * Whether chats show when sent messages were delivered and read; true unless the server
     * returns false.
     */
    public final boolean isReadReceiptsEnabled() {
        return super.getGlobal("readReceipts").json.optBoolean("value", true);
    }

    /**
     * Send an update to the core, indicating whether a song is being played or not.
     *
     * @param playing true to send the playing state, false to send the stopped state
     */
    public final void setPlaying(boolean playing) {
        final MusicUpdate req = new MusicUpdate(playing ? PlayingState.Playing : PlayingState.Stopped);
        super.send(req);
    }

    /**
     * Marks the chat's messages read.
     */
    public final void markRead(String conversationUri) {
        super.send(new MarkReadMessage(conversationUri));
    }

    /**
     * Sends an update to this model's data context. This method also takes in
     * an optional source param to determine where this particular update came from.
     *
     * @param chgType   The operation type
     * @param chgSource The object's identifier
     * @param source    The source where this update came from
     */
    public final void sendDbUpdate(String chgType, long chgSource, String source) {
        final DbUpdate req = new DbUpdate(chgType, chgSource, source);
        super.send(req);
    }

    /**
     * @see BbmdsModel#userIdSource
     */
    public final String getUserIdSource() {
        return userIdSource.get();
    }

    /**
     * @see BbmdsModel#deviceIdSource
     */
    public final String getDeviceIdSource() {
        return deviceIdSource.get();
    }

    /**
     * Query the core and return the boolean value for: hasNewShopFront.
     * Defaults to false, will return false unless the server returns true.
     */
    public final boolean hasNewShopFront() {
        final ServerResponse response = super.getGlobal("hasNewShopFront");
        Logger.debug("global response from core %s", response.json);
        boolean isNew = false;
        // The value is only read when the global exists (YES); otherwise the answer is false.
        if (response.exists == TriState.YES) {
            isNew = response.json.optBoolean("value");
        }
        return isNew;
    }

    /**
     * Queries the core and calls a method to return whether or not the user is subscribed to BBM.
     * Returns true unless the subscription state is unknown.
     */
    public final boolean isSubscribed() {
        final ServerResponse response = super.getGlobal("subscriptionState");
        Logger.debug("global response from core %s", response.json);
        SubscriptionState subscriptionState = SubscriptionState.UNKNOWN;
        // Any state other than UNKNOWN counts as subscribed, so a global that is missing or not
        // yet known reads as not subscribed.
        if (response.exists == TriState.YES) {
            subscriptionState = SubscriptionState.fromJson(response.json.optJSONObject("value"));
        }
        return subscriptionState != SubscriptionState.UNKNOWN;
    }

    public final EntitlementState getVanityPinEntitlement() {
        // The result is NOT_ENTITLED unless the global exists (YES) and has a "value" object. A
        // value without "state" is read as "NotEntitled".
        EntitlementState entitlementState = EntitlementState.NOT_ENTITLED;
        final ServerResponse response = super.getGlobal("vanityPinEntitlement");
        if (response.exists == TriState.YES) {
            JSONObject value = response.json.optJSONObject("value");
            if (value != null) {
                String stateAsString = value.optString("state", "NotEntitled");
                entitlementState = EntitlementState.fromString(stateAsString);
            }
        }
        return entitlementState;
    }

    public final FeatureEntitlement getFeatureEntitlement(String fname) {
        EntitlementState entitlementState = EntitlementState.NOT_ENTITLED;
        // trials stays -1 when no value object exists or it has no "trials" field. active is true
        // only when a value object was present, whatever its state.
        int trials = -1;
        boolean active = false;

        final ServerResponse response = super.getGlobal(fname);
        if (response.exists == TriState.YES) {
            JSONObject value = response.json.optJSONObject("value");
            if (value != null) {
                String stateAsString = value.optString("state", EntitlementState.NOT_ENTITLED.toString());
                trials = value.optInt("trials", -1);
                entitlementState = EntitlementState.fromString(stateAsString);
                active = true;

                Logger.debug("getFeatureEntitlementState: " + entitlementState + " trials: " + trials);
            }
        }

        return new FeatureEntitlement(this, entitlementState, active, trials);
    }

    /**
     * Gets your own vanity hash.
     * Returns null when the user is unknown or the vanity PIN is not entitled.
     */
    public final String getOwnAvatarHash() {
        // Null unless the current user's status is YES and the vanity PIN entitlement is anything
        // but NOT_ENTITLED.
        final Contact user = getCurrentUser();
        return (user != null && user.exists == TriState.YES
                && getVanityPinEntitlement() != EntitlementState.NOT_ENTITLED)
                ? user.vanityAvatarHash : null;
    }

    /**
     * Set the targeted ("built-in") user by setting the property being targeted.
     *
     * @param pin Pin being targeted.
     */
    public final void setPrimaryTarget(String pin) {
        // A null or empty pin is ignored; no update is sent.
        if ((pin != null) && !pin.isEmpty()) {
            super.send(new PrimaryTargetUpdate(pin));
        }
    }

    /**
     * Set the double targeted ("overlaid") user by setting the property being targeted.
     *
     * @param pin Pin being targeted.
     */
    public final void setSecondaryTarget(String pin) {
        // A null or empty pin is ignored; no update is sent.
        if ((pin != null) && !pin.isEmpty()) {
            super.send(new SecondaryTargetUpdate(pin));
        }
    }

    /**
     * The user's permission for a feature, by its PermissionType name, from the global
     * "permissions": {"value": {name: {"granted": bool, "enabled": bool}}}. A feature it does not
     * list is not granted.
     */
    public final PermissionState getPermissionState(String name) {
        final ServerResponse response = super.getGlobal("permissions");
        PermissionState state = new PermissionState();
        state.loaded = response.exists != TriState.MAYBE;
        JSONObject permission = response.getValueJson().optJSONObject(name);
        if (permission != null) {
            state.granted = permission.optBoolean("granted");
            state.enabled = permission.optBoolean("enabled");
        }
        return state;
    }

    /**
     * Queries the core and calls a method to return whether or not the user has sticker packs
     * or not.
     */
    public final StickerState getStickerState() {
        final ServerResponse response = super.getGlobal("stickerState");
        Logger.debug("global response from core %s", response.json);
        StickerState stickerState = StickerState.UNSPECIFIED;
        if (response.exists == TriState.YES) {
            stickerState = StickerState.fromString(response.getValueJson().optString("state", ""));
        }
        return stickerState;
    }

    /**
     * Returns the current user on this device
     *
     * @return a contact object for the user.
     */
    public final Contact getCurrentUser() {
        return lookupUser(getUserIdSource());
    }

    /**
     * An empty uri yields a blank Contact instead of a query, so getCurrentUser returns one before
     * the user id is known.
     */
    private Contact lookupUser(String uri) {
        return uri.isEmpty() ? new Contact() : super.getUser(uri);
    }

    /**
     * @param uri the uri to check for
     * @return a contact object for the user.
     */
    @Override
    public final Contact getUser(String uri) {
        return lookupUser(uri);
    }

    /**
     * <p>NOTE: for invitable pins the related iceberg entry avatar is returned.</p>
     *
     * @return available instantly (either actual avatar or default fallback)
     */
    public final DataSource<ImageSource> getAvatar(final String uri, final String hash) {
        // Invitable uris use the iceberg avatar first, then the contact's initial. Only when
        // lookupUser yields null does this fall through to the hash-based cache below.
        if (MessageUtils.isInvitable(uri)) {

            // Find & load related Iceberg entry avatar.
            final IcebergContact icebergEntry = MessageUtils.findThread(lookupUser(uri));
            if (icebergEntry != null) {
                return loadIcebergAvatar(icebergEntry);
            }

            final Contact contact =
                    lookupUser(uri);

            // No entry found, so fall back to the user's initial.
            if (contact != null) {
                return loadUserAvatar(contact);
            }
        }

        // Default standard PIN avatar loading:
        DataSource<ImageSource> avatar = null;
        try {
            final AvatarCache cache = avatarCache;
            // The cache key joins uri and hash, so a new hash for the same uri gets its own entry.
            // An entry for an old hash is not reused.
            final String key = uri + "#" + hash;
            final ObservableValue<ImageSource> cached = cache.avatars.get(key);
            if (cached == null) {
                // A placeholder is stored before any decode so that later calls for the same key
                // return the same observable. That observable is updated in place when the real
                // image arrives.
                final ImageSource placeholder = new ImageSource(cache.getDefaultAvatar());
                placeholder.isDefault = true;
                final ObservableValue<ImageSource> entry = new ObservableValue<>(placeholder);
                cache.avatars.put(key, entry);
                // With an empty hash the entry keeps the default image and is neither read from
                // disk nor queued.
                if (!hash.isEmpty()) {
                    // Decode a limited number of avatars from disk right away, queue the rest
                    byte[] bytes;
                    boolean decoded;
                    // Only the first MAX_SYNC_DECODES avatars are decoded on the calling thread;
                    // every later one goes through pendingLoads. A disk miss is queued the same
                    // way.
                    if (cache.decodedCount < AvatarCache.MAX_SYNC_DECODES
                            && (bytes = cache.diskCache.read(key)) != null) {
                        cache.decodedCount++;
                        entry.set(new ImageSource(cache.context.getResources(), bytes));
                        cache.onAvatarDecoded();
                        decoded = true;
                    } else {
                        decoded = false;
                    }
                    if (!decoded) {
                        cache.pendingLoads.addLast(key);
                        cache.processQueue();
                    }
                }
                // Keep the most recently requested avatars referenced
                if (AvatarCache.RECENT_CACHE_SIZE > 0) {
                    cache.recent.addLast(entry);
                    while (cache.recent.size() > AvatarCache.RECENT_CACHE_SIZE) {
                        cache.recent.removeFirst();
                    }
                }
                avatar = entry;
            } else {
                avatar = cached;
            }
            if (avatar == null) {
                Logger.error("BbmdsModel getAvatar returned null with userUri: " + uri
                        + " avatarHash: " + hash);
                avatar = new ObservableValue<>(new ImageSource(avatarCache.getDefaultAvatar()));
            }
            return avatar;
        } catch (Exception e) {
            Logger.error("BbmdsModel getAvatar returned null with userUri: " + uri
                    + " (is Empty: " + TextUtils.isEmpty(uri) + ") avatarHash: " + hash + " (is Empty: "
                    + TextUtils.isEmpty(hash) + ")", e);
            if (avatar == null) {
                avatar = new ObservableValue<>(new ImageSource(avatarCache.getDefaultAvatar()));
            }
            return avatar;
        } finally {
            if (avatar == null) {
                new ObservableValue<>(new ImageSource(avatarCache.getDefaultAvatar()));
            }
        }
    }

    /**
     * Load a Contact's avatar.
     * <p>NOTE: This may be the related iceberg entry avatar if the contact's PIN is invitable.</p>
     */
    public final DataSource<ImageSource> getAvatarForUser(final Contact contact) {
        DataSource<ImageSource> avatar;
        if (MessageUtils.isInvitable(contact.uri)) {

            // Find & load related Iceberg entry avatar.
            final IcebergContact icebergEntry =
                    MessageUtils.findThread(contact);
            if (icebergEntry == null) {
                // No entry found, so fall back to the user's initial.
                avatar = loadUserAvatar(contact);
            } else {
                // otherwise - return the iceberg avatar
                avatar = loadIcebergAvatar(icebergEntry);
            }
        } else {
            // Not invitable, so get the avatar by PIN:
            avatar = getAvatar(contact.uri, contact.avatarHash);
        }
        return avatar;
    }

    /**
     * Load an iceberg entry's avatar.
     */
    public final DataSource<ImageSource> getAvatarForIceberg(final IcebergContact icebergEntry) {
        return loadIcebergAvatar(icebergEntry);
    }

    /**
     * Load iceberg avatar (alternate or fallback).
     */
    public final DataSource<ImageSource> loadIcebergAvatar(final IcebergContact entry) {
        // A null entry, or one where no usable letter is found, ends with an uncached default
        // avatar.
        if (entry != null) {
            char firstChar = CharUtils.firstLetter(entry.name);
            // A whitespace result from firstLetter is treated as "no usable letter" here and in
            // the checks below.
            if (!Character.isWhitespace(firstChar)) {
                return avatarCache.getInitialAvatar(firstChar);
            }

            Optional<Contact> currentUser = Optional.absent();
            // A non-zero id is tried first; otherwise the first of the entry's handles is
            // used. An entry with neither gives no contact.
            if (entry.id != 0L) {
                currentUser = MessageUtils.fetchContactById(entry.id);
            } else if (entry.isValid()) {
                currentUser = Optional.fromNullable(MessageUtils.findContactByKey(entry.handles.get(0), this));
            }

            if (currentUser.isPresent()) {
                final String name = MessageUtils.getDisplayName(currentUser.get());
                if (!TextUtils.isEmpty(name)) {
                    firstChar = CharUtils.firstLetter(name);
                    if (!Character.isWhitespace(firstChar)) {
                        return getAvatarByInitial(firstChar);
                    }
                }
            }
        }
        return new ObservableValue<>(new ImageSource(avatarCache.getDefaultAvatar()));
    }

    /**
     * Load regular user avatar (alternate or fallback).
     */
    private DataSource<ImageSource> loadUserAvatar(final Contact contact) {
        if (contact != null) {
            final String name = MessageUtils.getDisplayName(contact);
            // When the display name equals getFirstValue of the contact, ignoring case, no initial
            // is used and the default avatar is returned.
            if (!TextUtils.isEmpty(name)
                    && !MessageUtils.getFirstValue(contact).equalsIgnoreCase(name)) {
                final char firstChar = CharUtils.firstLetter(name);
                if (!Character.isWhitespace(firstChar)) {
                    return getAvatarByInitial(firstChar);
                }
            }
        }
        return new ObservableValue<>(new ImageSource(avatarCache.getDefaultAvatar()));
    }

    /**
     * Load a user's avatar from first character in their name.
     */
    private DataSource<ImageSource> getAvatarByInitial(final char firstChar) {
        return avatarCache.getInitialAvatar(firstChar);
    }


    /**
     * Whether the local user subscribes to the channel: MAYBE until the channel is known, NO for
     * a channel that does not exist.
     */
    public final TriState isChannelSubscribed(final String channelUri) {
        final ChannelInfo channel = getChannel(channelUri);
        if (channel.exists == TriState.MAYBE) {
            return TriState.MAYBE;
        }
        return channel.exists == TriState.YES && channel.isSubscribed ? TriState.YES : TriState.NO;
    }

    /**
     * A channel avatar uri is used only for a channel whose exists is YES. The owner or subscribed
     * flag is passed on to the cache.
     */
    public final DataSource<ImageSource> getChannelAvatar(final ChannelInfo info) {
        DataSource<ImageSource> avatar;
        if (info.exists == TriState.YES && !StringUtils.isNullOrEmpty(info.avatarUrl)) {
            avatar = avatarCache.getChannelAvatar(info.avatarUrl, info.isOwner || info.isSubscribed,
                    avatarCache.getDefaultChannelAvatar());
        } else {
            avatar = new ObservableValue<>(new ImageSource(avatarCache.getDefaultChannelAvatar()));
        }
        return avatar;
    }

    /**
     * Retrieves the avatar from the uri.
     *
     * @param uri the uri to find the avatar for.
     * @return the avatar, or a default one
     */
    public final DataSource<ImageSource> getAvatarByUri(final String uri) {
        // A null or empty uri, or a cache miss returning null, yields an uncached partner default
        // image.
        final DataSource<ImageSource> avatar = StringUtils.isNullOrEmpty(uri) ? null : avatarCache.getAvatarByUri(uri);
        return avatar != null ? avatar : new ObservableValue<>(new ImageSource(getDefaultPartnerDrawable()));
    }

    public final DataSource<ImageSource> getAvatarByFilePath(final String filePath) {
        final DataSource<ImageSource> avatar;
        if (StringUtils.isNullOrEmpty(filePath)) {
            avatar = null;
        } else {
            final Uri avatarUri = Uri.fromFile(new File(filePath));
            avatar = avatarCache.getAvatarByUri(avatarUri.toString());
        }
        return avatar != null ? avatar : new ObservableValue<>(new ImageSource(getDefaultPartnerDrawable()));
    }

    // Default channel drawable, loaded on first use
    public final BitmapDrawable getDefaultChannelDrawable() {
        final AvatarCache cache = avatarCache;
        // The drawable is loaded on the first call and reused afterwards; the resource must be a
        // bitmap for this cast.
        if (cache.defaultChannelLarge == null) {
            cache.defaultChannelLarge = (BitmapDrawable) cache.context.getResources()
                    .getDrawable(R.drawable.default_channel_large);
        }
        return cache.defaultChannelLarge;
    }

    // Default partner drawable, loaded on first use
    private Drawable getDefaultPartnerDrawable() {
        final AvatarCache cache = avatarCache;
        if (cache.partnerDefault == null) {
            cache.partnerDefault = cache.context.getResources().getDrawable(R.drawable.partner_default);
        }
        return cache.partnerDefault;
    }

    /**
     * Determines whether contacts are still pending.
     *
     * @return true if we have pending contacts, false otherwise.
     */
    public final boolean hasPendingContacts() {
        // Contacts count as pending while the user list query is pending, or while any loaded
        // contact still has status MAYBE.
        boolean pending = true;
        if (!super.queryContact().isPending()) {
            pending = false;

            final List<Contact> all =
                    getContacts().get();
            for (final Contact c : all) {
                if (c.exists == TriState.MAYBE) {
                    pending = true;
                }
            }
        }
        return pending;
    }

    /**
     * Returns the ephemeral entry with the given uri and timestamp.
     *
     * @param uri       The uri associated with this cache entry.
     * @param timestamp The timestamp associated with this cache entry.
     * @return The ephemeral entry with the given pin and timestamp.
     */
    public final Message getEphemeralEntry(final String uri, final long timestamp) {
        return super.getMessage(buildCacheKey(uri, timestamp));
    }

    /**
     * Build a cache key based on uri and timestamp.
     *
     * @param uri       The uri
     * @param timestamp The timestamp
     * @return The cache key
     */
    public static String buildCacheKey(final String uri, final long timestamp) {
        // Builds "uri|timestamp" without String.format or concatenation. The buffer holds the uri,
        // one separator and 20 more chars, which is the 19 digits of the largest long plus a sign.
        // The uri must not be null. Example: uri "abc" and timestamp 123 give keyLen 24, and
        // "abc|123" is returned.
        final char separator = '|';
        final int uriLen = uri.length();
        final int keyLen = uriLen + 1 + 20;
        final char[] keyChars = new char[keyLen];
        uri.getChars(0, uriLen, keyChars, 0);
        keyChars[uriLen] = separator;
        long valueLeft = Math.abs(timestamp);
        int charPos = keyLen - 1;
        // Zero would skip the digit loop below, so it is written as a single '0' to give e.g.
        // "abc|0".
        if (valueLeft == 0L) {
            keyChars[charPos--] = '0';
        }
        // Digits are written right to left from the end of the buffer. For 123, '3' goes to index
        // 23, '2' to 22 and '1' to 21, leaving charPos at 20.
        while (valueLeft > 0L) {
            keyChars[charPos--] = (char) ('0' + (valueLeft % 10));
            valueLeft /= 10;
        }
        if (timestamp < 0) {
            keyChars[charPos--] = '-';
        }
        // Number of chars written at the tail, for example 3 for "123" or 2 for "-5". They are
        // then moved left to sit right after the separator so the result has no gap.
        int freeSpace = keyLen - charPos - 1;
        if (freeSpace > 0) {
            System.arraycopy(keyChars, charPos + 1, keyChars, uriLen + 1, freeSpace);
        }
        // Only the used part is returned; the unused middle of the buffer is dropped.
        return new String(keyChars, 0, uriLen + 1 + freeSpace);
    }

    public final Conversation findMatchingChannel(final String pin) {
        final AdQueue<Conversation> list = super.queryConversation();
        // A null result does not distinguish between the conversation list still pending and no
        // match.
        if (!list.isPending()) {
            final List<Conversation> listImpl = list.get();
            for (int i = 0; i < listImpl.size(); i++) {
                final Conversation channel = listImpl.get(i);

                if (channel.exists == TriState.YES && !channel.closed && !channel.hidden) {
                    final List<String> pins = channel.participants;
                    // Only a one-to-one conversation matches: exactly one participant, compared
                    // with pin case-sensitively. It must also exist (YES) and be neither
                    // closed nor hidden.
                    if (pins != null && pins.size() == 1 && pins.get(0).equals(pin)) {
                        return channel;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the current iceberg data source, creating a new one if needed.
     */
    public final DataSource<List<ContactItem>> getIcebergEntries(boolean online) {
        DataSource<List<ContactItem>> icebergListSource =
                online ? onlineListRef.get() : offlineListRef.get();
        if (icebergListSource == null) {
            final IcebergSource source = new IcebergSource(this, online);
            icebergListSource = new IcebergListSource(this, source);
            if (online) {
                onlineListRef =
                        new WeakReference<>(icebergListSource);
            } else {
                offlineListRef =
                        new WeakReference<>(icebergListSource);
            }
        }
        return icebergListSource;
    }

    /**
     * Retrieves the list of channels for this user.
     *
     * @return a list of conversations
     */
    public final DataSource<List<Conversation>> getEntitlementList() {
        DataSource<List<Conversation>> channelListSource =
                channelListRef.get();
        if (channelListSource == null) {
            channelListSource = new ChannelListSource(this,
                    super.queryConversation());
            channelListRef = new WeakReference<>(channelListSource);
        }
        return channelListSource;
    }

    /**
     * Returns a list source of primary invites.
     */
    public final AdQueue<PendingInvite> getPrimaryGroup() {
        AdQueue<PendingInvite> listSource = primaryGroupRef.get();
        if (listSource == null) {
            listSource = new PrimaryInviteList(this);
            primaryGroupRef = new WeakReference<>(listSource);
        }
        return listSource;
    }

    /**
     * Returns a list source of secondary invites.
     */
    public final AdQueue<PendingInvite> getSecondaryGroup() {
        AdQueue<PendingInvite> listSource = secondaryGroupRef.get();
        if (listSource == null) {
            listSource = new SecondaryInviteList(this);
            secondaryGroupRef = new WeakReference<>(listSource);
        }
        return listSource;
    }

    /**
     * The list is marked active when created and then kept strongly in listCache, so it is built
     * at most once per model.
     */
    private BackgroundTask<List<String>> getListSource() {
        BackgroundTask<List<String>> listSource = listCache.orNull();
        if (listSource == null) {
            final UserUriList uriList = new UserUriList(this);
            uriList.monitor.activate();
            listSource = uriList;
            listCache = Optional.fromNullable(listSource);
        }
        return listSource;
    }

    /**
     * Query typing users
     *
     * @return a bbm data set of typing users (@see TypingUser)
     */
    @Override
    public final AdQueue<TypingUser> queryTypingUser() {
        // caches the result of the superclass query
        AdQueue<TypingUser> response = profileCache.orNull();
        if (response == null) {
            response = super.queryTypingUser();
            profileCache = Optional.fromNullable(response);
        }
        return response;
    }

    public final DataSource<List<Contact>> getContacts() {
        DataSource<List<Contact>> snapshot =
                contactsCache.orNull();
        if (snapshot == null) {
            final EntityKey key = new EntityKey("user");
            final ObjectCache<Contact> cache = super.dataManager.getSource(key, Contact.class).getCache();
            // The contact list is built over the shared uri list and the "user" object cache, so
            // both must exist before the first call.
            snapshot = new ContactListSource(this, getListSource(), cache);
            contactsCache = Optional.fromNullable(snapshot);
        }
        return snapshot;
    }

    /**
     * Returns the current user's local channel, caching the superclass query.
     */
    @Override
    public final AdQueue<LocalChannel> queryLocalChannel() {
        // caches the result of the superclass query
        AdQueue<LocalChannel> channel = statusCache.orNull();
        if (channel == null) {
            channel = super.queryLocalChannel();
            statusCache = Optional.fromNullable(channel);
        }
        return channel;
    }

    /**
     * Returns the user states of the current user, caching the superclass query.
     */
    @Override
    public final AdQueue<UserBlockedItem> queryUserBlockedItem() {

        AdQueue<UserBlockedItem> uState = userStateRef.get();
        if (uState == null) {
            uState = super.queryUserBlockedItem();
            userStateRef = new WeakReference<>(uState);
        }
        return uState;
    }

    /**
     * Returns a data set of UserStates.
     *
     * @return The userState data set for the current user
     */
    public final AdQueue<UserBlockedItem> getUserStateView() {
        ObservableList<UserBlockedItem> userStateAd = userStateAdRef.get();
        if (userStateAd == null) {
            userStateAd = new UserStateView(this);

            userStateAdRef = new WeakReference<>(userStateAd);
        }
        return userStateAd;
    }

    /**
     * Returns the account record of the current user
     *
     * @return The user's account dataset
     */
    public final AdQueue<Account> getAccountStatus() {
        // The account view, like the other weak-cached views, is rebuilt on the next call once no
        // caller still holds the previous one.
        AdQueue<Account> account = accountRef.get();
        if (account == null) {
            // Create an empty factory ad
            final AccountQuery factory = new AccountQuery();
            // Set require property so we can create the resolver
            factory.required = Optional.of(Boolean.TRUE);
            // Get the properties
            account = new AccountView(this, factory);
            // Cache in weak ref for later use
            accountRef = new WeakReference<>(account);
        }
        return account;
    }

    /**
     * Returns current user settings.
     *
     * @return an ObservableList that wraps the settings synchronization
     * implementation.
     */
    public final ObservableList<Settings> getSettingsState() {
        ObservableList<Settings> settings = settingsRef.get();
        if (settings == null) {
            settings = new SettingsView(this);
            settingsRef = new WeakReference<>(settings);
        }
        return settings;
    }

    /**
     * type only takes effect when a new view is created; a view that is still referenced is
     * returned unchanged.
     */
    public final AdQueue<CategoryItem> getBubbleState(final int type) {
        ObservableList<CategoryItem> bubble = bubbleRef.get();
        if (bubble == null) {
            bubble = new CategoryView(this, type);
            bubbleRef = new WeakReference<>(bubble);
        }
        return bubble;
    }

    public final ObservableList<ShopData> getShopState() {
        ObservableList<ShopData> shopState = shopRef.get();
        if (shopState == null) {
            shopState = new ShopView(this);
            shopRef = new WeakReference<>(shopState);
        }
        return shopState;
    }

    public final AdQueue<FeedItem> getProfileListState() {
        AdQueue<FeedItem> profileLis = profileListRef.get();
        if (profileLis == null) {
            profileLis = new FeedView(this);
            profileListRef = new WeakReference<>(profileLis);
        }
        return profileLis;
    }

    /**
     * The recent updates of one user, in the query's order.
     */
    public final AdQueue<FeedItem> getUserFeeds(final String userUri) {
        final AdQueue<FeedItem> updates = super.queryRecentUpdate();
        return new ObservableList<FeedItem>() {
            @Override
            protected List<FeedItem> compute() {
                List<FeedItem> feeds = new ArrayList<FeedItem>();
                for (FeedItem item : updates.get()) {
                    if (item.userUri.equals(userUri)) {
                        feeds.add(item);
                    }
                }
                return feeds;
            }
        };
    }

    /**
     * Get the users on device for the notify on query
     *
     * @return resultset
     */
    public final AdQueue<AttachmentItem> getNotificationsOn() {
        AdQueue<AttachmentItem> notificationsOn = notifyOnRef.get();
        if (notificationsOn == null) {
            PartnerAppQuery getReq = new PartnerAppQuery();
            // TRUE selects users with notifications on; getNotificationsOff sends FALSE.
            getReq.setEnabled(Boolean.TRUE);
            notificationsOn = super.queryPartnerApps(getReq);
        }
        return notificationsOn;
    }

    /**
     * Get the users on device for the notify off query
     *
     * @return resultset
     */
    public final AdQueue<AttachmentItem> getNotificationsOff() {
        AdQueue<AttachmentItem> notificationsOff = notifyOffRef.get();
        if (notificationsOff == null) {
            PartnerAppQuery getReq = new PartnerAppQuery();
            getReq.setEnabled(Boolean.FALSE);
            notificationsOff = super.queryPartnerApps(getReq);
        }
        return notificationsOff;
    }

    /**
     * Every call builds a new search over the profile query; results are not cached.
     */
    public final DataSource<List<FeedItem>> searchProfiles(String query) {
        AdQueue<FeedItem> profiles = super.queryRecentUpdate();
        DataSource<List<FeedItem>> snapshotSrc =
                new ProfileSearch(this, profiles, query);
        return new ProfileSearchResults(this, snapshotSrc);
    }

    /**
     * Lower-casing with Locale.US makes the lookup independent of case and of the device locale; a
     * Turkish locale, for example, would map 'I' differently.
     */
    @Override
    public final PinToUser getPinToUser(final String userUri) {

        return super.getPinToUser(userUri.toLowerCase(Locale.US));
    }

    @Override
    public final TriState pinToUserExists(final String userUri) {
        final TriState userValue = super.pinToUserExists(userUri.toLowerCase(Locale.US));
        return userValue;
    }

    /**
     * Sends one row {"name": fieldName, "value": fieldValue} of type "global". JSON errors become
     * an unchecked ModelException. Because of how org.json handles null, a null fieldValue leaves
     * "value" out of the row.
     */
    private void sendGlobalField(String fieldName, Object fieldValue) {
        try {
            final List<JSONObject> objects = new ArrayList<JSONObject>();
            objects.add(new JSONObject().put("name", fieldName).put("value", fieldValue));
            super.send(MessageRequests.listChange(objects, "global"));
        } catch (final JSONException exception) {
            throw new ModelException(exception);
        }
    }

    public final void setGlobalObject(String fieldName, JSONObject fieldValue) {
        sendGlobalField(fieldName, fieldValue);
    }

    /**
     * Protected mode (or protected plus) is on for the user.
     */
    public final boolean isProtectedEnabled() {
        ProtectedState state = featureSource.get();
        return state == ProtectedState.PROTECTED_ENABLED || state == ProtectedState.PROTECTED_PLUS_ENABLED;
    }

    /**
     * The user is under protected mode proper, where chats have to be protected (protected plus
     * only prefers them).
     */
    public final boolean isProtectedRequired() {
        return featureSource.get() == ProtectedState.PROTECTED_ENABLED;
    }

    public final void setGlobalFlag(String fieldName, Boolean fieldValue) {
        sendGlobalField(fieldName, fieldValue);
    }

    /**
     * Set the personal message/status of the currently logged in user.
     */
    public final void setPersonalMessage(final String personalMessage) {

        final ProfileUpdate req = new ProfileUpdate();
        req.put("personalMessage", personalMessage);
        super.send(req);
    }

    /**
     * Check if sharing is turned on or off for the user.
     *
     * @return Sharing status
     */
    public final boolean isSharing() {
        // An unknown user, or one whose status is not YES, reads as not sharing.
        final Contact me = getCurrentUser();
        return (me != null && me.exists == TriState.YES) ? me.sharing : false;
    }

    /**
     * Turn on/off location and timezone sharing for the user.
     */
    public final void setLocationTimezone(final boolean enable, final Context context) {

        try {
            final ProfileUpdate req = new ProfileUpdate();
            req.put("showLocationTimezone", Boolean.valueOf(enable));

            // Find the country code
            String cc2Code = getCountryCode2(context);
            // Timezone is added to the object returned with the country code, and that object is
            // the one sent.
            final ProfileUpdate located = req.withCountryCode(cc2Code);

            // Try to get the timezone id
            TimeZone tz = TimeZone.getDefault();
            // The device default zone id is sent, for example "America/New_York".
            located.put("timezone", tz.getID());

            super.send(located);
        } catch (final NotConnectedException ne) {

        }

    }

    /**
     * Set the properties associated with the user's locale.
     */
    public final void setLocale(final Context context) {
        try {
            final Locale loc = context.getResources().getConfiguration().locale;
            final String lang = loc.getLanguage();
            final String country = loc.getCountry();

            // Set the my locale
            final ProfileUpdate req = new ProfileUpdate();
            // Example: "en_US". A locale without a country sends "en_".
            req.put("locale", lang + "_" + country);

            super.send(req);
        } catch (final NotConnectedException ne) {

        }
    }

    /**
     * Sets the location reporting setting of the device
     */
    public static void setLocationReporting(boolean enable) {
        try {
            final JSONObject value = new JSONObject();
            final List<JSONObject> rows = new LinkedList<>();

            // inner object
            value.put("enabled", enable);

            // name, value
            final JSONObject replacement = new JSONObject();
            replacement.put("name", "locationReporting").put("value", value);
            rows.add(replacement);

            Request req = MessageRequests.listChange(rows, "global");
            Alaska.getBbmdsModel().send(req);
        } catch (final Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Sets the auto large pictures setting.
     */
    public static void setAutoLargePicturesEnabled(boolean enable) {
        try {
            List<JSONObject> rows = new LinkedList<>();
            JSONObject podSendBody = new JSONObject();
            podSendBody.put("name", "autoLargePictures")
                    .put("value", enable);

            rows.add(podSendBody);

            Request req = MessageRequests.listChange(rows, "global");
            Alaska.getBbmdsModel().send(req);
        } catch (final Exception e) {
            Logger.error(e);
        }
    }

    public final String getCountryCode2(final Context context) {
        // Order of sources: a last-known location, then the SIM, then the profile's country code,
        // then the locale's country. The final fallback can be an empty string.
        String cc2Code = getLastKnownCountry(context);
        if (cc2Code == null) {
            cc2Code = getSimCountry(context);
            if (cc2Code == null) {
                cc2Code = getCurrentUser().countryCode;
                if (StringUtils.isNullOrEmpty(cc2Code)) {
                    cc2Code = context.getResources().getConfiguration().locale.getCountry();
                }
            }
        }
        return cc2Code;
    }

    public static String getSimCountry(final Context context) {
        final TelephonyManager tm =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final int simState = tm.getSimState();
        // Only a ready SIM is consulted. Its ISO code is upper-cased, so "us" becomes "US".
        return simState == TelephonyManager.SIM_STATE_READY ? tm.getSimCountryIso()
                .toUpperCase(Locale.US) : null;
    }

    private static String getLastKnownCountry(final Context context) {
        final LocationManager locationMgr =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        try {
            // Only cached fixes are read and no new location is requested. Network, GPS and
            // passive providers are tried in that order. If a fix exists but geocoding finds no
            // country, null is returned without trying the next provider.
            Location loc = locationMgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (loc != null) {
                return getCountryFromLocation(context, loc);
            } else {
                loc = locationMgr.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (loc != null) {
                    return getCountryFromLocation(context, loc);
                } else {
                    loc = locationMgr.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                    if (loc != null) {
                        return getCountryFromLocation(context, loc);
                    }
                }

            }
        } catch (SecurityException se) {
            Logger.error(se, "Can't get Last Known Location from Location Manager");
        }
        return null;
    }

    private static String getCountryFromLocation(final Context context, final Location location) {
        String cc2Code = null;
        final Geocoder gcd = new Geocoder(context);
        try {
            // First attempt to get the country from the reverse geo-code.
            final List<Address> addresses =
                    gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                cc2Code = addresses.get(0).getCountryCode();
            }
        } catch (IOException ie) {
            // No big deal.
            Logger.error("GeoCoder fails getting country code from location");
        }

        return cc2Code;
    }

    public final void sendAttachment(final String body, final String uri, final List<String> uris) {
        final File f = new File(uri);
        // A missing file reads as length 0 and still counts as a transfer.
        final long fileSize = f.length();

        Alaska.getInstance();
        EventTracker tracker = Alaska.getEventTracker();
        tracker.fileTransfersSent += 1;
        tracker.fileTransfersSentTotalSize += fileSize;
        // The count is incremented before dividing, so the divisor is at least 1. Integer division
        // truncates: total 5000 over 3 transfers gives 1666.
        tracker.fileTransfersSentAverageSize = tracker.fileTransfersSentTotalSize / tracker.fileTransfersSent;

        super.send(MessageRequests.createPictureMessage(body, uri, uris));
    }

    /**
     * Sends a picture that can only be viewed for a limited time
     *
     * @param body     Caption or empty body
     * @param uri      Picture file uri
     * @param uris     Participants uris
     * @param viewTime Number of second the picture is view
     */
    public final void sendEphemeralView(final String body, final String uri,
                                        final List<String> uris, final int viewTime) {
        try {
            final JSONObject ephemeralView = new JSONObject().put("viewTime", viewTime);

            Alaska.getInstance();
            EventTracker tracker = Alaska.getEventTracker();

            // Only 1, 3, 5, 10, 25 and 60 seconds have their own counters; any other time is
            // counted only in the total.
            if (viewTime == 1) {
                tracker.timedPictureOneSecond += 1;
            } else if (viewTime == 3) {
                tracker.timedPictureThreeSecond += 1;
            } else if (viewTime == 5) {
                tracker.timedPictureFiveSecond += 1;
            } else if (viewTime == 10) {
                tracker.timedPictureTenSecond += 1;
            } else if (viewTime == 25) {
                tracker.timedPictureTwentyFiveSecond += 1;
            } else if (viewTime == 60) {
                tracker.timedPictureSixtySecond += 1;
            }
            tracker.timedPictureTotal += 1;

            final PictureMessage req = MessageRequests.createPictureMessage(body, uri, uris);
            req.put("ephemeral", ephemeralView);
            super.send(req);
        } catch (final NumberFormatException exception) {
            Logger.error(exception);
        } catch (final JSONException exception) {
            Logger.error(exception);
        }
    }

    /**
     * Sends a text message that can only be viewed for a limited time
     *
     * @param body     Text message
     * @param viewTime Number of second the message is view
     */
    public final void sendEphemeralPost(final String body, final String uri, final int viewTime) {
        try {
            final JSONObject ephemeralView = new JSONObject().put("viewTime", viewTime);

            Alaska.getInstance();
            EventTracker tracker = Alaska.getEventTracker();

            // Only 1, 3, 5, 10, 25 and 60 seconds have their own counters; any other time is
            // counted only in the total.
            if (viewTime == 1) {
                tracker.timedMessageOneSecond += 1;
            } else if (viewTime == 3) {
                tracker.timedMessageThreeSecond += 1;
            } else if (viewTime == 5) {
                tracker.timedMessageFiveSecond += 1;
            } else if (viewTime == 10) {
                tracker.timedMessageTenSecond += 1;
            } else if (viewTime == 25) {
                tracker.timedMessageTwentyFiveSecond += 1;
            } else if (viewTime == 60) {
                tracker.timedMessageSixtySecond += 1;
            }
            tracker.timedMessageTotal += 1;

            final TextMessage req = MessageRequests.createTextMessage(body, com.google.common.collect.Lists.newArrayList(new String[]{uri}));
            req.put("ephemeral", ephemeralView);
            super.send(req);
        } catch (final NumberFormatException exception) {
            Logger.error(exception);
        } catch (final JSONException exception) {
            Logger.error(exception);
        }
    }

    /**
     * Marks the conversation with the uri value read, once the conversation is known.
     */
    public final void updateAvatarCache(final String value) {
        final CacheUpdater updater = cacheUpdater;
        // The new value must be set before trigger so the run sees it.
        updater.target.value = value;
        updater.target.trigger();
    }

    /**
     * Sends the event to core to update the shop front
     *
     * @param pin the pin of the targeted user.
     */
    public final void sendShopFrontUpdate(final String pin) {
        super.send(MessageRequests.createRefresh(pin, RefreshType.ShopFront));
    }

    /**
     * Asks the core for the account's information; the reply carries cookie, with the
     * information in its data.
     *
     * @param cookie the id that tags the reply
     */
    public final void requestAccountInfo(final String cookie) {
        super.send(new Request("requestAccountInfo").put("cookie", cookie));
    }

    /**
     * Asks the core for the simple contact list; the reply carries cookie, with the list under
     * "contacts".
     *
     * @param cookie the id that tags the reply
     */
    public final void requestContactList(final String cookie) {
        super.send(new Request("requestContactList").put("cookie", cookie));
    }

    /**
     * Sends the event to core to update the attachments
     *
     * @param pin the pin of the targeted user.
     */
    public final void sendAttachmentsUpdate(final String pin) {
        super.send(MessageRequests.createRefresh(pin, RefreshType.Attachments));
    }

    /**
     * Determines whether the user state or profile queries are still pending.
     */
    public final boolean isUserHidden() {
        // True while either the blocked-item query or the profile query is still pending.
        return queryUserBlockedItem().isPending() || super.queryRecentUpdate().isPending();
    }

    /**
     * Returns the shop status.
     *
     * @return the status, disabled if none is known
     */
    public final ServiceStatus isStatusAllowed() {

        final ServiceStatus statusAllowed = shopStatusSource.get();
        // A null status from the source reads as STATUS_DISABLED.
        return statusAllowed == null ? ServiceStatus.STATUS_DISABLED : statusAllowed;
    }

    /**
     * Sends an update to core indicating that an Ephemeral message was viewed.
     *
     * @param bid the bid of the message to be marked as viewed.
     */
    public static void markEphemeralViewed(final String bid) {
        final JSONObject item = new JSONObject();
        final List<JSONObject> items = new LinkedList<>();
        try {
            // Sends one row {"id": bid, "viewed": true} of type "ephemeralMetaData" through the
            // application's model instance.
            item.put("id", bid);
            item.put("viewed", true);
            items.add(item);

            Request req = MessageRequests.listChange(items, "ephemeralMetaData");
            Alaska.getBbmdsModel().send(req);
        } catch (final JSONException exception) {
            Logger.error(exception);
        }
    }

    /**
     * Sends an update to core indicating that an Ephemeral message was captured.
     *
     * @param bid the bid of the message to be marked as screen captured.
     */
    public static void markEphemeralScreenshot(final String bid) {
        final JSONObject item = new JSONObject();
        final List<JSONObject> items = new LinkedList<>();
        try {
            // Sends one row {"id": bid, "screenshot": true} of type "ephemeralMetaData" through
            // the application's model instance.
            item.put("id", bid);
            item.put("screenshot", true);
            items.add(item);

            Request req = MessageRequests.listChange(items, "ephemeralMetaData");
            Alaska.getBbmdsModel().send(req);
        } catch (final JSONException exception) {
            Logger.error(exception);
        }
    }

    public final boolean isUserVerified() {
        return ConversationChecks.isVerified(getCurrentUser());
    }

    public final boolean isUserPending() {
        return ConversationChecks.isPending(getCurrentUser());
    }

    public final boolean isUserHiddenCheck() {
        return ConversationChecks.isHidden(getCurrentUser());
    }

    public final boolean isUserActive() {
        return ConversationChecks.isActive(getCurrentUser());
    }

    public final boolean getNewFlag() {
        return newFlagSource.get().booleanValue();
    }

    public final boolean isUserLocked() {
        return ConversationChecks.isLocked(getCurrentUser());
    }

    public final void setOrganizationName(final String firstName, final String lastName) {
        try {
            final JSONObject org = new JSONObject();
            org.put("firstName", firstName);
            org.put("lastName", lastName);
            final ProfileUpdate req
                    = new ProfileUpdate();
            req.put("org", org);
            super.send(req);
        } catch (final Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Asks the core for the conversation list again.
     */
    public final void refreshConversations() {
        dataManager.getSource(new EntityKey("conversation"), Conversation.class).fetch(true);
    }

    /**
     * Query typing user
     */
    @Override
    public final TriState typingUserExists(final String pin) {
        TriState typing;
        // MAYBE while the typing list is pending. Once loaded, the answer is YES only if some
        // entry's uri equals pin, compared null-safely.
        if (!queryTypingUser().isPending()) {
            final List<TypingUser> results =
                    queryTypingUser().get();
            typing = TriState.NO;
            for (final TypingUser tuser : results) {
                if (TextUtils.equals(tuser.getUri(), pin)) {
                    typing = TriState.YES;
                    break;
                }
            }
        } else {
            typing = TriState.MAYBE;
        }
        return typing;
    }

    public final boolean hasNewInvite() {
        final ServerResponse response = super.getGlobal("hasNewInvite");
        // The value is read whatever the global's status, and is false when absent.
        boolean isNew = response.json.optBoolean("value", false);
        return isNew;
    }

    /**
     * Whether the cloud directory, where users are found by their names, is on for the user: the
     * "cloudDirectoryEnabled" global's value, false when absent.
     */
    public final boolean isSubscriptionEnabled() {
        return super.getGlobal("subscriptionEnabled").json.optBoolean("value", false);
    }

    public final boolean isCloudDirectoryEnabled() {
        return super.getGlobal("cloudDirectoryEnabled").json.optBoolean("value", false);
    }

    /**
     * The current user's PIN; "" until the core gives it.
     */
    public final String getLocalPin() {
        return getCurrentUser().pin;
    }

    /**
     * Asks the core to bring what it holds of the account up to date with the server.
     */
    public final void sync() {
        super.send(new Request("sync"));
    }

    public final boolean isStatusAllowedCheck() {
        boolean isAllowed = true;
        // Only NOT_ALLOWED and BLOCKED_BY_POLICY deny; STATUS_DISABLED and every other status
        // count as allowed.
        if (isStatusAllowed() == ServiceStatus.STATUS_NOT_ALLOWED || isStatusAllowed() == ServiceStatus.STATUS_BLOCKED_BY_POLICY) {
            isAllowed = false;
        }
        return isAllowed;
    }

    public final boolean getContactSyncFlag() {
        return contactSyncFlag.get().booleanValue();
    }

    public final boolean getMediaSyncFlag() {
        return mediaSyncFlag.get().booleanValue();
    }
}
