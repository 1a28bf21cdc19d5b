package com.vallevik.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A lobby pane: a title and one line of text about the channel. The pane is clickable.
 */
abstract class ChannelLobbyPaneView extends LinearLayout {
    final TextView titleText;
    final TextView valueText;
    String channelUri;

    ChannelLobbyPaneView(final Context context, final AttributeSet attrs, final int titleRes) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClickable(true);
        titleText = new TextView(context);
        titleText.setText(titleRes);
        addView(titleText);
        valueText = new TextView(context);
        addView(valueText);
    }

    public final void setChannel(final String channelUri) {
        this.channelUri = channelUri;
    }
}
