/*
 * Receives images shared from another app and lets the user pick a group to send them to. In
 * onCreate the image URIs are collected from the intent. A single send uses EXTRA_STREAM. A
 * multiple send uses ClipData from Jelly Bean on, or the EXTRA_STREAM list before it. If the
 * intent yields nothing, the URIs come from the "imageUploadUris" strings that onSaveInstanceState
 * wrote before a rotation. onCreate then fills a list of groups. Problems found in onCreate are
 * only flagged there; onResume acts on them by finishing on a non-image type or cutting the list
 * to ten. A picked conversation is opened through openConversation or onActivityResult, both
 * ending in openGroupConversation.
 */
package com.vallevik.ui.activities;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.ListView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaseActivity;
import com.vallevik.bali.ui.toolbar.ButtonToolbar;
import com.vallevik.bali.ui.toolbar.DisplayOption;
import com.vallevik.groups.AppData;
import com.vallevik.events.ActionListener;
import com.vallevik.setup.SetupPlugin;
import com.vallevik.ui.ActivityPlugin;
import com.vallevik.ui.voice.VoiceVolumeController;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.FileUtils;

import java.util.Arrays;
import java.util.List;

public class GroupPictureShareActivity extends BaseActivity {

    GroupContactAdapter contactsAdapter;
    /**
     * Shared images. Filled in onCreate, cut to ten in onResume, written out as strings in
     * onSaveInstanceState and turned into file paths in onActivityResult. Stays null when no image
     * list was found.
     */
    Uri[] imageUris;
    String groupUri;

    private ListView contactsListView;
    private final AppData groupService = Alaska.getGroupsModel();
    /**
     * Set in onCreate when more than ten images arrive. onResume consumes it once and clears it
     * after truncating.
     */
    private boolean imagesTruncated = false;
    /**
     * True only when the intent carries a type that does not start with "image/". A null type
     * leaves it false and also skips URI collection.
     */
    private boolean wrongMimeType = false;

    // Lets the listeners of this activity open the selected group conversation.
    static void openConversation(GroupPictureShareActivity activity, String groupUri, String groupConversationUri,
            String[] imageUrisArray) {
        activity.openGroupConversation(groupUri, groupConversationUri, imageUrisArray);
    }

    /**
     * Static accessor so other classes can activate the listener held in groupUpdateListener.
     */
    static void activateGroupUpdateListener(GroupPictureShareActivity activity) {
        activity.groupUpdateListener.activate();
    }

    public GroupPictureShareActivity() {

        // Plugins are added in the constructor so they are registered before any lifecycle
        // callback runs.
        addPlugin(new ActivityPlugin());
        addPlugin(new VoiceVolumeController());
        addPlugin(new SetupPlugin(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_share);

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Example: "text/plain" only sets the flag, while "image/png" goes on to read URIs; the
        // finish for a wrong type happens later in onResume.
        if (type != null && !type.startsWith("image/")) {
            wrongMimeType = true;
        } else if (type != null && type.startsWith("image/")) {
            wrongMimeType = false;
            if (Intent.ACTION_SEND.equals(action)) {

                Uri imageUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
                // check for screen rotation
                if (imageUri == null && savedInstanceState != null) {
                    String[] imagePaths = savedInstanceState.getStringArray("imageUploadUris");
                    if (imagePaths != null) {
                        if (imagePaths.length == 1) {
                            imageUri = Uri.parse(imagePaths[0]);
                        }
                    }

                }
                // With no usable URI the activity finishes, and the early return skips the toolbar
                // and list setup below.
                if (ActivityUtils.finishIfFalse(this, imageUri != null,
                        "Image URI can not be null")) {
                    return;
                }
                imagesTruncated = false;
                imageUris = new Uri[]{imageUri};
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ClipData clipData = getIntent().getClipData();
                    if (clipData != null) {
                        // A ClipData with zero items gives an empty array rather than null, so the
                        // saved-state fallback below is not used.
                        imageUris = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            imageUris[i] = item.getUri();
                        }
                    }
                } else {
                    @SuppressWarnings("unchecked")
                    List<Parcelable> imageUrisEntities = (List<Parcelable>) getIntent().getExtras
                            ().get(Intent.EXTRA_STREAM);
                    if (imageUrisEntities != null && imageUrisEntities.size() > 0) {
                        imageUris = new Uri[imageUrisEntities.size()];
                        // Copies into the pre-sized array, so every entry is filled in the list's
                        // order.
                        imageUrisEntities.toArray(imageUris);
                    }
                }
                // check for screen rotation
                if (imageUris == null && savedInstanceState != null) {
                    // recover from screen rotation
                    String[] imagePaths = savedInstanceState.getStringArray("imageUploadUris");
                    if (imagePaths != null) {
                        imageUris = new Uri[imagePaths.length];
                        for (int i = 0; i < imagePaths.length; i++) {
                            imageUris[i] = Uri.parse(imagePaths[i]);
                        }
                    }
                }
                if (imageUris != null) {
                    for (Uri pictureUri : imageUris) {
                        // One null entry anywhere in the array finishes the activity.
                        if (ActivityUtils.finishIfFalse(this, pictureUri != null,
                                "Image URI can not be null")) {
                            return;
                        }
                    }
                }

                // Example: 12 URIs set the flag, but the array keeps all 12 until onResume copies
                // the first 10.
                if (imageUris != null && imageUris.length > 10)
                    imagesTruncated = true;
            }
        }


        ButtonToolbar toolbar = (ButtonToolbar) findViewById(R.id.button_toolbar);
        toolbar.setDisplayOption(DisplayOption.DEFAULT);
        toolbar.setTitle(getResources().getString(R.string.select));
        toolbar.setNegativeButtonOnClickListener(new GroupCancelClickListener(this));

        // True here, since the display option was set to DEFAULT just above.
        boolean negativeButtonShown = toolbar.getDisplayOption() == DisplayOption.DEFAULT;
        this.setupToolbarNavigation(toolbar, negativeButtonShown, toolbar.getNegativeButtonOnClickListener());

        contactsListView = (ListView) findViewById(R.id.contactslist);
        // The group list is read once at creation; the adapter gets it as it is at that moment.
        contactsAdapter = new GroupContactAdapter(this, groupService.getGroups());
        contactsListView.setAdapter(contactsAdapter);
        contactsListView.setOnItemClickListener(new ContactItemClickListener(this));

    }

    private void openGroupConversation(String groupUri, String groupConversationUri, String[] imageUrisArray) {
        // Carries the group, the conversation and the picture paths to the conversation screen.
        Intent intent = new Intent(this, GroupConversationActivity.class);
        intent.putExtra("groupUri", groupUri);
        intent.putExtra("groupConversationUri", groupConversationUri);
        intent.putExtra("pictureBatchPaths", imageUrisArray);
        startActivity(intent);
        // Finishing removes this picker, so going back from the conversation does not return to
        // it.
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 1 is handled; the returned data must name a
        // conversation.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String groupConversationUri = data.getStringExtra("groupConversationUri");
                    if (!TextUtils.isEmpty(groupConversationUri)) {

                        // get actual image path from Uri
                        String[] paths = null;
                        if (imageUris != null && imageUris.length > 0) {
                            // FileUtils converts content URIs to local paths; with no images paths
                            // stays null and only an error is logged.
                            paths = FileUtils.getPaths(this, imageUris);
                        }

                        if (paths != null) {
                            openGroupConversation(groupUri, groupConversationUri, paths);
                        } else {
                            Logger.error("GroupPictureShareActivity: selected image local path not available from image Uri");
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The wrong-type flag from onCreate is acted on here with a toast and finish.
        if (wrongMimeType) {
            ActivityUtils.showToast(this, getString(R.string.picture_selection_type_toast));
            finish();
        }
        if (imagesTruncated && imageUris != null) {
            Logger.debug("GroupPictureShareActivity truncated images Uri array size: " + imageUris.length + " to 10");
            // Example: 12 URIs become the first 10; clearing the flag keeps a later resume from
            // repeating the toast.
            imageUris = Arrays.copyOf(imageUris, 10);
            imagesTruncated = false;
            ActivityUtils.showToast(this, getString(R.string.picture_selection_limit_toast));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        // URIs are stored as strings, because the bundle here holds a string array. A null is
        // stored explicitly when there are none, so a restore leaves imageUris null.
        if (imageUris != null) {
            String[] stringArray = new String[imageUris.length];
            for (int i = 0; i < imageUris.length; i++) {
                stringArray[i] = imageUris[i].toString();
            }
            outState.putStringArray("imageUploadUris", stringArray);
        } else {
            outState.putStringArray("imageUploadUris", null);
        }
    }

    /**
     * Built at construction with this activity; activated only through
     * activateGroupUpdateListener.
     */
    final ActionListener groupUpdateListener = new ContactsChangeListener(this);

}
