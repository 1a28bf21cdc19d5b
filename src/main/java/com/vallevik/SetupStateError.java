/*
 * Parses setup error names into the enum, tolerating differences in case and surrounding
 * whitespace, and falls back to UnknownError.
 */
package com.vallevik;

import com.google.common.base.Preconditions;

import java.util.Locale;

public enum SetupStateError {
    NoError,
    Disabled,
    InvalidSetupState,
    RestartRequired,
    PermanentServerError,
    NoBlackBerryData,
    VerifyDeviceTime,
    TemporaryServerError,
    EmailNotValid,
    UpgradeRequired,
    UnknownError,
    AttemptingReconnect,
    FileNotValid;

    public static SetupStateError fromString(String value) {
        SetupStateError setupStateError;
        try {
            // An exact, case-sensitive match on the constant name is tried first.
            setupStateError = Enum.valueOf(SetupStateError.class, value);
        } catch (NullPointerException e) {
            Logger.warn("Argumentment null SetupStateError stringToEnum");
            setupStateError = UnknownError;
        } catch (IllegalArgumentException e2) {
            Logger.debug("IllegalArgumentException with Enum.valueOf for SetupStateError stringToEnum");
            Preconditions.checkNotNull(value);
            // For example, " noerror " fails the exact match, becomes "noerror" after trimming and
            // lower-casing, and matches NoError.
            String trim = value.trim();
            // Locale.US keeps the case mapping independent of the device locale, such as the
            // Turkish dotted i.
            Locale locale = Locale.US;
            Object toLowerCase = trim.toLowerCase(locale);
            SetupStateError[] values = values();
            int length = values.length;
            setupStateError = UnknownError;
            // Fall back to a case-insensitive match on the constant names
            for (int i = 0; i < length; i++) {
                SetupStateError setupStateError2 = values[i];
                Locale locale2 = Locale.US;
                Object toLowerCase2 = setupStateError2.name().toLowerCase(locale2);
                if (toLowerCase2.equals(toLowerCase)) {
                    return setupStateError2;
                }
            }
            // When nothing matches, the result stays UnknownError.
            Logger.warn("No matching SetupStateError enum for arguement %s", toLowerCase);
        }
        return setupStateError;
    }
}
