package com.vallevik.ui.activities;

import org.json.JSONObject;

/**
 * A class to hold the data for a single user in the directory
 */
public final class CloudDirectoryUser {
    private final String keyFirstName;
    private final String keyLastName;
    private final String keyEmail;
    private final String keyRegId;

    String email;
    String firstName;
    String lastName;

    /** The user's PIN. */
    String pin;

    /** The user's registration ID. */
    long regId;

    final CloudDirectorySearchActivity activity;

    /**
     * A new user created from JSON.
     * @param activity Calling activity
     * @param json A JSON Object representing this user.
     */
    public CloudDirectoryUser(CloudDirectorySearchActivity activity, JSONObject json) {
        this.activity = activity;

        this.keyFirstName = "firstName";
        this.keyLastName = "lastName";
        this.keyEmail = "email";
        this.keyRegId = "regId";

        // Missing names or email become empty strings, so a user with no names gets a full name of
        // a single space.
        this.firstName = json.optString(this.keyFirstName);
        this.lastName = json.optString(this.keyLastName);
        this.email = json.optString(this.keyEmail);
        // A missing regId becomes -1.
        this.regId = json.optLong(this.keyRegId, -1);
    }

    /**
     * Get user's full name. Will return first name, followed by a space, followed by last name.
     * @return this user's full name
     */
    public final String getFullName() {
        // Example: "Ann" and "" give "Ann " with a trailing space.
        return firstName + " " + lastName;
    }
}
