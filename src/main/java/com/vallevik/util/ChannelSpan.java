package com.vallevik.util;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.google.common.base.Optional;
import com.vallevik.model.ChannelType;

/**
 * Link on a channel PIN in text: opens the channel (its lobby, the subscribed channel or its
 * preview) once it is known.
 */
final class ChannelSpan extends ClickableSpan {
    private final Context context;
    private final String channelPin;

    ChannelSpan(Context context, String channelPin) {
        this.context = context;
        this.channelPin = channelPin;
    }

    @Override
    public final void onClick(View widget) {
        ChannelHelper.joinChannel(context, ChannelHelper.toExchangeUri(channelPin), Optional.of(ChannelType.ActiveText));
    }
}
