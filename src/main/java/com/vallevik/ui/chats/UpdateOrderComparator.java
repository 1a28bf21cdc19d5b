/*
 * Keeps a data source's GroupUpdates sorted by compare, which puts larger timestamps first.
 */
package com.vallevik.ui.chats;

import com.vallevik.groups.GroupUpdate;
import com.vallevik.messaging.helpers.SortedList;
import com.vallevik.events.DataSource;

final class UpdateOrderComparator extends SortedList {
    final GroupUpdatesFragment fragment;

    UpdateOrderComparator(GroupUpdatesFragment fragment, DataSource source) {
        super(source);
        this.fragment = fragment;
    }

    // Newest updates first
    @Override
    public final int compare(Object lhs, Object rhs) {
        GroupUpdate update1 = (GroupUpdate) lhs;
        GroupUpdate update2 = (GroupUpdate) rhs;
        // Example: timestamps 200 and 100 give -1, so 200 sorts first. Equal timestamps give 0,
        // and their order is left to the sorted list.
        if (update1.timestamp < update2.timestamp) {
            return 1;
        }
        return update1.timestamp > update2.timestamp ? -1 : 0;
    }
}
