/*
 * Computes the sticker settings list from a sticker pack query. It returns an empty list while the
 * query is pending. Otherwise it returns a sorted list of the packs.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.model.StickerPack;
import com.vallevik.model.StickerPackQuery;
import com.vallevik.messaging.helpers.ContactSelectionList;
import com.vallevik.observers.AdQueue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class StickerListLoader extends ContactSelectionList<StickerPack> {
    final StickerSettingsActivity activity;

    StickerListLoader(StickerSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final List<StickerPack> compute() {
        List<StickerPack> stickerPacks;
        AdQueue<StickerPack> stickerPacksQueue = Alaska.getBbmdsModel().queryStickerPack(new StickerPackQuery());
        if (stickerPacksQueue.isPending()) {
            stickerPacks = Collections.emptyList();
        } else {
            // Sorting runs on a new ArrayList, leaving the queue's own list order untouched.
            stickerPacks = new ArrayList(stickerPacksQueue.get());
            Collections.sort(stickerPacks, new StickerComparator(this));
        }
        return stickerPacks;
    }
}
