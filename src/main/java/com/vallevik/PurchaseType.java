package com.vallevik;

import android.os.Binder;

/**
 * The binder that BbmService hands to the application: it gives the running service itself.
 */
public final class PurchaseType extends Binder {
    public final BbmService service;

    PurchaseType(BbmService service) {
        this.service = service;
    }
}
