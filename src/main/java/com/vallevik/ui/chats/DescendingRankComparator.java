/*
 * Orders feed items by sortKey, largest first, and treats equal keys as equal.
 */
package com.vallevik.ui.chats;

import com.vallevik.bali.ui.actionmode.FeedItem;

import java.util.Comparator;

final class DescendingRankComparator implements Comparator {
    final UpdatesFragment owner;

    DescendingRankComparator(UpdatesFragment owner) {
        this.owner = owner;
    }

    /**
     * The sign is reversed: keys 5 and 3 give -1, so 5 sorts first. Arguments that are not
     * FeedItem fail the cast.
     */
    @Override
    public final int compare(Object feedItem1, Object feedItem2) {
        int result = 0;
        FeedItem first = (FeedItem)feedItem1;
        FeedItem second = (FeedItem)feedItem2;
        if(first.sortKey < second.sortKey) {
            result = 1;
        }
        else if(first.sortKey > second.sortKey) {
            result = -1;
        }
        return result;
    }
}
