/*
 * Builds a Glympse location-sharing panel on demand. inflateContent inflates, once per release,
 * either the sharing layout or a Google Play Services upgrade prompt, and releaseContent removes
 * whichever was inflated. In the sharing layout, showOverlay makes exactly one of four layers
 * visible: main controls, first use, location services or loading. sendOrUpdateTicket either
 * modifies or expires the active ticket or sends a new one. On a completed send, eventsOccurred
 * records codes in the shared GlympseTicketStore under conversationId, notifies inviteTracker,
 * updates the sent counters of the event tracker and refreshes the buttons. The public fields
 * ticketStore, conversationId, inviteTracker and fragmentManager are read in these paths and must
 * be set before they run.
 */
package com.vallevik.ui;

import android.content.Context;
import android.location.Location;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.AppContext;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.analytics.EventTracker;
import com.vallevik.gcm.GcmUtils;
import com.vallevik.ui.messages.LocationMapUtils;
import com.vallevik.util.LocationFinder;
import com.vallevik.util.NetworkUtils;
import com.vallevik.util.glympse.GlympseTicketStore;
import com.glympse.android.api.GEventListener;
import com.glympse.android.api.GGlympse;
import com.glympse.android.api.GInvite;
import com.glympse.android.api.GTicket;
import com.glympse.android.api.GlympseFactory;
import com.glympse.android.controls.GTimerView;
import com.glympse.android.core.CoreFactory;
import com.glympse.android.core.GPrimitive;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Wrapper of the Glympse view.
 */
public class QuickShareGlympseView extends QuickShareBaseView implements GEventListener {
    /**
     * Kept for layout inflation, the Play Services and location checks and the default shared
     * preferences.
     */
    public final Context context;
    /**
     * The ticket found active by refreshTicketState. sendOrUpdateTicket modifies or expires it
     * only while isActive reports true, and otherwise sends a new ticket.
     */
    GTicket ticket;
    /**
     * Receives the code and text of the first invite each time eventsOccurred sees a completed
     * send, so it must be non-null by then.
     */
    public QuickSharePanelListener inviteTracker;
    /**
     * Shared instance from AppContext, used to send tickets and to refresh the history manager.
     */
    final GGlympse glympse;
    /**
     * Activity passed to NetworkUtils when the location settings dialog has to be shown.
     */
    public android.support.v4.app.FragmentActivity fragmentManager;
    Button sendButton;
    private Button updateButton;
    Button retryButton;
    private Button firstExperienceOkButton;
    TextView expireTextView;
    /**
     * Duration picker. Its current duration is used for new tickets and for modifying the active
     * one, and it is switched between duration mode and modify mode by refreshTicketState.
     */
    GTimerView timerView;
    ProgressBar progressBar;
    ImageView mapContainer;
    private View mainComponents;
    private View firstExperienceOverlay;
    private View locationServicesOverlay;
    private View loadingOverlay;
    TextView loadingOverlayTitle;
    final TimeZone timeZone;
    private final int eventMask;
    private final View.OnClickListener buttonClickListener;
    private final GTimerView.OnDurationChangedListener durationChangedListener;
    /**
     * Guards inflateContent and releaseContent, so content is inflated at most once between
     * releases and removed only if it was inflated.
     */
    private boolean initialized;
    /**
     * Optional. Its last known location is used only if it is set and connected when
     * inflateContent runs.
     */
    public com.google.android.gms.common.api.GoogleApiClient locationClient;
    /**
     * Key into ticketStore, used both to look up the conversation's ticket and to record incoming
     * or outgoing codes.
     */
    public String conversationId;
    public GlympseTicketStore ticketStore;

    /**
     * Both shorter constructors delegate here, so the listeners and the shared Glympse reference
     * are created exactly once. No layout is inflated until inflateContent.
     */
    @SuppressWarnings("WeakerAccess")
    public QuickShareGlympseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        eventMask = 16;
        initialized = false;

        glympse = AppContext.getInstance().glympse;
        timeZone = Calendar.getInstance().getTimeZone();

        buttonClickListener = new GlympseShareClickListener(this);
        durationChangedListener = new GlympseDurationChangedListener(this);
        this.context = context;
    }

    public QuickShareGlympseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickShareGlympseView(Context context) {
        this(context, null);
    }

    /**
     * Updates the active ticket with the picked duration, expires it when no duration is picked,
     * or sends a new Glympse when there is no active ticket.
     */
    final void sendOrUpdateTicket() {
        // An active ticket is changed in place rather than replaced.
        if (this.ticket != null && this.ticket.isActive()) {
            // A positive picked duration modifies the ticket: picking 30 minutes passes 1800000 ms
            // to modify, and the picker shows modify mode at the new expire time. A duration of
            // zero or less expires the ticket instead, then refreshTicketState re-reads the store
            // to choose between the send and update buttons.
            if (this.timerView.getDuration() > 0) {
                this.ticket.modify(this.timerView.getDuration(), "", null);
                this.timerView.setModifyMode(this.timerView.getExpireTime());
                Logger.debug("GE.events %d", 16);
                Logger.debug("Glympse new expire time set: %d", this.timerView.getExpireTime());
            } else {
                Logger.debug("GE.events %d", 2);
                this.ticket.expire();
                refreshTicketState();
            }
            // Runs after both the modify and the expire branch, but not when a new ticket is sent.
            glympse.getHistoryManager().refresh();
        } else {
            // With no ticket, or an inactive one, a new ticket is sent using the picked duration.
            sendGlympse();
        }
    }

    /**
     * Hides all four layers before showing the one passed in, so exactly one of them is visible
     * afterwards; passing any other view would leave all four hidden.
     */
    private void showOverlay(View overlay) {
        this.mainComponents.setVisibility(GONE);
        this.firstExperienceOverlay.setVisibility(GONE);
        this.locationServicesOverlay.setVisibility(GONE);
        this.loadingOverlay.setVisibility(GONE);

        overlay.setVisibility(VISIBLE);
    }

    /**
     * Shows the main components when location is available, otherwise the location services overlay.
     * @param displayErrorIfDialogOnScreen boolean: if true, the location dialog is shown when location is not available
     */
    final void updateLocationState(boolean displayErrorIfDialogOnScreen) {
        // With location on, the main controls come back and the buttons are re-evaluated. With
        // location off, the location services layer is shown, and the settings dialog only when
        // the flag is true.
        if (NetworkUtils.isLocationEnabled(context)) {
            showOverlay(this.mainComponents);
            refreshTicketState();
        } else {
            showOverlay(this.locationServicesOverlay);
            if (displayErrorIfDialogOnScreen) {
                NetworkUtils.showLocationSettingsDialog(this.fragmentManager, null);
            }
        }
    }

    /**
     * Refresh the UI state so that the user sees:
     * If there is a conversation and an existing active ticket: The Update Surface of the Glympse Picker
     * Otherwise: Empty Picker and Glympse Send button.
     */
    final void refreshTicketState() {
        // A new time provider wrapping this view is installed on every refresh, before either
        // picker mode is set.
        timerView.setTimeProvider(new GlympseTimeProvider(this));

        // A stored id counts only if the ticket it resolves to is non-null and still active;
        // otherwise, and when the conversation has no entry, control falls through to the send
        // look below.
        if (ticketStore.hasTicket(conversationId)) {
            String id = ticketStore.getTicketId(conversationId);
            GTicket ticket = ticketStore.getTicket(id);

            if (ticket != null && ticket.isActive()) {
                this.ticket = ticket;
                setUILook(1);

                // The picker counts down to the stored ticket's own expire time, so the user sees
                // the time left on the existing share.
                timerView.setModifyMode(ticket.getExpireTime());

                return;
            }
        }

        setUILook(0);
        // Default duration of 1800000 ms, which is 30 minutes, offered for a fresh send.
        timerView.setDurationMode(1800000);
    }

    /**
     * Shows either the "Send" or the "Update" button.
     * @param state 0 to show the "Send" button, 1 to show the "Update" button.
     */
    private void setUILook(int state) {
        // Only 0 and 1 are handled; any other value leaves both buttons unchanged. Case 1 does not
        // touch the send button's enabled flag.
        switch (state) {
            case 0:
                this.updateButton.setVisibility(View.GONE);
                this.sendButton.setVisibility(View.VISIBLE);
                this.sendButton.setEnabled(true);
                break;
            case 1:
                this.updateButton.setVisibility(View.VISIBLE);
                this.sendButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Internal method for sending a Glympse.
     */
    final void sendGlympse() {
        // The new ticket uses the picked duration and an empty message. One invite is built with
        // type 6 and empty strings, made visible and attached, and this view is registered as a
        // listener so eventsOccurred receives the outcome.
        GTicket ticket = GlympseFactory.createTicket(this.timerView.getDuration(), "", null);
        GInvite invite = GlympseFactory.createInvite(6, "", "");
        invite.setVisible(true);
        ticket.addInvite(invite);
        ticket.addListener(this);

        // The loading layer is shown before the send and is hidden again in eventsOccurred, on
        // either the completed-send bit or the 0x100000 bit.
        showLoading(true, this.getContext().getString(R.string.quick_share_glympse_sending_glympse));
        glympse.sendTicket(ticket);
    }

    @Override
    public void eventsOccurred(GGlympse glympse, int eventType, int eventId, Object arg3) {
        Logger.debug("GE.events " + eventId);

        if (4 == eventType) {
            Logger.debug("GE.LISTENER_TICKET " + eventId);

            if ((eventId & 0x1000) != 0) {
                // Record the ticket, detach from it and update the UI
                GTicket ticket = (GTicket)arg3;

                // Complete the client side sending of the first invite when it is in state 3
                GInvite invite= ticket.getInvites().at(0);

                if (3 == invite.getState()) {
                    invite.initiateClientSideSend();
                    invite.completeClientSideSend(true);
                }

                // Record the ticket's code for the conversation
                GlympseTicketStore store = ticketStore;
                // The store and conversation id are read once into locals, and the same values are
                // used for every write below.
                String conversation = conversationId;
                if (ticket != null) {
                    // For a watched ticket, the code goes into the conversation's incoming list,
                    // which is created on first use. The code is passed to removeCode before being
                    // appended. For a ticket that is not watched, the first invite's code is
                    // recorded as outgoing instead.
                    if (ticket.isWatching()) {
                        String code = ticket.getCode();
                        if (conversation != null && code != null) {
                            GPrimitive conversationEntry = store.conversations.get(conversation);
                            if (conversationEntry == null) {
                                conversationEntry = CoreFactory.createPrimitive(2);
                                conversationEntry.put(CoreFactory.createString("incoming"), CoreFactory.createPrimitive(1));
                                store.conversations.put(conversation, conversationEntry);
                            }
                            GPrimitive incomingCodes = conversationEntry.get(CoreFactory.createString("incoming"));
                            GlympseTicketStore.removeCode(incomingCodes, code);
                            incomingCodes.put(CoreFactory.createPrimitive(code));
                        }
                    } else if (ticket.getInvites().length() > 0) {
                        store.addOutgoingCode(conversation, ticket.getInvites().at(0).getCode());
                    }
                }

                // The tracker always receives the first invite, the same one whose state was
                // checked above.
                inviteTracker.onInviteSent(ticket.getInvites().at(0).getCode(), ticket.getInvites().at(0).getText());

                // Update the sent Glympse count, total and average duration in minutes
                EventTracker tracker = Alaska.getEventTracker();
                // toMinutes truncates, so a 90000 ms ticket counts as 1 minute. After two sends of
                // 30 and 60 minutes, the count is 2, the sum 90 and the average 90 / 2 = 45.
                long minutes = TimeUnit.MILLISECONDS.toMinutes(ticket.getDuration());
                tracker.glympseSentNumber++;
                tracker.glympseSentDurationSum = minutes + tracker.glympseSentDurationSum;
                tracker.glympseSentDurationAvg = tracker.glympseSentDurationSum / tracker.glympseSentNumber;
                Logger.info("Mixpanel glympseSent. Number = %d; Sum = %d; Average = %d", tracker.glympseSentNumber,
                        tracker.glympseSentDurationSum, tracker.glympseSentDurationAvg);

                // Hides loading and stops listening to this ticket. refreshTicketState then shows
                // the update button if the store now holds an active ticket for the conversation.
                showLoading(false, "");
                ticket.removeListener(this);
                refreshTicketState();
            } else if ((eventId & 0x100000) != 0) {
                ((GTicket)arg3).removeListener(this);
                showLoading(false, "");
            }
        }
    }

    @Override
    public final void inflateContent() {
        super.inflateContent();
        // Skips everything if content is already in place, so repeated calls do not inflate the
        // layout twice.
        if (!initialized) {
            // Without usable Play Services only the upgrade prompt is inflated, and none of the
            // Glympse fields below are assigned.
            if (GcmUtils.isGooglePlayServicesAvailable(context)) {
                LayoutInflater.from(context).inflate(R.layout.view_quick_share_glympse, this);

                // Inflate layout components
                this.mapContainer = (ImageView) findViewById(R.id.quick_share_glympse_map_container);
                this.mainComponents = findViewById(R.id.quick_share_glympse_main_components);
                this.firstExperienceOverlay = findViewById(R.id.quick_share_glympse_first_experience_overlay);
                this.locationServicesOverlay = findViewById(R.id.quick_share_glympse_location_services_overlay);
                this.loadingOverlay = findViewById(R.id.quick_share_glympse_loading_overlay);
                this.loadingOverlayTitle = (TextView) findViewById(R.id.quick_share_glympse_loading_overlay_title);
                this.sendButton = (Button) findViewById(R.id.quick_share_glympse_send);
                this.updateButton = (Button) findViewById(R.id.quick_share_glympse_update);
                this.retryButton = (Button) findViewById(R.id.quick_share_glympse_retry);
                this.expireTextView = (TextView) findViewById(R.id.quick_share_glympse_expire);
                this.firstExperienceOkButton = (Button) findViewById(R.id.quick_share_glympse_first_experience_overlay_ok);
                firstExperienceOkButton.setOnClickListener(new GlympseFirstExperienceOkClickListener(this));
                ((TextView)findViewById(R.id.quick_share_glympse_first_experience_overlay_note)).setMovementMethod(LinkMovementMethod.getInstance());

                this.progressBar = (ProgressBar) findViewById(R.id.progressbar);


                // Clear the map image to begin with
                this.mapContainer.setImageDrawable(null);
                // The last known location is used only when locationClient is non-null and connected;
                // otherwise a fresh lookup starts.
                final Location oldLocation;
                if (locationClient != null && locationClient.isConnected()) {
                    oldLocation = com.google.android.gms.location.LocationServices.FusedLocationApi.getLastLocation(locationClient);
                } else {
                    oldLocation = null;
                }

                // If a last location is known, show it
                if (oldLocation != null) {
                    // Load the map image of the location
                    LocationMapUtils.loadLocationMapImage(oldLocation, this.mapContainer, getResources());
                    // This layer choice is provisional: the first-experience check further down
                    // runs later in the same call, and its overlay replaces this one.
                    showLoading(false, "");
                } else {
                    // Otherwise find location
                    LocationFinder finder = new GlympseLocationFinder(this);
                    // The loading layer shown here is also replaced by the first-experience check
                    // below. The finder gets the application context and a timeout read from an
                    // integer resource.
                    showLoading(true, this.getContext().getString(R.string.location_service_acquiring));
                    finder.findLocation(getContext().getApplicationContext(), getResources().getInteger(R.integer.quick_action_location_timeout));
                }

                // Send, update and retry all share one click listener.
                this.sendButton.setOnClickListener(this.buttonClickListener);
                this.updateButton.setOnClickListener(this.buttonClickListener);
                this.retryButton.setOnClickListener(this.buttonClickListener);

                // timerView has to be assigned before updateLocationState below, because
                // refreshTicketState reads it.
                this.timerView = (GTimerView) findViewById(R.id.quick_share_glympse_timer_picker);
                this.timerView.setClickable(true);
                this.timerView.setEnabled(true);
                this.timerView.setOnDurationChangedListener(this.durationChangedListener);

                // The preference defaults to true, so the first-use layer appears until that key
                // is stored as false.
                if(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("glympse_first_experience",true)) {
                    showOverlay(firstExperienceOverlay);
                } else {
                    updateLocationState(true);
                }
            } else {
                // No proper Google Play Services installation, just display a button to update
                LayoutInflater.from(context).inflate(R.layout.view_quick_share_google_play_services_unavailable, this);

                ((Button)findViewById(R.id.upgrading_button)).setOnClickListener(new PlayServicesUpgradeClickListener(this));
            }

            // Set for both layouts, so Play Services availability is not checked again until
            // releaseContent resets the flag.
            initialized = true;
        }
    }

    @Override
    public final void releaseContent() {
        // removeAllViews drops whichever layout was inflated. The view fields keep their old
        // references until the next inflateContent reassigns them.
        if (initialized) {
            // Detach all children from this view container
            removeAllViews();

            initialized = false;
        }
        super.releaseContent();
    }

    /**
     * Show or hide the loading activity overlay.
     * @param visible boolean indicating the visibility of the overlay
     * @param message optional string displayed on the overlay
     */
    final void showLoading(boolean visible, String message) {
        // Needs the sharing layout to be inflated, because it uses its progress bar, title and
        // retry button. The title is set whether showing or hiding, the retry button is always
        // hidden, and showOverlay then picks the loading layer or the main controls.
        this.progressBar.setVisibility(VISIBLE);
        this.loadingOverlayTitle.setText(message);
        this.retryButton.setVisibility(GONE);

        showOverlay(visible ? this.loadingOverlay : this.mainComponents);
    }
}
