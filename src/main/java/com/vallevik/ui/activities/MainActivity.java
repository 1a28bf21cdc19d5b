/*
 * The main tabbed screen of a messaging app: a tab fragment in a content frame, a side drawer, and
 * a toolbar menu. Launch intents, new intents, drawer taps and activity results are sent to a tab,
 * to another screen, or to a request for the shared model store. onCreate builds the views, stores
 * global settings, starts attribution and one-time tasks. onResume activates the listener fields
 * and onPause disposes them. onDestroy dismisses dialogs and releases the drawer and remaining
 * tasks. The static chat helpers resolve a contact through a future whose completion runs a task
 * that opens the conversation.
 */
package com.vallevik.ui.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.ads.AdsModel;
import com.vallevik.ads.AttributionTask;
import com.vallevik.ads.PublicIpListener;
import com.vallevik.bali.ui.channels.ChannelsMainActivity;
import com.vallevik.bali.ui.main.MainTabsFragment;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.bali.ui.main.lists.DrawerAdapter;
import com.vallevik.events.ActionListener;
import com.vallevik.events.LifecycleListener;
import com.vallevik.util.ObservableValue;
import com.vallevik.invite.InviteManager;
import com.vallevik.invite.InvitesActivity;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.Contact;
import com.vallevik.model.ContactSource;
import com.vallevik.model.ConversationRequest;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.ObjectStore;
import com.vallevik.messaging.helpers.MessageRequest;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.model.helpers.ParticipantHelper;
import com.vallevik.events.EventListener;
import com.vallevik.store.goods.VirtualGoodsParams;
import com.vallevik.ui.AvatarPicker;
import com.vallevik.ui.dialogs.InfoDialogFragment;
import com.vallevik.ui.dialogs.InviteMenuItem;
import com.vallevik.ui.dialogs.OverlayDialog;
import com.vallevik.ui.dialogs.ProfileNameDialog;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.ChannelHelper;
import com.vallevik.util.CharUtils;
import com.vallevik.util.FileUtils;
import com.vallevik.util.StringUtils;
import com.vallevik.util.image.ImageUtils;
import com.rim.bbm.BbmPlatformService;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class MainActivity extends BaliChildActivity {

    /**
     * Read once when the class is initialised. showRateDialog uses it to look up the global
     * rate-notification setting.
     */
    static final BbmdsModel bbmSettings = Alaska.getBbmdsModel();
    /**
     * Static, so it outlives any single activity instance. onServerSyncComplete sets it, and every
     * later onCreate then skips activating chatsListener.
     */
    static boolean attributionRequested = false;
    /**
     * Records which navigation drawable is set, so setNavIconSplat swaps drawables only when the
     * requested state differs.
     */
    private boolean iconSplatShown;
    ProfileNameDialog dialogHolder;
    public MainTabsFragment mainFragment;
    public Uri cameraFileUri;
    ActionListener firstTask;
    ActionListener secondTask;
    /**
     * onPrepareOptionsMenu reads this to choose between the plain and splat shop icons.
     */
    boolean shopSplatEnabled;
    MessageRequest pendingRequest;
    ListView drawerItemsList;
    DrawerLayout drawerLayout;
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    /**
     * Set true in onCreate and cleared as soon as showRateDialog builds a dialog, so each activity
     * instance offers the rate dialog at most once.
     */
    boolean rateDialogEligible = false;
    /**
     * Present while a rate dialog exists. This blocks a second dialog and lets onDestroy dismiss a
     * dialog that is still showing.
     */
    com.google.common.base.Optional<AlertDialog> rateDialog = com.google.common.base.Optional.absent();
    /**
     * Created for request code 6. onResume re-activates it, onPause disposes it, and onDestroy
     * disposes it and clears the reference.
     */
    private InviteContactsBatchTask groupInviteTask = null;
    /**
     * onWindowFocusChanged updates this before calling the superclass, so observers see the new
     * focus state first.
     */
    public final ObservableValue<Boolean> windowFocused = new ObservableValue<Boolean>(false);
    private Handler uiHandler = new Handler();
    private boolean headerVisible = false;
    /**
     * onResume activates every LifecycleListener field here and onPause disposes the same ones.
     * The ActionListener fields are instead started in onCreate or onStart.
     */
    private final LifecycleListener contactsListener = new MainSyncTask(this);
    private final LifecycleListener groupsListener = new DrawerChannelsTask(this);
    private final ActionListener chatsListener = new ServerSyncTask(this);
    private ActionListener updatesTask = new PendingDialogCheckTask(this);
    private LifecycleListener inviteListener = new UpdateToggleStateTask(this);
    private LifecycleListener presenceListener = new UpdateBadgeCountsTask(this);
    private LifecycleListener profileListener = new RefreshMenuTask(this);
    /**
     * Activated at the end of onCreate. onStickersRevalidated sets it to null, after which
     * onDestroy has nothing of it to dispose.
     */
    ActionListener startupTask = new RevalidateStickersTask(this);
    private final LifecycleListener notificationListener = new RateNotificationTask(this);
    private final LifecycleListener shopListener = new MainDialogTask(this);
    /**
     * Starts out empty. handleChatStartParams creates a handler when get() returns null. The
     * validate methods pass get() as it stands, which can be null if no handler has been created
     * yet or the referent was collected.
     */
    private WeakReference<Handler> callbackHandler = new WeakReference<Handler>(null);
    com.google.common.base.Optional<InfoDialogFragment> ongoingNotificationDialog = com.google.common.base.Optional.absent();
    /**
     * Activated only in onStart's fallback branch. onPause checks active before disposing it.
     */
    private ActionListener sectionTask = new MainCheckTask(this);
    /**
     * Set by onShowDialog and cleared by dismissOverlayDialog, which runs after a crop starts or
     * an avatar is saved.
     */
    private com.google.common.base.Optional<OverlayDialog> overlayDialog = com.google.common.base.Optional.absent();

    /**
     * Stores the rate-notification setting in the "global" list as one entry: {name,
     * value:{enabled, nextDisplayTime}}. For example, lastShownTime 1000 stores nextDisplayTime
     * "260200". A zero lastShownTime leaves nextDisplayTime out. The value is stored as a string,
     * and optLong in showRateDialog converts numeric strings back to a long. A JSONException is
     * logged and nothing is sent.
     */
    static void saveRateNotificationState(boolean enabled, long lastShownTime) {
        JSONObject value = new JSONObject();
        JSONObject setting = new JSONObject();
        List<JSONObject> settings = new LinkedList<JSONObject>();
        try {
            value.put("enabled", enabled);
            if (lastShownTime != 0L) {
                // Times are in seconds; show again three days later
                value.put("nextDisplayTime", String.valueOf(259200L + lastShownTime));
            }
            setting.put("name", "rateBbmNotification");
            setting.put("value", value);
            settings.add(setting);
            ObjectStore store = Alaska.getBbmdsModel();
            store.send(MessageRequests.listChange(settings, "global"));
        } catch (JSONException e) {
            Logger.info(e.toString());
        }
    }

    /**
     * Shows the three-option rate dialog when three things hold: the instance is still eligible,
     * no dialog is held, and the current epoch second is past the stored nextDisplayTime. optLong
     * yields 0 when that key is missing, so any current time passes the check. For example, a
     * stored 260200 with now 260201 shows the dialog. The option order fixes the list positions
     * the item click listener receives.
     */
    static void showRateDialog(MainActivity activity) {
        long nextDisplayTime = bbmSettings.getGlobal("rateBbmNotification").getValueJson().optLong("nextDisplayTime");
        long now = System.currentTimeMillis() / 1000L;
        if (activity.rateDialogEligible && now > nextDisplayTime && !activity.rateDialog.isPresent()) {
            ArrayList<String> options = new ArrayList<String>();
            options.add(activity.getString(R.string.rate_my_app_rate_now));
            options.add(activity.getString(R.string.rate_my_app_remind_later));
            options.add(activity.getString(R.string.rate_my_app_ignore));
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, 2);
            builder.setTitle(activity.getString(R.string.rate_my_app_title));
            View view = View.inflate(activity, R.layout.dialog_rate_bbm, null);
            // Eligibility is cleared before the dialog is built, so a later call on this instance
            // cannot open a second dialog, even after this one closes.
            activity.rateDialogEligible = false;
            builder.setView(view);
            AlertDialog dialog = builder.create();
            ListView optionsList = (ListView) view.findViewById(R.id.options_listView);
            optionsList.setAdapter(new ArrayAdapter<String>(activity, R.layout.list_item_rate_dialog, options));
            // The same "now" in seconds is handed to both listeners, so they work from the moment
            // the dialog was offered.
            optionsList.setOnItemClickListener(new MainItemClickListener(activity, now, dialog));
            dialog.setOnKeyListener(new MainKeyListener(activity, now));
            // Not cancelable, so back and outside taps do not close it. Only the list click
            // listener and the key listener handle those inputs.
            dialog.setCancelable(false);
            // Stored before show(), so onDestroy can dismiss it and a repeated call sees
            // isPresent.
            activity.rateDialog = com.google.common.base.Optional.of(dialog);
            activity.rateDialog.get().show();
        }
    }

    static void onServerSyncComplete() {
        // A static flag, so the effect lasts for the process and applies to later MainActivity
        // instances, not just this one.
        attributionRequested = true;
    }

    static void onStickersRevalidated(MainActivity activity) {
        // Nulling the field lets onDestroy skip disposing a task that has already finished its
        // work.
        activity.startupTask = null;
    }

    /**
     * Checks that the partner app's chat request names a real user before it is sent again.
     */
    static void validateReceiverUri(MainActivity activity, String uri, HashMap<String, String> values) {
        // The pin argument is null, so the task works from the URI alone.
        new ReceiverValidationTask(activity, uri, null, values, activity.callbackHandler.get()).activate();
    }

    /**
     * As validateReceiverUri, for a user named by PIN; the registration id isn't needed for it.
     */
    static void validateReceiverPin(MainActivity activity, String pin, long registrationId, HashMap<String, String> values) {
        // The uri argument is null, so the task works from the PIN alone.
        new ReceiverValidationTask(activity, null, pin, values, activity.callbackHandler.get()).activate();
    }

    /**
     * The groups tab, where the groups to join again are listed.
     */
    final void showJoinGroups() {
        // Index 3 is the same tab the groups drawer item selects.
        selectSection(3);
    }

    /**
     * Opens the help URL with any ACTION_VIEW handler and then closes the drawer. If no app can
     * handle the URL, startActivity throws ActivityNotFoundException and the drawer stays open.
     */
    static void openHelpPage(MainActivity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(activity.getString(R.string.help_url))));
        activity.drawerLayout.closeDrawers();
    }

    public MainActivity() {
        super(null);
    }

    /**
     * Maps drawer item ids to destinations. All four channel ids open the same channels activity.
     * Updates, contacts and groups select tabs 1, 2 and 3. Shop and invites open their own
     * screens. Any other id, including the chats id used as a default in onStart and onNewIntent,
     * falls to tab 0.
     */
    public final void navigateToMenuItem(int selectedMenuItemId) {
        switch (selectedMenuItemId) {
            case R.id.slide_menu_item_main_channels:
            case R.id.slide_menu_item_main_my_channels:
            case R.id.slide_menu_item_main_discover_channels:
            case R.id.slide_menu_item_main_channel_notifications:
                startActivityOfClass(ChannelsMainActivity.class);
                break;
            case R.id.slide_menu_item_main_updates:
                selectSection(1);
                break;
            case R.id.slide_menu_item_main_contacts:
                selectSection(2);
                break;
            case R.id.slide_menu_item_main_groups:
                selectSection(3);
                break;
            case R.id.slide_menu_item_main_shop:
                startActivityOfClass(StoreHomeActivity.class);
                break;
            case R.id.slide_menu_item_main_invites:
                startActivityOfClass(InvitesActivity.class);
                break;
            default:
                selectSection(0);
                break;
        }
    }

    /**
     * Does nothing until the fragment and its ViewPager exist, for example while the fragment
     * transaction from onCreate has not yet created the view. Negative indexes are ignored.
     * Passing false jumps to the page with no scroll animation.
     */
    private void selectSection(int index) {
        if (mainFragment != null && mainFragment.viewPager != null) {
            if (index >= 0) {
                mainFragment.viewPager.setCurrentItem(index, false);
            }
        }
    }

    @Override
    protected final void onStop() {
        super.onStop();
    }

    @Override
    protected final void onDestroy() {
        // Teardown runs after super.onDestroy. Each dialog is dismissed only if it is still
        // attached or showing, and its Optional is then cleared. After that the group invite task,
        // the drawer list and the remaining tasks are released.
        super.onDestroy();
        if (ongoingNotificationDialog.isPresent() && ongoingNotificationDialog.get().isAdded()) {
            ongoingNotificationDialog.get().dismiss();
            ongoingNotificationDialog = com.google.common.base.Optional.absent();
        }
        if (rateDialog.isPresent() && rateDialog.get().isShowing()) {
            rateDialog.get().dismiss();
            rateDialog = com.google.common.base.Optional.absent();
        }
        if (groupInviteTask != null) {
            groupInviteTask.dispose();
            groupInviteTask = null;
        }
        // Stops the adapter's updaters and recycles the profile avatar before the list is dropped.
        // Nulling drawerItemsList makes the null checks in onResume and onPause skip it
        // afterwards.
        if (drawerItemsList != null) {
            drawerItemsList.removeAllViewsInLayout();
            if (drawerItemsList.getAdapter() instanceof DrawerAdapter) {
                DrawerAdapter adapter = (DrawerAdapter) drawerItemsList.getAdapter();
                adapter.stopUpdaters();
                if (adapter.profileView != null) {
                    adapter.profileView.avatar.recycle();
                    adapter.profileView = null;
                }
            }
            drawerItemsList = null;
        }
        if (firstTask != null) {
            firstTask.dispose();
        }
        if (secondTask != null) {
            secondTask.dispose();
        }
        if (startupTask != null) {
            // startupTask is disposed only while still active. The field is cleared either way.
            if (startupTask.active) {
                startupTask.dispose();
            }
            startupTask = null;
        }
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the superclass restores state, so the toggle's indicator matches whether the
        // drawer was restored open or closed.
        drawerToggle.syncState();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the drawer toggle can update its indicator for the new configuration.
        this.drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // The item can be missing if the inflated menu has no shop entry. The icon changes only
        // when the menu is prepared again, not when shopSplatEnabled changes.
        MenuItem shopMenuItem = menu.findItem(R.id.menu_shop);
        if (shopMenuItem != null) {
            int shopDrawableId = R.drawable.ic_nav_shop;
            if (shopSplatEnabled) {
                shopDrawableId = R.drawable.ic_nav_shop_splat;
            }
            shopMenuItem.setIcon(getResources().getDrawable(shopDrawableId));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu_items, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Choosing shop first sets the fragment's splat flag through markMainFragmentFlag and then
        // opens the store. Other items are left to the superclass, whose return value is passed
        // through.
        boolean handled = true;
        switch (item.getItemId()){
            case R.id.menu_shop:
                markMainFragmentFlag();
                startActivityOfClass(StoreHomeActivity.class);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    protected final void setNavIconSplat(boolean showSplat) {
        // Does nothing until onCreate has created the toggle, or when the requested state is
        // already shown.
        if (this.drawerToggle != null && this.iconSplatShown != showSplat) {
            this.drawerToggle.setHomeAsUpIndicator(showSplat ? getResources().getDrawable(R.drawable.ic_menu_splat) :
                    getResources().getDrawable(R.drawable.ic_menu));
            this.iconSplatShown = showSplat;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The memory class values are only logged.
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        int normalMemorySizeMB = activityManager.getMemoryClass();
        Logger.info("normalMemorySize in MB " + normalMemorySizeMB, MainActivity.class);
        int largeMemorySizeMB = activityManager.getLargeMemoryClass();
        Logger.info("largeMemorySize in MB " + largeMemorySizeMB, MainActivity.class);

        Logger.info("max memory in bytes "+ Runtime.getRuntime().maxMemory(), MainActivity.class);

        // The model is made visible before any global setting is sent below.
        Alaska.getBbmdsModel().makeVisible();

        // Store the virtual goods content parameters as a global setting
        Uri.Builder uriBuilder = new Uri.Builder();
        VirtualGoodsParams.applyParams(uriBuilder);
        // An empty string from the builder skips the send. Otherwise the first character of the
        // built URI string is dropped before the text is stored.
        String content = uriBuilder.toString();
        if (content != null && content.length() > 0) {
            JSONObject group = new JSONObject();
            List<JSONObject> convValues = new LinkedList<JSONObject>();
            try {
                convValues.add(group.put("name", "virtualGoodsContentParameters")
                        .put("value", content.substring(1)));
                ObjectStore store = Alaska.getBbmdsModel();
                store.send(MessageRequests.listChange(convValues, "global"));
            } catch (JSONException e) {
                Logger.info(e);
            }
        }


        // Each new instance may offer the rate dialog once; see showRateDialog.
        this.rateDialogEligible = true;
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setupToolbarWithTitle(toolbar, this.getResources().getString(R.string.app_name), true, true);
        drawerItemsList = (ListView) findViewById(R.id.drawer_items_list);
        drawerItemsList.setAdapter(new DrawerAdapter());
        drawerItemsList.setOnItemClickListener(new MainDrawerItemClickListener(this));
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer);
        // The drawer indicator is turned off and ic_menu is used as the home-as-up icon. With the
        // indicator off, toolbar navigation taps go to the click listener set below instead of
        // toggling the drawer. iconSplatShown is reset to match the plain icon.
        this.drawerToggle = new MainDrawerToggle(this, this, drawerLayout, toolbar);
        this.drawerToggle.setDrawerIndicatorEnabled(false);
        this.drawerToggle.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_menu));
        this.iconSplatShown = false;
        this.drawerToggle.setToolbarNavigationClickListener(new MainDrawerClickListener(this));
        drawerLayout.setDrawerListener(this.drawerToggle);

        // On a first start the tab fragment is added under the tag "bbm_main_frag". On recreation
        // the fragment manager restores it, and the same tag finds it. The tag must stay the same
        // in both places.
        if (savedInstanceState == null) {
            android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            mainFragment = new MainTabsFragment();
            transaction.replace(R.id.content_frame, mainFragment, "bbm_main_frag");
            transaction.commit();
        } else {
            // This can be null if no fragment was restored under the tag. selectSection and the
            // flag methods check for that.
            mainFragment = (MainTabsFragment) getSupportFragmentManager().findFragmentByTag("bbm_main_frag");
        }
        if (savedInstanceState != null) {
            // Restores the camera output URI, which request codes 20 and 21 fall back to when the
            // result intent carries no data.
            cameraFileUri = savedInstanceState.getParcelable("cameraFileUri");
        }
        Alaska.getBbmdsModel().setLocale(this);
        PreferenceManager.getDefaultSharedPreferences(this);

        this.updatesTask.activate();

        // An install attribution request is made only while the preferences say the install is not
        // yet attributed.
        if (!Alaska.getPreferences().isInstallAttributed()) {
            Alaska.getAdsModel().requestAttributionInstall();
        }

        AdsModel adsModel = Alaska.getAdsModel();
        boolean optInAttribution = Alaska.getPreferences().isAttributionOptIn();
        // The registration attribution is marked before the request is built, so it is not sent
        // again on a later start even if this attempt fails.
        if (Alaska.getPreferences().isRegistrationAttributed()) {
            Logger.info("Attribution Registration request already sent");
        } else {
            Alaska.getPreferences().markRegistrationAttribution();

            adsModel.adRequest = new AttributionTask(adsModel);
            adsModel.adRequest.attributionOptIn = optInAttribution;

            adsModel.pendingRequest = new PublicIpListener(adsModel);
            int ipRequestId;
            try {
                // A negative id, whether returned or forced by an exception, means the public IP
                // request did not start. The attribution task is then executed at once, without an
                // IP.
                ipRequestId = BbmPlatformService.getPublicIp(adsModel.pendingRequest);
            } catch (Exception e) {
                Logger.info(e, "Attribution Registration request cannot get public ip");
                ipRequestId = -1;
            }

            if (ipRequestId < 0) {
                adsModel.adRequest.execute();
            }
        }


        // chatsListener is activated only while the static flag is false; see
        // onServerSyncComplete.
        if (!attributionRequested) {
            chatsListener.activate();
        }

        startupTask.activate();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // A locked user returns before the intent is read or cleared, so its action is still there
        // for the next onStart.
        if (Alaska.getBbmdsModel().isUserLocked()) {
            /* Do not process any intents */
            return;
        }
        if (getIntent() != null) {
            // When the intent has an action, the action is cleared afterwards and "active_section"
            // is removed, so a later onStart on the same intent does not repeat the work.
            // Unrecognised actions are cleared the same way.
            if (!TextUtils.isEmpty(getIntent().getAction())) {
                String action = getIntent().getAction();
                switch (action) {
                    case "com.vallevik.ui.activities.action.CREATE_CONVERSATION":
                        openCreateConversation();
                        break;
                    case "showOngoingNotificationExplanation":
                        showOngoingNotificationHelp();
                        break;
                    case NfcAdapter.ACTION_NDEF_DISCOVERED:
                        handleNfcInvite(getIntent());
                        selectSection(2);
                        break;
                }
                getIntent().setAction("");
                getIntent().removeExtra("active_section");
            } else if (getIntent().hasExtra("active_section")) {
                navigateToMenuItem(getIntent().getIntExtra("active_section", R.id.slide_menu_item_main_chats));
            } else if (Alaska.hasPendingInvite()) {
                selectSection(2);
                Alaska.clearPendingInvite();
            } else {
                // With no action, section or pending invite, sectionTask takes over, and onPause
                // disposes it.
                this.sectionTask.activate();
            }
        }
    }

    public final void startActivityOfClass(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
        // drawerLayout is set in onCreate, so this must not be called before then.
        drawerLayout.closeDrawers();
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            if (intent.getStringExtra("startConversation") != null) {
                handleChatStartParams(intent.getExtras());
                // Removing the extra after handling it keeps the same chat start from being
                // processed twice.
                intent.removeExtra("startConversation");
            }
        }
        if (intent != null && intent.getAction() != null) {
            if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
                handleNfcInvite(intent);
                selectSection(2);
            } else if ("com.vallevik.ui.activities.action.SECTION_CHANGED".equals(intent.getAction())) {
                navigateToMenuItem(intent.getIntExtra("active_section", R.id.slide_menu_item_main_chats));
            } else if ("showOngoingNotificationExplanation".equals(intent.getAction())) {
                showOngoingNotificationHelp();
            } else if ("com.vallevik.ui.activities.action.CREATE_CONVERSATION".equals(intent.getAction())) {
                openCreateConversation();
            }
        }
    }

    /**
     * Builds the value map for a partner app's chat start. extras.getString returns null for
     * missing keys, so appId, message, context and custom message can be stored as null. Token and
     * clickables default to "". Empty clickables are left out of the map.
     */
    private void handleChatStartParams(Bundle extras) {
        String enterMessage = extras.getString("message");
        String autoReply = extras.getString("userCustomMessage");
        String appId = extras.getString("appId");
        String context = extras.getString("context");
        String transferToken = extras.getString("token", "");
        String outgoingClickables = extras.getString("outgoingClickable", "");
        String incomingClickables = extras.getString("incomingClickable", "");
        final String receiverUri = extras.getString("userUri");
        final String receiverPin = extras.getString("userPin");
        Handler callback = this.callbackHandler.get();
        // The handler is created lazily and kept only weakly. A collected handler is simply
        // created again.
        if (callback == null) {
            callback = new TpaMessageHandler(this);
            this.callbackHandler = new WeakReference<Handler>(callback);
        }
        Map<String, String> values = new HashMap<>();
        values.put("appId", appId);
        values.put("appMessage", enterMessage);
        values.put("appContext", context);
        values.put("customMessage", autoReply);
        if (!TextUtils.isEmpty(outgoingClickables)) {
            values.put("outgoingClickable", outgoingClickables);
        }
        if (!TextUtils.isEmpty(incomingClickables)) {
            values.put("incomingClickable", incomingClickables);
        }
        // When a URI or PIN is given, the map goes straight to the handler. If both are present,
        // only receiverUri is put. For example, userUri "x" with userPin "y" sends receiverUri "x"
        // and no receiverPin.
        if (!TextUtils.isEmpty(receiverUri) || !TextUtils.isEmpty(receiverPin)) {
            final Handler dispatcher = callback;
            callback.obtainMessage();
            if (!TextUtils.isEmpty(receiverUri)) {
                values.put("receiverUri", receiverUri);
            } else if (!TextUtils.isEmpty(receiverPin)) {
                values.put("receiverPin", receiverPin);
            }
            sendToHandler(values, dispatcher);
        } else {
            // Without a URI or PIN, the receiver id from the extras is looked up as a contact.
            // PartnerTransferTask runs when that future completes. The direct executor runs it on
            // the completing thread, or at once on this thread if the future is already done.
            String receiverBbmId = extras.getString("receiverBbmId");
            final String localUserId = Long.toString(Alaska.getBbmdsModel().getCurrentUser().regId);
            final com.google.common.util.concurrent.ListenableFuture<Contact> contactTask = MessageUtils.fetchContactsByRegId(receiverBbmId);
            final String userOwnedPin =  receiverBbmId;
            FetchDisplayNameTask userLookupTask = new FetchDisplayNameTask(this, appId, values, callback);
            // Starts as "". The wrapped listener is shared by the PIN validation task and the
            // transfer task.
            final ObservableValue<String> validatedToken = new ObservableValue<String>("");
            final EventListener listener = ActivityUtils.wrapObservable(validatedToken);
            ValidatePinTask pinValidationTask = new ValidatePinTask(this, validatedToken, values,
                    listener, userLookupTask);
            contactTask.addListener(new PartnerTransferTask(this, contactTask, values, userOwnedPin,
                    enterMessage, autoReply, appId, transferToken, userLookupTask,
                    pinValidationTask, listener, localUserId), com.google.common.util.concurrent.MoreExecutors.directExecutor());
        }
    }

    /**
     * The map travels as Message.obj, so the handler's handleMessage receives it on that handler's
     * own thread.
     */
    static void sendToHandler(Map<String, String> values, Handler callback) {
        Message parcel = callback.obtainMessage();
        parcel.obj = values;
        callback.sendMessage(parcel);
    }

    @Override
    protected final void onResume() {
        // Re-activates all the LifecycleListener fields, plus any group invite task left from an
        // earlier activity result. The ads user agent is fetched only when still empty, and the
        // drawer adapter's updaters are restarted.
        super.onResume();
        this.inviteListener.activate();
        this.contactsListener.activate();
        this.groupsListener.activate();
        this.notificationListener.activate();
        this.shopListener.activate();
        if (this.groupInviteTask != null) {
            this.groupInviteTask.activate();
        }
        AdsModel adsModel = Alaska.getAdsModel();
        if (StringUtils.isNullOrEmpty(adsModel.userAgent)) {
            adsModel.userAgent = AdsModel.fetchUserAgent(adsModel.context);
        }
        AdsModel.userAgentHelper.refresh();
        this.presenceListener.activate();
        this.profileListener.activate();
        if (this.drawerItemsList != null) {
            if (this.drawerItemsList.getAdapter() instanceof DrawerAdapter) {
                DrawerAdapter adapter = (DrawerAdapter) this.drawerItemsList.getAdapter();
                adapter.refreshUpdaters();
            }
        }
    }

    @Override
    protected final void onPause() {
        // Disposes what onResume activated, plus sectionTask if onStart activated it. It also
        // hides the soft keyboard.
        super.onPause();
        this.inviteListener.dispose();
        if (this.groupInviteTask != null) {
            this.groupInviteTask.dispose();
        }
        this.contactsListener.dispose();
        this.groupsListener.dispose();
        if (this.sectionTask.active) {
            this.sectionTask.dispose();
        }
        presenceListener.dispose();
        profileListener.dispose();
        this.notificationListener.dispose();
        if (this.drawerItemsList != null) {
            if (this.drawerItemsList.getAdapter() instanceof DrawerAdapter) {
                DrawerAdapter adapter = (DrawerAdapter) this.drawerItemsList.getAdapter();
                adapter.stopUpdaters();
            }
        }
        this.shopListener.dispose();

        ActivityUtils.setSoftKeyboardVisible(this, false);
    }

    private void dismissOverlayDialog() {
        // Dismisses and forgets the tracked overlay. With none tracked, nothing happens.
        if (overlayDialog.isPresent()) {
            overlayDialog.get().dismiss();
            overlayDialog = com.google.common.base.Optional.absent();
        }
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            switch(requestCode) {
                case 0:
                    // Request code 0 comes from openCreateConversation. More than one pick starts
                    // a group conversation: for example, 2 URIs plus 1 PIN makes 3. Exactly one
                    // pick goes to handlePickedContacts, and none does nothing.
                    ArrayList<String> uriPictures = intent.getStringArrayListExtra("com.vallevik.selectedcontactsuris");
                    ArrayList<String> pinPictures = intent.getStringArrayListExtra("com.vallevik.selectedcontactspins");
                    int uriSize = uriPictures == null ? 0 : uriPictures.size();
                    int pinSize = pinPictures == null ? 0 : pinPictures.size();
                    if (uriSize + pinSize > 1) {
                        // The conversation URI is a fixed prefix plus a random id. The same value
                        // is sent in the request, counted in the event tracker and passed to
                        // ConversationActivity.
                        String cguri = "bbmpim://conversation/" + MessageUtils.generateRandomId();
                        boolean isProtected = intent.getBooleanExtra("com.vallevik.allSelectedAreProtectedEnabled", false);

                        ConversationRequest request = MessageRequests.createConversationRequest(cguri,
                                ParticipantHelper.buildParticipants(pinPictures, uriPictures));
                        request.setProtected(isProtected);

                        ObjectStore store = Alaska.getBbmdsModel();
                        store.send(request);
                        Alaska.getEventTracker().addMultiChatParticipants(cguri, uriSize + pinSize);
                        Intent conversationIntent = new Intent(this, ConversationActivity.class);
                        conversationIntent.putExtra("conversation_uri", cguri);
                        startActivity(conversationIntent);
                        Logger.info("open", "Conversation");
                        break;
                    } else {
                        if ((uriSize + pinSize) > 0) {
                            this.handlePickedContacts(intent);
                        }
                    }
                    break;
                case 1:
                    // Either opens the invites screen, when the result asks for it, or starts a
                    // chat with the picked contact.
                    if (!intent.getBooleanExtra("com.vallevik.result.show.invites.tab", false)) {
                        this.handlePickedContacts(intent);
                    } else {
                        startActivityOfClass(InvitesActivity.class);
                    }
                    break;
                case 2:
                    InviteManager.getInstance(getApplicationContext()).handleShareResult(intent, this);
                    break;
                case 3:
                    InviteManager.processNfcResult(intent);
                    break;
                case 4:
                    InviteManager.handleScanResult(intent.getStringExtra("SCAN_RESULT"), this);
                    break;
                case 5:
                    // -1 is the default for a missing category id, and in that case no category
                    // change is sent.
                    long categoryId = intent.getLongExtra("com.vallevik.selectedcategoryid", -1L);
                    if (categoryId != -1L && intent.hasExtra("com.vallevik.selectedcontactsuris")) {
                        ArrayList<String> uris = intent.getStringArrayListExtra("com.vallevik.selectedcontactsuris");
                        ObjectStore store = Alaska.getBbmdsModel();
                        store.send(MessageRequests.setCategory(uris, categoryId));
                    }
                    break;
                case 6:
                    // A group URI is required, plus at least one contact URI list or PIN list. The
                    // new task replaces the field and is activated at once; onResume and onPause
                    // then manage it.
                    if (intent.hasExtra("com.vallevik.selectedgroupuri")
                            && (intent.hasExtra("com.vallevik.selecteduris")
                            || intent.hasExtra("com.vallevik.selectedpins"))) {
                        ArrayList<String> groupUris = intent.getStringArrayListExtra("com.vallevik.selectedgroupuri");
                        ArrayList<String> contactUris = intent.getStringArrayListExtra("com.vallevik.selecteduris");
                        ArrayList<String> contactPins = intent.getStringArrayListExtra("com.vallevik.selectedpins");
                        this.groupInviteTask = new InviteContactsBatchTask(this, groupUris, contactUris, contactPins);
                        this.groupInviteTask.activate();
                    }
                    break;
                case 8:
                    ArrayList<String> uriResults = intent.getStringArrayListExtra("com.vallevik.selectedcontactsuris");
                    ArrayList<String> pinResults = intent.getStringArrayListExtra("com.vallevik.selectedcontactspins");
                    String adId = intent.getStringExtra("com.vallevik.resultadid");

                    // Only the first picked contact is used. A URI is preferred over a PIN, and
                    // the chat carries the ad id as share-ad context data.
                    if (uriResults != null && uriResults.size() > 0) {
                        startChatRequest(this, uriResults.get(0), null, null, "contextContentType_shareAd", adId, null, null);
                    } else if (pinResults != null && pinResults.size() > 0){
                        String targetPin = pinResults.get(0);
                        requestPinChatInternal(this, targetPin, CharUtils.encodePin(targetPin), null, null, "contextContentType_shareAd", adId, null);
                    }
                    break;
                case 20:
                case 21:
                    Uri imagePath = null;
                    // A gallery result carries its image URI in the data. A camera result may not,
                    // in which case the saved cameraFileUri is used.
                    if (intent != null && intent.getData() != null) {
                        imagePath = intent.getData();
                    } else {
                        imagePath = cameraFileUri;
                    }
                    try {
                        if (imagePath != null) {
                            // The crop result comes back as request code 22. The overlay is
                            // dismissed only when startCrop reports that it started.
                            if (AvatarPicker.startCrop(this, 22, imagePath, false)) {
                                dismissOverlayDialog();
                            }
                        }
                    } catch (IOException e) {
                        Logger.info(e);
                    }
                    break;
                case 22:
                    // The cropped bitmap is saved as a JPEG in the app image directory, named
                    // after the device id source, and sent as the new avatar. Any exception is
                    // logged, and the overlay then stays open.
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        Bitmap bitmap = extras.getParcelable("data");
                        try {
                            String newAvatar = FileUtils.getImageDirectory(this) + File.separator + Alaska.getBbmdsModel().getDeviceIdSource() +
                                    ".jpg";
                            ImageUtils.saveBitmap(bitmap, newAvatar, false);
                            ObjectStore objStore = Alaska.getBbmdsModel();
                            objStore.send(MessageRequests.setAvatar(newAvatar, "image/jpeg"));
                            dismissOverlayDialog();
                        } catch (Exception e) {
                            Logger.info(e);
                        }
                    }
                    break;
                case 100:
                    ChannelHelper.shareToSelectedContacts(this, intent);
                    break;
                case 1000:
                    InviteManager.getInstance(getApplicationContext()).handleInviteResult(intent, this);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only the first picked contact is used, with URIs taking priority over PINs. A PIN chat
     * passes CharUtils.encodePin of the PIN as its registration id.
     */
    private void handlePickedContacts(Intent intent) {
        ArrayList<String> uriResults = intent.getStringArrayListExtra("com.vallevik.selectedcontactsuris");
        ArrayList<String> pinResults = intent.getStringArrayListExtra("com.vallevik.selectedcontactspins");

        if (uriResults != null && uriResults.size() > 0) {
            requestChat(MainActivity.this, uriResults.get(0));
        } else if (pinResults != null && pinResults.size() > 0){
            final String targetPin = pinResults.get(0);
            requestPinChatInternal(MainActivity.this, targetPin, CharUtils.encodePin(targetPin), null, null, null, null, null);
        }
    }

    @Override
    protected final void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
    }

    @Override
    protected final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // If the drawer was open when state was saved, it is closed on restore, so a recreated
        // screen starts with the drawer shut.
        if (savedInstanceState.getBoolean("BBMDrawerState")) {
            if ((this.drawerLayout != null) && (this.drawerItemsList != null)) {
                this.drawerLayout.closeDrawer(this.drawerItemsList);
            }
        }
    }

    @Override
    protected final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The camera URI is saved even when null. It lets a capture finished during recreation
        // find its file in request codes 20 and 21.
        savedInstanceState.putParcelable("cameraFileUri", cameraFileUri);
        if ((this.drawerLayout != null) && (this.drawerItemsList != null)) {
            savedInstanceState.putBoolean("BBMDrawerState", this.drawerLayout.isDrawerOpen(this.drawerItemsList));
        }
    }

    public final void showInviteOptions() {
        // Barcode, PIN and email options are always listed. SMS is added only when InviteManager
        // reports it available, and NFC only on devices with the NFC feature. The list order is
        // the menu order.
        List<InviteMenuItem> menuItems = new ArrayList<InviteMenuItem>();
        menuItems.add(new InviteMenuItem(R.string.invite_menu_invite_barcode, R.drawable.invite_by_barcode, new InviteSendAction(this)));
        menuItems.add(new InviteMenuItem(R.string.invite_menu_invite_pin, R.drawable.invite_by_pin, new InviteOpenAction(this)));
        menuItems.add(new InviteMenuItem(R.string.invite_menu_invite_email, R.drawable.invite_by_email, new InviteOptionsAction(this)));
        if (InviteManager.isSmsAvailable(this)) {
            menuItems.add(new InviteMenuItem(R.string.invite_menu_invite_sms, R.drawable.invite_by_sms, new InviteContactsAction(this)));
        }
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
            menuItems.add(new InviteMenuItem(R.string.invite_menu_invite_nfc, R.drawable.invite_by_nfc, new InviteDeleteAction(this)));
        }
        InviteManager.getInstance(this);
        InviteManager.showInviteMenu(this, menuItems);
    }

    /**
     * Reads the first record of the first NDEF message and Base64-encodes its payload without line
     * breaks to form the PIN. The "add_contact_on_tap" preference defaults to true. An empty
     * message array or empty record list sends nothing.
     */
    private void handleNfcInvite(Intent intent) {
        Logger.debug("NFC: handling an nfc invite");
        Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (rawMsgs != null && rawMsgs.length > 0) {
            NdefMessage message = (NdefMessage) rawMsgs[0];
            if (message.getRecords().length > 0) {
                NdefRecord record = message.getRecords()[0];
                String pin = new String(Base64.encode(record.getPayload(), Base64.NO_WRAP));

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                ObjectStore store = Alaska.getBbmdsModel();
                store.send(MessageRequests.createContactRequest(prefs.getBoolean("add_contact_on_tap", true), pin, ContactSource.Nfc));
            }
        }
    }

    private void showOngoingNotificationHelp() {
        // Shown only when the preference asks for the explanation and no such dialog is held. The
        // dialog cannot be cancelled, so its OK button's listener is the way out. It is not shown
        // while the activity is finishing.
        if (Alaska.getPreferences().isShowOngoingNotificationExplanation() && !this.ongoingNotificationDialog.isPresent()) {
            InfoDialogFragment ongoingDialogFragment = InfoDialogFragment.newInstance(this, false);
            InfoDialogFragment reasonDialog = ongoingDialogFragment
                    .setTitleRes(R.string.app_name)
                    .setFirstLineRes(R.string.overlay_bbm_ongoing_notification_reason);
            reasonDialog.cancelable = false;
            reasonDialog.setNegativeButtonRes(R.string.ok).negativeListener = new OngoingNotificationDismissListener(this);
            this.ongoingNotificationDialog = com.google.common.base.Optional.of(ongoingDialogFragment);
            if (this.ongoingNotificationDialog.isPresent() && !this.isFinishing()) {
                this.ongoingNotificationDialog.get().showWithTransaction();
            }
        }
    }

    public final void openCreateConversation() {
        // Uses request code 0, which onActivityResult handles. Protected contacts are listed only
        // when the user is verified or pending.
        Intent intent = new Intent(this, SelectContactActivity.class);
        intent.putExtra("com.vallevik.showifbusy", true);
        intent.putExtra("com.vallevik.showifprotected", Alaska.getBbmdsModel().isUserVerified() || Alaska.getBbmdsModel().isUserPending());
        intent.putExtra("com.vallevik.showStartChatFromPin", true);
        startActivityForResult(intent, 0);
    }

    /**
     * The request* helpers each forward to startChatRequest, passing null in every slot they don't
     * use.
     */
    public static void requestChatWithContent(Context context, String uri, String contextName, String context_id) {
        startChatRequest(context, uri, null, null, contextName, context_id, null, null);
    }

    public static void requestChat(Context context, String contact) {
        startChatRequest(context, contact, null, null, null, null, null, null);
    }

    public static void requestChatWithPassphrase(Context context, String contact, String passphrase) {
        startChatRequest(context, contact, null, null, null, null, null, passphrase);
    }

    public static void requestChatWithParams(Context context, String contact, HashMap<String, String> params) {
        startChatRequest(context, contact, null, null, null, null, params, null);
    }

    public static void requestChatWithFile(Context context, String contact, Uri filePath, String firstMessage) {
        startChatRequest(context, contact, filePath, firstMessage, null, null, null, null);
    }

    /**
     * Resolves the contact through resolveProfile and attaches OpenConversationTask to run on the
     * direct executor when the future completes. The task's constructor takes the context data
     * before the context type, the reverse of this method's parameter order.
     */
    private static void startChatRequest(Context context, final String subscribeContent,
                                         final Uri filePath, final String firstMessage,
                                         final String contextContentType, final String contextContentData,
                                         final HashMap<String, String> params, final String passphrase) {
        Logger.info("Requesting chat with user %s and file %s", subscribeContent, filePath);
        final com.google.common.util.concurrent.ListenableFuture<String> futureCall = MessageUtils.resolveProfile(subscribeContent);
        final Context bind = context;
        OpenConversationTask resultAcceptor = new OpenConversationTask(futureCall, subscribeContent, bind,
                filePath, firstMessage, contextContentData, contextContentType, params, passphrase);
        futureCall.addListener(resultAcceptor, com.google.common.util.concurrent.MoreExecutors.directExecutor());
    }

    public static void requestChatWithPictures(Context context, final String subscribeContent, final String[] pictures) {
        Logger.info("Requesting chat with user %s and upload %n pictures", subscribeContent, (pictures != null ? pictures.length : 0));
        // Does nothing when the contact is empty or there are no pictures.
        if (!TextUtils.isEmpty(subscribeContent) && pictures != null && pictures.length > 0) {
            final com.google.common.util.concurrent.ListenableFuture<String> futureCall = MessageUtils.resolveProfile(subscribeContent);
            final Context bind = context;
            OpenConversationWithImagesTask resultAcceptor = new OpenConversationWithImagesTask(futureCall, subscribeContent, bind, pictures);
            futureCall.addListener(resultAcceptor, com.google.common.util.concurrent.MoreExecutors.directExecutor());
        }
    }

    /**
     * The PIN helpers forward to requestPinChatInternal, which resolves through resolveMessage
     * using the PIN and registration id.
     */
    public static void requestPinChat(Context context, String contact, long registrationId) {
        requestPinChatInternal(context, contact, registrationId, null, null, null, null, null);
    }

    public static void requestPinChatWithParams(Context context, String contact, long registrationId, HashMap<String, String> params) {
        requestPinChatInternal(context, contact, registrationId, null, null, null, null, params);
    }

    public static void requestPinChatWithFile(Context context, String contact, long registrationId, Uri picturePath, String firstMessage) {
        requestPinChatInternal(context, contact, registrationId, picturePath, firstMessage, null, null, null);
    }

    private static void requestPinChatInternal(Context context, final String subscribeContent, final long registrationId,
                                            final Uri facebookPicture, final String firstMessage,
                                            final String contextContentType, final String contextContentData, final HashMap<String, String> params) {
        Logger.info("Requesting chat with pin-user %s and file %s", subscribeContent, facebookPicture);
        // The Uri argument is passed to the task as the picture path, together with the first
        // message.
        final com.google.common.util.concurrent.ListenableFuture<String> futureCall = MessageUtils.resolveMessage(subscribeContent, registrationId);
        final Context bind = context;
        OpenPinConversationTask resultAcceptor = new OpenPinConversationTask(futureCall, subscribeContent, bind, facebookPicture, firstMessage, contextContentData, contextContentType, params);
        futureCall.addListener(resultAcceptor, com.google.common.util.concurrent.MoreExecutors.directExecutor());
    }

    public static void requestPinChatWithPictures(Context context, final String subscribeContent, final String[] pictures) {
        Logger.info("Requesting chat with user pin %s and upload %n pictures", subscribeContent, (pictures != null ? pictures.length : 0));
        if (!TextUtils.isEmpty(subscribeContent) && pictures != null && pictures.length > 0) {
            // Registration id 0 is passed, so only the PIN identifies the contact here.
            final com.google.common.util.concurrent.ListenableFuture<String> futureCall = MessageUtils.resolveMessage(subscribeContent, 0L);
            final Context bind = context;
            OpenPinConversationWithImagesTask resultAcceptor = new OpenPinConversationWithImagesTask(futureCall, subscribeContent, bind, pictures);
            futureCall.addListener(resultAcceptor, com.google.common.util.concurrent.MoreExecutors.directExecutor());
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // Because onNewIntent never calls setIntent, this reads the launch intent. A chat start
        // packed in it is handled once, on the first focus change after launch, and then its extra
        // is removed.
        this.windowFocused.set(hasFocus);
        super.onWindowFocusChanged(hasFocus);
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            if (this.getIntent().getStringExtra("startConversation") != null) {
                handleChatStartParams(this.getIntent().getExtras());
                this.getIntent().removeExtra("startConversation");
            }
        }
    }

    public final void onShowDialog(View view) {
        // The overlay is recorded so that dismissOverlayDialog can close it once a crop starts or
        // an avatar is saved.
        final OverlayDialog dialog = new OverlayDialog(this);
        this.overlayDialog = com.google.common.base.Optional.of(dialog);
        dialog.show();
    }

    final void markMainFragmentFlag() {
        // Sets the fragment's splat flag when the shop is opened from the menu. Does nothing while
        // no fragment exists.
        if (mainFragment != null) {
            mainFragment.showSplat = true;
        }
    }

    public final boolean isMainFragmentFlagged() {
        // Reports false when there is no fragment.
        return mainFragment != null ? mainFragment.showSplat : false;
    }
}
