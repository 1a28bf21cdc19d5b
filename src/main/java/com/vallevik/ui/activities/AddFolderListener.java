package com.vallevik.ui.activities;

import android.content.DialogInterface;

import com.vallevik.ui.dialogs.InputDialog;

import java.io.File;

/**
 * Creates the folder named in the dialog inside the picker's current folder and reloads it.
 */
final class AddFolderListener implements DialogInterface.OnClickListener {
    final FilePickerActivity activity;
    private final InputDialog dialog;

    AddFolderListener(FilePickerActivity activity, InputDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        new File(activity.currentPath, dialog.getText().trim()).mkdir();
        activity.loadCurrentFolder();
    }
}
