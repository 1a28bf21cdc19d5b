/*
 * Keeps app usage analytics in memory: screen time, chats, file transfers, recalled messages,
 * timed content, sticker store views, the feeds screen, ads, connections and unusual errors. The
 * constructor restores most counters from the default shared preferences and the unusual-error map
 * from a private serialized file, and persistState writes them back. Once setDistinctId has run,
 * flush folds the running timers into the totals and builds one daily Mixpanel event from the
 * fields and from snapshot values that other code stores in preferences. It then replays the
 * queued events, zeroes every counter and persists the result. Purchase details build up in one
 * lazily created PurchaseTracker across several record calls until flushPurchaseEvent sends them.
 * Single events can be sent at once with trackEvent, or handed as TrackEventTask to the shared
 * HandlerDispatcher.
 */
package com.vallevik.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.SetupStateError;
import com.vallevik.ads.Ad;
import com.vallevik.ads.AdUtils;
import com.vallevik.events.LifecycleListener;
import com.vallevik.gcm.GcmUtils;
import com.vallevik.events.EventListener;
import com.vallevik.model.AnalyticsFlushed;
import com.vallevik.model.Message;
import com.vallevik.model.TrackedProperty;
import com.vallevik.ui.dialogs.DialogAction;
import com.vallevik.util.Dispatcher;
import com.vallevik.util.HandlerDispatcher;
import com.vallevik.util.StringUtils;
import com.vallevik.util.TriState;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects usage counters and timers, persists them in the shared preferences and reports them to Mixpanel.
 */
public class EventTracker {

    /**
     * trackEventAsync and trackEventDelayed hand their TrackEventTask to this dispatcher. It is
     * taken from HandlerDispatcher.getInstance() once, when the tracker is built.
     */
    private final Dispatcher executor = HandlerDispatcher.getInstance();

    /**
     * Seconds spent per screen, restored in the constructor and saved by persistState.
     * stopAppTimer grows timeInApp and addTimeSpent grows the others. flush sends them and sets
     * them back to 0.
     */
    int timeInApp = 0;
    int timeInChats = 0;
    int timeInContacts = 0;
    int timeInGroupsTab = 0;
    int timeInRecentUpdatesTab = 0;
    int timeInGroupLobby = 0;
    int timeInGroupDiscussion = 0;
    int timeInGroupPhoto = 0;
    int timeInGroupEvents = 0;
    int timeInGroupLists = 0;

    /**
     * Kept only in memory: neither the constructor nor persistState touches it. flush sends it and
     * resets it.
     */
    int startChatOneOnOne = 0;
    /**
     * Maps a chat id to its participant count. A second put for the same chat replaces the first,
     * so flush counts each chat once at its latest size.
     */
    final HashMap<String, Integer> multiChatParticipants = new HashMap<>();
    /**
     * Callers outside this class set these public counters directly. flush only reports them and
     * zeroes them, and persistState does not save them. An average such as
     * fileTransfersSentAverageSize or dToRAverageTime is therefore whatever value the caller last
     * stored.
     */
    public int startGroupChat = 0;
    public int fileTransfersSent = 0;
    public long fileTransfersSentTotalSize = 0;
    public long fileTransfersSentAverageSize = 0;
    public long dToRAverageTime = 0;
    public long dToRSumTime = 0;
    public int dToRCount = 0;
    public int glympseSentNumber = 0;
    public long glympseSentDurationSum = 0;
    public long glympseSentDurationAvg = 0;
    public int timeInGlympseViewer = 0;

    /**
     * Queued events as JSON strings, each with eventType, properties and id fields, built by
     * queueEvent. flush replays them and clears the set. persistState saves the set under
     * mixpanel_pending_events and the constructor restores it.
     */
    Set<String> pendingEvents = new HashSet<>();

    public SetupStateError alaska;
    public int publicCount;
    public int publicTotal;
    /**
     * Lazily created by getPurchaseTracker and set back to null by flushPurchaseEvent, so the
     * fields gathered for one purchase do not leak into the next.
     */
    private PurchaseTracker purchaseTracker = null;

    /**
     * Maps an error name to how often countUnusualError saw it. The constructor reads it from the
     * private file unusualError with Java serialization and persistState writes it back. flush
     * sends it as one nested object and then clears it.
     */
    Map<String, Integer> unusualErrors = new HashMap<>();

    /**
     * A variable used to record the total number of times timed message event happened
     */
    public int timedMessageTotal;

    /**
     * A variable to record that a message is timed for 1 second
     */
    public int timedMessageOneSecond;

    /**
     * A variable to record that a message is timed for 3 seconds
     */
    public int timedMessageThreeSecond;

    /**
     * A variable to record that a message is timed for 5 seconds
     */
    public int timedMessageFiveSecond;

    /**
     * A variable to record that a message is timed for 10 seconds
     */
    public int timedMessageTenSecond;

    /**
     * A variable to record that a message is timed for 25 seconds
     */
    public int timedMessageTwentyFiveSecond;

    /**
     * A variable to record that a message is timed for 60 seconds
     */
    public int timedMessageSixtySecond;

    /**
     * A variable used to record the total number of timed picture messages that occurred
     */
    public int timedPictureTotal;

    /**
     * A variable used to record the total number of times a one second timed picture event occurred
     */
    public int timedPictureOneSecond;

    /**
     * A variable used to record the total number of times a three second timed picture event occurred
     */
    public int timedPictureThreeSecond;

    /**
     * A variable used to record the total number of times a five second timed picture event occurred
     */
    public int timedPictureFiveSecond;

    /**
     * A variable used to record the total number of times a ten second timed picture event occurred
     */
    public int timedPictureTenSecond;

    /**
     * A variable used to record the total number of times a twenty five second timed picture event occurred
     */
    public int timedPictureTwentyFiveSecond;

    /**
     * A variable used to record the total number of times a sixty second timed picture event occurred
     */
    public int timedPictureSixtySecond;

    /**
     * Sticker store view counts, restored and saved under their own preference keys. flush also
     * sends the picker-plus-tab sum as the store total.
     */
    public int stickerPickerViews;
    public int stickerTabViews;
    public int stickerDetailsViews;

    public static final String token = "YOUR_MIXPANEL_TOKEN";
    public final com.mixpanel.android.mpmetrics.MixpanelAPI mixpanel;
    public Bridge bridge;
    public WearableTracker wearableTracker;
    /**
     * Stays null until setDistinctId runs. While it is null, flush returns at once, so counters
     * keep growing and are only persisted.
     */
    public String distinctId = null;
    /**
     * Feeds timing uses whole seconds since the epoch as int. A start time of 0 means that timer
     * is not running. The min fields hold Integer.MAX_VALUE while there is no sample yet, and
     * flush reports that as 0.
     */
    int feedsVisitsPerDay = 0;
    int feedsOnScreenStartTime = 0;
    int feedsOnScreenTotalSeconds = 0;
    int feedsOnScreenCount = 0;
    int feedsOnScreenMaxSeconds = 0;
    int feedsOnScreenMinSeconds = Integer.MAX_VALUE;
    int feedsAwayStartTime = 0;
    int feedsAwayTotalSeconds = 0;
    int feedsAwayCount = 0;
    int feedsAwayMaxSeconds = 0;
    int feedsAwayMinSeconds = Integer.MAX_VALUE;
    public int feedFeaturedChannelJoin = 0;
    /**
     * Gates only whether flush sends the three ad counters. recordAdOpportunity counts them and
     * persistState saves them either way, and flush zeroes them either way.
     */
    boolean adsEnabled = false;
    /**
     * While true, recordAdOpportunity may count one first-missed opportunity. It turns false as
     * soon as one is counted, and nothing in this class sets it back to true.
     */
    public boolean checkAdMissed = true;

    /**
     * Given in seconds. recordAdOpportunity multiplies it by 1000 to compare with millisecond
     * timestamps, giving a window of 600,000 ms, that is ten minutes.
     */
    private static final int THRESHHOLD_AD_OPPORTUNITY_FIRST_MISSED = 600;

    /**
     * Shared foreground lifecycle listener.
     */
    public final LifecycleListener foregroundListener = new ForegroundListener(this);

    /**
     * Shared background lifecycle listener.
     */
    public final LifecycleListener backgroundListener = new BackgroundListener(this);

    /**
     * Shared batch event listener.
     */
    public final EventListener batchListener = new BatchListener(this);

    /**
     * The constructor does not load these counts. flush overwrites each of them from preferences
     * written elsewhere just before building the event, then zeroes the fields. The preference
     * values themselves are left in place.
     */
    int bannerNoConnectionCount;
    int bannerLimitedConnectionCount;
    int bannerConnectedCount;
    int platformConnectedCount;
    int platformDisconnectedCount;
    int connectionWifiCount;
    int connectionMobileCount;
    int connectionOtherCount;
    int serviceStarts;
    int appStarts;
    /**
     * recordRecallMessage raises only the attempt count and the age fields. Successes and failures
     * are loaded, sent, zeroed and saved here but not incremented.
     */
    int recallMessageAttempts;
    int recallMessageSuccesses;
    int recallMessageFailures;
    /**
     * total age (time since message creation) in seconds of all recalled messages
     */
    long recallMessageTotalAge;
    /**
     * min age (time since message creation) in seconds of all recalled messages
     */
    long recallMessageMinAge;
    /**
     * max age (time since message creation) in seconds of all recalled messages
     */
    long recallMessageMaxAge;
    /**
     * 1 when the Android Wear app is installed, 0 otherwise
     */
    int wearableConnected;
    /**
     * Like the connection counters above, these are read from preferences at the start of flush
     * rather than counted in this class.
     */
    int gcmReceivedCount;
    int gcmReceivedWhileRunningCount;
    /**
     * number of timed events recorded
     */
    int timedEventCount;
    /**
     * value passed with the last recorded timed event
     */
    int lastTimedEvent;
    /**
     * Start times in whole seconds of SystemClock uptime, with 0 meaning stopped. A timer started
     * within the first second after boot also records 0, and the stop and sync methods then treat
     * it as not running.
     */
    private long appStartTime;
    private long activityStartTime;
    private long fragmentStartTime;
    /** When the user last opened a chat from the chats list. */
    public final OpenTimer chatOpenTimer = new OpenTimer();

    /**
     * The time, in milliseconds, a screen was asked to open.
     */
    public static final class OpenTimer {
        public long startTime;
    }
    /**
     * Snapshot counts copied from preferences at the start of flush and zeroed after sending.
     * Nothing else in this class writes them.
     */
    int numberOfActiveChats;
    int numberOfActiveGroupChats;
    int numberOfGroups;
    int numberOfContacts;
    int numberOfOuterCircleContacts;
    int numberOfNewUpdates;
    int numberOfNewGroupUpdates;
    int numberOfNewInvites;
    int numberOfNewGroupInvites;
    int messagesReceivedAfterGcm;
    int messagesReceivedWithoutGcm;
    public int fileTransferCount;
    /**
     * The screens whose timers are running. The stop methods set them back to null, which is why
     * syncTimers copies the screen before stopping it.
     */
    private ScreenTimer currentActivity;
    private ScreenTimer currentFragment;
    /**
     * Setup and onboarding screen seconds credited by addTimeSpent. They are held only in memory
     * and are not loaded or saved by the preference code here.
     */
    int timeInSplash;
    int timeInLogin;
    int timeInSettingUpBbm;
    int timeInFindFriendsLoading;
    int timeInDeviceSwitchLoading;
    int timeInDeviceSwitch;
    int timeInAddFriends;
    int timeInInviteFriends;
    int timeInSetupError;
    public int publicMetric;
    public int fileTransferFailures;
    public int publicTally;
    public int publicScore;

    // Advertising
    int adOpportunitiesFilled;
    int adOpportunitiesFirstMissed;
    int adOpportunitiesAllMissed;

    // Wearable metrics
    public int wearableQuickReplies;
    public int wearableQuickRepliesInGroup;

    /**
     * Restores each persisted counter from the default shared preferences, then the unusual-error
     * map, and only then obtains the Mixpanel instance and builds Bridge and WearableTracker. A
     * key that was never written yields 0, except the feeds minimums, which default to
     * Integer.MAX_VALUE.
     */
    public EventTracker(final Alaska alaska) {
        // init time spent counters
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(alaska);
        timeInApp = pref.getInt("mixpanel_time_in_app", 0);
        timeInChats = pref.getInt("mixpanel_time_in_chats", 0);
        timeInContacts = pref.getInt("mixpanel_time_in_contacts", 0);
        timeInGroupDiscussion = pref.getInt("mixpanel_time_in_group_discussion", 0);
        timeInGroupEvents = pref.getInt("mixpanel_time_in_group_events", 0);
        timeInGroupLists = pref.getInt("mixpanel_time_in_group_lists", 0);
        timeInGroupLobby = pref.getInt("mixpanel_time_in_group_lobby", 0);
        timeInGroupPhoto = pref.getInt("mixpanel_time_in_group_photo", 0);
        timeInGroupsTab = pref.getInt("mixpanel_time_in_groups_tab", 0);
        timeInRecentUpdatesTab = pref.getInt("mixpanel_time_in_recent_updates_tab", 0);
        recallMessageSuccesses = pref.getInt("mixpanel_number_of_recall_message_successes", 0);
        recallMessageFailures = pref.getInt("mixpanel_number_of_recall_message_failures", 0);
        recallMessageAttempts = pref.getInt("mixpanel_number_of_recall_message_attempts", 0);
        recallMessageTotalAge = pref.getLong("mixpanel_recall_message_total_age", 0);
        recallMessageMinAge = pref.getLong("mixpanel_recall_message_min_age", 0);
        recallMessageMaxAge = pref.getLong("mixpanel_recall_message_max_age", 0);

        // The public timed-content counters are restored here, grown by callers, sent and zeroed
        // by flush, and saved again by persistState.
        timedMessageTotal = pref.getInt("mixpanel_timed_message_total", 0);
        timedMessageOneSecond = pref.getInt("mixpanel_timed_message_one_second", 0);
        timedMessageThreeSecond = pref.getInt("mixpanel_timed_message_three_second", 0);
        timedMessageFiveSecond = pref.getInt("mixpanel_timed_message_five_second", 0);
        timedMessageTenSecond = pref.getInt("mixpanel_timed_message_ten_second", 0);
        timedMessageTwentyFiveSecond = pref.getInt("mixpanel_timed_message_twenty_five_second", 0);
        timedMessageSixtySecond = pref.getInt("mixpanel_timed_message_sixty_second", 0);

        timedPictureTotal = pref.getInt("mixpanel_timed_picture_total", 0);
        timedPictureOneSecond = pref.getInt("mixpanel_timed_picture_one_second", 0);
        timedPictureThreeSecond = pref.getInt("mixpanel_timed_picture_three_second", 0);
        timedPictureFiveSecond = pref.getInt("mixpanel_timed_picture_five_second", 0);
        timedPictureTenSecond = pref.getInt("mixpanel_timed_picture_ten_second", 0);
        timedPictureTwentyFiveSecond = pref.getInt("mixpanel_timed_picture_twenty_five_second", 0);
        timedPictureSixtySecond = pref.getInt("mixpanel_timed_picture_sixty_second", 0);

        stickerPickerViews = pref.getInt("store_views_from_sticker_picker", 0);
        stickerTabViews = pref.getInt("store_views_from_tab", 0);
        stickerDetailsViews = pref.getInt("sticker_details", 0);

        // init pending events set
        pendingEvents = new HashSet<>(pref.getStringSet("mixpanel_pending_events", new HashSet<String>()));

        feedsVisitsPerDay = pref.getInt("mixpanel_feeds_visit_per_day", 0);
        feedsOnScreenTotalSeconds = pref.getInt("mixpanel_feeds_on_screen_duration_total_seconds", 0);
        feedsOnScreenCount = pref.getInt("mixpanel_feeds_on_screen_duration_count", 0);
        feedsOnScreenMaxSeconds = pref.getInt("mixpanel_feeds_on_screen_duration_max_seconds", 0);
        // Defaulting to Integer.MAX_VALUE keeps the no-sample marker on a first run, so the first
        // stopped interval sets the true minimum instead of being compared against 0.
        feedsOnScreenMinSeconds = pref.getInt("mixpanel_feeds_on_screen_duration_min_seconds", Integer.MAX_VALUE);
        feedsAwayTotalSeconds = pref.getInt("mixpanel_feeds_away_duration_total_seconds", 0);
        feedsAwayCount = pref.getInt("mixpanel_feeds_away_duration_count", 0);
        feedsAwayMaxSeconds = pref.getInt("mixpanel_feeds_away_duration_max_seconds", 0);
        feedsAwayMinSeconds = pref.getInt("mixpanel_feeds_away_duration_min_seconds", Integer.MAX_VALUE);
        feedFeaturedChannelJoin = pref.getInt("mixpanel_feeds_featured_channel_join", 0);

        adOpportunitiesFilled = pref.getInt("mixpanel_ad_opportunities_filled", 0);
        adOpportunitiesFirstMissed = pref.getInt("mixpanel_ad_opportunities_first_missed", 0);
        adOpportunitiesAllMissed = pref.getInt("mixpanel_ad_opportunities_all_missed", 0);

        wearableQuickReplies = pref.getInt("wearable_quick_replies", 0);
        wearableQuickRepliesInGroup = pref.getInt("wearable_quick_replies_in_group", 0);

        // Any failure, such as an unreadable stream, an unknown class or a wrong type, falls back
        // to an empty map. The counts held in the file are dropped, but construction still
        // continues.
        try {
            // Read unusual error from local file into the HashMap
            if (alaska.getFileStreamPath("unusualError").exists()) {
                final FileInputStream fis = alaska.openFileInput("unusualError");
                final ObjectInputStream is = new ObjectInputStream(fis);
                this.unusualErrors = (HashMap<String, Integer>) is.readObject();
                is.close();
            }
        } catch (Exception e) {
            Logger.error("Error trying to read in unusualError private file");
            unusualErrors = new HashMap<>();
        }

        // Everything tracked later goes through this one instance, created for the token constant.
        mixpanel = com.mixpanel.android.mpmetrics.MixpanelAPI.getInstance(alaska, token);
        com.mixpanel.android.mpmetrics.MixpanelAPI.a(alaska);
        bridge = new Bridge(alaska);
        wearableTracker = new WearableTracker(alaska);
    }

    /**
     * Sends the daily event and the queued events to Mixpanel, then resets the counters and persists the state.
     */
    final void flush(final Context context, final List<TrackedProperty> extraProperties) {
        // Without an identified user nothing is sent, reset or saved. The counters stay as they
        // are for a later call.
        if (distinctId != null) {
            // Folds the open app, activity and fragment intervals into the time totals before they
            // are read. Those timers keep running afterwards.
            syncTimers();
            // Remembers which feeds timers were running. Stopping them now adds their open
            // interval to the totals that are about to be sent. They are restarted after the
            // reset, so the next period starts from this flush.
            final boolean feedsOnScreenRunning = feedsOnScreenStartTime > 0;
            final boolean feedsAwayRunning = feedsAwayStartTime > 0;
            if (feedsOnScreenRunning) {
                stopFeedsOnScreenTimer();
            }
            if (feedsAwayRunning) {
                stopFeedsAwayTimer();
            }
            // getPackageInfo throws NameNotFoundException when the wear app package is absent,
            // which gives 0. Any other exception is only logged and leaves wearableConnected at
            // its earlier value, which is 0 after construction or a previous flush, since nothing
            // else here sets it.
            try {
                context.getPackageManager().getPackageInfo("com.google.android.wearable.app",
                        PackageManager.GET_META_DATA);
                wearableConnected = 1;
                Logger.info("Mixpanel wear app is  installed");
            } catch (PackageManager.NameNotFoundException e) {
                wearableConnected = 0;
                Logger.info("Mixpanel wear app is not installed");
            } catch (Exception e) {
                Logger.error(e);
            }

            // Other code writes these snapshot values to preferences. flush only copies them into
            // fields for the event, and zeroing the fields later does not clear the stored
            // preferences.
            final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            numberOfContacts = pref.getInt("mixpanel_number_of_contacts", 0);
            numberOfOuterCircleContacts = pref.getInt("mixpanel_number_of_outer_circle_contacts", 0);
            numberOfActiveChats = pref.getInt("mixpanel_number_of_active_chats", 0);
            numberOfActiveGroupChats = pref.getInt("mixpanel_number_of_active_group_chats", 0);
            numberOfGroups = pref.getInt("mixpanel_number_of_groups", 0);
            numberOfNewUpdates = pref.getInt("mixpanel_number_of_new_updates", 0);
            numberOfNewGroupUpdates = pref.getInt("mixpanel_number_of_new_group_updates", 0);
            numberOfNewInvites = pref.getInt("mixpanel_number_of_new_invites", 0);
            numberOfNewGroupInvites = pref.getInt("mixpanel_number_of_new_group_invites", 0);
            bannerNoConnectionCount = pref.getInt("mixpanel_banner_no_connection_count", 0);
            bannerLimitedConnectionCount = pref.getInt("mixpanel_banner_limited_connection_count", 0);
            bannerConnectedCount = pref.getInt("mixpanel_banner_connected_count", 0);
            platformConnectedCount = pref.getInt("mixpanel_platform_connected_count", 0);
            platformDisconnectedCount = pref.getInt("mixpanel_platform_disconnected_count", 0);
            connectionWifiCount = pref.getInt("mixpanel_connection_wifi_count", 0);
            connectionMobileCount = pref.getInt("mixpanel_connection_mobile_count", 0);
            connectionOtherCount = pref.getInt("mixpanel_connection_other_count", 0);
            serviceStarts = pref.getInt("mixpanel_number_of_service_starts", 0);
            appStarts = pref.getInt("mixpanel_number_of_app_starts", 0);
            gcmReceivedCount = pref.getInt("mix_panel_gcm_received_count", 0);
            gcmReceivedWhileRunningCount = pref.getInt("mix_panel_gcm_received_while_running_count", 0);
            messagesReceivedAfterGcm = pref.getInt("mix_panel_messages_received_after_gcm", 0);
            messagesReceivedWithoutGcm = pref.getInt("mix_panel_messages_received_without_gcm", 0);
            // Reads as true when the preference has never been written.
            final boolean stickyNotification = pref.getBoolean("sticky_notification", true);

            // Nests the unusual-error counts under one key of the daily event. A null or empty
            // error name is skipped, because TextUtils.isEmpty is true for both. A JSONException
            // on one entry skips only that entry.
            final JSONObject unusualErrorProperties = new JSONObject();
            for (Map.Entry<String, Integer> entry : unusualErrors.entrySet()) {
                try {
                    if (!TextUtils.isEmpty(entry.getKey())) {
                        unusualErrorProperties.put(entry.getKey(), entry.getValue());
                    }
                } catch (JSONException e) {
                    Logger.error(e, "EventTracker.flush() - track unusual errors");
                }
            }

            // A JSONException anywhere in this block stops filling the object and skips tracking
            // the daily event. Even so, the queued events below are still replayed and every
            // counter is still reset.
            final JSONObject dailyProperties = new JSONObject();
            try {
                dailyProperties.put(ScreenTimer.TimeInApp.toString(), timeInApp);
                dailyProperties.put(ScreenTimer.TimeInChatsTab.toString(), timeInChats);
                dailyProperties.put(ScreenTimer.TimeInContactsTab.toString(), timeInContacts);
                dailyProperties.put(ScreenTimer.TimeInGroupsTab.toString(), timeInGroupsTab);
                dailyProperties.put(ScreenTimer.TimeInRecentUpdatesTab.toString(), timeInRecentUpdatesTab);
                dailyProperties.put(ScreenTimer.TimeInGroupLobby.toString(), timeInGroupLobby);
                dailyProperties.put(ScreenTimer.TimeInGroupDiscussion.toString(), timeInGroupDiscussion);
                dailyProperties.put(ScreenTimer.TimeInGroupPhoto.toString(), timeInGroupPhoto);
                dailyProperties.put(ScreenTimer.TimeInGroupEvents.toString(), timeInGroupEvents);
                dailyProperties.put(ScreenTimer.TimeInGroupLists.toString(), timeInGroupLists);
                dailyProperties.put(ScreenTimer.StartChatOneOnOne.toString(), startChatOneOnOne);
                // This put uses the same key as the puts inside the branch below. Each later put
                // replaces the earlier value, so the branch's value is what gets sent.
                dailyProperties.put(ScreenTimer.StartMultiChat.toString(), multiChatParticipants.size());
                if (multiChatParticipants.size() > 0) {
                    // Sums all stored participant counts and divides with integer division. For
                    // example, chats with 2, 3 and 5 participants give a sum of 10 and an average
                    // of 10 / 3 = 3. The else branch avoids dividing by zero when no multi-chat
                    // was recorded.
                    int participantSum = 0;
                    for (String chatId : multiChatParticipants.keySet()) {
                        participantSum = multiChatParticipants.get(chatId) + participantSum;
                    }
                    dailyProperties.put(ScreenTimer.StartMultiChat.toString(), multiChatParticipants.size());
                    dailyProperties.put(ScreenTimer.MultiChatParticipantSum.toString(), participantSum);
                    dailyProperties.put(ScreenTimer.MultiChatParticipantAverage.toString(),
                            participantSum / multiChatParticipants.size());
                } else {
                    dailyProperties.put(ScreenTimer.StartMultiChat.toString(), 0);
                    dailyProperties.put(ScreenTimer.MultiChatParticipantSum.toString(), 0);
                    dailyProperties.put(ScreenTimer.MultiChatParticipantAverage.toString(), 0);
                }
                dailyProperties.put(ScreenTimer.StartGroupChat.toString(), startGroupChat);
                dailyProperties.put(ScreenTimer.FileTransfertSent.toString(), fileTransfersSent);
                dailyProperties.put(ScreenTimer.FileTransfertSentTotalSize.toString(), fileTransfersSentTotalSize);
                dailyProperties.put(ScreenTimer.FileTransfertSentAverageSize.toString(), fileTransfersSentAverageSize);
                dailyProperties.put(ScreenTimer.DToRAverageTime.toString(), dToRAverageTime);
                dailyProperties.put(ScreenTimer.DToRSumTime.toString(), dToRSumTime);
                dailyProperties.put(ScreenTimer.DToRCount.toString(), dToRCount);
                dailyProperties.put(ScreenTimer.NumberOfContacts.toString(), numberOfContacts);
                dailyProperties.put(ScreenTimer.NumberOfOuterCircleContacts.toString(), numberOfOuterCircleContacts);
                dailyProperties.put(ScreenTimer.NumberOfActiveChats.toString(), numberOfActiveChats);
                dailyProperties.put(ScreenTimer.NumberOfActiveGroupChats.toString(), numberOfActiveGroupChats);
                dailyProperties.put(ScreenTimer.NumberOfGroups.toString(), numberOfGroups);
                dailyProperties.put(ScreenTimer.NumberOfNewUpdates.toString(), numberOfNewUpdates);
                dailyProperties.put(ScreenTimer.NumberOfNewGroupUpdates.toString(), numberOfNewGroupUpdates);
                dailyProperties.put(ScreenTimer.NumberOfNewInvites.toString(), numberOfNewInvites);
                dailyProperties.put(ScreenTimer.NumberOfNewGroupInvites.toString(), numberOfNewGroupInvites);
                dailyProperties.put(ScreenTimer.GlympseSentNumber.toString(), glympseSentNumber);
                dailyProperties.put(ScreenTimer.GlympseSentDurationSum.toString(), glympseSentDurationSum);
                dailyProperties.put(ScreenTimer.GlympseSentDurationAvg.toString(), glympseSentDurationAvg);
                dailyProperties.put(ScreenTimer.TimeInGlympseViewer.toString(), timeInGlympseViewer);
                dailyProperties.put(ScreenTimer.NumberOfTimesConnectionShowsNotConnected.toString(),
                        bannerNoConnectionCount);
                dailyProperties.put(ScreenTimer.NumberOfTimesConnectionShowsLimitedConnection.toString(),
                        bannerLimitedConnectionCount);
                dailyProperties.put(ScreenTimer.NumberOfTimesConnectionShowsConnected.toString(),
                        bannerConnectedCount);
                dailyProperties.put(ScreenTimer.NumberOfTimesConnectionToServerStarts.toString(),
                        platformConnectedCount);
                dailyProperties.put(ScreenTimer.NumberOfTimesConnectionToServerStops.toString(),
                        platformDisconnectedCount);
                dailyProperties.put(ScreenTimer.NumberOfTimesConnectionToWifiStarts.toString(), connectionWifiCount);
                dailyProperties.put(ScreenTimer.NumberOfTimesConnectionToMobileStarts.toString(),
                        connectionMobileCount);
                dailyProperties.put(ScreenTimer.NumberOfTimesConnectionToOtherStarts.toString(),
                        connectionOtherCount);
                dailyProperties.put(ScreenTimer.NumberOfServiceStarts.toString(), serviceStarts);
                dailyProperties.put(ScreenTimer.NumberOfAppStarts.toString(), appStarts);
                dailyProperties.put(ScreenTimer.NumberOfRecallMessageSuccesses.toString(), recallMessageSuccesses);
                dailyProperties.put(ScreenTimer.NumberOfRecallMessageFailures.toString(), recallMessageFailures);
                // The average age is total age over attempts, in seconds. For example, 4 attempts
                // with a total age of 100 give 25, and no attempts give 0. Min and max are sent as
                // stored, and a min of 0 can also mean no recall yet.
                dailyProperties.put(ScreenTimer.RecallMessageAverageAge.toString(),
                        recallMessageAttempts != 0 ? recallMessageTotalAge / recallMessageAttempts : 0L);
                dailyProperties.put(ScreenTimer.RecallMessageMinimumAge.toString(), recallMessageMinAge);
                dailyProperties.put(ScreenTimer.RecallMessageMaximumAge.toString(), recallMessageMaxAge);
                dailyProperties.put(TimedContent.TimedMessageTotal.toString(), timedMessageTotal);
                dailyProperties.put(TimedContent.TimedMessageOneSecond.toString(), timedMessageOneSecond);
                dailyProperties.put(TimedContent.TimedMessageThreeSecond.toString(), timedMessageThreeSecond);
                dailyProperties.put(TimedContent.TimedMessageFiveSecond.toString(), timedMessageFiveSecond);
                dailyProperties.put(TimedContent.TimedMessageTenSecond.toString(), timedMessageTenSecond);
                dailyProperties.put(TimedContent.TimedMessageTwentyFiveSecond.toString(),
                        timedMessageTwentyFiveSecond);
                dailyProperties.put(TimedContent.TimedMessageSixtySecond.toString(), timedMessageSixtySecond);
                dailyProperties.put(TimedContent.TimedPictureTotal.toString(), timedPictureTotal);
                dailyProperties.put(TimedContent.TimedPictureOneSecond.toString(), timedPictureOneSecond);
                dailyProperties.put(TimedContent.TimedPictureThreeSecond.toString(), timedPictureThreeSecond);
                dailyProperties.put(TimedContent.TimedPictureFiveSecond.toString(), timedPictureFiveSecond);
                dailyProperties.put(TimedContent.TimedPictureTenSecond.toString(), timedPictureTenSecond);
                dailyProperties.put(TimedContent.TimedPictureTwentyFiveSecond.toString(),
                        timedPictureTwentyFiveSecond);
                dailyProperties.put(TimedContent.TimedPictureSixtySecond.toString(), timedPictureSixtySecond);
                dailyProperties.put(StoreViewSource.StickerPicker.toString(), stickerPickerViews);
                dailyProperties.put(StoreViewSource.Tab.toString(), stickerTabViews);
                dailyProperties.put(StoreViewSource.Total.toString(), stickerPickerViews + stickerTabViews);
                dailyProperties.put(ScreenTimer.StickerDetailsView.toString(), stickerDetailsViews);
                dailyProperties.put(ScreenTimer.SettingsHaveConnectedNotificationOn.toString(), stickyNotification);
                // Feeds averages use integer division: 95 seconds over 2 intervals gives 47. A min
                // still at Integer.MAX_VALUE means no interval was timed and is sent as 0.
                dailyProperties.put(ScreenTimer.FeedsVisitsPerDay.toString(), feedsVisitsPerDay);
                dailyProperties.put(ScreenTimer.FeedsOnScreenDurationAvg.toString(),
                        feedsOnScreenCount != 0 ? feedsOnScreenTotalSeconds / feedsOnScreenCount : 0);
                dailyProperties.put(ScreenTimer.FeedsOnScreenDurationMax.toString(), feedsOnScreenMaxSeconds);
                dailyProperties.put(ScreenTimer.FeedsOnScreenDurationMin.toString(),
                        feedsOnScreenMinSeconds == Integer.MAX_VALUE ? 0 : feedsOnScreenMinSeconds);
                dailyProperties.put(ScreenTimer.FeedsAwayDurationAvg.toString(),
                        feedsAwayCount != 0 ? feedsAwayTotalSeconds / feedsAwayCount : 0);
                dailyProperties.put(ScreenTimer.FeedsAwayDurationMax.toString(), feedsAwayMaxSeconds);
                dailyProperties.put(ScreenTimer.FeedsAwayDurationMin.toString(),
                        feedsAwayMinSeconds == Integer.MAX_VALUE ? 0 : feedsAwayMinSeconds);
                dailyProperties.put(ScreenTimer.FeedFeaturedChannelJoin.toString(), feedFeaturedChannelJoin);
                dailyProperties.put(ScreenTimer.NumberOfGcmMessagesReceived.toString(), gcmReceivedCount);
                dailyProperties.put(ScreenTimer.NumberOfGcmMessagesReceivedWhileRunning.toString(),
                        gcmReceivedWhileRunningCount);
                dailyProperties.put(ScreenTimer.NumberOfTimesMessagesReceivedAfterGcmPush.toString(),
                        messagesReceivedAfterGcm);
                dailyProperties.put(ScreenTimer.NumberOfTimesMessagesReceivedWithoutGcmPush.toString(),
                        messagesReceivedWithoutGcm);
                // True only when a non-empty GCM registration id is stored in preferences.
                dailyProperties.put(ScreenTimer.RegisteredForGcm.toString(),
                        !StringUtils.isNullOrEmpty(pref.getString("gcm_registration_id", null)));
                dailyProperties.put(ScreenTimer.GooglePlayServicesAvailable.toString(),
                        GcmUtils.isGooglePlayServicesAvailable(context));
                // When ads are disabled the three counters are logged as skipped but are still
                // zeroed with the rest below, so those counts are not carried into the next
                // period.
                if (adsEnabled) {
                    dailyProperties.put(ScreenTimer.AdOpportunitiesFilled.toString(), adOpportunitiesFilled);
                    dailyProperties.put(ScreenTimer.AdOpportunitiesFirstMissed.toString(), adOpportunitiesFirstMissed);
                    dailyProperties.put(ScreenTimer.AdOpportunitiesAllMissed.toString(), adOpportunitiesAllMissed);
                } else {
                    Logger.info("Mixpanel not sending AdOpportunity counters since ads are disabled");
                }
                // The wearable keys are left out while their values are 0. An absent key, not a 0
                // value, therefore marks no wear app or no quick replies.
                if (wearableConnected > 0) {
                    dailyProperties.put(WearableProperty.WearableConnected.toString(), wearableConnected);
                }
                if (wearableQuickReplies > 0) {
                    dailyProperties.put(WearableProperty.WearableQuickReplies.toString(), wearableQuickReplies);
                }
                if (wearableQuickRepliesInGroup > 0) {
                    dailyProperties.put(WearableProperty.WearableQuickRepliesInGroup.toString(),
                            wearableQuickRepliesInGroup);
                }
                // Added only when at least one named error survived the filter above.
                if (unusualErrorProperties.length() > 0) {
                    dailyProperties.put(EventType.UnusualError.toString(), unusualErrorProperties);
                }
                // The time spanned is the number of seconds since the millisecond value stored
                // under mixpanel_last_upload. A value 86,400,000 ms in the past gives 86400. When
                // nothing is stored, 0 is sent. This method reads that key but does not write it.
                final long lastUpload = pref.getLong("mixpanel_last_upload", 0L);
                if (lastUpload == 0L) {
                    dailyProperties.put(ScreenTimer.DailyEventTimeSpanned.toString(), 0);
                } else {
                    final long now = System.currentTimeMillis();
                    dailyProperties.put(ScreenTimer.DailyEventTimeSpanned.toString(), (now - lastUpload) / 1000L);
                }
                // The caller's properties are added last, so any key already used above is
                // overwritten with the caller's value.
                for (TrackedProperty property : extraProperties) {
                    dailyProperties.put(property.key, property.value);
                }
                mixpanel.track(EventType.DailyEvent.toString(), dailyProperties);
                Logger.info(dailyProperties, distinctId, EventType.DailyEvent.toString());
            } catch (JSONException e) {
                Logger.error("EventTracker.flush JSONException -", e.getMessage());
            }

            // Each queued string is parsed back into its type and properties. An entry without an
            // eventType or without a properties object is dropped silently. Text that is not valid
            // JSON is logged and skipped. In every case the whole set is cleared below.
            for (String pendingEvent : pendingEvents) {
                try {
                    final JSONObject queuedEvent = new JSONObject(pendingEvent);
                    final String eventType = queuedEvent.optString("eventType");
                    final JSONObject properties = queuedEvent.optJSONObject("properties");
                    if (!TextUtils.isEmpty(eventType) && properties != null) {
                        mixpanel.track(eventType, properties);
                        Logger.info(queuedEvent, distinctId, eventType);
                    }
                } catch (JSONException e) {
                    Logger.error(e, "EventTracker.flush() - track pending event");
                }
            }
            // Asks Mixpanel to upload everything tracked above, then sends an AnalyticsFlushed
            // message through the data model.
            mixpanel.flush();
            Alaska.getBbmdsModel().send(new AnalyticsFlushed());

            // reset the counters once sent
            timeInApp = 0;
            timeInChats = 0;
            timeInContacts = 0;
            timeInGroupsTab = 0;
            timeInRecentUpdatesTab = 0;
            timeInGroupLobby = 0;
            timeInGroupDiscussion = 0;
            timeInGroupPhoto = 0;
            timeInGroupEvents = 0;
            timeInGroupLists = 0;
            startChatOneOnOne = 0;
            multiChatParticipants.clear();
            startGroupChat = 0;
            fileTransfersSent = 0;
            fileTransfersSentTotalSize = 0L;
            fileTransfersSentAverageSize = 0L;
            dToRAverageTime = 0L;
            dToRSumTime = 0L;
            dToRCount = 0;
            numberOfContacts = 0;
            numberOfOuterCircleContacts = 0;
            numberOfActiveChats = 0;
            numberOfActiveGroupChats = 0;
            numberOfGroups = 0;
            numberOfNewUpdates = 0;
            numberOfNewGroupUpdates = 0;
            numberOfNewInvites = 0;
            numberOfNewGroupInvites = 0;
            glympseSentNumber = 0;
            glympseSentDurationSum = 0L;
            glympseSentDurationAvg = 0L;
            timeInGlympseViewer = 0;
            bannerConnectedCount = 0;
            bannerLimitedConnectionCount = 0;
            bannerNoConnectionCount = 0;
            platformConnectedCount = 0;
            platformDisconnectedCount = 0;
            connectionWifiCount = 0;
            connectionMobileCount = 0;
            connectionOtherCount = 0;
            serviceStarts = 0;
            appStarts = 0;
            recallMessageSuccesses = 0;
            recallMessageFailures = 0;
            recallMessageAttempts = 0;
            recallMessageTotalAge = 0L;
            recallMessageMinAge = 0L;
            recallMessageMaxAge = 0L;
            timedMessageTotal = 0;
            timedMessageOneSecond = 0;
            timedMessageThreeSecond = 0;
            timedMessageFiveSecond = 0;
            timedMessageTenSecond = 0;
            timedMessageTwentyFiveSecond = 0;
            timedMessageSixtySecond = 0;
            timedPictureTotal = 0;
            timedPictureOneSecond = 0;
            timedPictureThreeSecond = 0;
            timedPictureFiveSecond = 0;
            timedPictureTenSecond = 0;
            timedPictureTwentyFiveSecond = 0;
            timedPictureSixtySecond = 0;
            stickerPickerViews = 0;
            stickerTabViews = 0;
            stickerDetailsViews = 0;
            // Clearing the queue and the error map here, before persistState runs, replaces both
            // the saved string set and the serialized error file with empty ones.
            pendingEvents.clear();
            unusualErrors.clear();
            feedsVisitsPerDay = 0;
            feedsOnScreenStartTime = 0;
            feedsOnScreenTotalSeconds = 0;
            feedsOnScreenCount = 0;
            feedsOnScreenMaxSeconds = 0;
            // Both minimums go back to the no-sample marker rather than 0, so the next interval
            // can set them.
            feedsOnScreenMinSeconds = Integer.MAX_VALUE;
            feedsAwayStartTime = 0;
            feedsAwayTotalSeconds = 0;
            feedsAwayCount = 0;
            feedsAwayMaxSeconds = 0;
            feedsAwayMinSeconds = Integer.MAX_VALUE;
            feedFeaturedChannelJoin = 0;
            adOpportunitiesFilled = 0;
            adOpportunitiesFirstMissed = 0;
            adOpportunitiesAllMissed = 0;
            wearableConnected = 0;
            wearableQuickReplies = 0;
            wearableQuickRepliesInGroup = 0;

            // restart the feeds timers that were running before the flush
            if (feedsOnScreenRunning) {
                // Restarting increments each count again, so the still-open feeds screen is the
                // first interval of the new period.
                startFeedsOnScreenTimer();
            }
            if (feedsAwayRunning) {
                startFeedsAwayTimer();
            }
            // Saves the zeroed state. persistState calls syncTimers again, which folds in only the
            // seconds that passed since the start of this method.
            persistState(context);
        }
    }

    /**
     * Identifies the user in Mixpanel and keeps the id as the distinct id.
     */
    public void setDistinctId(final String id) {
        // Identifies both the event stream and the people profile with the same id. Setting
        // distinctId afterwards is what allows flush to run.
        mixpanel.identify(id);
        mixpanel.getPeople().identify(id);
        distinctId = id;
    }

    /**
     * Records the start in whole seconds of uptime, which excludes deep sleep. Calling it while
     * the timer is running simply moves the start, and the time since the earlier start is not
     * counted.
     */
    public final void startAppTimer() {
        appStartTime = SystemClock.uptimeMillis() / 1000;
        Logger.verbose("Mixpanel Start App Timer %d", appStartTime);
    }

    // Activity and Fragment timers are keyed by ScreenTimer
    public final void startActivityTimer(ScreenTimer screen) {
        // A null screen is ignored and leaves any running activity timer untouched.
        if (screen != null) {
            this.currentActivity = screen;
            activityStartTime = SystemClock.uptimeMillis() / 1000;
            Logger.verbose("Mixpanel Start Activity Timer %s %d", this.currentActivity, activityStartTime);
        }
    }

    /**
     * Works like the activity timer but with its own screen and start time, so an activity and a
     * fragment inside it can be timed at once.
     */
    public final void startFragmentTimer(ScreenTimer screen) {
        if (screen != null) {
            this.currentFragment = screen;
            fragmentStartTime = SystemClock.uptimeMillis() / 1000;
            Logger.verbose("Mixpanel Start Fragment Timer %s %d", this.currentFragment, fragmentStartTime);
        }
    }

    /**
     * Adds the elapsed uptime seconds to timeInApp. A timer started at 1000 and stopped at 1125
     * adds 125. When no timer is running it does nothing, so a second stop cannot count twice.
     */
    public final void stopAppTimer() {
        if (appStartTime > 0) {
            int delta = (int) (SystemClock.uptimeMillis() / 1000 - appStartTime);
            timeInApp += delta;
            Logger.info("Mixpanel Stop App Timer %d", delta);
            appStartTime = 0;
        }
    }

    public final void stopActivityTimer(ScreenTimer screen) {
        // A stop for a screen other than the one started is only logged. The time is still
        // credited to the screen passed in, not to currentActivity.
        if (screen != null && activityStartTime > 0) {
            if(screen != currentActivity) {
                Logger.warn("Mixpanel Stop Activity Timer Mismatch - %s != %s", currentActivity, screen);
            }
            int delta = (int) (SystemClock.uptimeMillis() / 1000 - activityStartTime);
            Logger.info("Mixpanel Stop Activity Timer %s %d", screen, delta);
            addTimeSpent(screen, delta);
            // Clearing both fields marks the timer as stopped, so syncTimers and any repeated stop
            // call skip it.
            currentActivity = null;
            activityStartTime = 0;
        }
    }

    /**
     * Follows the same rules as stopActivityTimer: a mismatch is logged, the time goes to the
     * given screen, and the state is then cleared.
     */
    public final void stopFragmentTimer(ScreenTimer screen) {
        if (screen != null && fragmentStartTime > 0) {
            if(screen != currentFragment) {
                Logger.warn("Mixpanel Stop Fragment Timer Mismatch - %s != %s", currentFragment, screen);
            }
            Logger.info("Mixpanel Stop Fragment Timer %s %d", screen, (int) (SystemClock.uptimeMillis() / 1000 - fragmentStartTime));
            addTimeSpent(screen, (int) (SystemClock.uptimeMillis() / 1000 - fragmentStartTime));
            currentFragment = null;
            fragmentStartTime = 0;
        }
    }

    public final void countStartChatOneOnOne() {
        ++startChatOneOnOne;
    }

    /**
     * Keyed by chat id, so recording the same chat again replaces its participant count rather
     * than adding another chat.
     */
    public final void addMultiChatParticipants(final String chatId, final int participants) {
        multiChatParticipants.put(chatId, participants);
    }

    /**
     * Sends the sticker-sent event at once: the sticker, its position in the picker, how many
     * people the chat reaches and the kind of chat.
     */
    public final void recordStickerSent(final String stickerId, final int position, final int recipientCount, final ConversationType conversationType) {
        // Sent at once through trackEvent instead of waiting for the daily flush. A JSONException
        // is only logged, and then nothing is sent.
        try {
            JSONObject properties = new JSONObject();
            properties.put(ScreenTimer.StickerId.toString(), stickerId);
            properties.put(ScreenTimer.StickerPosition.toString(), position);
            properties.put(ScreenTimer.StickerRecipientCount.toString(), recipientCount);
            properties.put(ScreenTimer.StickerConversationType.toString(), conversationType.toString());
            trackEvent(EventType.StickerSentEvent, properties);
        } catch (JSONException e) {
            Logger.error(e);
        }
    }

    /**
     * Keeps a count and only the most recent value; each call overwrites the earlier value.
     */
    public final void recordTimedEvent(int timeLeftSeconds) {
        timedEventCount++;
        lastTimedEvent = timeLeftSeconds;
    }

    public final void countFileTransfer() {
        ++fileTransferCount;
    }

    public final void recordRecallMessage(final Message msg) {
        // Only a message whose recalled state is YES counts. The age is the current time in
        // seconds minus msg.timestamp, so timestamp must be in seconds since the epoch. For
        // example, now 1,000,500 with timestamp 1,000,200 gives an age of 300.
        if (msg != null && msg.recalled == TriState.YES) {
            recallMessageAttempts++;
            long age = System.currentTimeMillis() / 1000 - msg.timestamp;
            // The total adds a negative age as 0, while min and max take the raw value. The min
            // treats 0 as unset: the first recall sets it outright, and later ones keep the
            // smaller value.
            recallMessageTotalAge += Math.max(0, age);
            recallMessageMinAge = recallMessageMinAge == 0 ? age : Math.min(recallMessageMinAge, age);
            recallMessageMaxAge = Math.max(recallMessageMaxAge, age);
        }
    }

    /**
     * Counts a visit to the updates feed.
     */
    public final void countFeedsVisit() {
        feedsVisitsPerDay++;
    }

    /**
     * Counts an ad opportunity that was filled without an ad being passed to
     * {@link #recordAdOpportunity(Ad)}
     */
    public final void countAdOpportunityFilled() {
        // Counts straight into the filled total without the ordering check that
        // recordAdOpportunity applies.
        adOpportunitiesFilled++;
        Logger.info("Mixpanel Updated " + ScreenTimer.AdOpportunitiesFilled +
                " to " + adOpportunitiesFilled);
    }

    /**
     * Call with the ad that is ready to be displayed
     * if it is passed null, then it is an ad opportunity that was not filled
     *
     * @param ad The ad object that will be displayed
     */
    public final void recordAdOpportunity(final Ad ad) {
        // An ad counts as filled only when its ordering index is 0, and any other index counts
        // nothing. A null ad raises the all-missed total every time. It raises first-missed at
        // most once while checkAdMissed holds.
        if (ad != null) {
            if (AdUtils.getOrderingIndex(ad) == 0) {
                adOpportunitiesFilled++;
                Logger.info("Mixpanel Updated " + ScreenTimer.AdOpportunitiesFilled +
                        " to " + adOpportunitiesFilled);
            }
        } else {
            adOpportunitiesAllMissed++;
            if (checkAdMissed) {
                long lastAd = Alaska.getPreferences().getLastAdMissedInsertOpportunityTimestamp();
                long time = System.currentTimeMillis();
                // Compares milliseconds. With a stored value of 1,000,000 and now at 1,500,000 the
                // gap is 500,000, below 600,000, so nothing is counted. At 1,600,000 it counts,
                // saves the new timestamp and clears checkAdMissed.
                if (time - lastAd >= THRESHHOLD_AD_OPPORTUNITY_FIRST_MISSED * 1000) {
                    adOpportunitiesFirstMissed++;
                    Logger.info("Mixpanel Updated " + ScreenTimer.AdOpportunitiesFirstMissed +
                            " to " + adOpportunitiesFirstMissed);
                    Alaska.getPreferences().setLastAdMissedInsertOpportunityTimestamp(time);
                    checkAdMissed = false;
                }
            }
        }
    }

    /**
     * We want to keep the timers running while having a periodic writing, we'll stop and start to update the value
     */
    final void syncTimers() {
        // check app timer
        if (appStartTime > 0) {
            // Stopping credits the elapsed seconds and starting again opens a fresh interval, so
            // the totals include the open time without ending the timer.
            stopAppTimer();
            startAppTimer();
        }

        // check activity timer
        if (activityStartTime > 0) {
            // stopActivityTimer sets currentActivity to null. The screen is copied first so the
            // same screen can be restarted.
            ScreenTimer curActivity = currentActivity;
            stopActivityTimer(curActivity);
            startActivityTimer(curActivity);
        }

        // check fragment timer
        if (fragmentStartTime > 0) {
            // Same copy-before-stop step as for the activity, because stopFragmentTimer clears
            // currentFragment.
            ScreenTimer curFragment = currentFragment;
            stopFragmentTimer(curFragment);
            startFragmentTimer(curFragment);
        }

    }

    /**
     * Starts a task for the given ids, reporting to the callback
     */
    public final void fetchAndTrack(final String databaseName, final int resId, final List<String> ids,
                                    final EventCallback callback) {
        // Builds a new task on each call with this tracker, the database name, the ids, a new
        // empty string set, resId and the callback, then starts it with activate().
        new FetchAndTrackTask(this, databaseName, ids, new HashSet<String>(), resId, callback).activate();
    }

    /**
     * Writes onto the shared PurchaseTracker. A null result throws NullPointerException at
     * toString. The catch only logs it, and sku and the response code are already stored by then.
     */
    public final void recordValidation(String sku, String responseCode, PurchaseResult result) {
        PurchaseTracker subscriptionTracker = getPurchaseTracker();
        try {
            subscriptionTracker.sku = sku;
            subscriptionTracker.validationResponseCode = responseCode;
            subscriptionTracker.validationResult = result.toString();
        } catch (NullPointerException e) {
            Logger.error(e);
        }
    }

    /**
     * Same pattern as recordValidation: the response and code are stored before a null result
     * throws, and the catch only logs it.
     */
    public final void recordPlayResponse(String response, int responseCode, PurchaseResult result) {
        PurchaseTracker subscriptionTracker = getPurchaseTracker();
        try {
            subscriptionTracker.googlePlayResponse = response;
            subscriptionTracker.googlePlayResponseCode = responseCode;
            subscriptionTracker.googlePlayResult = result.toString();
        } catch (NullPointerException e) {
            Logger.error(e);
        }
    }

    public final void recordCarrierBilling(String response, String carrierBillingId,
                                           boolean isSuccess, boolean hasUnexpectedError, String unexpectedErrorDesc) {
        // isSuccess maps to True or Failed. unexpectedError is written only when the flag is set,
        // so an earlier description survives a later call that reports no error.
        PurchaseTracker subscriptionTracker = getPurchaseTracker();
        try {
            subscriptionTracker.carrierBillingResponse = response;
            subscriptionTracker.carrierBillingId = carrierBillingId;
            if (isSuccess) {
                subscriptionTracker.carrierBillingResult = PurchaseResult.True.toString();
            } else {
                subscriptionTracker.carrierBillingResult = PurchaseResult.Failed.toString();
            }
            if (hasUnexpectedError) {
                subscriptionTracker.unexpectedError = unexpectedErrorDesc;
            }
        } catch (NullPointerException e) {
            Logger.error(e);
        }
    }

    /**
     * Null ids and a null sku leave earlier values in place. price is always overwritten, even
     * with null. A null paymentType throws before any field is set, and that exception is logged.
     */
    public final void recordPurchaseDetails(PaymentType paymentType, String paymentProduceId,
                                            String bangoId, String price, String sku) {
        PurchaseTracker subscriptionTracker = getPurchaseTracker();
        try {
            subscriptionTracker.paymentMethodType = paymentType.toString();
            if (paymentProduceId != null) {
                subscriptionTracker.paymentProduceId = paymentProduceId;
            }
            if (bangoId != null) {
                subscriptionTracker.bangoId = bangoId;
            }
            if (sku != null) {
                subscriptionTracker.sku = sku;
            }
            subscriptionTracker.price = price;
        } catch (NullPointerException e) {
            Logger.error(e);
        }
    }

    /**
     * The back action ends the purchase at once by sending it as Canceled, which also discards the
     * tracker. Any other action is only recorded.
     */
    public final void recordPurchaseAction(String productId, DialogAction action) {
        PurchaseTracker subscriptionTracker = getPurchaseTracker();
        try {
            subscriptionTracker.productId = productId;
            subscriptionTracker.dialogActions = action.toString();
            if (action == DialogAction.BackAction) {
                flushPurchaseEvent(PurchaseResult.Canceled);
            }
        } catch (NullPointerException e) {
            Logger.error(e);
        }
    }

    /**
     * Starts purchaseSuccess from the given result and adds only the fields that are set. Null
     * strings are left out, as are the int fields equal to -1.
     */
    public final void flushPurchaseEvent(PurchaseResult purchaseResult) {
        try {
            PurchaseTracker subscriptionTracker = getPurchaseTracker();
            subscriptionTracker.purchaseSuccess = purchaseResult.toString();
            try {
                JSONObject purchaseProperties = new JSONObject();
                if (subscriptionTracker.productId != null) {
                    purchaseProperties.put(PurchaseProperty.ProductID.toString(), subscriptionTracker.productId);
                }
                if (subscriptionTracker.paymentProduceId != null) {
                    purchaseProperties.put(PurchaseProperty.PaymentProduceID.toString(), subscriptionTracker.paymentProduceId);
                }
                if (subscriptionTracker.dialogActions != null) {
                    purchaseProperties.put(PurchaseProperty.DialogActions.toString(), subscriptionTracker.dialogActions);
                }
                if (subscriptionTracker.paymentMethodType != null) {
                    purchaseProperties.put(PurchaseProperty.PaymentMethodType.toString(), subscriptionTracker.paymentMethodType);
                }
                if (subscriptionTracker.carrierBillingId != null) {
                    purchaseProperties.put(PurchaseProperty.CarrierBillingID.toString(), subscriptionTracker.carrierBillingId);
                }
                if (subscriptionTracker.bangoId != null) {
                    purchaseProperties.put(PurchaseProperty.BangoId.toString(), subscriptionTracker.bangoId);
                }
                if (subscriptionTracker.sku != null) {
                    purchaseProperties.put(PurchaseProperty.Sku.toString(), subscriptionTracker.sku);
                }
                if (subscriptionTracker.queryInventoryResult != -1) {
                    purchaseProperties.put(PurchaseProperty.QueryInventoryResult.toString(),
                            subscriptionTracker.queryInventoryResult);
                }
                if (subscriptionTracker.queryInventorySuccess != null) {
                    purchaseProperties.put(PurchaseProperty.QueryInventorySuccess.toString(),
                            subscriptionTracker.queryInventorySuccess);
                }
                if (subscriptionTracker.carrierBillingResponse != null) {
                    purchaseProperties.put(PurchaseProperty.CarrierBillingResponse.toString(),
                            subscriptionTracker.carrierBillingResponse);
                }
                if (subscriptionTracker.googlePlayResponse != null) {
                    purchaseProperties.put(PurchaseProperty.GooglePlayResponse.toString(),
                            subscriptionTracker.googlePlayResponse);
                }
                if (subscriptionTracker.googlePlayResponseCode != -1) {
                    purchaseProperties.put(PurchaseProperty.GooglePlayResponseCode.toString(),
                            subscriptionTracker.googlePlayResponseCode);
                }
                if (subscriptionTracker.timeOut != null) {
                    purchaseProperties.put(PurchaseProperty.TimeOut.toString(),
                            subscriptionTracker.timeOut);
                }
                if (subscriptionTracker.webViewError != -1) {
                    purchaseProperties.put(PurchaseProperty.WebViewError.toString(),
                            subscriptionTracker.webViewError);
                }
                if (subscriptionTracker.price != null) {
                    purchaseProperties.put(PurchaseProperty.Price.toString(),
                            subscriptionTracker.price);
                }

                // Overrides are applied in order. A Failed Google Play or carrier billing result
                // sets purchaseSuccess to False. A Failed validation, checked last, sets it to
                // Failed and wins. For example, result True with carrier Failed and validation
                // Failed is sent as Failed.
                if (subscriptionTracker.googlePlayResult != null) {
                    purchaseProperties.put(PurchaseProperty.GooglePlayResult.toString(),
                            subscriptionTracker.googlePlayResult);
                    if (subscriptionTracker.googlePlayResult.equals(PurchaseResult.Failed.toString())) {
                        subscriptionTracker.purchaseSuccess = PurchaseResult.False.toString();
                    }
                }
                if (subscriptionTracker.carrierBillingResult != null) {
                    purchaseProperties.put(PurchaseProperty.CarrierBillingResult.toString(),
                            subscriptionTracker.carrierBillingResult);
                    if (subscriptionTracker.carrierBillingResult.equals(PurchaseResult.Failed.toString())) {
                        subscriptionTracker.purchaseSuccess = PurchaseResult.False.toString();
                    }
                }
                if (subscriptionTracker.validationResult != null) {
                    purchaseProperties.put(PurchaseProperty.ValidationResult.toString(),
                            subscriptionTracker.validationResult);
                    if (subscriptionTracker.validationResult.equals(PurchaseResult.Failed.toString())) {
                        subscriptionTracker.purchaseSuccess = PurchaseResult.Failed.toString();
                    }
                }
                if (subscriptionTracker.unexpectedError != null) {
                    purchaseProperties.put(PurchaseProperty.UnexpectedError.toString(),
                            subscriptionTracker.unexpectedError);
                }
                if (subscriptionTracker.validationResponseCode != null) {
                    purchaseProperties.put(PurchaseProperty.ValidationResponseCode.toString(),
                            subscriptionTracker.validationResponseCode);
                }
                if (subscriptionTracker.wrongDurationId != null) {
                    purchaseProperties.put(PurchaseProperty.WrongDurationID.toString(),
                            subscriptionTracker.wrongDurationId);
                }
                // Put after the overrides above, so the value sent reflects them.
                if (subscriptionTracker.purchaseSuccess != null) {
                    purchaseProperties.put(PurchaseProperty.PurchaseSuccess.toString(),
                            subscriptionTracker.purchaseSuccess);
                }
                // Sent through the tracker reference that PurchaseTracker holds, not through this
                // instance's field directly.
                subscriptionTracker.tracker.mixpanel.track(EventType.SubscriptionPurchaseEvent.toString(),
                        purchaseProperties);
            } catch (JSONException e) {
                Logger.error(e, "Subscription tracker.flush() - track unusual errors");
            }
            // reset PurchaseTracker once flush to mixpanel
            purchaseTracker = null;
        } catch (NullPointerException e) {
            // A null purchaseResult throws before anything is sent and lands here, which leaves
            // purchaseTracker in place. A JSONException, by contrast, is caught inside and still
            // reaches the reset.
            Logger.error(e);
        }
    }

    /**
     * Created on first use. Every record method and flushPurchaseEvent share this one instance
     * until flushPurchaseEvent sets the field to null.
     */
    public final PurchaseTracker getPurchaseTracker() {
        if (purchaseTracker == null) {
            purchaseTracker = new PurchaseTracker(this);
            return purchaseTracker;
        }
        return purchaseTracker;
    }

    /**
     * Stores the event for the next flush instead of sending it, and nothing reaches disk until
     * persistState. The id is the set size at that moment. Each entry added since the last clear
     * therefore gets a distinct id, and two events with equal type and properties stay separate
     * strings in the set. With two entries queued, the next one gets id 2.
     */
    public final void queueEvent(EventType eventType, final JSONObject properties) throws JSONException {
        JSONObject queuedEvent = new JSONObject();
        queuedEvent.put("eventType", eventType.toString());
        queuedEvent.put("properties", properties);
        queuedEvent.put("id", pendingEvents.size());
        pendingEvents.add(queuedEvent.toString());
    }

    /**
     * Sends at once and asks Mixpanel to upload immediately. A null type is ignored, and
     * properties are passed on unchecked.
     */
    public final void trackEvent(EventType eventType, JSONObject properties) {
        if (eventType != null) {
            mixpanel.track(eventType.toString(), properties);
            mixpanel.flush();
        }
    }

    /**
     * Callers pass only non-null screens, since a switch on null throws NullPointerException. A
     * ScreenTimer that is not listed here adds nothing.
     */
    private void addTimeSpent(ScreenTimer timerName, final int delta) {
        switch (timerName) {
            case TimeInChatsTab:
                timeInChats += delta;
                break;
            case TimeInContactsTab:
                timeInContacts += delta;
                break;
            case TimeInGroupsTab:
                timeInGroupsTab += delta;
                break;
            case TimeInRecentUpdatesTab:
                timeInRecentUpdatesTab += delta;
                break;
            case TimeInGroupLobby:
                timeInGroupLobby += delta;
                break;
            case TimeInGroupDiscussion:
                timeInGroupDiscussion += delta;
                break;
            case TimeInGroupPhoto:
                timeInGroupPhoto += delta;
                break;
            case TimeInGroupEvents:
                timeInGroupEvents += delta;
                break;
            case TimeInGroupLists:
                timeInGroupLists += delta;
                break;
            case TimeInSplash:
                timeInSplash += delta;
                break;
            case TimeInLogin:
                timeInLogin += delta;
                break;
            case TimeInSettingUpBbm:
                timeInSettingUpBbm += delta;
                break;
            case TimeInFindFriendsLoading:
                timeInFindFriendsLoading += delta;
                break;
            case TimeInDeviceSwitchLoading:
                timeInDeviceSwitchLoading += delta;
                break;
            case TimeInDeviceSwitch:
                timeInDeviceSwitch += delta;
                break;
            case TimeInAddFriends:
                timeInAddFriends += delta;
                break;
            case TimeInInviteFriends:
                timeInInviteFriends += delta;
                break;
            case TimeInSetupError:
                timeInSetupError += delta;
                break;
            // With Java assertions enabled, an unlisted screen throws AssertionError here.
            // Otherwise the delta is simply dropped.
            default:
                assert false;
                break;
        }
    }

    /**
     * The first occurrence stores 1 and each later one adds 1. A null name is a valid HashMap key
     * here and is dropped only when flush builds its JSON.
     */
    public final void countUnusualError(String errorName) {
        if (unusualErrors.containsKey(errorName)) {
            unusualErrors.put(errorName, unusualErrors.get(errorName) + 1);
        } else {
            unusualErrors.put(errorName, 1);
        }
    }

    public final void startFeedsOnScreenTimer() {
        // A second start while the timer runs is only logged, so the open interval keeps its first
        // start time. The count rises on start, so an open interval is already counted when flush
        // divides.
        if (feedsOnScreenStartTime != 0) {
            Logger.debug("Mixpanel Timer Feeds On Screen already running. %d, count %d", feedsOnScreenStartTime, feedsOnScreenCount);
        } else {
            feedsOnScreenStartTime = (int) (System.currentTimeMillis() / 1000);
            feedsOnScreenCount++;
            Logger.debug("Mixpanel Start Timer Feeds On Screen %d, count %d", feedsOnScreenStartTime, feedsOnScreenCount);
        }
    }

    /**
     * With a start of 5000 and a current time of 5042, 42 is added to the total and compared into
     * max and min. If the wall clock has moved back, the interval is discarded: its count is
     * undone and delta stays 0.
     */
    public final void stopFeedsOnScreenTimer() {
        if (feedsOnScreenStartTime > 0) {
            int now = (int) (System.currentTimeMillis() / 1000);
            int delta = 0;
            if (now < feedsOnScreenStartTime) {
                feedsOnScreenCount--;
                if (feedsOnScreenCount < 0) {
                    Logger.error("Mixpanel Stop Timer Feeds On Screen count %d is unexpectedly negative");
                    feedsOnScreenCount = 0;
                }
            } else {
                delta = now - feedsOnScreenStartTime;
            }
            // A discarded interval still passes its delta of 0 into the total, max and min here,
            // so the min drops to 0.
            feedsOnScreenTotalSeconds += delta;
            feedsOnScreenMaxSeconds = Math.max(feedsOnScreenMaxSeconds, delta);
            feedsOnScreenMinSeconds = Math.min(feedsOnScreenMinSeconds, delta);
            Logger.debug("Mixpanel Stop Timer Feeds On Screen %d, delta %d seconds, count %d", feedsOnScreenStartTime, delta, feedsOnScreenCount);
            feedsOnScreenStartTime = 0;
        }
    }

    /**
     * Same rules as startFeedsOnScreenTimer, applied to the time spent away from the feeds screen.
     */
    public final void startFeedsAwayTimer() {
        if (feedsAwayStartTime != 0) {
            Logger.debug("Mixpanel Timer Feeds Away Time already running. %d, count %d", feedsAwayStartTime, feedsAwayCount);
        } else {
            feedsAwayStartTime = (int) (System.currentTimeMillis() / 1000);
            feedsAwayCount++;
            Logger.debug("Mixpanel Start Timer Feeds Away Time %d, count %d", feedsAwayStartTime, feedsAwayCount);
        }
    }

    /**
     * Same rules as stopFeedsOnScreenTimer: a clock that moved back undoes the count and adds a
     * delta of 0.
     */
    public final void stopFeedsAwayTimer() {
        if (feedsAwayStartTime > 0) {
            int now = (int) (System.currentTimeMillis() / 1000);
            int delta = 0;
            if (now < feedsAwayStartTime) {
                feedsAwayCount--;
                if (feedsAwayCount < 0) {
                    Logger.error("Mixpanel Stop Timer Feeds Away Time count %d is unexpectedly negative");
                    feedsAwayCount = 0;
                }
            } else {
                delta = now - feedsAwayStartTime;
            }
            feedsAwayTotalSeconds += delta;
            feedsAwayMaxSeconds = Math.max(feedsAwayMaxSeconds, delta);
            feedsAwayMinSeconds = Math.min(feedsAwayMinSeconds, delta);
            Logger.debug("Mixpanel Stop Timer Feeds Away Time %d, delta %d seconds, count %d", feedsAwayStartTime, delta, feedsAwayCount);
            feedsAwayStartTime = 0;
        }
    }

    /**
     * Folds the running timers in first, so saved totals include open intervals. It then writes
     * the counters the constructor reads back and rewrites the error file. The values that flush
     * reads from preferences are not written here.
     */
    public final void persistState(final Context context) {
        syncTimers();
        final SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(context).edit();

        pref.putInt("mixpanel_time_in_app", timeInApp);
        pref.putInt("mixpanel_time_in_chats", timeInChats);
        pref.putInt("mixpanel_time_in_contacts", timeInContacts);
        pref.putInt("mixpanel_time_in_group_discussion", timeInGroupDiscussion);
        pref.putInt("mixpanel_time_in_group_events", timeInGroupEvents);
        pref.putInt("mixpanel_time_in_group_lists", timeInGroupLists);
        pref.putInt("mixpanel_time_in_group_lobby", timeInGroupLobby);
        pref.putInt("mixpanel_time_in_group_photo", timeInGroupPhoto);
        pref.putInt("mixpanel_time_in_groups_tab", timeInGroupsTab);
        pref.putInt("mixpanel_time_in_recent_updates_tab", timeInRecentUpdatesTab);
        pref.putInt("mixpanel_number_of_recall_message_successes", recallMessageSuccesses);
        pref.putInt("mixpanel_number_of_recall_message_failures", recallMessageFailures);
        pref.putInt("mixpanel_number_of_recall_message_attempts", recallMessageAttempts);
        pref.putLong("mixpanel_recall_message_total_age", recallMessageTotalAge);
        pref.putLong("mixpanel_recall_message_min_age", recallMessageMinAge);
        pref.putLong("mixpanel_recall_message_max_age", recallMessageMaxAge);
        pref.putInt("mixpanel_timed_message_total", timedMessageTotal);
        pref.putInt("mixpanel_timed_message_one_second", timedMessageOneSecond);
        pref.putInt("mixpanel_timed_message_three_second", timedMessageThreeSecond);
        pref.putInt("mixpanel_timed_message_five_second", timedMessageFiveSecond);
        pref.putInt("mixpanel_timed_message_ten_second", timedMessageTenSecond);
        pref.putInt("mixpanel_timed_message_sixty_second", timedMessageSixtySecond);
        pref.putInt("mixpanel_timed_message_twenty_five_second", timedMessageTwentyFiveSecond);
        pref.putInt("mixpanel_timed_picture_total", timedPictureTotal);
        pref.putInt("mixpanel_timed_picture_one_second", timedPictureOneSecond);
        pref.putInt("mixpanel_timed_picture_three_second", timedPictureThreeSecond);
        pref.putInt("mixpanel_timed_picture_five_second", timedPictureFiveSecond);
        pref.putInt("mixpanel_timed_picture_ten_second", timedPictureTenSecond);
        pref.putInt("mixpanel_timed_picture_twenty_five_second", timedPictureTwentyFiveSecond);
        pref.putInt("mixpanel_timed_picture_sixty_second", timedPictureSixtySecond);
        pref.putInt("store_views_from_sticker_picker", stickerPickerViews);
        pref.putInt("store_views_from_tab", stickerTabViews);
        pref.putInt("sticker_details", stickerDetailsViews);
        pref.putStringSet("mixpanel_pending_events", pendingEvents);

        pref.putInt("mixpanel_feeds_visit_per_day", feedsVisitsPerDay);
        pref.putInt("mixpanel_feeds_on_screen_duration_total_seconds", feedsOnScreenTotalSeconds);
        pref.putInt("mixpanel_feeds_on_screen_duration_count", feedsOnScreenCount);
        pref.putInt("mixpanel_feeds_on_screen_duration_max_seconds", feedsOnScreenMaxSeconds);
        pref.putInt("mixpanel_feeds_on_screen_duration_min_seconds", feedsOnScreenMinSeconds);
        pref.putInt("mixpanel_feeds_away_duration_total_seconds", feedsAwayTotalSeconds);
        pref.putInt("mixpanel_feeds_away_duration_count", feedsAwayCount);
        pref.putInt("mixpanel_feeds_away_duration_max_seconds", feedsAwayMaxSeconds);
        pref.putInt("mixpanel_feeds_away_duration_min_seconds", feedsAwayMinSeconds);
        pref.putInt("mixpanel_feeds_featured_channel_join", feedFeaturedChannelJoin);


        pref.putInt("mixpanel_ad_opportunities_filled", adOpportunitiesFilled);
        pref.putInt("mixpanel_ad_opportunities_first_missed", adOpportunitiesFirstMissed);
        pref.putInt("mixpanel_ad_opportunities_all_missed", adOpportunitiesAllMissed);

        pref.putInt("wearable_quick_replies", wearableQuickReplies);
        pref.putInt("wearable_quick_replies_in_group", wearableQuickRepliesInGroup);

        // apply() updates the in-memory preferences at once and writes to disk in the background.
        // The file write below happens synchronously on the calling thread.
        pref.apply();

        // The file is written even when there are no errors, so that counts already reported are
        // not read back on the next start.
        try {
            // Write unusualError to local file
            final FileOutputStream fos = context.openFileOutput("unusualError", Context.MODE_PRIVATE);
            // openFileOutput with MODE_PRIVATE replaces the previous file. The whole HashMap is
            // serialized as one object, so the constructor can restore it with a single
            // readObject. Any exception loses the saved copy, but the in-memory map stays intact.
            final ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(unusualErrors);
            os.close();
        } catch (Exception e) {
            Logger.error(e, "Excepting trying to save unusual Errors. Data lost");
        }
    }

    public final void trackEventAsync(final Context context, final String name) {
        // A null context, a null name or an empty name is dropped. Otherwise the task goes to the
        // shared dispatcher.
        if (context != null && name != null && !name.isEmpty()) {
            executor.execute(new TrackEventTask(this, context, name));
        }
    }

    public final void trackEventDelayed(final Context context, final String name) {
        // 2 × 60,000 ms gives a delay of 120,000 ms before the task runs.
        final long twoMinutes = DateUtils.MINUTE_IN_MILLIS * 2;

        if (context != null && name != null && !name.isEmpty()) {
            executor.postDelayed(new TrackEventTask(this, context, name), twoMinutes);
        }
    }
}
