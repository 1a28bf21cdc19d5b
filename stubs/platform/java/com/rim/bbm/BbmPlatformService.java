/*
 * Stand-in for the device platform service, a native part of the device that is not here. It
 * answers the device's address as this machine has it (from its network interfaces) and keeps no
 * properties; only what the app's code calls is present.
 */
package com.rim.bbm;

import android.os.Handler;
import android.os.Looper;

import com.vallevik.ads.PublicIpCallback;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The device's platform service: the device's public IP address and the account properties it
 * keeps.
 */
public final class BbmPlatformService {
    private static final AtomicInteger nextRequestId = new AtomicInteger();

    private BbmPlatformService() {
    }

    /**
     * Starts a request for the device's public IP address and returns its id; a negative id would
     * mean no answer is coming. The answer comes later on the main thread: an address of this
     * machine's network interfaces that are up and not the loopback (IPv4 before others), or null
     * when it has none.
     */
    public static int getPublicIp(final PublicIpCallback listener) {
        int requestId = nextRequestId.getAndIncrement();
        final String address = ownAddress();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPublicIp(address);
            }
        });
        return requestId;
    }

    private static String ownAddress() {
        String found = null;
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!face.isUp() || face.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                    if (found == null && !address.isLinkLocalAddress()) {
                        found = address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // No interfaces can be read: no address.
        }
        return found;
    }

    /**
     * Asks the platform to reload the account's properties, as after the account was changed in
     * its own screen. No platform keeps properties here, so there is nothing to reload.
     */
    public static void refreshProperties() {
    }
}
