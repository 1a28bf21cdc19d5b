package com.vallevik.ui.chats;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.vallevik.ui.activities.StoreHomeActivity;

/**
 * Header tap handler that opens StoreHomeActivity, which lists the sticker packs. It passes no extras and always reports the
 * tap as handled.
 */
final class StickerStoreTapListener extends GestureDetector.SimpleOnGestureListener {
    final StickerSectionAdapter adapter;

    StickerStoreTapListener(StickerSectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        this.adapter.fragment.getActivity().startActivity(new Intent(this.adapter.fragment.getActivity().getApplicationContext(), StoreHomeActivity.class));
        return true;
    }
}
