/*
 * Handles a share request for a contact list. For ACTION_SEND_MULTIPLE with an image type,
 * onCreate collects image URIs from ClipData (Jelly Bean and later) or from the EXTRA_STREAM list
 * (earlier versions), falling back to saved state. It flags a non-image type and more than 10
 * images, then shows a searchable contact list. onResume acts on those flags. onSaveInstanceState
 * writes the URIs under the key onCreate reads back. shareImages and shareContent request a chat
 * with the pictures, or with the stream and text, and then finish the activity.
 */
package com.vallevik.ui.activities;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.bali.ui.toolbar.ButtonToolbar;
import com.vallevik.bali.ui.toolbar.DisplayOption;
import com.vallevik.iceberg.ContactItem;
import com.vallevik.model.BbmdsModel;
import com.vallevik.messaging.helpers.TextFilteredList;
import com.vallevik.ui.SearchEditText;
import com.vallevik.ui.SearchFilterListener;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.FileUtils;

import java.util.Arrays;
import java.util.List;

public class ShareActivity extends BaliChildActivity implements SearchFilterListener {
    /**
     * Package-private adapter set on the list view in onCreate; it wraps contactsList.
     */
    ShareAdminAdapter contactsAdapter;
    /**
     * Created in onCreate; filterContacts needs onCreate to have run first.
     */
    private TextFilteredList<ContactItem> contactsList;
    private final BbmdsModel contactsService = Alaska.getBbmdsModel();

    /**
     * Stays null unless the send-multiple image branch in onCreate finds URIs; onResume may
     * shorten it to 10 and onSaveInstanceState persists it.
     */
    Uri[] imageUris;

    /**
     * Set in onCreate when there are more than 10 URIs; cleared by onResume once it has truncated.
     */
    private boolean imageLimitExceeded = false;
    /**
     * True only for ACTION_SEND_MULTIPLE with a non-null type that does not start with "image/";
     * onResume then shows a toast and finishes.
     */
    private boolean unsupportedType = false;

    /**
     * Shows an error dialog built from the invalid-request and not-registered strings;
     * ShareCancelListener receives the activity to handle dismissal.
     */
    static void showInvalidRequestDialog(ShareActivity activity) {
        ActivityUtils.showErrorDialog(activity, activity.getString(R.string.partner_app_invalid_request_dialog),
                activity.getString(R.string.partner_app_not_registered_dialog_title), new ShareCancelListener(activity));
    }

    /**
     * When imageUris is null, no chat is requested, but the action is still logged and the
     * activity finishes. A group target opens a pin chat and any other target opens a regular
     * chat, both with the resolved file paths.
     */
    static void shareImages(ShareActivity activity, String conversationUri, boolean isGroup) {
        if (activity.imageUris != null) {
            String[] paths = FileUtils.getPaths(activity, activity.imageUris);
            if (isGroup) {
                MainActivity.requestPinChatWithPictures(activity, conversationUri, paths);
            } else {
                MainActivity.requestChatWithPictures(activity, conversationUri, paths);
            }
        }
        Logger.userAction("open", "Conversation");
        activity.finish();
    }

    /**
     * Builds the message text from EXTRA_TEXT and EXTRA_SUBJECT, then requests a chat with the
     * EXTRA_STREAM item. Any exception is logged and the activity still finishes. groupId is used
     * only for group targets.
     */
    static void shareContent(ShareActivity activity, String conversationUri, boolean isGroup, long groupId) {
        String text = null;
        try {
            if (activity.getIntent() != null) {
                if (activity.getIntent().hasExtra(Intent.EXTRA_TEXT)) {
                    text = activity.getIntent().getStringExtra(Intent.EXTRA_TEXT);
                }
                // Prepend the subject unless the text already starts with it
                if (activity.getIntent().hasExtra(Intent.EXTRA_SUBJECT)) {
                    // With a subject but no text, text becomes empty, so the result is the subject
                    // plus a newline.
                    if (text == null) {
                        text = "";
                    }
                    // Example: subject "Hi" and text "there" gives "Hi\nthere"; text "Hi there"
                    // already starts with "Hi" and is left unchanged.
                    if (!text.startsWith(activity.getIntent().getStringExtra(Intent.EXTRA_SUBJECT))) {
                        text = activity.getIntent().getStringExtra(Intent.EXTRA_SUBJECT) + "\n" + text;
                    }
                }
            }
            if (isGroup) {
                MainActivity.requestPinChatWithFile(activity, conversationUri, groupId,
                        activity.getIntent().getParcelableExtra(Intent.EXTRA_STREAM), text);
            } else {
                MainActivity.requestChatWithFile(activity, conversationUri,
                        activity.getIntent().getParcelableExtra(Intent.EXTRA_STREAM), text);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        Logger.userAction("open", "Conversation");
        activity.finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        boolean fromTpa = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        final Intent intent = getIntent();
        final String action = intent.getAction();
        final String type = intent.getType();

        // Other actions, or a null type, leave imageUris null and both flags false.
        if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            if (type != null && !type.startsWith("image/")) {
                unsupportedType = true;
            } else if (type != null && type.startsWith("image/")) {
                unsupportedType = false;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ClipData clipData = getIntent().getClipData();
                    if (clipData != null) {
                        imageUris = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            imageUris[i] = item.getUri();
                        }
                    }
                } else {
                    // Before Jelly Bean the URIs come from the EXTRA_STREAM list; an empty list
                    // leaves imageUris null.
                    List<Uri> uriList = (List<Uri>) getIntent().getExtras().get(Intent.EXTRA_STREAM);
                    if (uriList != null && uriList.size() > 0) {
                        imageUris = new Uri[uriList.size()];
                        uriList.toArray(imageUris);
                    }
                }

                // Saved URIs are used only when the intent yielded none.
                if (imageUris == null && savedInstanceState != null) {
                    String[] uriList = savedInstanceState.getStringArray("image_upload_uri_list");
                    if (uriList != null) {
                        imageUris = new Uri[uriList.length];
                        for (int i = 0; i < uriList.length; i++) {
                            imageUris[i] = Uri.parse(uriList[i]);
                        }
                    }
                }

                if (imageUris != null) {
                    for (Uri mImageUri : imageUris) {
                        // finishIfFalse returns true when the URI is null. The return then skips
                        // the toolbar and list setup entirely.
                        if (ActivityUtils.finishIfFalse(this, mImageUri != null, "Image URI can not be null")) {
                            return;
                        }
                    }
                }

                // Example: 12 URIs sets the flag; exactly 10 does not.
                imageLimitExceeded = imageUris != null && imageUris.length > 10;
            }
        }

        final ButtonToolbar toolbar = (ButtonToolbar) findViewById(R.id.button_toolbar);
        toolbar.setTitle(getResources().getString(R.string.select));

        toolbar.setDisplayOption(DisplayOption.DEFAULT);

        toolbar.setNegativeButtonOnClickListener(new ShareCancelClickListener(this));
        // The negative button's listener was just set and the option is DEFAULT, so the navigation
        // reuses the cancel listener.
        setupToolbarNavigation(toolbar, toolbar.getDisplayOption() == DisplayOption.DEFAULT,
                toolbar.getNegativeButtonOnClickListener());

        final SearchEditText searchEditText = (SearchEditText) findViewById(R.id.searchContacts);
        searchEditText.setListener(this);

        final ListView list = (ListView) findViewById(R.id.contactslist);
        // The list holds the entries from getIcebergEntries(true) and is the source that
        // filterContacts narrows.
        contactsList = new ShareTargetAdapter(this, contactsService.getIcebergEntries(true));
        contactsAdapter = new ShareAdminAdapter(this, contactsList);
        list.setAdapter(contactsAdapter);

        final Intent incomingIntent = getIntent();
        // An "appId" extra marks the request as coming from a third-party app; the flag and the
        // original intent go to the item click listener.
        if ((incomingIntent != null) && (incomingIntent.getStringExtra("appId") != null)) {
            fromTpa = true;
        }
        Logger.info("TPA: mFromTpa: " + fromTpa, ShareActivity.class);

        list.setOnItemClickListener(new ShareTargetClickListener(this, fromTpa, incomingIntent));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // finish() does not end this method. imageUris is always null in this case, so the
        // truncation block below is skipped.
        if (unsupportedType) {
            ActivityUtils.showToast((Context) this, getString(R.string.picture_selection_type_toast));
            finish();
        }

        // Example: 15 URIs keep the first 10. Clearing the flag stops a later onResume from
        // repeating the toast.
        if (imageLimitExceeded && imageUris != null) {
            Logger.debug("ShareActivity truncated images Uri array size: " + imageUris.length + " to 10");
            imageUris = Arrays.copyOf(imageUris, 10);
            imageLimitExceeded = false;
            ActivityUtils.showToast((Context) this, getString(R.string.picture_selection_limit_toast));
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // The strings are turned back into URIs with Uri.parse in onCreate; null is stored when
        // there are no images.
        if (imageUris != null) {
            String[] imageUriStrings = new String[imageUris.length];
            for (int i = 0; i < imageUris.length; i++) {
                imageUriStrings[i] = imageUris[i].toString();
            }
            outState.putStringArray("image_upload_uri_list", imageUriStrings);
        } else {
            outState.putStringArray("image_upload_uri_list", null);
        }
    }

    @Override
    public final void filterContacts(final String inputValue) {
        // Called by the search field as the user types; the filter text narrows the contact list.
        contactsList.setFilterText(inputValue);
    }
}
