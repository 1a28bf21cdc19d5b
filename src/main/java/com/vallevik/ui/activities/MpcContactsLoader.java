/*
 * Builds the member list for MpcDetailsActivity. It reads the conversation already loaded by the
 * activity's mpcLoader, looks up a Contact for each participant URI and returns the contacts
 * sorted by display name.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.model.Contact;
import com.vallevik.model.Conversation;
import com.vallevik.messaging.helpers.ContactSelectionList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Contact加载器
 */
final class MpcContactsLoader extends ContactSelectionList<Contact> {

    final MpcDetailsActivity mActivity;

    MpcContactsLoader(MpcDetailsActivity activity) {
        mActivity = activity;
    }

    @Override
    protected List<Contact> compute() {
        if (mActivity.mpcLoader.get() == null) {
            // Returns null, not an empty list, while mpcLoader has no conversation yet.
            return null;
        }
        Conversation response = mActivity.mpcLoader.get();
        List<Contact> members = new ArrayList<>();
        for (String contactUri : response.participants) {
            // Empty participant URIs are skipped, so the list can be shorter than participants.
            if (!contactUri.isEmpty()) {
                Contact cnt = Alaska.getBbmdsModel().getUser(contactUri);
                members.add(cnt);
            }
            Collections.sort(members, new ContactNameComparator(this));
        }

        return members;
    }

}
