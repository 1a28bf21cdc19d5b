package com.vallevik.model;

/**
 * Looks up the PIN of a cloud directory user by registration id: {"cookie", "regId"}. The core
 * answers with a "pinResult" event carrying the cookie, "result" and "pin".
 */
public class CloudLookupRequest extends Request {

    public CloudLookupRequest(String cookie, long regId) {
        super("pin");
        put("cookie", cookie);
        put("regId", regId);
    }
}
