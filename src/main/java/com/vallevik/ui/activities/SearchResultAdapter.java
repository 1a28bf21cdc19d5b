/*
 * search walks the storage tree on a new thread into a fresh list, assigns it to foundFiles and
 * asks the activity to post an update. showFoundFiles then copies that list into results. results
 * alone backs the count, items and rows, so what the ListView reads changes only there.
 */
package com.vallevik.ui.activities;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The file search results: files and folders under the external storage whose name holds the
 * query, ignoring case. The walk runs on its own thread; its results are shown when the activity's
 * ResultsUpdateRunnable calls showFoundFiles on the main thread.
 */
final class SearchResultAdapter extends BaseAdapter {
    final FileSearchActivity activity;
    private final Context context;
    private final ArrayList<File> results = new ArrayList<File>();
    /**
     * Volatile so the list assigned on the search thread is seen by the main thread. Each search
     * assigns a new list that is complete before the assignment, so showFoundFiles never copies a
     * half-built one.
     */
    private volatile List<File> foundFiles = new ArrayList<File>();

    SearchResultAdapter(FileSearchActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    final void search(final String query) {
        // The query is lowercased once with a fixed locale and compared against names lowercased
        // the same way. For example, "Pic" becomes "pic" and matches "MyPictures.jpg" whatever the
        // device locale.
        final String name = query.toLowerCase(Locale.US);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<File> found = new ArrayList<File>();
                collect(Environment.getExternalStorageDirectory(), name, found);
                foundFiles = found;
                activity.postResultsUpdate();
            }
        }).start();
    }

    /**
     * The walk is depth first: a matching folder is added before its contents, and every folder is
     * entered whether or not its own name matches.
     */
    private static void collect(File folder, String name, List<File> found) {
        File[] files = folder.listFiles();
        // listFiles returns null for a folder it cannot read, which ends that branch instead of
        // throwing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().toLowerCase(Locale.US).contains(name)) {
                found.add(file);
            }
            if (file.isDirectory()) {
                collect(file, name, found);
            }
        }
    }

    /**
     * Main thread only: replaces the shown results with those of the last finished search.
     */
    final void showFoundFiles() {
        results.clear();
        results.addAll(foundFiles);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return results.size();
    }

    @Override
    public final File getItem(int position) {
        return results.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is given; a new row is inflated only otherwise.
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.list_item_file_picker, parent, false);
        }
        File file = getItem(position);
        ((ImageView) row.findViewById(R.id.file_icon)).setImageResource(file.isDirectory()
                ? R.drawable.ic_folder : FileUtils.getIconResource(file.getPath()));
        ((TextView) row.findViewById(R.id.file_name)).setText(file.getName());
        ((TextView) row.findViewById(R.id.file_details)).setText(file.getParent());
        return row;
    }
}
