package com.vallevik.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * A folder opens in a nested picker. A file is returned to the caller, or in save mode its name
 * is put in the file name field.
 */
final class FileItemClickListener implements AdapterView.OnItemClickListener {
    final FilePickerActivity activity;

    FileItemClickListener(FilePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = (File) parent.getItemAtPosition(position);
        if (file.isDirectory()) {
            activity.openFolder(file.getPath());
        } else if (FilePickerActivity.saveMode) {
            activity.filenameInput.setText(file.getName());
        } else {
            activity.returnSelectedFile(file.getPath());
        }
    }
}
