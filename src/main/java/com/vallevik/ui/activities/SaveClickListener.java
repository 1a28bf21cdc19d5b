package com.vallevik.ui.activities;

import android.text.TextUtils;
import android.view.View;

import java.io.File;

/**
 * Save mode: returns the current folder joined with the typed file name; an empty name does
 * nothing.
 */
final class SaveClickListener implements View.OnClickListener {
    final FilePickerActivity activity;

    SaveClickListener(FilePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String filename = activity.filenameInput.getText().toString().trim();
        if (!TextUtils.isEmpty(filename)) {
            activity.returnSelectedFile(new File(activity.currentPath, filename).getPath());
        }
    }
}
