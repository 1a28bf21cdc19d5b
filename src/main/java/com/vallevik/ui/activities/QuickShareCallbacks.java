/*
 * Connects the quick share panel to the conversation activity by forwarding each panel action to
 * an activity method or an activity launch. Picture and camera actions are allowed only when
 * canShareToGroup is true, while files and Dropbox are not gated. The camera, file and Dropbox
 * launches use request codes 7, 6 and 8, which the activity's result handling must match. Both
 * Enter and the keyboard request send the current message, and panel open and close events do
 * nothing.
 */
package com.vallevik.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

import com.vallevik.AppContext;
import com.vallevik.Logger;
import com.vallevik.ui.PanelHost;
import com.vallevik.ui.QuickShareBaseView;
import com.vallevik.ui.QuickShareGlympseView;
import com.vallevik.util.image.ImageUtils;

/**
 * Implements the callbacks of the quick share panel for the ConversationActivity.
 */
final class QuickShareCallbacks implements PanelHost {

    /**
     * Reference back to the ConversationActivity.
     */
    final ConversationActivity mActivity;

    /**
     * Construct a wrapper around the supplied Activity.
     *
     * @param activity The Activity to wrap.
     */
    QuickShareCallbacks(ConversationActivity activity) {
        this.mActivity = activity;
    }

    /**
     * Returns true only when the conversation may take a picture and the picture picker was
     * launched; false means nothing was started.
     */
    @Override
    public boolean onActionClicked() {
        if (this.mActivity.canShareToGroup()) {
            this.mActivity.openMediaPicker();
            return true;
        }
        return false;
    }

    @Override
    public void onCameraClicked() {
        if (this.mActivity.canShareToGroup()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The output URI is stored on the activity before launch, where the capture result can
            // find it. Each click replaces it.
            mActivity.cameraFileUri = ImageUtils.createCameraOutputUri("image/jpeg");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mActivity.cameraFileUri);
            try {
                mActivity.startActivityForResult(intent, 7);
            } catch (ActivityNotFoundException e) {
                Logger.error(e);
            }
        }
    }

    @Override
    public QuickShareGlympseView getGlympseView() {
        QuickShareGlympseView shareGlympseView = new QuickShareGlympseView(mActivity);
        // The view's own context is cast to a support FragmentActivity, which holds here because
        // the ConversationActivity is an AppCompatActivity.
        shareGlympseView.fragmentManager = (android.support.v4.app.FragmentActivity) shareGlympseView.context;
        shareGlympseView.conversationId = mActivity.conversationUri;
        // Invite results from this view flow back through a new QuickSharePanelCallbacks. It posts
        // the share into this conversation and restores the keyboard panel.
        shareGlympseView.inviteTracker = new QuickSharePanelCallbacks(this);
        shareGlympseView.locationClient = mActivity.googleApiClient;
        shareGlympseView.ticketStore = AppContext.getInstance().ticketStore;
        return shareGlympseView;
    }

    @Override
    public void onFileClicked() {
        final Intent intent = new Intent(mActivity, FilePickerActivity.class);
        intent.putExtra("extra_save_mode", false);
        intent.putExtra("extra_conversation_uri", mActivity.conversationUri);
        mActivity.startActivityForResult(intent, 6);
    }

    @Override
    public void onDropboxClicked() {
        Logger.verbose("quickshare attach dropbox file", ConversationActivity.class);
        mActivity.dropboxChooser.forResultType(com.dropbox.chooser.android.DbxChooser.ResultType.PREVIEW_LINK).launch(mActivity, 8);
    }

    @Override
    public QuickShareBaseView getAttachmentView() {
        return mActivity.createAttachmentsView();
    }

    @Override
    public QuickShareBaseView getVoiceNoteView() {
        return mActivity.createVoiceNoteView();
    }

    @Override
    public void onEnterPressed() {
        mActivity.sendMessage();
    }

    @Override
    public void onLowerPanelOpened() {
    }

    @Override
    public void onLowerPanelClosed() {
    }

    /** The send button sends, as Enter does. */
    @Override
    public void onKeyboardRequested() {
        mActivity.sendMessage();
    }
}
