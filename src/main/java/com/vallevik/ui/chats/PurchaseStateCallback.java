package com.vallevik.ui.chats;

/**
 * Told by PurchaseFragment whether its screen may be left (false while a purchase flow runs).
 */
interface PurchaseStateCallback {
    void onStateChanged(boolean backEnabled);
}
