package com.vallevik.model;

/**
 * Searches the cloud directory for users by name: {"cookie", "searchString"}. The core answers
 * with a "cloudDirectoryResults" event carrying the cookie, "result", "users" and "total".
 */
public class CloudSearchRequest extends Request {

    public CloudSearchRequest(String cookie, String searchString) {
        super("cloudDirectorySearch");
        put("cookie", cookie);
        put("searchString", searchString);
    }
}
