package com.vallevik.ui;

/**
 * Tells a SectionedGridAdapter with selection enabled which items to show as selected.
 */
public interface ItemSelectionListener {
    boolean isSelected(Object item);
}
