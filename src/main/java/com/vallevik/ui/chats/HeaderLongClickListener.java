package com.vallevik.ui.chats;

import android.view.View;
import android.widget.AdapterView;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.vallevik.ui.CategoryContextMenuInfo;
import com.vallevik.ui.views.ContextMenuInfoDelegateView;

/**
 * A long press on a category header opens the fragment's category context menu for it.
 */
final class HeaderLongClickListener implements StickyGridHeadersGridView.OnHeaderLongClickListener {
    final ContactsFragment fragment;
    final ContextMenuInfoDelegateView delegate;

    HeaderLongClickListener(ContactsFragment contactsFragment, ContextMenuInfoDelegateView delegate) {
        this.fragment = contactsFragment;
        this.delegate = delegate;
    }

    @Override
    public boolean onHeaderLongClick(AdapterView<?> parent, View view, long id) {
        // A header's id is -1 - position; the item at that position is its section's key, the
        // category id.
        Object key = parent.getItemAtPosition((int) (-1 - id));
        if (!(key instanceof Long)) {
            return false;
        }
        fragment.registerForContextMenu(delegate);
        return delegate.showContextMenu(new CategoryContextMenuInfo(((Long) key).longValue()));
    }
}
