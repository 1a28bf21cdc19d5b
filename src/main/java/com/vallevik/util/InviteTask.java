package com.vallevik.util;

import com.vallevik.Alaska;
import com.vallevik.invite.InviteManager;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.Contact;
import com.vallevik.model.PinToUser;
import com.vallevik.events.ActionCondition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Returns false while any pin is still unresolved; invites go out only in the run that returns
 * true.
 */
final class InviteTask implements ActionCondition {

    final Map contacts;
    final List extraIds;
    final String inviteId;
    final String inviteType;

    InviteTask(Map contacts, List extraIds, String inviteId, String inviteType) {
        super();
        this.contacts = contacts;
        this.extraIds = extraIds;
        this.inviteId = inviteId;
        this.inviteType = inviteType;
    }

    @Override
    public final boolean execute() {
        // whether all pins are resolved
        boolean complete = true;
        // pins to be sent invitations
        List pinsOut = new ArrayList();
        // iterate contact list and build pin list
        Iterator pinIterator = contacts.keySet().iterator();
        while (pinIterator.hasNext()) {
            String checkPin = (String) pinIterator.next();
            // check the pin's lookup result
            ObservableValue callback = (ObservableValue) contacts.get(checkPin);
            // A missing lookup result blocks completion, but the loop goes on so the model is
            // still checked for every pin.
            if (!((com.google.common.base.Optional) callback.get()).isPresent()) {
                // raise flag
                complete = false;
            }
            // now check model for resolved / conflict pin's
            BbmdsModel model = Alaska.getBbmdsModel();
            PinToUser entry = model.getPinToUser
                    (checkPin);
            // A NO entry is skipped: that pin is neither invited nor blocks completion.
            if (entry.exists == TriState.YES) {
                // if the pin exists, attempt to add it
                Contact contact = model.getUser(
                        entry.userUri);
                if (contact.exists == TriState.YES) {
                    pinsOut.add(contact.pin);
                } else if (contact.exists == TriState.MAYBE) {
                    complete = false;
                }
            } else if (entry.exists == TriState.MAYBE) {
                complete = false;
            }
        }

        if (complete) {
            // add the extra pins
            pinsOut.addAll(extraIds);
            // send invitations now
            InviteManager.getInstance(Alaska.getInstance());
            InviteManager.sendInvites(inviteId, inviteType, pinsOut);
        }

        return complete;
    }

}
