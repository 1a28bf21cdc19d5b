package com.vallevik.ui.chats;

import android.content.Intent;
import android.text.TextUtils;

import com.vallevik.ui.activities.AppWebViewActivity;

/**
 * Opens the web page where an app of type WEB is bought: the product's url, else the app's page on
 * Google Play.
 */
final class WebPurchaseTask {
    final PurchaseFragment fragment;
    final String appPackage;

    WebPurchaseTask(PurchaseFragment fragment, String appPackage) {
        this.fragment = fragment;
        this.appPackage = appPackage;
    }

    void start() {
        String url = fragment.product.url;
        if (TextUtils.isEmpty(url)) {
            url = "https://play.google.com/store/apps/details?id=" + appPackage;
        }
        Intent intent = new Intent(fragment.getActivity(), AppWebViewActivity.class);
        intent.putExtra("url", url);
        fragment.startActivity(intent);
        fragment.purchaseButton.setEnabled(true);
    }
}
