package com.vallevik.ui.chats;

import android.view.MotionEvent;
import android.view.View;

import com.vallevik.util.ActivityUtils;

/**
 * A touch on the channel grid hides the soft keyboard (left open by the toolbar's search box);
 * the touch itself is passed on.
 */
final class ChannelsTouchListener implements View.OnTouchListener {
    final MyChannelsFragment fragment;

    ChannelsTouchListener(MyChannelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && this.fragment.activity != null) {
            ActivityUtils.setSoftKeyboardVisible(this.fragment.activity, false);
        }
        return false;
    }
}
