/*
 * Builds the two grid sections of the channels screen from the model's local channel list. Each
 * local channel's ChannelInfo is fetched by URI, kept only when its exists value is YES, and
 * placed in the owned or subscribed section by isOwner. Both sections are then sorted by name.
 */
package com.vallevik.ui.chats;

import com.vallevik.Alaska;
import com.vallevik.model.ChannelInfo;
import com.vallevik.model.LocalChannel;
import com.vallevik.messaging.helpers.ObservableList;
import com.vallevik.ui.GridSection;
import com.vallevik.util.TriState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ChannelSectionsLoader extends ObservableList<GridSection<ChannelInfo, Long>> {
    final MyChannelsFragment fragment;

    ChannelSectionsLoader(MyChannelsFragment myChannelsFragment) {
        this.fragment = myChannelsFragment;
    }

    // Section 0 holds the user's own channels, section 1 the subscribed ones.
    @Override
    protected final List<GridSection<ChannelInfo, Long>> compute() {
        // Keys 0 and 1 are the values ChannelGridAdapter.bindHeader turns into the two header
        // labels.
        GridSection ownedSection = new GridSection<>(Long.valueOf(0L));
        GridSection subscribedSection = new GridSection<>(Long.valueOf(1L));
        List<GridSection<ChannelInfo, Long>> arrayList = new ArrayList<>();
        arrayList.add(ownedSection);
        arrayList.add(subscribedSection);
        for (LocalChannel localChannel : (List<LocalChannel>) (List) Alaska.getBbmdsModel().queryLocalChannel().get()) {
            ChannelInfo channel = Alaska.getBbmdsModel().getChannel(localChannel.uri);
            // Only a YES exists value places a channel; any other value leaves it out of both
            // sections.
            if (channel.exists == TriState.YES) {
                if (channel.isOwner) {
                    ownedSection.items.add(channel);
                } else {
                    subscribedSection.items.add(channel);
                }
            }
        }
        // The comparator is read from the fragment here rather than in the constructor, because
        // the fragment creates this loader in a field initializer before its nameComparator field
        // is assigned.
        Collections.sort(subscribedSection.items, this.fragment.nameComparator);
        Collections.sort(ownedSection.items, this.fragment.nameComparator);
        return arrayList;
    }

    @Override
    public final boolean useCache() {
        return false;
    }
}
