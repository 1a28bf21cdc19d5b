package com.vallevik.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.util.FileUtils;
import com.vallevik.util.image.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The file picker's list mode: one row per file of the current folder with its icon (a thumbnail
 * for pictures), name and size. The files are kept in the picker's current sort order.
 */
class FileListAdapter extends BaseAdapter {
    final FilePickerActivity activity;
    private final ArrayList<File> files = new ArrayList<File>();

    FileListAdapter(FilePickerActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the files, sorted as the picker's shared sort settings say; null leaves none.
     */
    final void setFiles(List<File> newFiles) {
        files.clear();
        if (newFiles != null) {
            files.addAll(newFiles);
        }
        sort(FilePickerActivity.sortType, FilePickerActivity.sortAscending);
    }

    final void sort(int sortType, boolean ascending) {
        Collections.sort(files, new FileComparator(sortType, ascending));
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return files.size();
    }

    @Override
    public final File getItem(int position) {
        return files.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(activity).inflate(R.layout.list_item_file_picker, parent, false);
        }
        File file = getItem(position);
        showIcon(file, (ImageView) row.findViewById(R.id.file_icon), FilePickerActivity.listIconLoader);
        ((TextView) row.findViewById(R.id.file_name)).setText(file.getName());
        ((TextView) row.findViewById(R.id.file_details)).setText(file.isDirectory() ? ""
                : FileUtils.formatSize(activity, file.length()));
        return row;
    }

    /**
     * Folders get the folder icon, pictures their image through loader, other files the icon of
     * their kind.
     */
    static void showIcon(File file, ImageView view, ImageLoader loader) {
        ImageLoader.cancelWork(view);
        if (file.isDirectory()) {
            view.setImageResource(R.drawable.ic_folder);
        } else if (FileUtils.isImage(file.getPath())) {
            loader.loadImage(file.getPath(), view);
        } else {
            view.setImageResource(FileUtils.getIconResource(file.getPath()));
        }
    }
}
