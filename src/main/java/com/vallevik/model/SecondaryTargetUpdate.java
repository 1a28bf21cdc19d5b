package com.vallevik.model;

/**
 * Sets the double targeted ("overlaid") user: {"pin": the targeted user's pin}.
 */
final class SecondaryTargetUpdate extends Request {

    SecondaryTargetUpdate(String pin) {
        super("secondaryTargetUpdate");
        put("pin", pin);
    }
}
