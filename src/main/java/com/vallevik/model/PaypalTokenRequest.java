package com.vallevik.model;

/**
 * Asks the core for the account's PayPal token: {"cookie": ...}; the "paypalToken" reply carries
 * the cookie and the "token".
 */
public class PaypalTokenRequest extends Request {

    public PaypalTokenRequest() {
        super("paypalToken");
    }

    public PaypalTokenRequest cookie(String cookie) {
        put("cookie", cookie);
        return this;
    }
}
