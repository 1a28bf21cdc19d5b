package com.vallevik.messaging.helpers;

import com.vallevik.events.DataSource;
import com.vallevik.util.TextMatcher;

import java.util.List;

/**
 * A list that filters items based on text comparison.
 * 
 * @param <V> item type for the list
 */
public abstract class TextFilteredList<V> extends FilteredList<V> {
    /**
     * The initial matcher is built from "", so matching works before any filter text is set.
     */
    private TextMatcher filter = TextMatcher.create("");
    private String filterText;
    
    public TextFilteredList(DataSource<List<V>> delegate) {
        super(delegate);
    }

    /**
     * Sets the text to use for filtering.
     * 
     * @param filterText text to filter on
     */
    public final void setFilterText(String filterText) {
        this.filterText = filterText;
        // The matcher is rebuilt and listeners notified on every call, even if the text did not
        // change.
        filter = TextMatcher.create(this.filterText);
        notifyChanged();
    }
    
    @Override
    protected boolean matches(V item) {
        // Each item is matched through the key from getSearchKey, so subclasses decide which text
        // is searched.
        String key = getSearchKey(item);
        return filter.matches(key);
    }

    /**
     * Returns the key used to match the list item.
     * 
     * @param item list item
     * @return the key used for filtering
     */
    public abstract String getSearchKey(V item);
}
