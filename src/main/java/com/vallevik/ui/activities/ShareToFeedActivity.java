/*
 * Shows a preview of a partner app's feed post and lets the user send it. onCreate shows a loading
 * state and sets up the Send and Cancel toolbar. It then checks the "appId" and "message" extras,
 * showing an error dialog on failure. Otherwise it starts ShareFeedTask with a MessageRequest and
 * fills the preview with the quoted text, the user's name, the current time and the avatar.
 * sendMessage posts the raw message as a feed post and finishes.
 */
package com.vallevik.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.bali.ui.toolbar.ButtonToolbar;
import com.vallevik.bali.ui.toolbar.DisplayOption;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.Contact;
import com.vallevik.model.MessageRequests;
import com.vallevik.messaging.helpers.MessageRequest;
import com.vallevik.ui.AvatarView;
import com.vallevik.ui.LinkifyTextView;
import com.vallevik.util.DateUtils;

/**
 * This class show loading view when sending request messages from the partner apps.
 */
public class ShareToFeedActivity extends BaliChildActivity {

    private AvatarView userAvatar;
    private LinkifyTextView shareText;
    /**
     * Raw "message" extra, without the quotes added for display; sendMessage posts it.
     */
    private String postMessage;
    ImageView partnerAppIcon;
    TextView addedByText;
    TextView partnerAppName;
    private TextView shareDisplayName;
    private TextView shareDate;
    View shareContentContainer;
    private TextView loadingText;
    private View progressBar;
    View loadingContainer;
    private TextView promptText;
    View infoContainer;

    /**
     * Reports the not-registered reason through the same error dialog.
     */
    static void showNotRegisteredError(ShareToFeedActivity activity) {
        activity.showError(R.string.partner_app_not_registered_dialog_title);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_to_feed);

        addedByText = (TextView) findViewById(R.id.pa_added_by);
        partnerAppName = (TextView) findViewById(R.id.partner_app_name);
        partnerAppIcon = (ImageView) findViewById(R.id.partner_app_icon);
        loadingText = (TextView) findViewById(R.id.pa_loading_container_text);
        loadingContainer = findViewById(R.id.pa_loading_container);
        infoContainer = findViewById(R.id.pa_info_container);
        shareContentContainer = findViewById(R.id.pa_share_content_container);
        promptText = (TextView) findViewById(R.id.pa_prompt);
        progressBar = findViewById(R.id.pa_progress_bar);
        userAvatar = (AvatarView) findViewById(R.id.user_avatar);
        shareText = (LinkifyTextView) findViewById(R.id.share_text);
        shareDisplayName = (TextView) findViewById(R.id.share_display_name);
        shareDate = (TextView) findViewById(R.id.share_date);

        // The loading state is shown before any check, so every error path has a visible loading
        // container for showError to hide.
        showLoading();

        boolean success = true;
        final ButtonToolbar toolbar = (ButtonToolbar) findViewById(R.id.button_toolbar);
        // A layout without the toolbar counts as failure and reports the general failure message.
        if (toolbar == null) {
            success = false;
        } else {
            toolbar.setDisplayOption(DisplayOption.BOTH_BUTTONS);
            toolbar.setTitle(getResources().getString(R.string.share));
            toolbar.setNegativeButtonOnClickListener(new ShareFeedCancelClickListener(this));
            toolbar.setPositiveButtonLabel(getResources().getString(R.string.send));
            toolbar.setPositiveButtonEnabled(true);
            toolbar.setPositiveButtonOnClickListener(new ShareFeedSendClickListener(this));
        }

        if (!success) {
            showError(R.string.filetransfer_abort_generalfailure);
        } else {
            // appId is checked before the message, so a request missing both (or without extras)
            // reports "not registered".
            postMessage = getIntent().getStringExtra("message");
            final String appId = getIntent().getStringExtra("appId");
            if (TextUtils.isEmpty(appId)) {
                showError(R.string.partner_app_not_registered_dialog_title);
            } else if (TextUtils.isEmpty(postMessage)) {
                showError(R.string.partner_app_invalid_request_dialog);
            } else {
                MessageRequest request = new MessageRequest(appId);
                // The task receives this activity and a request built from the app id.
                new ShareFeedTask(this, request).activate();

                if (shareText != null) {
                    // The text is shown in quotes; sendMessage posts it without them.
                    shareText.setText('\"' + postMessage + '\"');
                }
                final BbmdsModel bbmdsModel = Alaska.getBbmdsModel();

                // Uses the current user's contact for the preview name and avatar.
                final Contact user = bbmdsModel.getUser(bbmdsModel.getUserIdSource());
                shareDisplayName.setText(user.displayName);
                // Shows the current time as the post date.
                shareDate.setText(DateUtils.formatDateTime(this, System.currentTimeMillis(), 1));
                userAvatar.setContent(user);
            }
        }
    }

    /**
     * Hides the loading container, then shows an invalid-request dialog with the given reason; its
     * cancel listener receives this activity.
     */
    private void showError(int reasonId) {
        loadingContainer.setVisibility(View.GONE);
        com.vallevik.util.ActivityUtils.showErrorDialog(this, getString(R.string.partner_app_invalid_request_dialog),
                getString(reasonId), new ShareFeedCancelListener(this));
    }

    /**
     * The info and share containers use INVISIBLE, so they keep their layout space while the
     * loading view shows.
     */
    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        loadingText.setText(R.string.sticker_store_store_loading);
        loadingContainer.setVisibility(View.VISIBLE);
        promptText.setVisibility(View.VISIBLE);
        infoContainer.setVisibility(View.INVISIBLE);
        shareContentContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Takes a View, so it can serve as a click handler. The post is sent only when the share text
     * view exists, and the activity then finishes and returns to the loading state.
     */
    public void sendMessage(View view) {
        if (shareText != null) {
            BbmdsModel model = Alaska.getBbmdsModel();
            model.send(MessageRequests.createFeedPost(postMessage));
        }
        finish();
        showLoading();
    }
}
