package com.vallevik.ui.activities;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.io.IOException;

import com.vallevik.Logger;
import com.vallevik.ui.AvatarPicker;

/**
 * Acts on the picked "Set as" row. The display picture is cropped first and the contact picture
 * needs a contact picked; both come back to onActivityResult under the item's id as request code.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
    final SetAsActivity activity;

    ItemClickListener(SetAsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            switch ((int) id) {
                case 1:
                    AvatarPicker.startCrop(this.activity, 1, Uri.fromFile(new File(this.activity.imagePath)), true);
                    break;
                case 2:
                    this.activity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 2);
                    break;
                case 3:
                    WallpaperManager.getInstance(this.activity).setBitmap(BitmapFactory.decodeFile(this.activity.imagePath));
                    this.activity.finish();
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            Logger.error(e);
        }
    }
}
