/*
 * Builds two lookup tables that turn the ordinal of an enum constant into a fixed number. One
 * table covers ItemViewType and numbers 37 constants from 1 to 37. The other covers MessageType
 * and numbers 18 constants from 1 to 18. Both are filled once, in the static initializer, when the
 * class is first used. The number a constant gets depends only on where its assignment sits in the
 * lists below, not on the enum's own order. Any slot that is never assigned keeps Java's default
 * of 0, so a lookup for that constant matches none of the numbers 1 and up.
 */
package com.vallevik.ui.adapter;

import com.vallevik.model.MessageType;

/**
 * No instances are made and no methods are declared; the class holds only the two static arrays
 * that the initializer fills.
 */
final class ItemViewTypeSwitchMap {
    /**
     * The length comes from ItemViewType.values() at load time, so every ordinal of the loaded
     * enum is a valid index. If the enum holds more constants than the 37 assigned below, the
     * extra slots read 0.
     */
    static final int[] $SwitchMap$com$vallevik$ui$adapter$ItemViewType = new int[ItemViewType.values().length];
    /**
     * This field has no initializer of its own; the static block assigns it only after all
     * ItemViewType slots are written, so the two tables are always built in that order.
     */
    static final int[] $SwitchMap$com$vallevik$model$MessageType;

    static {
        // Each constant gets its own try block. A NoSuchFieldError, thrown when the enum loaded at
        // run time lacks that constant, then leaves only this one slot at 0, and the assignments
        // after it still run.
        try {
            // Worked example: if ITEM_VIEW_TYPE_TEXT_INCOMING had ordinal 4, slot 4 would hold 1.
            // A lookup with that constant's ordinal gives 1 whatever the ordinal is.
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_TEXT_INCOMING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        // Numbers go up by one per listed constant, so incoming and outgoing variants of one kind
        // sit next to each other, here 1 and 2.
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_TEXT_OUTGOING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_TEXT_EPHEMERAL_INCOMING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_TEXT_EPHEMERAL_OUTGOING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        // The ephemeral picture pair gets 5 and 6, while the plain picture pair further down gets
        // 14 and 15. Both pairs keep their own numbers, and nothing here groups them.
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_PICTURE_EPHEMERAL_INCOMING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_PICTURE_EPHEMERAL_OUTGOING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_INVITE_REQUEST.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_REINVITE_REQUEST.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_OC_CONTACT_INVITE_REQUEST.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_CHANNEL_INVITATION_INCOMING.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_CHANNEL_INVITATION_OUTGOING.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        // ITEM_VIEW_TYPE_KEY_EXCHANGE has no incoming or outgoing partner, so it takes a single
        // number, 12, and the count moves on to 13.
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_KEY_EXCHANGE.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_PROTECTED_MESSAGE_REJECTED.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_PICTURE_INCOMING.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_PICTURE_OUTGOING.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_FILE_TRANSFER_INCOMING.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_FILE_TRANSFER_OUTGOING.ordinal()] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_VOICE_NOTE_INCOMING.ordinal()] = 18;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_VOICE_NOTE_OUTGOING.ordinal()] = 19;
        } catch (NoSuchFieldError e) {
        }
        // ITEM_VIEW_TYPE_DATA_NOT_AVAILABLE gets 20, a number of its own, so it stays distinct
        // from the 0 held by any unassigned slot.
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_DATA_NOT_AVAILABLE.ordinal()] = 20;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_SHAREDURL_INCOMING.ordinal()] = 21;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_SHAREDURL_OUTGOING.ordinal()] = 22;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_GLYMPSE_INCOMING.ordinal()] = 23;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_GLYMPSE_OUTGOING.ordinal()] = 24;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_TEXT_WITH_CONTEXT_INCOMING.ordinal()] = 25;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_TEXT_WITH_CONTEXT_OUTGOING.ordinal()] = 26;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_LOCATION_INCOMING.ordinal()] = 27;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_LOCATION_OUTGOING.ordinal()] = 28;
        } catch (NoSuchFieldError e) {
        }
        // ITEM_VIEW_TYPE_CALL_EVENT is the second single entry, after key exchange. That is why
        // the sticker pair after it starts on an even number, 30.
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_CALL_EVENT.ordinal()] = 29;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_STICKER_INCOMING.ordinal()] = 30;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_STICKER_OUTGOING.ordinal()] = 31;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_SHARED_AD_INCOMING.ordinal()] = 32;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_SHARED_AD_OUTGOING.ordinal()] = 33;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_CHANNEL_POST_INCOMING.ordinal()] = 34;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_CHANNEL_POST_OUTGOING.ordinal()] = 35;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_TPA_CONTENT_INCOMING.ordinal()] = 36;
        } catch (NoSuchFieldError e) {
        }
        // This is the last ItemViewType entry, so any value read from this table lies between 0
        // and 37.
        try {
            $SwitchMap$com$vallevik$ui$adapter$ItemViewType[ItemViewType.ITEM_VIEW_TYPE_TPA_CONTENT_OUTGOING.ordinal()] = 37;
        } catch (NoSuchFieldError e) {
        }
        // The MessageType table is created only here, after the first table is complete. Its
        // length comes from MessageType.values() at load time, so any MessageType ordinal indexes
        // it without going out of bounds.
        $SwitchMap$com$vallevik$model$MessageType = new int[MessageType.values().length];
        try {
            // The same one-slot-per-try pattern applies here: MessageType.Text always maps to 1,
            // whatever its ordinal.
            $SwitchMap$com$vallevik$model$MessageType[MessageType.Text.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$model$MessageType[MessageType.Ping.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$model$MessageType[MessageType.Broadcast.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$model$MessageType[MessageType.ContactReInvite.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$model$MessageType[MessageType.ContactInvite.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$model$MessageType[MessageType.ConfIncomingInviteReq.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$model$MessageType[MessageType.ChannelInvitation.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$model$MessageType[MessageType.KeyExchange.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$model$MessageType[MessageType.ProtectedMessageRejected.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$model$MessageType[MessageType.PictureTransfer.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        // HighQualityPictureReq gets 11, separate from PictureTransfer's 10, so a lookup tells the
        // two constants apart.
        try {
            $SwitchMap$com$vallevik$model$MessageType[MessageType.HighQualityPictureReq.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$model$MessageType[MessageType.FileTransfer.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        // The two tables number their constants independently. MessageType.CallEvent gets 13 here,
        // while ITEM_VIEW_TYPE_CALL_EVENT gets 29 above, so numbers from different tables cannot
        // be compared.
        try {
            $SwitchMap$com$vallevik$model$MessageType[MessageType.CallEvent.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$model$MessageType[MessageType.Location.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$model$MessageType[MessageType.Sticker.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$model$MessageType[MessageType.TextWithContext.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vallevik$model$MessageType[MessageType.SharedAd.ordinal()] = 17;
        } catch (NoSuchFieldError e) {
        }
        // Unspecified gets 18 like any other listed constant, so it stays distinct from the 0 of a
        // MessageType constant not listed here.
        try {
            $SwitchMap$com$vallevik$model$MessageType[MessageType.Unspecified.ordinal()] = 18;
        } catch (NoSuchFieldError e) {
        }
    }
}
