package com.vallevik.ui.activities;

import com.vallevik.R;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.CategoryItem;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists "None" and then the user's categories in the category spinner (pinCache maps each
 * category's name to it) and re-checks whether the invite can be sent.
 */
final class CategoryMonitor extends LifecycleListener {
    private final InviteActivity activity;

    CategoryMonitor(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onChanged() {
        ArrayList<String> names = new ArrayList<String>();
        names.add(activity.getString(R.string.list_item_category_none));
        activity.pinCache.clear();
        for (Object item : InviteActivity.getCategoryList(activity).get()) {
            CategoryItem category = (CategoryItem) item;
            names.add(category.name);
            activity.pinCache.put(category.name, category);
        }
        activity.categoryAdapter.setItems(names, new ArrayList<Integer>(Collections.singletonList(0)));
        if (activity.pinListener.active) {
            activity.pinListener.trigger();
        }
    }
}
