/*
 * Shows a pending contact invite received from a person, identified by the "pending_contact_id"
 * extra, and lets the user accept or ignore it. Every change goes out as a request through the
 * BbmdsModel service. Accepting either sends an accept request directly or first asks the invite's
 * security question in an InputDialog. The launching Intent's action can trigger accept or ignore
 * straight from onCreate. PendingContactMonitor, held in listener, is active only between onResume
 * and onPause.
 */
package com.vallevik.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.MessageRequests;
import com.vallevik.ui.AvatarView;
import com.vallevik.ui.dialogs.CheckBoxDialog;
import com.vallevik.ui.dialogs.InputDialog;
import com.vallevik.util.ActivityUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity to display the details of a pending invite received from a person
 *
 */
public class ReceivedPendingInviteActivity extends BaliChildActivity {

    /** The view for the avatar */
    AvatarView avatarView;
    /** The view for the display name */
    TextView nameView;
    /** The view for the pin */
    TextView pinView;
    /** The view for the message */
    TextView messageView;
    /** The view for the date */
    TextView dateView;

    /** ID of the pending contact being displayed */
    String pendingContactId;

    /** Model holding the pending contact */
    final BbmdsModel service = Alaska.getBbmdsModel();

    /** Marks the pending contact shown by the given activity as read */
    static void markAsRead(final ReceivedPendingInviteActivity activity) {
        // Builds one change entry, {"id": <pendingContactId>, "read": true}, and sends it as a
        // list change for the "pendingContact" list. Each put returns the same object, so the
        // chained puts yield the entry that is added.
        final JSONObject object = new JSONObject();
        final List<JSONObject> list = new LinkedList<JSONObject>();
        try {
            list.add(object.put("id", activity.pendingContactId).put("read", true));
            activity.service.send(MessageRequests.listChange(list, "pendingContact"));
        } catch (final JSONException e) {
            // Only logged; no change is sent in that case.
            Logger.error(e);
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pendingContactId = getIntent().getStringExtra("pending_contact_id");
        // A missing or empty id finishes the activity through finishIfFalse. The return stops
        // before any view is set up, so later code can rely on a non-empty id.
        if (ActivityUtils.finishIfFalse(this, pendingContactId != null && !pendingContactId.isEmpty(),
                "No pending contact ID specified in Intent")) {
            return;
        }

        setContentView(R.layout.activity_received_pending_invite);

        final Toolbar tb = (Toolbar) findViewById(R.id.main_toolbar);
        setupToolbar(tb,
                getResources().getString(R.string.received_pending_invite_title));
        avatarView = (AvatarView) findViewById(R.id.received_pending_avatar);
        nameView = (TextView) findViewById(R.id.received_pending_name);
        pinView = (TextView) findViewById(R.id.received_pending_pin);
        messageView = (TextView) findViewById(R.id.received_pending_message);
        dateView = (TextView) findViewById(R.id.received_pending_date);

        // Intents with one of two action strings act at once. The accept action runs the same path
        // as the menu item. The ignore action sends a delete for the contact with both flags
        // false, without the confirmation dialog the menu shows. Any other action only displays
        // the invite.
        final String pendingAction = getIntent().getAction();
        if ("intent_accept_action".equals(pendingAction)) {
            acceptInvite();
        } else if ("intent_ignore_action".equals(pendingAction)) {
            service.send(MessageRequests.deletePendingContact(pendingContactId, false, false));
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        // Stops watching the pending contact while paused; onResume activates it again, so view
        // updates only arrive while the activity is in front.
        this.listener.dispose();
        super.onPause();
    }

    /**
     * Accept the pending invite associated with this activity or get the security question and
     * answer.
     */
    private void acceptInvite() {
        // A contact with an empty security question is accepted at once and the activity closes.
        // Otherwise the answer is collected in a dialog whose OK button goes to
        // SecurityAnswerListener, and the activity stays open.
        if (service.getPendingContact(pendingContactId).securityQuestion.isEmpty()) {
            service.send(MessageRequests.acceptPendingInvite(pendingContactId));
            finish();
        } else {
            final InputDialog questionDialog = InputDialog.newInstance(this);
            questionDialog.setTitleRes(R.string.dialog_invite_security_question_title);
            questionDialog
                    .setFirstLine(service.getPendingContact(pendingContactId).securityQuestion);
            questionDialog.setHint(R.string.dialog_invite_security_question_hint);
            // Limits the typed answer to 32 characters.
            questionDialog.maxLength = 32;
            questionDialog.infoMessage = getString(R.string.dialog_invite_security_question_tip);
            questionDialog.setNegativeButtonRes(R.string.cancel);
            questionDialog.setPositiveButtonRes(R.string.ok);
            questionDialog.positiveListener =
                    new SecurityAnswerListener(this,
                            questionDialog);
            questionDialog.showWithTransaction();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.received_pending_invite, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        boolean result;

        switch (item.getItemId()) {
            case R.id.accept_pending_invite:

                acceptInvite();
                result = true;
                break;
            case R.id.ignore_pending_invite:
                // The name shown in nameView is put into both checkbox descriptions through
                // String.format, so the block line and the decline line both name the inviter. The
                // dialog's OK button goes to IgnoreInviteDialogListener.
                final String name = nameView.getText().toString();

                final CheckBoxDialog questionDialog = CheckBoxDialog.newInstance(this);
                questionDialog.setTitleRes(R.string.ignore_invitation);
                questionDialog.setFirstText(R.string.block_future_invitations);
                questionDialog.setFirstLine(
                        String.format(getString(R.string.contact_will_be_added_to_blocked_contacts_list),
                                name));
                questionDialog.setSecondText(R.string.send_decline_response);
                questionDialog.setSecondLine(String.format(getString(R.string.contact_will_see_declined_invitation),
                        name));
                questionDialog.setNegativeButtonRes(R.string.cancel_narrowbutton);
                questionDialog.setPositiveButtonRes(R.string.ok);
                questionDialog.positiveListener =
                        new IgnoreInviteDialogListener(this,
                                questionDialog);
                questionDialog.showWithTransaction();

                result = true;
                break;
            default:

                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /** Watcher to update view when the pending contact changes */
    LifecycleListener listener = new PendingContactMonitor(this);

    @Override
    protected void onResume() {
        super.onResume();
        // Activated after super.onResume and paired with dispose in onPause.
        this.listener.activate();
    }

}
