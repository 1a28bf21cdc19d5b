package com.vallevik.model;

/**
 * Sets the targeted ("built-in") user: {"pin": the targeted user's pin}.
 */
final class PrimaryTargetUpdate extends Request {

    PrimaryTargetUpdate(String pin) {
        super("primaryTargetUpdate");
        put("pin", pin);
    }
}
