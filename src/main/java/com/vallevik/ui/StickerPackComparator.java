/*
 * Orders sticker packs by the sortOrder difference first. Ties are broken by timestamp with the
 * operands reversed, so newer packs go first, and then by name in reverse order.
 */
package com.vallevik.ui;

import com.vallevik.model.StickerPack;
import com.vallevik.util.ActivityUtils;

import java.util.Comparator;

final class StickerPackComparator implements Comparator {
    final StickerPackIdLoader owner;

    StickerPackComparator(StickerPackIdLoader stickerPackIdLoader) {
        this.owner = stickerPackIdLoader;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        StickerPack first = (StickerPack) obj;
        StickerPack second = (StickerPack) obj2;
        // Example: sortOrder 1 against 3 gives signum(-2), a negative result, so the first pack
        // comes first.
        int result = ActivityUtils.signum(first.sortOrder - second.sortOrder);
        if (result == 0) {
            result = ActivityUtils.signum(second.timestamp - first.timestamp);
            if (result == 0) {
                // The reversed operands put "b" before "a".
                return second.name.compareTo(first.name);
            }
        }
        return result;
    }
}
