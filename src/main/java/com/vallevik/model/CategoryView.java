/*
 * Gives callers a copy of the model's category list, rebuilt on each compute, so changing the
 * returned list leaves the model's list untouched.
 */
package com.vallevik.model;

import com.vallevik.messaging.helpers.ObservableList;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's contact categories, in the list's order.
 */
final class CategoryView extends ObservableList<CategoryItem> {
    private final BbmdsModel model;

    CategoryView(BbmdsModel model, int type) {
        this.model = model;
    }

    @Override
    protected List<CategoryItem> compute() {
        return new ArrayList<CategoryItem>(model.queryCategory().get());
    }

    @Override
    public boolean isPending() {
        // Asks the same query as compute, so pending and contents describe one list.
        return model.queryCategory().isPending();
    }
}
