package com.vallevik.ads;

/**
 * Told the device's public IP address, once the platform's getPublicIp request for it has been
 * answered.
 */
public interface PublicIpCallback {
    void onPublicIp(String publicIp);
}
