package com.vallevik.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.BackgroundTask;
import com.vallevik.events.LifecycleListener;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.model.Contact;
import com.vallevik.model.Conversation;
import com.google.common.base.Optional;

import java.util.List;

/**
 * Header of a one-to-one chat in the action bar: the contact's name, status line, presence, busy
 * and call views, kept up to date by StatusBarUpdater. Once the contact is known, a click on the
 * header reports its uri to onHeaderClicked; title changes go to onTitleChanged. Released, it
 * puts the activity's own title back.
 */
public abstract class ContextualTitleSource extends ConversationBase {
    protected final AppCompatActivity activity;
    /** The conversation's uri, the second half of a typing key. */
    final String chatKey;
    /** The conversation's first participant, a blank Contact while it is not known. */
    final BackgroundTask<Contact> contactSource;
    final Optional<View> titleView;
    final Optional<View> statusView;
    final Optional<View> presenceIcon;
    final Optional<View> busyIcon;
    private final View callView;
    /** The activity's title before the header set its own; it is put back on release. */
    private final CharSequence activityTitle;
    /** True while the header is on the action bar. */
    boolean ready;
    Runnable actionHandler;
    private final LifecycleListener statusUpdater = new StatusBarUpdater(this);

    public ContextualTitleSource(final AppCompatActivity activity, final String conversationUri) {
        this.activity = activity;
        this.chatKey = conversationUri;
        this.activityTitle = activity.getTitle();
        contactSource = new BackgroundTask<Contact>() {
            @Override
            protected Contact compute() {
                List<String> participants = Alaska.getBbmdsModel().getConversation(chatKey).participants;
                return Alaska.getBbmdsModel().getUser(participants == null || participants.isEmpty() ? "" : participants.get(0));
            }
        };
        actionBarHolder = Optional.of(activity.getSupportActionBar());
        actionBarHolder.get().setCustomView(R.layout.view_actionbar_contact_status);
        actionBarHolder.get().setDisplayShowCustomEnabled(true);
        View v = actionBarHolder.get().getCustomView();
        titleView = Optional.fromNullable(v.findViewById(R.id.actionbar_name));
        statusView = Optional.fromNullable(v.findViewById(R.id.actionbar_status_message));
        presenceIcon = Optional.fromNullable(v.findViewById(R.id.actionbar_presence_icon));
        busyIcon = Optional.fromNullable(v.findViewById(R.id.actionbar_busy_icon));
        callView = v.findViewById(R.id.actionbar_call_icon);
        v.setOnClickListener(new ActionBarClickListener(this));
        ready = true;
        // Waits for the participant; a header released before then loads nothing.
        new PendingNotifier(this).activate();
    }

    /**
     * Binds the header to the contact: clicks report its uri, and the views follow its state.
     */
    void loadContact(final String userId) {
        actionHandler = new Runnable() {
            @Override
            public void run() {
                onHeaderClicked(userId);
            }
        };
        statusUpdater.activate();
    }

    /**
     * The status line of a contact found by a reference: the handle it was found by, else its PIN.
     */
    String buildSubtitle(final Contact contact) {
        String handle = MessageUtils.getFirstValue(contact);
        return handle.isEmpty() ? contact.pin : handle;
    }

    /**
     * The header's call view, shown while a call with the contact rings.
     */
    View getView() {
        return callView;
    }

    void setTitle(final String title) {
        onTitleChanged(title);
    }

    public abstract void onTitleChanged(String title);

    /**
     * Opens the phone contact in the address book.
     */
    static void handleContactAction(final com.vallevik.iceberg.Contact contact, final Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, contact.lookupKey)));
    }

    @Override
    public void release() {
        ready = false;
        statusUpdater.dispose();
        activity.setTitle(activityTitle);
        super.release();
    }
}
