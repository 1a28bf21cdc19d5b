package com.vallevik.ads;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.concurrent.atomic.AtomicLong;

/**
 * This NativeAdItem class is a wrapper of Google NativeContentAd and NativeAppInstallAd. It overrides
 * equals/hashcode methods and holds a unique id, the time stamp when this ad item is created, and how many
 * impressions this ad item has.
 *
 */
public final class NativeAdItem {

    /**
     * The type is picked from the runtime class of ad; anything else, including null, becomes
     * UNKNOWN. uniqueId comes from idCounter, which starts at Long.MIN_VALUE, so the first item
     * gets "-9223372036854775808" and later items count up.
     */
    public NativeAdItem(Object ad) {
        this.ad = ad;
        if (this.ad instanceof NativeAppInstallAd) {
            this.type = NativeAdType.NATIVE_APP_INSTALL;
        } else if (this.ad instanceof NativeContentAd) {
            this.type = NativeAdType.NATIVE_CONTENT;
        } else {
            this.type = NativeAdType.UNKNOWN;
        }
        this.createdAt = System.currentTimeMillis();
        this.impressions = 0;
    }

    // Member variables
    public String uniqueId = String.valueOf(idCounter.getAndIncrement());
    public Object ad;
    private long createdAt;
    public NativeAdType type;
    public long   impressions;
    public boolean flagged;
    /** Set once the item has been bound to a row of the feed. */
    public boolean displayed;

    /**
     * Every field, including the mutable impressions and flagged, feeds hashCode and equals.
     * Changing one changes the hash, so an item held in a hash-based collection must not be
     * changed there.
     */
    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((uniqueId == null) ? 0 : uniqueId.hashCode());
        // The cast keeps only the low 32 bits of the long value.
        result = prime * result + (int) createdAt;
        result = prime * result + ((ad == null) ? 0 : ad.hashCode());
        result = prime * result + type.hashCode();
        result = prime * result + (int) impressions;
        result = prime * result + (flagged ? 1231 : 1237);
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        // Each item gets a fresh uniqueId, so two separately built items are equal only if
        // uniqueId is reassigned.
        NativeAdItem other = (NativeAdItem) obj;
        if (ad == null) {
            if (other.ad != null) {
                return false;
            }
        } else if (!ad.equals(other.ad)) {
            return false;
        }
        if (uniqueId == null) {
            if (other.uniqueId != null) {
                return false;
            }
        } else if (!uniqueId.equals(other.uniqueId)) {
            return false;
        }

        if (createdAt != other.createdAt) {
            return false;
        }
        if (type != other.type) {
            return false;
        }
        if (impressions != other.impressions) {
            return false;
        }
        if (flagged != other.flagged) {
            return false;
        }
        return true;
    }
    // Used to generate a unique id for every ad item
    private static final AtomicLong idCounter = new AtomicLong(Long.MIN_VALUE);
}
