package com.vallevik.model.store.list;

import com.vallevik.events.LifecycleListener;
import com.vallevik.model.entity.Entity;
import com.vallevik.model.entity.cache.ObjectCache;
import com.vallevik.util.TriState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A window of consecutive ids [startId, startId + size) over an object cache; an element is read
 * from the cache (and so fetched) only when get() asks for it. Observers hear of window moves,
 * and of read elements whose existence changed since they were read.
 */
public abstract class LazyList<T extends Entity> {
    public int size;
    public long startId;
    private final ObjectCache<T> cache;
    private final List<ListObserver> observers = new ArrayList<ListObserver>();
    /** What get() saw of each element read so far, by id. */
    private final Map<Long, TriState> seen = new HashMap<Long, TriState>();

    private final LifecycleListener watcher = new LifecycleListener() {
        @Override
        protected void onChanged() {
            for (Map.Entry<Long, TriState> entry : new ArrayList<Map.Entry<Long, TriState>>(seen.entrySet())) {
                TriState exists = cache.get(getLabel(entry.getKey())).get().exists;
                if (exists != entry.getValue()) {
                    entry.setValue(exists);
                    for (ListObserver observer : observers) {
                        observer.onItemsChanged((int) (entry.getKey() - startId), 1);
                    }
                }
            }
        }
    };

    protected LazyList(ObjectCache<T> cache) {
        this.cache = cache;
    }

    /**
     * The cache id of the element with the given list id.
     */
    public abstract String getLabel(long id);

    public T get(int position) {
        long id = startId + position;
        T item = cache.get(getLabel(id)).get();
        seen.put(id, item.exists);
        watcher.activate();
        return item;
    }

    public void addObserver(ListObserver observer) {
        observers.add(observer);
    }

    /**
     * Moves the window to count ids from start. Observers get the removals and insertions at the
     * front, then at the back; a window that shares nothing with the old one is a data set change.
     */
    public void loadRange(long start, int count) {
        long oldStart = startId;
        long oldEnd = startId + size;
        long end = start + count;
        if (start == oldStart && end == oldEnd) {
            return;
        }
        startId = start;
        size = count;
        for (Iterator<Long> ids = seen.keySet().iterator(); ids.hasNext(); ) {
            long id = ids.next();
            if (id < start || id >= end) {
                ids.remove();
            }
        }
        for (ListObserver observer : observers) {
            if (oldEnd <= start || end <= oldStart) {
                observer.onDataSetChanged();
                continue;
            }
            if (start > oldStart) {
                observer.onItemsRemoved(0, (int) (start - oldStart));
            } else if (start < oldStart) {
                observer.onItemsInserted(0, (int) (oldStart - start));
            }
            if (end > oldEnd) {
                observer.onItemsInserted((int) (oldEnd - start), (int) (end - oldEnd));
            } else if (end < oldEnd) {
                observer.onItemsRemoved((int) (end - start), (int) (oldEnd - end));
            }
        }
    }
}
