/*
 * Stand-in for the MapQuest Android maps SDK, which no registry serves. The map draws nothing; it
 * keeps the overlays and the camera the app sets. Only what the app's code uses is present.
 */
package com.mapquest.android.maps;

import android.os.Bundle;
import android.os.Message;

/** The controller's message handler. */
public final class am {
    final al controller;

    am(al controller) {
        this.controller = controller;
    }

    /**
     * Message 3 fits the map to a box given by its corners (ul_latitude, ul_longitude, lr_latitude,
     * lr_longitude in millionths of a degree): the map is centred on the box.
     */
    public void a(Message message) {
        if (message.what == 3) {
            Bundle data = message.getData();
            controller.a(new s((data.getInt("ul_latitude") + data.getInt("lr_latitude")) / 2e6,
                    (data.getInt("ul_longitude") + data.getInt("lr_longitude")) / 2e6));
        }
    }
}
