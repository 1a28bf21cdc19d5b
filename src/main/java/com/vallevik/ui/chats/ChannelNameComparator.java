/*
 * Orders ChannelInfo objects by name for the per-section sort in ChannelSectionsLoader.
 */
package com.vallevik.ui.chats;

import com.vallevik.model.ChannelInfo;

import java.util.Comparator;

final class ChannelNameComparator implements Comparator {
    final MyChannelsFragment fragment;

    ChannelNameComparator(MyChannelsFragment myChannelsFragment) {
        this.fragment = myChannelsFragment;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        ChannelInfo channelInfo = (ChannelInfo) obj;
        ChannelInfo channelInfo2 = (ChannelInfo) obj2;
        // String.compareTo is case-sensitive and compares UTF-16 code units, so ASCII uppercase
        // names sort before lowercase ones.
        return channelInfo.name.compareTo(channelInfo2.name);
    }
}
