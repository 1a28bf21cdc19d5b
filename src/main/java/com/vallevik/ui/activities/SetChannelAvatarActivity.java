/*
 * Lets the user pick a channel avatar from a single picture source in a list, or from a camera
 * menu action when the device has camera hardware, and returns the chosen image path to the
 * caller. A result for request code 0 is read as a picked image URI. Request code 1 is the camera
 * capture, whose target URI is kept in cameraUri and saved under "cameraFileUri" across
 * recreation, so the result can still find the file. On an OK result, an intent for
 * NewChannelActivity is returned with result code 10, carrying an "imageUrl" extra when a path was
 * obtained.
 */
package com.vallevik.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.FileUtils;
import com.vallevik.util.image.ImageUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * SetChannelAvatarActivity
 *
 * An activity used to set a channel avatar.
 */

public class SetChannelAvatarActivity extends BaliChildActivity {

    private ListView sourceList;
    /**
     * Set from the hardware check in onCreate, and read when the menu is prepared to show or hide
     * the camera action.
     */
    private boolean cameraEnabled;
    private Context context;
    /**
     * Stays null until the camera action runs or a saved state restores it.
     */
    private Uri cameraUri = null;
    private AdapterView.OnItemClickListener itemClickListener;
    ProfileIconSourceAdapter adapter;
    final List<ProfileIconSourceItem> sources = new ArrayList<>();

    public SetChannelAvatarActivity() {
        super(NewChannelActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Restored before anything else, so a capture result that arrives after recreation still
        // has its target URI.
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("cameraFileUri");
        }
        setContentView(R.layout.activity_profile_icon_source);

        //get whether the camera is enabled or not
        cameraEnabled = ActivityUtils.hasCameraHardware(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setupToolbar(toolbar, getResources().getString(R.string.select));

        // Only one source is listed; the camera is offered through the options menu instead.
        sources.add(new ProfileIconSourceItem(this, R.drawable.ic_attach_picture, getResources().getString(R.string.profile_icon_source_picture), ProfileIconSource.PICTURE));
        adapter = new ProfileIconSourceAdapter(sources, context);
        sourceList = (ListView) findViewById(R.id.source_list);
        sourceList.setAdapter(adapter);
        itemClickListener = new SourceClickListener(this);
        sourceList.setOnItemClickListener(itemClickListener);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result neither sets a result nor finishes, so the picker stays open.
        if (resultCode == Activity.RESULT_OK) {
            Intent chatIntent  = new Intent(SetChannelAvatarActivity.this, NewChannelActivity.class);
            // For a null data intent, a null URI, or a path lookup that fails, "imageUrl" is left
            // out, but result code 10 is still returned.
            if (requestCode == 0) {
                if (data != null) {
                    Uri imageUri = data.getData();
                    if (imageUri != null) {
                        try {
                            chatIntent.putExtra("imageUrl", FileUtils.getPathFromUri(this, imageUri));
                        } catch (IOException e) {
                            Logger.error(e);
                        }
                    }
                }
            } else if (requestCode == 1) {
                // Relies on cameraUri having been set when the capture was launched, or restored
                // from saved state. The captured file is added to the gallery and its path is
                // returned.
                ImageUtils.addToGallery(SetChannelAvatarActivity.this, cameraUri);
                chatIntent.putExtra("imageUrl", cameraUri.getPath());
            }
            // Any other request code with an OK result also returns 10, without an image path.
            setResult(10, chatIntent);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending capture URI so that onCreate can restore it after the activity is
        // recreated.
        outState.putParcelable("cameraFileUri", cameraUri);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.profile_icon_source_menu_items, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.button_camera);
            if (item != null) {
                // Hides the camera action on devices without camera hardware.
                item.setVisible(cameraEnabled);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = true;
        Intent intent;
        switch (item.getItemId()) {
            case (R.id.button_camera):
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // A new output URI is created for each capture and stored in the field before
                // launching, so both the result handler and the saved state use it.
                cameraUri = ImageUtils.createCameraOutputUri(
                        "image/jpeg");
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        cameraUri);
                startActivityForResult(intent, 1);
                break;
            default:
                Logger.info("Unexpected other menu selected");
                // Any other item is logged and passed to the base class, which decides the return
                // value.
                processed = super.onOptionsItemSelected(item);
                break;
        }
        return processed;
    }
}
