/*
 * Builds the list of visible sticker pack ids for the pager from the pack query. Once the query is
 * no longer pending, it sorts the packs, refills recentStickerIds with pack ids and stickerIds
 * with their icon URLs, skips hidden packs and refreshes the tabs. An empty result switches the
 * pager to emoticons. While the query is pending, the previous lists are returned unchanged.
 */
package com.vallevik.ui;

import com.vallevik.Alaska;
import com.vallevik.observers.AdQueue;
import com.vallevik.model.StickerPack;
import com.vallevik.model.StickerPackQuery;
import com.vallevik.messaging.helpers.ContactSelectionList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class StickerPackIdLoader extends ContactSelectionList<String> {
    final EmoticonStickerPager pager;

    StickerPackIdLoader(EmoticonStickerPager emoticonStickerPager) {
        this.pager = emoticonStickerPager;
    }

    @Override
    protected final List<String> compute() {
        AdQueue packs = Alaska.getBbmdsModel().queryStickerPack(new StickerPackQuery());
        if (!packs.isPending()) {
            List arrayList = new ArrayList((Collection) packs.get());
            Collections.sort(arrayList, new StickerPackComparator(this));
            // Both lists are cleared and filled together, so index i in each refers to the same
            // pack. StickerTabAdapter reads them by the same index.
            this.pager.recentStickerIds.clear();
            this.pager.stickerIds.clear();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                StickerPack pack = (StickerPack) it.next();
                if (!pack.hidden) {
                    this.pager.recentStickerIds.add(pack.id);
                    this.pager.stickerIds.add(pack.iconUrl);
                }
            }
            EmoticonStickerPager.refreshStickerTabs(this.pager);
            if (this.pager.recentStickerIds.isEmpty()) {
                this.pager.showEmoticons();
            }
        }
        // A picker created before the packs were loaded gets the first pack now.
        if (this.pager.stickerPicker != null && this.pager.recentStickerIds.size() > 0) {
            this.pager.stickerPicker.setStickerPackId(this.pager.recentStickerIds.get(0));
            this.pager.stickerPicker.setStickerPickerListener(this.pager.stickerPickerListener);
            this.pager.stickerPicker = null;
        }
        return this.pager.recentStickerIds;
    }
}
