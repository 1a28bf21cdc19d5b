/*
 * Background thread that runs Alaska's crash-reporting initialisation, then logs a debug line.
 */
package com.vallevik;

final class CrittercismInitThread extends Thread {
    final Alaska alaska;

    CrittercismInitThread(Alaska alaska) {
        this.alaska = alaska;
    }

    @Override
    public final void run() {
        super.run();
        Alaska.initCrittercism();
        Logger.debug("Crittercism is not required");
    }
}
