/*
 * Inserts a chosen emoticon value into the broadcast screen's message field through
 * EmoticonPicker; if that field is still null, the selection is dropped without error.
 */
package com.vallevik.ui.activities;

import com.vallevik.ui.EmoticonPicker;
import com.vallevik.ui.StickerPackListener;

final class BroadcastEmoticonListener implements StickerPackListener
{

    final BroadcastActivity activity;

    BroadcastEmoticonListener( final BroadcastActivity act )
    {
        activity = act;
    }

    @Override
    public final void onPackSelected( final String value )
    {
        if( activity.messageField != null ) {
            EmoticonPicker.appendEmoticon( activity.messageField, value );
        }
    }
}
