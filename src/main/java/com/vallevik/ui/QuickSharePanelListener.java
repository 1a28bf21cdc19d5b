package com.vallevik.ui;

/** Told what became of a live location share started in the quick share panel. */
public interface QuickSharePanelListener {
    /** The share was sent; code and text are those of its invite. */
    void onInviteSent(String code, String text);

    void onCancelled();
}
