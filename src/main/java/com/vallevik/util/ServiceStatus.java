/*
 * Service states, each paired with a text value; fromValue maps text back to a state ignoring
 * case, and returns null for null or unknown text.
 */
package com.vallevik.util;

public enum ServiceStatus {
    STATUS_NOT_ALLOWED("NotAllowed"),
    STATUS_ENABLED("Enabled"),
    STATUS_DISABLED("Disabled"),
    STATUS_INITIALIZING("Initializing"),
    STATUS_BLOCKED_BY_POLICY("BlockedByPolicy");
    
    private final String value;
    
    ServiceStatus(final String newValue) {
        value = newValue;
    }
    
    public static ServiceStatus fromValue(final String v) {
        if (v != null) {
            for (ServiceStatus es : ServiceStatus.values()) {
                if (v.equalsIgnoreCase(es.value)) {
                    return es;
                }
            }
        }
        return null;
    }
}
