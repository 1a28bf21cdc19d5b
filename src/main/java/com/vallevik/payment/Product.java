package com.vallevik.payment;

import android.os.Bundle;

/**
 * An item offered for purchase, as the store screen that opens the details passes it: its id,
 * name and type (APP, WEB, SUB or another), the app package and the web page it belongs to.
 */
public final class Product {
    public final String productId;
    public final String name;
    public final String type;
    public final String appPackage;
    public final String url;

    public Product(Bundle arguments) {
        this.productId = arguments.getString("app_id", "");
        this.name = arguments.getString("app_name", "");
        this.type = arguments.getString("app_type");
        this.appPackage = arguments.getString("app_package");
        this.url = arguments.getString("app_url");
    }
}
