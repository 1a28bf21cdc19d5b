/*
 * Orders sticker packs by ascending sortOrder, then newer timestamp first, then name in descending
 * order.
 */
package com.vallevik.ui.activities;

import java.util.Comparator;

import com.vallevik.model.StickerPack;
import com.vallevik.util.ActivityUtils;

final class StickerComparator implements Comparator<StickerPack> {
    final StickerListLoader loader;

    StickerComparator(StickerListLoader stickerListLoader) {
        this.loader = stickerListLoader;
    }

    @Override
    public final int compare(StickerPack sticker1, StickerPack sticker2) {
        // Only the sign of each difference is used. With sortOrder equal and timestamps 200 and
        // 100, the pack with 200 comes first.
        int result = ActivityUtils.signum(sticker1.sortOrder - sticker2.sortOrder);
        if (result == 0) {
            result = ActivityUtils.signum(sticker2.timestamp - sticker1.timestamp);
            if (result == 0) {
                result = sticker2.name.compareTo(sticker1.name);
            }
        }
        return result;
    }
}
