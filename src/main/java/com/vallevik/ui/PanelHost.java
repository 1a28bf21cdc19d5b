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

    /** The Dropbox button of the extended row was clicked. */
    void onDropboxClicked();

    /** The file button of the extended row was clicked. */
    void onFileClicked();

    /** Enter was pressed in the message input while Enter does not insert a new line. */
    void onEnterPressed();
}
