package com.vallevik.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * Returns the chosen file or folder to the file picker, which sends a file on to its caller and
 * opens a folder.
 */
final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final FileSearchActivity activity;

    SearchItemClickListener(FileSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = (File) parent.getItemAtPosition(position);
        Intent result = new Intent();
        result.putExtra("extra_selected_file_path", file.getPath());
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
