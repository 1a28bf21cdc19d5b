/*
 * Lists blocked users by name in a plain ListView, whose ArrayAdapter is refilled each time
 * blockedListener reports a change. The listener is active only between onResume and onPause, and
 * it needs the adapter that onCreateView created. Subclasses pick which half of the blocked users
 * is shown by overriding showsContacts.
 */
package com.vallevik.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vallevik.Alaska;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.BlockedUpdateType;
import com.vallevik.model.Contact;
import com.vallevik.model.UserBlockedItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The names of the users blocked from chatting with the user (userBlockedItems other than hidden
 * updates), one row per user; the subclass picks contacts or other users.
 */
public abstract class BlockedListFragment extends Fragment {
    final BbmdsModel model = Alaska.getBbmdsModel();
    ArrayAdapter<String> adapter;

    private final LifecycleListener blockedListener = new LifecycleListener() {
        @Override
        protected void onChanged() {
            // Contact uris are collected into a set so that each blocked item can be checked with
            // a single lookup.
            Set<String> contactUris = new HashSet<String>();
            for (Contact contact : model.getContacts().get()) {
                contactUris.add(contact.uri);
            }
            // An item is left out when its type equals the name of any BlockedUpdateType constant.
            Set<String> hiddenUpdateTypes = new HashSet<String>();
            for (BlockedUpdateType type : BlockedUpdateType.values()) {
                hiddenUpdateTypes.add(type.name());
            }
            Set<String> seen = new HashSet<String>();
            List<String> names = new ArrayList<String>();
            for (UserBlockedItem item : model.getUserStateView().get()) {
                if (!hiddenUpdateTypes.contains(item.type)
                        && contactUris.contains(item.userUri) == showsContacts()
                        && seen.add(item.userUri)) {
                    String name = model.getUser(item.userUri).displayName;
                    // A user with an empty display name is shown by their uri instead.
                    names.add(name.isEmpty() ? item.userUri : name);
                }
            }
            // Each change rebuilds every row from scratch, so rows for users who are no longer
            // blocked disappear.
            adapter.clear();
            adapter.addAll(names);
        }
    };

    /**
     * True to list blocked users who are contacts, false for the others.
     */
    protected abstract boolean showsContacts();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        blockedListener.activate();
    }

    @Override
    public void onPause() {
        blockedListener.dispose();
        super.onPause();
    }
}
