/*
 * Wraps the data manager's "shop" list of shop records. compute returns a fresh copy of its
 * contents, and isPending mirrors the source list's state.
 */
package com.vallevik.model;

import com.vallevik.messaging.helpers.ObservableList;
import com.vallevik.model.entity.EntityKey;
import com.vallevik.observers.AdQueue;
import com.vallevik.shop.ShopData;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's shop records ("shop" list), in the list's order.
 */
final class ShopView extends ObservableList<ShopData> {
    private final AdQueue<ShopData> shop;

    ShopView(BbmdsModel model) {
        this.shop = model.dataManager.getList(new EntityKey("shop"), ShopData.class);
    }

    @Override
    protected List<ShopData> compute() {
        // Returns a new list each time, leaving the shared source list unchanged for its other
        // readers.
        return new ArrayList<ShopData>(shop.get());
    }

    @Override
    public boolean isPending() {
        return shop.isPending();
    }
}
