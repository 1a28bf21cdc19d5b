/*
 * Mutable static build and runtime flags with release and production defaults; none are final, so
 * any code can reassign them.
 */
package com.vallevik;

public final class AppConfig {
    public static BuildType environment = BuildType.RELEASE;
    public static String buildEnvironment = "production";
    public static String serverEnvironment = "production";
    public static boolean loggingEnabled = true;
    public static boolean crashReportingEnabled = true;
    public static String downloadUrl = "https://app.example/download";
}
