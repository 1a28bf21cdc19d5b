package com.vallevik.ads;

/**
 * How an ad is displayed, from its placement (Invite or Post), its kind (Channel or Display) and,
 * for a Post Display ad, whether it has creative data. AdUtils.getDisplayState gives one of these.
 */
public final class AdDisplayType {
    public static final int UNSPECIFIED = 0;
    public static final int INVITE_CHANNEL = 1;
    public static final int INVITE_DISPLAY = 2;
    public static final int POST_CHANNEL = 3;
    public static final int POST_DISPLAY_CREATIVE = 4;
    public static final int POST_DISPLAY = 5;

    private AdDisplayType() {
    }
}
