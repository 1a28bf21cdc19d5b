/*
 * Stand-in for the Glympse location-sharing SDK, which is not here. It keeps tickets in memory and
 * tells listeners as the SDK would; only what the app's code calls is present.
 */
package com.glympse.android.api;

public interface GInvite {
    String getCode();

    String getText();

    int getState();

    void setVisible(boolean visible);

    void initiateClientSideSend();

    void completeClientSideSend(boolean succeeded);
}
