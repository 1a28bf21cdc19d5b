package com.vallevik.model;

/**
 * Changes fields of the user's own profile (displayName, personalMessage, org, locale,
 * showLocationTimezone, timezone, countryCode ...): the data holds the fields that change.
 */
public class ProfileUpdate extends Request {

    public ProfileUpdate() {
        super("profileUpdate");
    }

    public ProfileUpdate withCountryCode(String countryCode) {
        put("countryCode", countryCode);
        return this;
    }
}
