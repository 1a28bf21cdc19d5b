/*
 * Hides the shop item of the given menu while an action view is expanded and shows it again on
 * collapse. Both callbacks look the item up by id each time, skip it when it is missing, and
 * return true so that the expansion or collapse goes ahead.
 */
package com.vallevik.ui.chats;

import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.vallevik.R;

/**
 * Hides the shop menu item while the action view is expanded.
 */
final class ShopMenuExpandListener implements MenuItemCompat.OnActionExpandListener {
    final ContactsFragment fragment;

    /**
     * This is the menu searched for the shop item. The expanding item itself is not used.
     */
    final Menu menu;

    ShopMenuExpandListener(final ContactsFragment contactsFragment, final Menu menu) {
        super();
        this.fragment = contactsFragment;
        this.menu = menu;
    }

    @Override
    public boolean onMenuItemActionExpand(final MenuItem menuItem) {
        final MenuItem shop = menu.findItem(R.id.menu_shop);
        if (shop != null) {
            shop.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(final MenuItem menuItem) {
        final MenuItem shop = menu.findItem(R.id.menu_shop);
        if (shop != null) {
            shop.setVisible(true);
        }

        return true;
    }
}
