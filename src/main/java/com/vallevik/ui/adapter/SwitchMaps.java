package com.vallevik.ui.adapter;

import com.vallevik.model.MessageType;

/**
 * Case numbers for GroupChatAdapter's switches. viewTypeSwitchMap by MessageViewTypes ordinal:
 * 1/2 text, 3/4 sticker, 5/6 picture, 7/8 quote (incoming/outgoing); 0 (pending) is a blank row.
 * $SwitchMap$com$vallevik$model$MessageType by MessageType ordinal: 1 sticker, 2 picture, 3 quote;
 * 0 is shown as text.
 */
final class SwitchMaps {
    static final int[] viewTypeSwitchMap = new int[MessageViewTypes.values().length];
    static final int[] $SwitchMap$com$vallevik$model$MessageType = new int[MessageType.values().length];

    static {
        viewTypeSwitchMap[MessageViewTypes.DEFAULT_INCOMING.ordinal()] = 1;
        viewTypeSwitchMap[MessageViewTypes.DEFAULT_OUTGOING.ordinal()] = 2;
        viewTypeSwitchMap[MessageViewTypes.FIRST_INCOMING.ordinal()] = 3;
        viewTypeSwitchMap[MessageViewTypes.FIRST_OUTGOING.ordinal()] = 4;
        viewTypeSwitchMap[MessageViewTypes.SECOND_INCOMING.ordinal()] = 5;
        viewTypeSwitchMap[MessageViewTypes.SECOND_OUTGOING.ordinal()] = 6;
        viewTypeSwitchMap[MessageViewTypes.THIRD_INCOMING.ordinal()] = 7;
        viewTypeSwitchMap[MessageViewTypes.THIRD_OUTGOING.ordinal()] = 8;
        $SwitchMap$com$vallevik$model$MessageType[MessageType.Sticker.ordinal()] = 1;
        $SwitchMap$com$vallevik$model$MessageType[MessageType.PictureTransfer.ordinal()] = 2;
        $SwitchMap$com$vallevik$model$MessageType[MessageType.Quote.ordinal()] = 3;
    }
}
