/*
 * Shows the group icon choices in a grid and offers two menu routes to a custom picture: a camera
 * shot or an image picked from storage. The adapter is sized from the length of the group_icons
 * resource array, and grid clicks go to IconItemClickListener. A picked image (request 1) is
 * handed to an intent built from its Uri and started with request 4. That result yields either a
 * returned bitmap saved to a temp file or a path resolved from the intent action. A camera shot
 * (request 2) is written to cameraFileUri, which survives instance-state saves. A resulting path
 * is returned in the picture_location extra.
 */
package com.vallevik.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;

import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.StringUtils;
import com.vallevik.util.image.ImageUtils;

/**
 * Displays a collection of images to be used as Group Icons, displayed as a grid.
 */
public final class GroupsIconActivity
        extends BaliChildActivity {
    /**
     * The filename Uri of a picture that's being taken with the camera.
     */
    private Uri cameraFileUri = null;

    /**
     * The GridView showing the group icons.
     */
    private GridView iconGrid;

    /**
     * The Adapter of the GridView with the group icons.
     */
    private IconGridAdapter iconAdapter;

    /**
     * Whether the camera is available or not.
     */
    private boolean cameraAvailable;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups_icon);

        // The camera output Uri is restored here because the request 2 branch of onActivityResult
        // reads only this field and not the returned intent. Without it, a recreated activity
        // could not find the photo.
        if (savedInstanceState != null) {
            cameraFileUri = savedInstanceState.getParcelable("cameraFileUri");
        }

        final Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setupToolbar(toolbar,
                getResources().getString(R.string.title_activity_profile_icon));

        cameraAvailable = ActivityUtils.hasCameraHardware((Context) this);

        // Only the array length is needed. The TypedArray is recycled at once, as TypedArray
        // requires, and the adapter receives just the count.
        final TypedArray icons = getResources().obtainTypedArray(R.array.group_icons);
        final int count = icons.length();
        icons.recycle();

        iconAdapter = new IconGridAdapter(this, this, count);
        iconGrid = (GridView) findViewById(R.id.group_icons_grid);
        iconGrid.setAdapter(iconAdapter);
        iconGrid.setOnItemClickListener(new IconItemClickListener(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Drops the grid's child views and the references to grid and adapter when the activity is
        // destroyed. The null checks cover an onCreate that never reached these assignments.
        if (iconGrid != null) {
            iconGrid.removeAllViewsInLayout();
            iconGrid.clearFocus();
            iconGrid = null;
        }

        if (iconAdapter != null) {
            iconAdapter = null;
        }
    }

    @Override
    protected final void onRestoreInstanceState(Bundle savedInstanceState) {
        // The field is overwritten only when the bundle holds a Uri, so a value already set in
        // onCreate is never replaced with null.
        if (savedInstanceState != null
                && savedInstanceState.getParcelable("cameraFileUri") != null) {
            cameraFileUri = savedInstanceState.getParcelable("cameraFileUri");
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Nothing is written until the camera item has been chosen. Both restore paths treat a
        // missing key as no capture.
        if (cameraFileUri != null) {
            outState.putParcelable("cameraFileUri", cameraFileUri);
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {

        // Hides and disables the camera item when hasCameraHardware reported no camera. The null
        // check covers a menu that lacks that item.
        if (cameraAvailable == false) {
            final MenuItem item = menu.findItem(R.id.groups_add_camera);

            if (item != null) {
                item.setVisible(false);
                item.setEnabled(false);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.groups_avatar_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean consume = false;
        Intent intent;

        switch (item.getItemId()) {
            case R.id.groups_add_camera:
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The output Uri is created and stored before launching, so the camera writes the
                // full-size photo where the request 2 branch will look for it.
                cameraFileUri = ImageUtils.createCameraOutputUri("image/jpeg");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraFileUri);
                startActivityForResult(intent, 2);
                consume = true;
                break;

            case R.id.groups_add_picture:
                intent = ActivityUtils.createPickImageIntent(this);
                // Request code 1 routes the picker's result to the first branch of
                // onActivityResult.
                startActivityForResult(intent, 1);

                consume = true;
                break;

            default:
                consume = super.onOptionsItemSelected(item);
                break;
        }

        return consume;
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, leaving the grid open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                if (data != null) {
                    Uri selectedUri = data.getData();

                    if (selectedUri != null) {
                        // The selected Uri is given to com.cropimage.f. The intent it returns is
                        // started with request code 4, which is handled in the next branch.
                        com.cropimage.f crop = new com.cropimage.f(selectedUri);
                        crop.b = selectedUri;
                        crop.c = true;

                        final Intent cropIntent = crop.a(this);
                        startActivityForResult(cropIntent, 4);
                    }
                }
            } else if (requestCode == 4) {
                // Two result shapes are accepted. A Bitmap in the data extra is saved as a new
                // temp image. Without it, a Uri string carried as the intent action is resolved to
                // a file path. Either way, the path is put on this activity's own launch intent
                // and returned with result code 300.
                final Bundle extras = data.getExtras();
                if (extras != null && data.hasExtra("data")) {
                    final Bitmap bitmap = extras.getParcelable("data");
                    if (bitmap != null) {
                        try {
                            final String path = ImageUtils.createTempImagePath(getApplicationContext(), false);
                            ImageUtils.saveBitmap(bitmap, path, true);

                            final Intent intent = getIntent();
                            intent.putExtra("picture_location", path);

                            setResult(300, intent);
                        } catch (final Exception e) {
                            // A failed save is only logged. No result is set, and the activity
                            // still finishes below.
                            Logger.error(e);
                        }
                    } //end if (bitmap != null)
                } else if (data.getAction() != null) {
                    final Intent intent = getIntent();
                    final String path = ImageUtils.
                                        getImagePathFromUri(this, Uri.parse(data.getAction()));
                    intent.putExtra("picture_location", path);

                    setResult(300, intent);
                } //end if (extras != null && data.hasExtra("data"))
                // Request 4 always ends the activity, whether or not a path was produced.
                finish();
            } else if (requestCode == 2) {
                // The camera branch uses the Uri stored when the camera was launched; the data
                // intent is not read here.
                Uri selectedImageUri = cameraFileUri;

                ImageUtils.addToGallery(this.getApplicationContext(), selectedImageUri);

                Logger.debug("selectedImageUri " + StringUtils.emptyIfNull(selectedImageUri));
                if (selectedImageUri != null) {
                    Intent cropIntent = new Intent(this, NewGroupActivity.class);
                    try {
                        // The file path of the Uri, not its string form, is returned under
                        // picture_location with result code 400. The intent names NewGroupActivity
                        // but only carries the result and is never started.
                        cropIntent.putExtra("picture_location",
                                selectedImageUri.getPath());
                        setResult(400, cropIntent);
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                    // Finishes only when a Uri was available; if cameraFileUri is null the grid
                    // stays open.
                    finish();
                }
            }
        }
    }
}
