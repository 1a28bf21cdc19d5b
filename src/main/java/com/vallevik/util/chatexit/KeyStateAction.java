/*
 * Waits until a session's contact has been looked up, then calls the subclass hook onResolved().
 * attempt() fetches the contact by the session's user id. If the contact exists, the settings
 * model must also know the entry for its uri. A contact that does not exist resolves at once.
 */
package com.vallevik.util.chatexit;

import com.vallevik.events.ActionListener;
import com.vallevik.groups.ContactInfo;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.ContactEntry;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.model.Contact;
import com.vallevik.util.TriState;
import com.google.common.base.Optional;

public abstract class KeyStateAction extends ActionListener {
    private final ContactInfo session;
    private final BbmdsModel settings;

    /**
     * Called at most once per attempt, and only after the contact's existence is settled.
     */
    public abstract void onResolved();

    public KeyStateAction(ContactInfo session, BbmdsModel settings) {
        this.session = session;
        this.settings = settings;
    }

    // Returns false while the lookup or the contact is still pending.
    @Override
    protected final boolean attempt() {
        Contact rgetLocalKeyFingerprintHash = MessageUtils.fetchContactById(this.session.userId).get();
        String str;
        ContactEntry contact;
        // Any state other than YES or NO yields false without calling onResolved().
        switch (rgetLocalKeyFingerprintHash.exists) {
            case YES:
                str = rgetLocalKeyFingerprintHash.uri;
                contact = this.settings.getContact(str);
                // A known contact also needs its entry in the settings model before it counts as
                // resolved.
                if (contact.exists != TriState.YES) {
                    return false;
                }
                Optional.fromNullable(contact);
                onResolved();
                return true;
            case NO:
                Optional.absent();
                onResolved();
                return true;
            default:
                return false;
        }
    }
}
