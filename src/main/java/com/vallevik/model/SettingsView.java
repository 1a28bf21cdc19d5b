/*
 * Exposes the data manager's "settings" list as an observable list. compute copies the list's
 * current contents, and isPending reports whether that list is still pending.
 */
package com.vallevik.model;

import com.vallevik.messaging.helpers.ObservableList;
import com.vallevik.model.entity.EntityKey;
import com.vallevik.observers.AdQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * The current user's settings records ("settings" list), in the list's order.
 */
final class SettingsView extends ObservableList<Settings> {
    private final AdQueue<Settings> settings;

    SettingsView(BbmdsModel model) {
        this.settings = model.dataManager.getList(new EntityKey("settings"), Settings.class);
    }

    @Override
    protected List<Settings> compute() {
        // The copy is a new list, so later changes to the source do not alter what is returned.
        return new ArrayList<Settings>(settings.get());
    }

    @Override
    public boolean isPending() {
        return settings.isPending();
    }
}
