package com.vallevik.ads;

import com.vallevik.model.Request;

/**
 * Tells the ads core that the ad settings (the "global" values it serves) have been read and the
 * app is ready for ads under them: {"type": "adSettingsChanged", "data": {}}.
 */
public class AdSettingsChangedEvent extends Request {

    public AdSettingsChangedEvent() {
        super("adSettingsChanged");
    }
}
