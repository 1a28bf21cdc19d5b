package com.vallevik.ui.dialogs;

/**
 * What a dialog does when the user picks one of its options. Purchase tracking records the
 * action taken by its toString(); BackAction stands for leaving the dialog with Back.
 */
public interface DialogAction {
    DialogAction BackAction = new DialogAction() {
        @Override
        public void perform() {
        }

        @Override
        public String toString() {
            return "BackAction";
        }
    };

    DialogAction UpdateBBM = new DialogAction() {
        @Override
        public void perform() {
        }

        @Override
        public String toString() {
            return "UpdateBBM";
        }
    };

    void perform();
}
