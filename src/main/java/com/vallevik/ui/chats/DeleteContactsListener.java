package com.vallevik.ui.chats;

import android.content.DialogInterface;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.iceberg.ContactItem;
import com.vallevik.iceberg.ContactKind;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.Conversation;
import com.vallevik.model.ConversationAction;
import com.vallevik.model.MessageRequests;
import com.vallevik.ui.dialogs.CheckBoxDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the contacts confirmed in the delete dialog: users are removed from the contact list, and
 * blocked when the dialog's box is checked; local contacts are always blocked. Blocking goes to the
 * one-to-one chat with the contact's PIN, when there is one. Each contact handled counts towards the
 * fragment's delete toast.
 */
final class DeleteContactsListener implements DialogInterface.OnClickListener {
    final ContactsFragment fragment;
    final List<ContactItem> contacts;
    final CheckBoxDialog dialog;

    DeleteContactsListener(ContactsFragment contactsFragment, List<ContactItem> contacts, CheckBoxDialog dialog) {
        this.fragment = contactsFragment;
        this.contacts = contacts;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        BbmdsModel model = Alaska.getBbmdsModel();
        List<JSONObject> removed = new ArrayList<JSONObject>();
        for (ContactItem item : contacts) {
            boolean block = item.kind == ContactKind.LOCAL_CONTACT || dialog.isFirstChecked();
            if (item.kind == ContactKind.USER) {
                try {
                    removed.add(new JSONObject().put("uri", item.contact.uri));
                } catch (JSONException e) {
                    Logger.error(e);
                }
            }
            if (block) {
                Conversation chat = model.findMatchingChannel(item.getPin());
                if (chat != null) {
                    model.send(MessageRequests.chatAction(ConversationAction.Block, chat.conversationUri));
                }
            }
            fragment.pendingDeleteTotal++;
        }
        if (!removed.isEmpty()) {
            model.send(MessageRequests.listRemove(removed, "contact"));
        }
    }
}
