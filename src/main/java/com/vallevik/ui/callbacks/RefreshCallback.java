package com.vallevik.ui.callbacks;

/**
 * Told when what a view shows should be loaded again, and when a message should be shown.
 */
public abstract class RefreshCallback {
    public abstract void onRefresh();

    public abstract void showToast(String message);
}
