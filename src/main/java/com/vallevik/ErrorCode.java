/*
 * Maps numeric result codes to an enum; 0 and 50012 have cases, and every other code becomes
 * Unspecified.
 */
package com.vallevik;

public enum ErrorCode {
    NoError,
    NetworkConnectionError,
    Unspecified;

    public static ErrorCode fromCode(int i) {
        switch (i) {
            case 0:
                return NoError;
            case 50012:
                return NetworkConnectionError;
            default:
                return Unspecified;
        }
    }
}
