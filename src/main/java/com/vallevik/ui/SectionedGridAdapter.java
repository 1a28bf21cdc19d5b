package com.vallevik.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vallevik.events.DataSource;
import com.vallevik.events.LifecycleListener;
import com.vallevik.util.Dispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Grid adapter over a DataSource of sections. With headers enabled, each section starts on a new
 * row with its header cell, the rest of that row left blank, and its items follow, the last row
 * padded with blank cells; without headers the items of all sections run on. Subclasses create and
 * bind the header and item views. While resumed, changes of the source are applied through the
 * dispatcher.
 *
 * @param <T> item type
 * @param <K> item key type
 * @param <S> section key type
 */
public abstract class SectionedGridAdapter<T, K, S> extends BaseAdapter {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_BLANK = 2;

    protected final Context context;
    private final DataSource<? extends List<GridSection<T, S>>> source;
    private final Dispatcher dispatcher;

    private List<GridSection<T, S>> sections = Collections.emptyList();
    /** Per position: the item, the section (for a header) or null (for a blank cell). */
    private final List<Object> cells = new ArrayList<Object>();
    private final List<Integer> cellTypes = new ArrayList<Integer>();

    private int columnCount = 1;
    private boolean headersEnabled;
    private boolean selectionEnabled;
    /** How the grid view places the section headers; the grid reads it. */
    public int headerMode;
    private ItemSelectionListener selectionListener;
    private Listener listener;

    /**
     * Told after the adapter has taken a new set of sections.
     */
    public interface Listener {
        void onSectionsChanged();
    }

    private final LifecycleListener sectionsObserver = new LifecycleListener() {
        @Override
        protected void onChanged() {
            final List<GridSection<T, S>> current = source.get();
            dispatcher.execute(new Runnable() {
                @Override
                public void run() {
                    apply(current);
                }
            });
        }
    };

    protected SectionedGridAdapter(Context context, DataSource<? extends List<GridSection<T, S>>> source, Dispatcher dispatcher) {
        this.context = context;
        this.source = source;
        this.dispatcher = dispatcher;
    }

    protected abstract View createHeaderView();

    protected abstract View createItemView(ViewGroup parent, int position);

    protected abstract void bindHeader(View view, S sectionKey);

    protected abstract void bindItem(View view, T item);

    /** The key that identifies item across changes of the sections. */
    protected abstract K getItemKey(T item);

    public void setColumnCount(int columnCount) {
        this.columnCount = Math.max(1, columnCount);
        rebuild();
    }

    public void setHeaderMode(int headerMode) {
        this.headerMode = headerMode;
    }

    /** Shows a header cell at the start of each section. */
    public void enableHeaders() {
        headersEnabled = true;
        rebuild();
    }

    /** Shows the items the selection listener reports as selected. */
    public void enableSelection() {
        selectionEnabled = true;
        notifyDataSetChanged();
    }

    public void setSelectionListener(ItemSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Takes the sections the source holds now, once, through the dispatcher. */
    public void load() {
        final List<GridSection<T, S>> current = source.get();
        dispatcher.execute(new Runnable() {
            @Override
            public void run() {
                apply(current);
            }
        });
    }

    /** Follows the source again. */
    public void resume() {
        sectionsObserver.activate();
    }

    /** Stops following the source; the sections shown stay. */
    public void pause() {
        sectionsObserver.dispose();
    }

    /** Stops following the source and drops the sections and listeners. */
    public void release() {
        pause();
        listener = null;
        selectionListener = null;
        apply(null);
    }

    public List<GridSection<T, S>> getSections() {
        return sections;
    }

    /** Number of items in the section with the given key; 0 when there is none. */
    public int getSectionSize(S sectionKey) {
        for (GridSection<T, S> section : sections) {
            if (sectionKey == null ? section.key == null : sectionKey.equals(section.key)) {
                return section.items.size();
            }
        }
        return 0;
    }

    void apply(List<GridSection<T, S>> newSections) {
        sections = newSections != null ? newSections : Collections.<GridSection<T, S>>emptyList();
        rebuild();
        if (listener != null) {
            listener.onSectionsChanged();
        }
    }

    private void rebuild() {
        cells.clear();
        cellTypes.clear();
        for (GridSection<T, S> section : sections) {
            if (headersEnabled) {
                addCell(section, TYPE_HEADER);
                padRow();
            }
            for (T item : section.items) {
                addCell(item, TYPE_ITEM);
            }
            if (headersEnabled) {
                padRow();
            }
        }
        notifyDataSetChanged();
    }

    private void addCell(Object cell, int type) {
        cells.add(cell);
        cellTypes.add(type);
    }

    private void padRow() {
        while (cells.size() % columnCount != 0) {
            addCell(null, TYPE_BLANK);
        }
    }

    @Override
    public int getCount() {
        return cells.size();
    }

    /** The item at position; for a header the section key, for a blank cell null. */
    @Override
    @SuppressWarnings("unchecked")
    public Object getItem(int position) {
        Object cell = cells.get(position);
        return cellTypes.get(position) == TYPE_HEADER ? ((GridSection<T, S>) cell).key : cell;
    }

    @Override
    @SuppressWarnings("unchecked")
    public long getItemId(int position) {
        if (cellTypes.get(position) != TYPE_ITEM) {
            return -1 - position;
        }
        K key = getItemKey((T) cells.get(position));
        return key != null ? key.hashCode() : position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return cellTypes.get(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return cellTypes.get(position) == TYPE_ITEM;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = cellTypes.get(position);
        View view = convertView;
        if (type == TYPE_HEADER) {
            if (view == null) {
                view = createHeaderView();
            }
            bindHeader(view, ((GridSection<T, S>) cells.get(position)).key);
        } else if (type == TYPE_ITEM) {
            if (view == null) {
                view = createItemView(parent, position);
            }
            T item = (T) cells.get(position);
            bindItem(view, item);
            if (selectionEnabled && selectionListener != null) {
                view.setActivated(selectionListener.isSelected(item));
            }
        } else if (view == null) {
            view = new View(context);
        }
        return view;
    }
}
