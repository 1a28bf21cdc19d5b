/*
 * Reads three port numbers from a Properties object. Each falls back to a fixed default when its
 * key is missing or not an integer: port 2206, groupPort 2207, adsPort 2208.
 */
package com.vallevik.ui.activities;

import java.io.Serializable;
import java.util.Properties;

public final class PortConfig implements Serializable {
    public Properties properties;

    public final int getPort() {
        try {
            String property = this.properties.getProperty("port");
            // For example, "5000" returns 5000, while an absent key, "abc", or a value with
            // surrounding spaces returns 2206.
            return property != null ? Integer.parseInt(property) : 2206;
        } catch (NumberFormatException e) {
            return 2206;
        }
    }

    public final int getGroupPort() {
        try {
            String property = this.properties.getProperty("groupPort");
            return property != null ? Integer.parseInt(property) : 2207;
        } catch (NumberFormatException e) {
            return 2207;
        }
    }

    public final int getAdsPort() {
        try {
            String property = this.properties.getProperty("adsPort");
            return property != null ? Integer.parseInt(property) : 2208;
        } catch (NumberFormatException e) {
            return 2208;
        }
    }
}
