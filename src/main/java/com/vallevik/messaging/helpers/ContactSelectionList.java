package com.vallevik.messaging.helpers;

import com.vallevik.events.BackgroundTask;
import com.vallevik.events.LifecycleListener;

import java.util.List;

/**
 * A list computed by compute() and kept until something that it read changes.
 */
public abstract class ContactSelectionList<T> extends BackgroundTask<List<T>> {

    /**
     * Once activated, computes the list again as soon as what it read changes.
     */
    public final LifecycleListener monitor = new LifecycleListener() {
        @Override
        protected void onChanged() {
            get();
        }
    };

    /**
     * False computes the list again on every read.
     */
    public boolean useCache() {
        return true;
    }

    public boolean isPending() {
        return false;
    }

    @Override
    public List<T> get() {
        if (!useCache()) {
            dispose();
        }
        return super.get();
    }

    /**
     * The same list as get(); the name most screens read it by.
     */
    public List<T> getItems() {
        return get();
    }

    public T get(int index) {
        return get().get(index);
    }

    public int size() {
        return get().size();
    }

    public boolean isEmpty() {
        return get().isEmpty();
    }
}
