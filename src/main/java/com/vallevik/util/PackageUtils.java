package com.vallevik.util;

/**
 * Holds the app's package name, which each screen records as it is created and resumed.
 */
public final class PackageUtils {
    private static volatile String packageName;

    private PackageUtils() {
    }

    public static void setPackageName(String name) {
        packageName = name;
    }
}
