package com.vallevik.invite;

import com.vallevik.ads.AdDisplayType;
import com.vallevik.ads.ItemKind;

/**
 * Lookup tables for InvitesActivity's switches: a case number per ad display type (indexed by the
 * type minus one) and per ad subtype (indexed by ordinal). 0 matches no case.
 */
final class AdSwitchMaps {
    /** 1 for a display invite ad (open its link), 2 for a channel invite ad (join the channel). */
    static final int[] DISPLAY_STATE = new int[AdDisplayType.POST_DISPLAY];
    /** 1 for a display ad (block the sponsor), 2 for a channel ad (block the channel). */
    static final int[] AD_SUBTYPE = new int[ItemKind.values().length];

    static {
        DISPLAY_STATE[AdDisplayType.INVITE_DISPLAY - 1] = 1;
        DISPLAY_STATE[AdDisplayType.INVITE_CHANNEL - 1] = 2;
        AD_SUBTYPE[ItemKind.Display.ordinal()] = 1;
        AD_SUBTYPE[ItemKind.Channel.ordinal()] = 2;
    }

    private AdSwitchMaps() {
    }
}
