package com.vallevik.analytics;

/**
 * Error codes that the app logs to analytics and the issue reporter, by name.
 */
public enum ErrorCode {
    /** A WebView could not be made or asked for its user agent. */
    BBMCH13683
}
