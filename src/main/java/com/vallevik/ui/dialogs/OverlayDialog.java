/*
 * Offers the picture choices over MainActivity and passes each choice on to the activity. The
 * camera and gallery intents are started with the activity's startActivityForResult, so their
 * results come back to the activity and not to this dialog. show() checks a preference flag first,
 * so this dialog and the tour activity it launches are shown at most once.
 */
package com.vallevik.ui.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.ui.activities.FirstLaunchOverlayActivity;
import com.vallevik.ui.activities.MainActivity;
import com.vallevik.util.image.ImageUtils;

/**
 * The first-launch overlay over the main screen: the two-page tour, then the offer to add a display
 * picture from the camera (request 20, into the activity's cameraFileUri) or from the gallery
 * (request 21). The main screen crops the result, sets it and dismisses this; skip only dismisses
 * it. It is shown once.
 */
public final class OverlayDialog extends Dialog {
    private final MainActivity activity;

    public OverlayDialog(MainActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_overlay);
        setTitle(R.string.overlay_add_picture_title);
        findViewById(R.id.overlay_take_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The output uri is stored on the activity, because the camera writes the picture
                // there and the activity reads it back when request 20 returns.
                activity.cameraFileUri = ImageUtils.createCameraOutputUri("image/jpeg");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraFileUri);
                startForResult(intent, 20);
            }
        });
        findViewById(R.id.overlay_choose_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 21);
            }
        });
        findViewById(R.id.overlay_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        if (Alaska.getPreferences().hasSuggestedFirstTimeSetAvatar()) {
            return;
        }
        // The flag is set before the dialog appears, so any later call to show() returns at once.
        Alaska.getPreferences().markSuggestedFirstTimeSetAvatar();
        super.show();
        // The tour activity opens on top of the main screen, and this dialog stays underneath it.
        activity.startActivity(new Intent(activity, FirstLaunchOverlayActivity.class));
    }

    private void startForResult(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Logger.error(e, "No app to get a picture from");
        }
    }
}
