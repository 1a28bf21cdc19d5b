package com.vallevik.ui;

/**
 * Host callbacks for button actions, lower panel open and close, and the views shown there.
 */
public interface PanelHost {
    boolean onActionClicked();

    void onCameraClicked();

    QuickShareGlympseView getGlympseView();

    void onLowerPanelOpened();

    void onLowerPanelClosed();

    QuickShareBaseView getVoiceNoteView();

    QuickShareBaseView getAttachmentView();

    void onKeyboardRequested();
}
