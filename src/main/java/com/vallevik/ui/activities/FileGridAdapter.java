package com.vallevik.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.R;

import java.io.File;

/**
 * The file picker's grid mode: a square cell of the picker's column width per file, with its
 * thumbnail or icon and its name. It keeps the list adapter's files and sorting, so the picker
 * sorts either mode through FileListAdapter.
 */
final class FileGridAdapter extends FileListAdapter {
    private final Context context;

    FileGridAdapter(Context context, FilePickerActivity activity) {
        super(activity);
        this.context = context;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        if (cell == null) {
            cell = LayoutInflater.from(context).inflate(R.layout.grid_item_file_picker, parent, false);
            cell.setLayoutParams(new AbsListView.LayoutParams(FilePickerActivity.gridItemWidth,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            View thumbnail = cell.findViewById(R.id.file_thumbnail);
            thumbnail.getLayoutParams().height = FilePickerActivity.gridItemWidth;
        }
        File file = getItem(position);
        showIcon(file, (ImageView) cell.findViewById(R.id.file_thumbnail), FilePickerActivity.gridThumbLoader);
        ((TextView) cell.findViewById(R.id.file_name)).setText(file.getName());
        return cell;
    }
}
