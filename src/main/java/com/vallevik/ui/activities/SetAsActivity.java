/*
 * Lists three set-as targets for an image and completes the chosen action when a launched activity
 * returns its result. When the launching intent has a "mimeType" extra and a data URI, imagePath
 * becomes a JPEG path in the image directory, named after the device id source, and a crop starts
 * at once with request code 1. Otherwise the path comes from the "extra_image_path" extra. For
 * request code 1, onActivityResult saves the cropped bitmap and sends a set-avatar request. For
 * request code 2, it writes a scaled, JPEG-compressed copy of the image into the photo row of the
 * returned contact. The items list, the adapter and imagePath are shared between onCreate and
 * these result handlers.
 */
package com.vallevik.ui.activities;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.bali.ui.toolbar.ButtonToolbar;
import com.vallevik.bali.ui.toolbar.DisplayOption;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.MessageRequests;
import com.vallevik.ui.AvatarPicker;
import com.vallevik.util.FileUtils;
import com.vallevik.util.image.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SetAsActivity extends BaliChildActivity {
    /**
     * Filled in onCreate with three entries whose ids are 1, 2 and 3. The adapter is built only
     * after they have been added.
     */
    final List<SetAsItem> items = new ArrayList<>();
    SetAsAdapter adapter;
    /**
     * Crop destination for shared images, or the path the caller supplied. The request-code-1
     * handler writes to it and the request-code-2 handler decodes from it.
     */
    String imagePath;

    private final BbmdsModel dataService = Alaska.getBbmdsModel();

    private final AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_as);
        // Handle BBM picture intent from someone
        Intent intent = getIntent();
        // All three must hold for the crop path. A missing mime type or data URI falls back to the
        // caller-supplied path.
        if (intent != null && intent.getStringExtra("mimeType") != null && intent.getData() != null) {
            // The name depends only on the device id source, so each crop overwrites the same
            // file.
            imagePath = FileUtils.getImageDirectory(this) + File.separator + dataService.getDeviceIdSource() + ".jpg";
            try {
                // The crop starts only on first creation, so a recreated activity does not start a
                // second crop. When the crop starts, onCreate returns early and skips the toolbar
                // and list setup.
                if (savedInstanceState == null && AvatarPicker.startCrop(this, 1, intent.getData(), true)) {
                    return;
                }
            } catch (IOException e) {
                // If the image cannot be read, a short toast is shown and onCreate falls through
                // to build the normal list screen.
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.avatar_file_not_support),
                        Toast.LENGTH_SHORT).show();
                Logger.error(e);
            }
        } else {
            // Null if the caller sent no "extra_image_path".
            imagePath = getIntent().getStringExtra("extra_image_path");
        }
        ButtonToolbar toolbar = (ButtonToolbar) findViewById(R.id.button_toolbar);
        toolbar.setTitle(getResources().getString(R.string.setas_activity_title));
        toolbar.setDisplayOption(DisplayOption.DEFAULT);
        toolbar.setNegativeButtonOnClickListener(new NegativeButtonListener(this));

        // The display option was set to DEFAULT just above, so this comparison passes true
        // together with the negative button listener.
        setupToolbarNavigation(toolbar,
                toolbar.getDisplayOption() == DisplayOption.DEFAULT,
                toolbar.getNegativeButtonOnClickListener());

        // create SetAs items
        items.add(new SetAsItem(this, 1, R.drawable.ic_set_as_bbm_picture, R.string.setas_activity_item_bbm_picture));
        items.add(new SetAsItem(this, 2, R.drawable.ic_set_as_contact_picture, R.string.setas_activity_item_contact_picture));
        items.add(new SetAsItem(this, 3, R.drawable.ic_set_as_wallpaper, R.string.setas_activity_item_wallpaper));

        adapter = new SetAsAdapter(this, this);

        ListView setAsListView = (ListView) findViewById(R.id.activity_set_as_list);
        // An empty footer view is added before setAdapter.
        View footerView = new View(this);
        setAsListView.addFooterView(footerView);
        setAsListView.setAdapter(adapter);
        setAsListView.setOnItemClickListener(itemClickListener);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK finishes without changing anything.
        if (resultCode == Activity.RESULT_OK) {
            // An OK result without data also just finishes.
            if (data == null) {
                finish();
            } else {
                if (requestCode == 1) { // persist cropped bitmap to bbm data directory
                    Bundle extras = data.getExtras();
                    // Without extras, nothing is saved, but the activity still finishes.
                    if (extras != null) {
                        Bitmap picSource = extras.getParcelable("data");
                        try {
                            // The avatar request reuses the same path with a JPEG mime type. A
                            // failure while saving or sending is logged and the activity still
                            // finishes.
                            ImageUtils.saveBitmap(picSource, imagePath, false);
                            dataService.send(MessageRequests.setAvatar(imagePath, "image/jpeg"));
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                    }
                    finish();
                } else if (requestCode == 2) {
                    // Here the returned URI points at a contact, not at an image. The image itself
                    // is decoded from imagePath below.
                    Uri selectedImage = data.getData();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decode options are adjusted only when ImageUtils reports that they are
                    // needed.
                    if (ImageUtils.needsDecodeOptions()) {
                        options = ImageUtils.applyDecodeOptions(options);
                    }

                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
                    if (bitmap != null) {
                        // set photo size to platform avatar size
                        int platformAvatarSize = getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
                        // The scale ignores aspect ratio. For example, a 1200x800 image becomes a
                        // square whose sides are app_icon_size pixels.
                        bitmap = Bitmap.createScaledBitmap(bitmap, platformAvatarSize, platformAvatarSize, false);
                        // limit photo file size to < 1 MB
                        int compressQuality = 100;
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        // Compression starts at quality 100 and stops once the stream holds fewer
                        // than 1048576 bytes, or when compress returns false. Otherwise quality
                        // drops by 10, and the next pass is written into the same stream without
                        // clearing it, so each check measures all passes together.
                        while (bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, outputStream)) {
                            if ((outputStream.size() < 1048576)) {
                                break;
                            }
                            compressQuality -= 10;
                        }

                        //Cursor to get id of contact selected
                        Cursor cursor = this.getContentResolver().query(selectedImage, null, null, null, null);
                        cursor.moveToFirst();
                        long raw_contact_id = cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        cursor.close();

                        // Find raw_contact_id from Sqlite db
                        cursor = this.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                                null, ContactsContract.RawContacts.CONTACT_ID + "=?", new String[]{String.valueOf(raw_contact_id)}, null);
                        cursor.moveToFirst();
                        long raw_contact_id2 = cursor.getLong(cursor.getColumnIndex(ContactsContract.RawContacts._ID));
                        cursor.close();

                        //Cursor to find an existing photo row of the raw contact
                        Cursor c = this.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
                                ContactsContract.Data.RAW_CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?",

                                new String[]{String.valueOf(raw_contact_id2), ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE}, null);

                        // Staying at -1 means no photo row was found, which selects the insert
                        // branch.
                        int photoRow = -1;
                        long contactId = -1;
                        int idIdx = c.getColumnIndexOrThrow(ContactsContract.Data._ID);
                        if (c.moveToFirst()) {
                            photoRow = c.getInt(idIdx);
                            // Contacts._ID and Data._ID both name the "_id" column, so contactId
                            // receives the same data row id as photoRow.
                            contactId = c.getLong(c.getColumnIndex(ContactsContract.Contacts._ID));
                        }
                        c.close();

                        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
                        if (photoRow >= 0) {
                            // Updates the existing photo row, selected by its data row id held in
                            // contactId.
                            ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI).withSelection(ContactsContract.Data._ID + "=?", new String[]{String.valueOf(contactId)})
                                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                                    .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, outputStream.toByteArray())
                                    .build());
                        } else {
                            // With no photo row, a new one is inserted for the raw contact and
                            // marked super primary.
                            ops.add(ContentProviderOperation
                                    .newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValue(ContactsContract.Data.RAW_CONTACT_ID, raw_contact_id2)
                                    .withValue(ContactsContract.RawContacts.Entity.IS_SUPER_PRIMARY, 1)
                                    .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, outputStream.toByteArray())
                                    .withValue(ContactsContract.Data.MIMETYPE,
                                            ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                                    .build());
                        }

                        //Update to Database
                        try {
                            outputStream.flush();
                            outputStream.close();
                            // The batch holds one operation. A failure is logged at info level
                            // only, and the activity finishes either way.
                            this.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
                        } catch (RemoteException | OperationApplicationException | IOException e) {
                            Logger.info("Unable to save to Database");
                        }
                    } else {
                        // If the image cannot be decoded, no contact row is touched.
                        Logger.info("Failed to decode " + imagePath);
                    }
                    finish();
                }
            }
        } else {
            finish();
        }
    }
}
