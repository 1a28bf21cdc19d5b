package com.vallevik.model;

import com.vallevik.messaging.helpers.ObservableList;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's blocked items (users blocked from conversations and the like), in the list's order.
 */
final class UserStateView extends ObservableList<UserBlockedItem> {
    private final BbmdsModel model;

    UserStateView(BbmdsModel model) {
        this.model = model;
    }

    @Override
    protected List<UserBlockedItem> compute() {
        return new ArrayList<UserBlockedItem>(model.queryUserBlockedItem().get());
    }

    @Override
    public boolean isPending() {
        return model.queryUserBlockedItem().isPending();
    }
}
