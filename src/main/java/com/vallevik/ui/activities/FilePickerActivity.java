/*
 * Lets the user browse external storage folder by folder and either pick a file or, in save mode,
 * choose a folder and type a file name. Each folder opens in a new instance of this activity,
 * started for a result with the folder path as an extra. When a deeper instance returns a
 * selection, each parent forwards it up and finishes, so the path reaches the first caller. An
 * instance started without a path extra resets the static mode, sort and root-path state and
 * builds the shared image loaders, and nested instances read that state. The folder is listed in
 * onStart, and onResume restores the sort spinners from the static sort fields before sorting the
 * list.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.bali.ui.toolbar.ButtonToolbar;
import com.vallevik.bali.ui.toolbar.DisplayOption;
import com.vallevik.ui.ListHeaderView;
import com.vallevik.ui.NestedExtension;
import com.vallevik.ui.ArrayAdapterSpinner;
import com.vallevik.ui.SpinnerSelectionListener;
import com.vallevik.ui.TopLevelExtension;
import com.vallevik.ui.dialogs.InputDialog;
import com.vallevik.util.image.FadeTransition;
import com.vallevik.util.image.ImageLoader;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class FilePickerActivity extends BaliChildActivity
{
    /**
     * The static fields below are shared by every instance in the chain. A nested picker reuses
     * the mode, sorting, root path and image loaders that the first instance set up.
     */
    private FileListAdapter listAdapter;
    private FileGridAdapter gridAdapter;
    /**
     * Folder this instance lists: taken from the path extra, or for the first instance the
     * external storage root.
     */
    String currentPath;
    GridView fileGrid;
    /**
     * Set only by an instance started without a path extra; it is compared with currentPath to
     * decide whether this instance shows the top level.
     */
    private static String storageRootPath;
    private static boolean listMode = true;
    static boolean saveMode = false;
    private static String suggestedFilename = "";
    static String conversationUri = "";

    private ListHeaderView pathHeader;
    private LinearLayout sortingControls;
    /**
     * Kept static so a nested picker opens with the same sort choice; onResume maps it to spinner
     * position sortType - 1.
     */
    static int sortType = SortType.DEFAULT;
    static boolean sortAscending = true;

    private Spinner sortOrderSpinner;
    private Spinner sortTypeSpinner;

    /**
     * Both flags are cleared in onResume before the spinner selections are restored.
     */
    boolean sortPending = false;
    boolean gridPending = false;

    static ImageLoader listIconLoader;
    static ImageLoader gridThumbLoader;
    /**
     * Width in pixels of one grid cell, computed once by the first instance and used as the
     * thumbnail size of gridThumbLoader.
     */
    static int gridItemWidth;

    EditText filenameInput;

    private boolean atRootPath = false;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState)
    {
        // A path extra means a nested picker, as started by openFolder, so the static state left
        // by the first instance is kept as it is.
        String defaultSearchLocation = getIntent().getStringExtra("extra_current_path");
        if (defaultSearchLocation != null)
        {
            currentPath = defaultSearchLocation;
        }
        else
        {
            // the following values are to make sure that when file picker starts,
            // it's in its default state.
            sortType = SortType.DEFAULT;
            sortAscending = true;
            listMode = true;

            saveMode = getIntent().getBooleanExtra("extra_save_mode", false);
            conversationUri = getIntent().getStringExtra("extra_conversation_uri");
            if (saveMode)
            {
                suggestedFilename = getIntent().getStringExtra("extra_save_suggested_filename");
            }

            // Both mounted states count as available, so read-only storage can still be browsed.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                || Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY))
            {
                // Stored statically so nested instances can tell whether they are at the top
                // level.
                currentPath = storageRootPath = Environment
                        .getExternalStorageDirectory().toString();
            }
            else
            {
                // no media available, there's really nothing to do at this point.
                finish();
            }

            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int gridColumnCount = getResources().getInteger(R.integer.file_picker_grid_column_count);
            // The screen width minus the gaps between columns is shared equally, with integer
            // division; for example, 1080 px wide, 3 columns and 16 px spacing give (1080 - 16 *
            // 2) / 3 = 349 px.
            gridItemWidth = (width -
                             getResources().getDimensionPixelSize(R.dimen.file_picker_grid_item_spacing) * (gridColumnCount - 1)) / gridColumnCount;

            // set up the image loaders for the file icons in the list
            // and the thumbnails in the grid
            listIconLoader = new ImageLoader(this, getResources()
                                             .getDimensionPixelSize(R.dimen.file_picker_list_item_icon_size));

            FadeTransition transition;
            transition = new FadeTransition();
            listIconLoader.setTransition(transition);

            transition = new FadeTransition();
            // Grid thumbnails fade in from a quarter of full opacity, while list icons use a
            // FadeTransition with its default settings.
            transition.setStartAlpha(0.25F);
            gridThumbLoader = new ImageLoader(this, gridItemWidth);
            gridThumbLoader.setTransition(transition);
        }

        // Compared in a null-safe way; this is true for the first instance, and for a nested one
        // only when its path equals the storage root.
        atRootPath = TextUtils.equals(storageRootPath, currentPath);

        // Cleared first so that exactly one of the two extensions is attached; the transition
        // plugin is put back for the animations enabled below.
        listeners.clear();
        addPlugin(transition);
        if (atRootPath) {
            addPlugin(new TopLevelExtension());
        } else {
            addPlugin(new NestedExtension());
        }

        this.enableDefaultAnimation();
        this.enableSecondaryAnimation();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);

        listAdapter = new FileListAdapter(this);
        gridAdapter = new FileGridAdapter(this, this);

        final Spinner typeFilter = (Spinner) findViewById(R.id.type_filter);
        filenameInput = (EditText) findViewById(R.id.filename_input);

        // In save mode the type filter is hidden and the name field is shown, prefilled with the
        // suggested name when one was passed.
        if (saveMode)
        {
            typeFilter.setVisibility(View.GONE);
            filenameInput = (EditText) findViewById(R.id.filename_input);
            filenameInput.setVisibility(View.VISIBLE);
            if (suggestedFilename != null)
            {
                filenameInput.setText(suggestedFilename);
            }
        }
        else if (atRootPath)
        {
            typeFilter.setVisibility(View.VISIBLE);
            filenameInput.setVisibility(View.GONE);

            // Fill <label, path> mapping for filter options.
            final LinkedHashMap<String, String> filterOptions = new LinkedHashMap<String, String>();
            final List<String> filterTypes = Arrays.asList(getResources()
                    .getStringArray(R.array.file_picker_filter_type_list));
            // The SD card entry, if any, comes first.
            filterOptions.putAll(findSdCardPaths(getResources().getString(R.string.file_picker_sd_card_label)));
            // After the optional SD card entry come entries 3, 2, 1 and 0 of the filter type
            // array, mapped to the movies, music, downloads and pictures folders in that order.
            filterOptions.put(filterTypes.get(3), Environment.
                    getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                    .toString());
            filterOptions.put(filterTypes.get(2), Environment.
                    getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                    .toString());
            filterOptions.put(filterTypes.get(1), Environment.
                    getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    .toString());
            filterOptions.put(filterTypes.get(0), Environment.
                    getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    .toString());
            // The last entry maps to no path at all.
            filterOptions.put(filterTypes.get(4), null);

            // Set up spinner list adapter.
            ArrayList<String> optionLabels = new ArrayList<String>(filterOptions.keySet());
            final ArrayAdapterSpinner typefilterAdapter = new ArrayAdapterSpinner(this, getString(R.string.file_picker_type),
                                                                 optionLabels);
            typeFilter.setAdapter(typefilterAdapter);
            typeFilter.setOnItemSelectedListener(new SpinnerSelectionListener(typefilterAdapter, new FilterSelectedListener(
                                                              this, filterOptions, optionLabels)));
            // Starts on the last entry, the one with the null path.
            typeFilter.setSelection(typeFilter.getAdapter().getCount() - 1);

        }

        sortingControls = (LinearLayout)findViewById(R.id.sorting_controls);

        final ArrayAdapterSpinner sortType = new ArrayAdapterSpinner(this, getString(R.string.file_picker_sort),
                Arrays.asList(getResources().getStringArray(R.array.file_picker_sort_types)));
        final ArrayAdapterSpinner sortOrder = new ArrayAdapterSpinner(this, getString(R.string.file_picker_order),
                Arrays.asList(getResources().getStringArray(R.array.file_picker_sort_order)));

        sortTypeSpinner = (Spinner)findViewById(R.id.sort_type_spinner);
        sortTypeSpinner.setAdapter(sortType);
        sortTypeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(sortType, new SortTypeListener(
                this)));
        sortOrderSpinner = (Spinner)findViewById(R.id.sort_order_spinner);
        sortOrderSpinner.setAdapter(sortOrder);
        sortOrderSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(sortOrder, new SortOrderListener(
                this)));

        // One GridView serves both modes; applyGridLayout swaps its column count and adapter.
        fileGrid = (GridView)findViewById(R.id.files);
        fileGrid.setOnItemClickListener(new FileItemClickListener(this));
        pathHeader = (ListHeaderView)findViewById(R.id.path);

        ButtonToolbar button_toolbar = (ButtonToolbar)findViewById(R.id.button_toolbar);
        if (saveMode)
        {
            // Without a current path the save toolbar is left as it is, and the rest of onCreate,
            // including the cancel listener and toolbar navigation, is skipped.
            if (!TextUtils.isEmpty(currentPath))
            {
                button_toolbar.setTitle(getResources().getString(R.string.save));
                button_toolbar.setDisplayOption(DisplayOption.BOTH_BUTTONS);
                button_toolbar.setPositiveButtonEnabled(true);
                button_toolbar.setPositiveButtonLabel("");
                button_toolbar.setNegativeButtonLabel("");
                button_toolbar.setPositiveButtonOnClickListener(new SaveClickListener(this));
            }
            else
            {
                return;
            }
        }
        else
        {
            button_toolbar.setTitle(getResources().getString(
                        R.string.file_picker_select_file));
            button_toolbar.setDisplayOption(DisplayOption.DEFAULT);
        }
        // Cancel is wired for both select and save mode.
        button_toolbar.setNegativeButtonOnClickListener(new CancelClickListener(this));

        // The flag is true only when the toolbar kept its default option, which is the select
        // mode; navigation reuses the cancel listener.
        setupToolbarNavigation(button_toolbar, button_toolbar.getDisplayOption() == DisplayOption.DEFAULT,
                               button_toolbar.getNegativeButtonOnClickListener());
    }

    @Override
    protected void onDestroy()
    {
        // The loaders are null until a first instance has created them.
        if (listIconLoader!= null)
        {
            listIconLoader.release();
        }
        if (gridThumbLoader!= null)
        {
            gridThumbLoader.release();
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled child results are ignored, so this picker stays open at its folder.
        if (resultCode != RESULT_OK)
        {
            return;
        }

        // a nested file picker returned a selection, pass it on to the caller
        if (requestCode == 0)
        {
            Intent result = new Intent();
            // Only the path is forwarded, so the caller receives it as if it had been chosen here.
            result.putExtra("extra_selected_file_path", data
                                .getStringExtra("extra_selected_file_path"));
            setResult(RESULT_OK, result);
            finish();
        }
        // If the user picked a file from the search activity, return it
        // to the caller of this activity; a folder gets opened
        else if (requestCode == 1)
        {
            String path = data.getStringExtra("extra_selected_file_path");
            // A path that is not a regular file, including one that does not exist, is opened as a
            // folder.
            if (new File(path).isFile())
            {
                returnSelectedFile(path);
            }
            else
            {
                openFolder(path);
            }
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Runs on every start, so the folder is read again when the user comes back from a nested
        // picker or from search.
        loadCurrentFolder();
        applyGridLayout();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        gridPending = sortPending = false;
        // Sort types are stored from 1 while spinner positions start at 0, so type 1 shows at
        // position 0; order position 0 means ascending.
        sortTypeSpinner.setSelection(sortType - 1);
        sortOrderSpinner.setSelection(sortAscending ? 0 : 1);

        // Sorts the adapter the grid currently holds and collapses the sort controls.
        applySorting();

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Save mode shows only the add-folder item, while browse mode shows search, the view
        // toggle and sort.
        if (menu != null)
        {
            MenuItem searchItem = menu.findItem(R.id.file_picker_search);
            MenuItem addFolderItem = menu.findItem(R.id.file_picker_addfolder);
            MenuItem gridviewItem = menu.findItem(R.id.file_picker_gridview);
            MenuItem sortItem = menu.findItem(R.id.file_picker_sort);

            if (searchItem != null)
            {
                searchItem.setVisible(!saveMode);
                searchItem.setEnabled(!saveMode);
            }

            if (addFolderItem != null)
            {
                addFolderItem.setVisible(saveMode);
                addFolderItem.setEnabled(saveMode);
            }

            if (gridviewItem != null)
            {
                gridviewItem.setVisible(!saveMode);
                gridviewItem.setEnabled(!saveMode);
                // The toggle shows the mode it switches to: the grid title and icon while in list
                // mode, the list ones while in grid mode.
                gridviewItem.setTitle(listMode ?
                                      getResources().getString(R.string.file_picker_grid) :
                                      getResources().getString(R.string.file_picker_list));
                gridviewItem.setIcon(listMode ?
                                     getResources().getDrawable(R.drawable.ic_grid) :
                                     getResources().getDrawable(R.drawable.ic_list));
            }

            if (sortItem != null)
            {
                sortItem.setVisible(!saveMode);
                sortItem.setEnabled(saveMode ? false : true);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.file_picker_select_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = true;

        switch (item.getItemId())
        {
        case R.id.file_picker_addfolder:
            InputDialog dialog = InputDialog.newInstance(this);
            dialog.setTitleRes(R.string.file_picker_add_folder);
            dialog.setText(getString(R.string.file_picker_new_folder));
            dialog.setNegativeButtonRes(R.string.cancel);
            dialog.setPositiveButtonRes(R.string.add);
            dialog.positiveListener = new AddFolderListener(this, dialog);
            dialog.showWithTransaction();
            break;

        case R.id.file_picker_search :
            // Request code 1 marks results from the search screen in onActivityResult.
            startActivityForResult(new Intent(this, FileSearchActivity.class), 1);
            break;

        case R.id.file_picker_gridview :
            // toggle list mode
            listMode = !listMode;
            // Rebuilds the columns, spacing and adapter for the new mode and refreshes the menu.
            applyGridLayout();
            break;

        case R.id.file_picker_sort :
            // viewing state will only be either View.GONE or View.VISIBLE
            sortingControls.setVisibility(sortingControls.getVisibility() == View.VISIBLE ?
                                 View.GONE :
                                 View.VISIBLE);
            break;

        default :
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    void openFolder(String filePath)
    {
        // Hide the sorting controls before opening the folder
        sortingControls.setVisibility(View.GONE);

        // Open another FilePickerActivity.
        Intent intent = new Intent(FilePickerActivity.this, FilePickerActivity.class);
        // Request code 0 routes the nested picker's selection back through onActivityResult, where
        // it is passed up.
        intent.putExtra("extra_current_path", filePath);
        startActivityForResult(intent, 0);
    }


    final void applySorting()
    {
        ((FileListAdapter)fileGrid.getAdapter()).sort(sortType, sortAscending);
        sortingControls.setVisibility(View.GONE);
    }


    /**
     * Returns the path of the selected file back to the caller
     */
    void returnSelectedFile(String filePath)
    {
        Intent result = new Intent();
        result.putExtra("extra_selected_file_path", filePath);
        // The transfer id is copied unchanged from the launching intent, or is null if it was
        // absent.
        result.putExtra("extra_active_file_transfert_id",
                        getIntent().getStringExtra("extra_active_file_transfert_id"));
        setResult(RESULT_OK, result);
        finish();
    }

    final void loadCurrentFolder()
    {
        // An empty path, or a path that is not a directory, leaves both adapters unchanged.
        if (!TextUtils.isEmpty(currentPath))
        {
            pathHeader.setLeftLabel(currentPath);
            // The header showing the path is hidden at the top level.
            pathHeader.setVisibility(atRootPath ? View.GONE : View.VISIBLE);

            File currentFolder = new File(currentPath);
            if (currentFolder.isDirectory())
            {
                File[] folderListArray = currentFolder.listFiles();
                // listFiles returns null on an I/O error or when access is denied, and both
                // adapters are then given null; they get the same list, so switching mode needs no
                // reload.
                listAdapter.setFiles((null != folderListArray) ? Arrays.asList(folderListArray) : null);
                gridAdapter.setFiles((null != folderListArray) ? Arrays.asList(folderListArray) : null);
            }
        }
    }

    private void applyGridLayout()
    {
        // List mode uses one column with no spacing or padding; grid mode uses the configured
        // column count with the spacing as both the vertical gap and the padding.
        fileGrid.setNumColumns(listMode ? 1 : getResources().getInteger(R.integer.file_picker_grid_column_count));
        int gap = getResources().getDimensionPixelSize(R.dimen.file_picker_grid_item_spacing);
        fileGrid.setVerticalSpacing(listMode ? 0 : gap);
        gap = listMode ? 0 : gap;
        fileGrid.setPadding(gap, gap, gap, gap);
        fileGrid.setAdapter(listMode ? listAdapter : gridAdapter);
        // Invalidating the menu makes onPrepareOptionsMenu update the toggle item.
        invalidateOptionsMenu();
    }


    /**
     * Search for SD card paths.
     * @return String label, path: The label and path for any found SD cards, empty if no SD card found
     */
    private static LinkedHashMap<String, String> findSdCardPaths(String label)
    {
        // Holds at most one entry, keyed by the given label.
        LinkedHashMap<String, String> paths = new LinkedHashMap<String, String>();

        ArrayList<String> folders = new ArrayList<String>();
        folders.add("/mnt/extSdCard/");
        folders.add("/mnt/external_sd/");
        folders.add("/storage/extSdCard/");
        folders.add("/storage/external_SD/");
        folders.add("/storage/ext_sd/");
        folders.add("/storage/removable/sdcard1/");
        folders.add("/storage/sdcard0/external_sdcard/");
        folders.add("/mnt/sdcard/external_sd/");
        folders.add("/storage/sdcard1/");
        folders.add("/mnt/media_rw/sdcard1/");
        folders.add("/removable/microsd/");
        folders.add("/mnt/emmc/");

        // The first known mount point whose listing is not null wins, and the search stops there.
        for (int i = 0; i < folders.size(); i++)
        {
            if ((new File(folders.get(i))).listFiles() != null)
            {
                paths.put(label, folders.get(i));
                break;
            }
        }

        // The mount output is parsed only when none of the known folders could be listed.
        if (paths.size() <= 0)
        {
            // If standard directories did not return a result, try parsing "mount" output.
            String cmd = "";
            try
            {
                Process pr = new ProcessBuilder().command("mount").
                        redirectErrorStream(true).start();
                InputStream is = pr.getInputStream();
                try
                {
                    byte[] buffer = new byte[1024];
                    int count;
                    while ((count = is.read(buffer)) != -1)
                    {
                        cmd += new String(buffer, 0, count);
                    }
                }
                finally
                {
                    is.close();
                }
                // Waits for the process to exit once all output has been read.
                pr.waitFor();
            }
            catch (Exception ex)
            {
                // On failure cmd keeps whatever was read so far, possibly nothing, and the parsing
                // below then finds no lines to match.
                Logger.error(ex);
            }

            String[] lines = cmd.split("\n");
            for (String line : lines)
            {
                // Lines mentioning asec are skipped.
                if (!line.toLowerCase(Locale.US).contains("asec"))
                {
                    // Keeps, without regard to case, lines that mention vold, a common card
                    // filesystem and rw; for example, a line with vold, vfat and rw passes.
                    if (line.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*"))
                    {
                        String[] parts = line.split(" ");
                        for (String part : parts)
                        {
                            // Of the space-separated fields, absolute paths without vold in them
                            // are candidates, which excludes the vold device paths.
                            if (part.startsWith("/"))
                            {
                                if (!part.toLowerCase(Locale.US).contains("vold"))
                                {
                                    File root = new File(part);
                                    // A candidate must be listable and differ from primary
                                    // external storage; because all candidates share the label
                                    // key, a later match replaces an earlier one.
                                    if ((root.listFiles() != null)
                                        && (!root.getPath().equals(Environment.getExternalStorageDirectory().toString())))
                                    {
                                        paths.put(label, part);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return paths;
    }
}
