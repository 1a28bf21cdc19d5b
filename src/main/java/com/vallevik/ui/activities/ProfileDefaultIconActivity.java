/*
 * Lists the files in the default_avatars folder under the app's private files directory as
 * absolute paths and shows them in a grid with a ProfileDefaultIconAdapter and an item click
 * listener.
 */
package com.vallevik.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;

import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;

import java.io.File;

/**
 * Activity to show default icons to change for the profile.
 */
public final class ProfileDefaultIconActivity extends BaliChildActivity {

    /**
     * list of images of default profile icons.
     */
    String[] iconPaths;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final File iconsDir = new File(getFilesDir(), "default_avatars");
        // File.list returns null when the folder is missing or cannot be read; that becomes an
        // empty array, so the grid shows no icons.
        iconPaths = iconsDir.list();
        if (iconPaths == null) {
            iconPaths = new String[0];
        } else {

            // Names are turned into absolute paths in place, so a.png becomes the folder path plus
            // a.png; the order is whatever File.list returned.
            String basePath = iconsDir.getAbsolutePath() + File.separator;

            for (int i = 0; i < iconPaths.length; i++) {
                iconPaths[i] = basePath + iconPaths[i];
            }
        }

        // iconPaths is complete before the layout is set and the adapter, which is passed this
        // activity twice, is created.
        setContentView(R.layout.activity_profile_icon);

        setupToolbar((Toolbar) findViewById(R.id.main_toolbar),
                getResources().getString(R.string.title_activity_profile_icon));

        final ProfileDefaultIconAdapter profileIconAdapter
                = new ProfileDefaultIconAdapter(this, this);
        final GridView iconGrid = (GridView) findViewById(R.id.profile_icons_grid);
        iconGrid.setAdapter(profileIconAdapter);
        iconGrid.setOnItemClickListener
                (new ProfileDefaultIconItemClickListener(this));

    }
}
