/*
 * Handles a confirmed single tap on a sticker pack tile. It opens the sticker details screen for a
 * result, passing the pack id, the pack's position within the sticker pack section, the
 * update-after-purchase flag and the store as view source. It then marks the pack as seen and
 * records a click analytics event. The position comes from walking the sections the fragment's
 * sticker adapter currently holds.
 */
package com.vallevik.ui.chats;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.analytics.EventTracker;
import com.vallevik.analytics.EventType;
import com.vallevik.analytics.ScreenTimer;
import com.vallevik.analytics.ViewSource;
import com.vallevik.store.StoreItem;
import com.vallevik.store.StoreItemType;
import com.vallevik.model.StickerPack;
import com.vallevik.ui.GridSection;
import com.vallevik.ui.activities.StickerDetailsActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class StickerPackTapListener extends GestureDetector.SimpleOnGestureListener {
    final StickerPack stickerPack;
    final StickerSectionAdapter adapter;

    StickerPackTapListener(StickerSectionAdapter adapter, StickerPack stickerPack) {
        this.adapter = adapter;
        this.stickerPack = stickerPack;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        // A null pack or an empty id does nothing, yet the tap still counts as handled.
        if(this.stickerPack != null && this.stickerPack.id.length() > 0) {
            Intent intent = new Intent(this.adapter.fragment.getActivity(), StickerDetailsActivity.class);
            intent.putExtra("pack_id", this.stickerPack.id);
            // Position of the tapped pack within the sticker pack section of the grid
            Iterator<GridSection<StoreItem, StoreItemType>> sectionIterator = this.adapter.fragment.stickerAdapter.getSections().iterator();
            // Starting at -1 makes the first counted item position 0.
            int location = -1;
            while(sectionIterator.hasNext()) {
                GridSection section = sectionIterator.next();
                if(((StoreItemType)section.key).equals(StoreItemType.STICKER_PACK)) {
                    Iterator itemIterator = section.items.iterator();
                    while(itemIterator.hasNext()) {
                        StoreItem storeItem = (StoreItem)itemIterator.next();
                        // The count goes up before the match test, so a break keeps the pack's own
                        // index; the third item gives 2. If the pack is absent, location ends at
                        // that section's item count minus one. It stays -1 when no sticker pack
                        // section exists.
                        ++location;
                        if(this.stickerPack.equals(storeItem.item)) {
                            break;
                        }
                    }

                    // Only the first STICKER_PACK section is searched.
                    break;
                }
            }

            Bundle arguments = this.adapter.fragment.getArguments();
            // Missing arguments mean false.
            boolean updateAfterPurchase = arguments == null ? false : arguments.getBoolean("updateAfterPurchase", false);
            intent.putExtra("updateAfterPurchase", updateAfterPurchase);
            intent.putExtra("storeGridLocation", location);
            intent.putExtra("viewSource", ViewSource.Store);
            this.adapter.fragment.startActivityForResult(intent, 0);
            this.stickerPack.markAsSeen();
            EventTracker eventTracker = Alaska.getEventTracker();
            // Tracking reports StoreHomePage as its source, while the intent above carries Store.
            ViewSource viewSource = ViewSource.StoreHomePage;
            String id = this.stickerPack.id;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(ScreenTimer.StickerPackId.toString(), id);
                jsonObject.put(ScreenTimer.StickerSelectionSource.toString(), viewSource.toString());
                // Only a FullSticker source adds a null source sticker id; with StoreHomePage
                // fixed above, the default branch runs.
                switch(viewSource) {
                    case FullSticker: {
                        jsonObject.put(ScreenTimer.StickerSourceStickerId.toString(), null);
                        break;
                    }
                    default: {
                        break;
                    }
                }

                eventTracker.trackEvent(EventType.StoreStickerPackActionClickEvent, jsonObject);
            }
            catch(JSONException e) {
                // A JSON failure is only logged, and the tap is still reported as handled.
                Logger.error(e);
            }
        }

        return true;
    }
}
