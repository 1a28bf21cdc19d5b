/*
 * Lets the user pick a new profile picture and sends it to the model as an avatar. The camera menu
 * item starts a capture into a new MediaStore row. That row's URI is kept in cameraFileUri and
 * carried across recreation through the saved-instance bundle. onActivityResult routes each result
 * by request code: gallery or camera results (1, 3) go to a crop step started with request code 4,
 * a sample picture (2) is sent at once, and a cropped bitmap (4) is saved as a JPEG before being
 * sent. The two list entries built in onCreate feed a ListView whose clicks go to
 * itemClickListener.
 */
package com.vallevik.ui.activities;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.MessageRequests;
import com.vallevik.ui.AvatarPicker;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.FileUtils;
import com.vallevik.util.image.ImageUtils;
import com.mod.dp.giffer;
import com.mod.libs.TTR;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * User can choose source of pictures
 */
public class ProfileIconSourceActivity extends BaliChildActivity {

    /**
     * Filled with two entries in onCreate, then passed to sourceAdapter.
     */
    final List<ProfileIconSourceItem> sourceItems = new ArrayList<ProfileIconSourceItem>();

    /**
     * Set once in onCreate from the hardware check; onPrepareOptionsMenu reads it to show or hide
     * the camera item.
     */
    private boolean cameraAvailable;

    protected BbmdsModel service;
    ProfileIconSourceAdapter sourceAdapter;
    private Context activityContext;
    private ListView sourceList;
    /**
     * URI of the MediaStore row the camera app writes into. It is set in onOptionsItemSelected,
     * saved in onSaveInstanceState and restored in onCreate, so it is still known when result 3
     * arrives after recreation. It stays null if no capture was started.
     */
    private Uri cameraFileUri = null;
    /**
     * Created in the constructor, so it exists before onCreate and is ready for GetSwitchCrop and
     * the result handling.
     */
    private TTR tools;


    //icon source item click listener
    private final AdapterView.OnItemClickListener itemClickListener = new ProfileIconSourceItemClickListener(this);

    public ProfileIconSourceActivity() {
        super(ViewProfileActivity.class);
        tools = new TTR(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results of every request code are ignored, and the activity stays
        // open.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 1: //Existing Picture
                case 3: //Camera Picture
                    // Use the returned picture if there is one, otherwise the camera output file
                    final Uri imageUri;
                    // The camera app writes to its EXTRA_OUTPUT URI and may return no data, so a
                    // missing Intent or URI falls back to cameraFileUri. If no capture was started
                    // here, that is null and the crop step below is skipped.
                    if (data == null || data.getData() == null) {
                        imageUri = cameraFileUri;

                    } else {
                        // Otherwise the returned picture is copied to the path from
                        // tools.GetPicTemp(). The Intent's data is overwritten with a file URI for
                        // that copy, so cropping works on the local copy.
                        final String photoFile = tools.GetGalleryFileName(data);
                        tools.CopyFile(photoFile, tools.GetPicTemp());
                        File pofile = new File(tools.GetPicTemp());
                        android.net.Uri fileUri = android.net.Uri.fromFile(pofile);
                        data.setData(fileUri);
                        imageUri = data.getData();

                    }
                    // An IOException from either crop starter is logged and a short toast is
                    // shown; the activity stays open.
                    try {
                        if (imageUri != null) {
                            // GetSwitchCrop chooses which crop starter runs. Both get request code
                            // 4, so the cropped result is handled by case 4. This activity
                            // finishes only when the chosen starter returns true.
                            if (GetSwitchCrop()) {
                                if (giffer.startCrop(this, 4, imageUri, false)) {
                                    finish();
                                }
                            } else {
                                if (AvatarPicker.startCrop(this, 4, imageUri, false)) {
                                    finish();
                                }
                            }

                        }
                    } catch (IOException ex) {
                        //selected image was not a file
                        Logger.error(ex);
                        ActivityUtils.showToast(getApplicationContext(),
                                getResources().getString(R.string.avatar_file_not_support),
                                Toast.LENGTH_SHORT);

                    }
                    break;
                case 2: //Sample Picture

                    // The sample picture's path comes in the "file" extra and is sent as a JPEG
                    // avatar without cropping.
                    final String file = data.getStringExtra("file");
                    service.send(MessageRequests.setAvatar(file, "image/jpeg"));
                    finish();
                    break;
                case 4: //Cropped Picture
                    // The cropped image arrives as a Bitmap under the "data" extra. Without extras
                    // nothing is saved, but the activity still finishes.
                    final Bundle extras = data.getExtras();
                    if (extras != null) {
                        final String IMAGE_DATA_KEY = "data";
                        final Bitmap picture = extras.getParcelable(IMAGE_DATA_KEY);

                        try {
                            // The path is <image directory>/<device id>.jpg, so each new avatar
                            // uses the same file name. Any failure while saving or sending is only
                            // logged.
                            String filename =
                                    FileUtils.getImageDirectory(ProfileIconSourceActivity.this) + File.separator + service.getDeviceIdSource() + ".jpg";
                            ImageUtils.saveBitmap(picture, filename, false);
                            service.send(MessageRequests.setAvatar(filename, "image/jpeg"));
                        } catch (Exception e) {
                            Logger.error(e);
                        }

                    }
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityContext = this;

        service = Alaska.getBbmdsModel();

        // Restores the camera output URI saved before recreation; without it, a camera result with
        // no data would find null.
        if (savedInstanceState != null) {
            cameraFileUri = savedInstanceState.getParcelable("cameraFileUri");
        }

        setContentView(R.layout.activity_profile_icon_source);

        cameraAvailable = ActivityUtils.hasCameraHardware(this);

        final Toolbar tb = (Toolbar) findViewById(R.id.main_toolbar);
        setupToolbar(tb, getResources().getString(R.string.select));

        // Set up the list of profile icon sources
        sourceItems.add(new ProfileIconSourceItem(this, R.drawable.ic_attach_picture,
                getResources().getString(R.string.profile_icon_source_picture), ProfileIconSource.PICTURE));

        sourceItems.add(new ProfileIconSourceItem(this, R.drawable.ic_attach_contacts,
                getResources().getString(R.string.profile_icon_source_sample_picture), ProfileIconSource.SAMPLE_PICTURE));

        // Both sources are added before the adapter is attached, so the list shows them from the
        // start.
        sourceAdapter = new ProfileIconSourceAdapter(sourceItems, activityContext);
        sourceList = (ListView) findViewById(R.id.source_list);
        sourceList.setAdapter(sourceAdapter);
        sourceList.setOnItemClickListener(itemClickListener);
    }

    /**
     * Returns true when tools.FreshSharedVar reports the "SwitchNoCrop.Checked" key as fresh,
     * otherwise that key's stored boolean. True selects giffer.startCrop in onActivityResult.
     */
    public Boolean GetSwitchCrop() {
        String NoCropSettings = "SwitchNoCrop.Checked";
        boolean Result = true;
        if (!tools.FreshSharedVar(NoCropSettings)) {

            Result = tools.GetSharedBool(NoCropSettings);
        }

        return (Result);

    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keeps the camera output URI if the activity is recreated while the camera app is in
        // front.
        outState.putParcelable("cameraFileUri", cameraFileUri);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.profile_icon_source_menu_items, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        final MenuItem cameraButton;

        if (menu != null) {
            cameraButton = menu.findItem(R.id.button_camera);
            if (cameraButton != null) {
                // Hides the camera item when onCreate found no camera hardware.
                cameraButton.setVisible(cameraAvailable);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        boolean retVal;
        final Intent intent;

        switch (item.getItemId()) {
            case R.id.button_camera:
                // request to start camera intent
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // generate the output file (currently we save to the gallery)
                final ContentValues values = new ContentValues();
                // Inserting empty ContentValues creates a new external image row. Its URI becomes
                // the camera's output target and is remembered because the result may carry no
                // data. Request code 3 routes that result to the camera branch.
                cameraFileUri =
                        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraFileUri);

                // Start the camera app to take a new picture
                startActivityForResult(intent, 3);

                retVal = true;

                break;
            default:
                // Any other item is logged and handed to the base class.
                Logger.error("Unexpected other menu selected", new Object[0]);
                retVal = super.onOptionsItemSelected(item);
                break;
        }

        return retVal;
    }
}
