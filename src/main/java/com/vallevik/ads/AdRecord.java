package com.vallevik.ads;

/**
 * What the AdActionScheduler keeps of an active ad: the ad, and whether its render and its
 * browse tracking have been recorded.
 */
final class AdRecord {
    final Ad ad;
    boolean rendered;
    boolean browsed;

    AdRecord(Ad ad) {
        this.ad = ad;
    }

    @Override
    public String toString() {
        return "AdRecord{adId=" + ad.id + " rendered=" + rendered + " browsed=" + browsed + "}";
    }
}
