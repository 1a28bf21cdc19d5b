/*
 * Supplies the four main pages and their tab icons to the main ViewPager. getItem creates a new
 * fragment for a position and, for the chats, contacts and groups pages, sets showSplat on the
 * owning MainTabsFragment. getPageType gives the drawable that BbmTablayout shows as that page's
 * tab, so the two methods must agree on the position order.
 */
package com.vallevik.bali.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.vallevik.bali.ui.main.lists.ListPagerAdapter;
import com.vallevik.ui.chats.ChatsFragment;
import com.vallevik.ui.chats.ContactsFragment;
import com.vallevik.ui.chats.GroupsFragment;
import com.vallevik.ui.chats.UpdatesFragment;
import com.vallevik.R;

/**
 * Pager adapter for the main application tabs
 */
public final class MainPagerAdapter extends ListPagerAdapter {
    private final int pageCount;
    final MainTabsFragment fragment;

    public MainPagerAdapter(MainTabsFragment baliMainFragment, FragmentManager fm) {
        super(fm);
        this.fragment = baliMainFragment;
        // getCount() returns this count, and the tab strip builds one tab per page.
        this.pageCount = 4;
    }

    @Override
    public final Fragment getItem(int position) {
        // Positions without a case return null; the pager asks only for positions below getCount.
        switch (position) {
            case 0:
            case 4: {
                ChatsFragment chatsFragment = new ChatsFragment();
                // The flag is set each time one of these pages is created, not when it is shown,
                // and nothing here sets it back to false.
                fragment.showSplat = true;
                return chatsFragment;
            }
            case 1: {
                // The updates page is the only one that leaves showSplat untouched.
                return new UpdatesFragment();
            }
            case 2: {
                ContactsFragment contactsFragment = new ContactsFragment();
                fragment.showSplat = true;
                return contactsFragment;
            }
            case 3: {
                GroupsFragment groupsFragment = new GroupsFragment();
                fragment.showSplat = true;
                return groupsFragment;
            }
        }
        return null;
    }

    @Override
    public final int getCount() {
        return pageCount;
    }

    @Override
    public final int getPageType(int position) {
        switch (position) {
            // Any position without its own case falls back to the chat icon, so every position
            // yields a drawable.
            default:
            case 0:
                return R.drawable.main_tab_selector_chat;
            case 1:
                return R.drawable.main_tab_selector_updats;
            case 2:
                return R.drawable.main_tab_selector_contacts;
            case 3:
                return R.drawable.main_tab_selector_groups;
        }
    }
}
