package com.vallevik.ui;

/**
 * A screen whose contact list narrows to the text typed into its search box.
 */
public interface SearchFilterListener {
    void filterContacts(String filterText);
}
