/*
 * Marks Alaska's sentinel flag as hit, calls Alaska's static handler with the instance, then logs.
 */
package com.vallevik;

public final class PykSentinelRunnable implements Runnable {
    final Alaska alaska;

    public PykSentinelRunnable(Alaska alaska) {
        this.alaska = alaska;
    }

    @Override
    public final void run() {
        this.alaska.pykSentinelHit.set(Boolean.valueOf(true));
        Alaska.handlePykSentinelLimit(this.alaska);
        Logger.debug("Alaska PYK sentinel limit hit");
    }
}
