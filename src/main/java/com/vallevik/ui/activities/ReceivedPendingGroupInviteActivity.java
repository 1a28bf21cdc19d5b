package com.vallevik.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.NotificationCounts;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.events.ActionListener;
import com.vallevik.events.BackgroundTask;
import com.vallevik.events.LifecycleListener;
import com.vallevik.groups.ChatRequestSender;
import com.vallevik.groups.GroupInviteRequest;
import com.vallevik.groups.PassphraseAttempts;
import com.vallevik.ui.AvatarView;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.InviteUtil;

/**
 * Shows a received group invite that is still pending. The invite is identified by the "invite_id"
 * intent extra.
 */
public class ReceivedPendingGroupInviteActivity extends BaliChildActivity {

    /** The view for the avatar */
    AvatarView avatarView;
    /** The view for the display name */
    TextView nameView;
    /** The view for the pin */
    TextView pinView;
    /** The view for the message */
    TextView messageView;
    /** The view for the status message */
    TextView statusView;
    /** The view for the date */
    TextView dateView;

    Context context;
    /** ID of the invite being displayed */
    static String inviteId;

    /** The most groups the user may be in; GroupInviteStatusMonitor keeps it. */
    int passphraseAttempts;

    /** Model holding the invite */
    final NotificationCounts service = Alaska.getNotificationCounts();

    /** Can the group be accepted */
    boolean canAcceptInvite = true;

    /** Accepts the invite */
    private final ActionListener acceptAction = new AcceptGroupInviteAction(this);
    /** Monitor active while the activity is resumed */
    private final LifecycleListener resumeListener = new GroupInviteMonitor(this);
    /** Second monitor active while the activity is resumed */
    private final LifecycleListener pauseListener = new GroupInviteStatusMonitor(this);

    /** The number of groups the user is in. */
    private BackgroundTask<Integer> passphraseCallback = new PassphraseAttemptCount(this);

    /** Returns the passphrase prompt for the given attempts, or null if no passphrase is needed */
    static String getPassphrasePrompt(final ReceivedPendingGroupInviteActivity activity,
            final PassphraseAttempts attempts) {
        String prompt;
        if (InviteUtil.isPassphraseProtected(attempts)) {
            long maxAttempts = attempts.maxAttempts;
            // Example: with 3 maximum and 1 remaining, 2 are used, so the prompt shows attempt 3
            // of 3. With none used, the plain prompt is shown instead.
            long usedAttempts = maxAttempts - attempts.remainingAttempts;
            prompt = usedAttempts == 0L ? activity.getResources().getString(R.string.group_invite_enter_passphrase)
                    : activity.getResources()
                    .getString(R.string.group_invite_enter_passphrase_multi_attempts, Long.valueOf(usedAttempts + 1L),
                    Long.valueOf(maxAttempts));
        } else {
            prompt = null;
        }
        return prompt;
    }

    /** Returns the passphrase status text for the given attempts, or null if there is none */
    static String getPassphraseStatus(final ReceivedPendingGroupInviteActivity activity,
            final PassphraseAttempts attempts) {
        if (InviteUtil.isPassphraseProtected(attempts)) {
            long maxAttempts = attempts.maxAttempts;
            // No remaining attempts gives the max-reached status. Fewer than the maximum gives the
            // retry status. An untouched or unprotected invite gives null.
            if (attempts.remainingAttempts == 0L) {
                return activity.getResources()
                        .getString(R.string.group_invite_status_enter_passphrase_max_attempts_reached);
            }
            if (attempts.remainingAttempts < maxAttempts) {
                return activity.getResources().getString(R.string.group_invite_status_enter_passphrase_multi_attempts);
            }
        }
        return null;
    }

    /** Prevents the invite from being accepted */
    static boolean disableAccept(final ReceivedPendingGroupInviteActivity activity) {
        // Always returns false. The flag hides the accept item the next time the menu is prepared.
        activity.canAcceptInvite = false;
        return false;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_received_pending_invite);

        Intent intent = this.getIntent();
        context = this;
        inviteId = intent.getStringExtra("invite_id");
        // With a missing or empty ID, onCreate returns before the toolbar and views are bound.
        if (ActivityUtils.finishIfFalse(this, inviteId != null && !inviteId.isEmpty(),
                "No invite ID specified in Intent")) {
            return;
        }

        final Toolbar tb = (Toolbar) findViewById(R.id.main_toolbar);
        setupToolbar(tb, "");

        avatarView = (AvatarView) findViewById(R.id.received_pending_avatar);
        nameView = (TextView) findViewById(R.id.received_pending_name);
        pinView = (TextView) findViewById(R.id.received_pending_pin);
        messageView = (TextView) findViewById(R.id.received_pending_message);
        statusView = (TextView) findViewById(R.id.status_message);
        dateView = (TextView) findViewById(R.id.received_pending_date);


    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        inviteId = getIntent().getStringExtra("invite_id");
        // The invite is requested again on every resume, after the first monitor is already
        // active.
        resumeListener.activate();
        ((ChatRequestSender) service.settings).send(new GroupInviteRequest().withId(inviteId));

        pauseListener.activate();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        // Both monitors are stopped before super.onPause, the reverse of onResume.
        resumeListener.dispose();
        pauseListener.dispose();
        super.onPause();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.received_pending_invite, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        switch (item.getItemId()) {
            case R.id.ignore_pending_invite:

                new IgnoreGroupInviteAction(this).execute();

                result = true;
                break;
            case R.id.accept_pending_invite:

                // Once the user is in as many groups as allowed, accepting is replaced by the
                // group-limit message with that count.
                if (this.passphraseCallback.get() >= this.passphraseAttempts) {
                    GroupUriParser.showGroupLimitReached(this, findViewById(R.id.received_pending_contact_content),
                            this.passphraseCallback.get());
                } else {
                    this.acceptAction.activate();
                }
                result = true;
                break;
            default:

                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (!this.canAcceptInvite) {
            MenuItem menuItem = menu.findItem(R.id.accept_pending_invite);
            // Assumes the inflated menu always contains the accept item.
            menuItem.setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }


}
