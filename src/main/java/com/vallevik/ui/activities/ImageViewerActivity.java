/*
 * Shows one image full screen in a zoomable TouchImageView: either a file given by path or a
 * user's avatar obtained from BbmdsModel. onCreate chooses the mode from extra_is_avatar and takes
 * each value from the intent first and from saved state second. onSaveInstanceState writes the
 * same keys back. The options menu saves to the gallery, opens SetAsActivity or shares the image.
 * Each action first calls saveAvatarToFile, which, in avatar mode and only after markAvatarLoaded,
 * writes the avatar to a temp file and points imagePath at it. The avatar update listener and a
 * seven-second HideTimerTask run only between onResume and onPause.
 */
package com.vallevik.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaseActivity;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.Contact;
import com.vallevik.model.ImageSource;
import com.vallevik.events.LifecycleListener;
import com.vallevik.ui.AnimatedGifDrawable;
import com.vallevik.ui.TouchImageView;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.FileUtils;
import com.vallevik.util.StringUtils;
import com.vallevik.util.image.ImageUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Timer;

/**
 * Activity to expand an image to full screen.
 */
public class ImageViewerActivity extends BaseActivity {

    /**
     * Controls the auto fading of UI elements.
     */
    private Timer hideTimer = new Timer();

    /**
     * Whether the avatar has been successfully loaded.
     */
    boolean avatarLoaded = false;

    /**
     * Whether the image is any avatar use in the application
     */
    private boolean isAvatar = false;

    /**
     * Whether the image is read only
     */
    private boolean readOnly = false;

    /**
     * Handler for main thread
     */
    final Handler handler = new Handler();

    /**
     * The local path of the displayed image.
     */
    private String imagePath;

    /**
     * The mime type of the image
     */
    private String mimeType;

    /**
     * The original filename of the image
     */
    private String suggestedFilename;

    /**
     * TouchImageView - the View to display the image
     */
    TouchImageView imageView;

    /**
     * The user Uri if this activity was started as an Avatar image.
     */
    String avatarUserUri;

    /**
     * Click listener for the image view.
     */
    private final View.OnClickListener toggleClickListener = new ImageViewerToggleListener(this);

    /**
     * Marks the avatar as loaded.
     */
    static boolean markAvatarLoaded(final ImageViewerActivity activity) {
        // Sets the flag that saveAvatarToFile needs before it writes anything. That method clears
        // the flag again, so each later conversion needs another call here. The return value is
        // always true.
        activity.avatarLoaded = true;
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_viewer);

        setupToolbar((Toolbar) findViewById(R.id.main_toolbar), "");

        imageView = (TouchImageView) findViewById(R.id.show_larger_image);

        // An intent extra wins; saved state is read only when the intent lacks the key, since
        // getBooleanExtra alone cannot tell a missing key from false.
        if (getIntent().hasExtra("extra_is_avatar")) {
            isAvatar = getIntent().getBooleanExtra("extra_is_avatar", false);
        } else if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
            isAvatar = savedInstanceState.getBoolean("extra_is_avatar", false);
        }
        // readOnly comes from the intent alone and is never saved; when true, onCreateOptionsMenu
        // inflates no menu at all.
        readOnly = getIntent().getBooleanExtra("extra_read_only", false);

        if (isAvatar) {
            avatarUserUri = getIntent().getStringExtra("extra_avatar_user_uri");

            if (avatarUserUri == null && savedInstanceState != null && !savedInstanceState.isEmpty()) {
                avatarUserUri = savedInstanceState.getString("extra_avatar_user_uri");
            }

            // Closes the screen when no avatar Uri was found. No image is decoded in this branch.
            ActivityUtils.finishIfFalse(this, avatarUserUri != null, "No avatar URI specified in Intent");
        } else {
            imagePath = getIntent().getStringExtra("extra_image_path");
            mimeType = getIntent().getStringExtra("extra_mime_type");
            suggestedFilename = getIntent().getStringExtra("extra_suggested_filename");

            if (imagePath == null && savedInstanceState != null && !savedInstanceState.isEmpty()) {
                imagePath = savedInstanceState.getString("extra_image_path");
            }
            if (mimeType == null && savedInstanceState != null && !savedInstanceState.isEmpty()) {
                mimeType = savedInstanceState.getString("extra_mime_type");
            }
            if (suggestedFilename == null && savedInstanceState != null && !savedInstanceState.isEmpty()) {
                suggestedFilename = savedInstanceState.getString("extra_suggested_filename");
            }
            // Decoding runs only when a path is present. GIFs are loaded as an AnimatedGifDrawable
            // straight from the file. Other images are decoded scaled against the current display
            // size with CENTER_INSIDE, which keeps large photos from being loaded at full
            // resolution.
            if (!ActivityUtils.finishIfFalse(this, imagePath != null, "No image path specified in Intent")) {
                Bitmap bitmap;
                try {
                    if (ImageUtils.isGif(imagePath)) {
                        imageView.setObservableImage(AnimatedGifDrawable.fromFile(imagePath));
                    } else {
                        final Point screenSize = new Point();
                        getWindowManager().getDefaultDisplay().getSize(screenSize);

                        bitmap = ImageUtils.decodeScaledBitmap(imagePath, screenSize, ImageView.ScaleType.CENTER_INSIDE);
                        if (bitmap != null) {
                            Logger.debug("ImageViewerActivity %s", String.format("Bitmap size is (%dW x %dH)", bitmap.getWidth(), bitmap.getHeight()));

                            imageView.setObservableImage(bitmap);
                            // The 4x zoom limit is set only for decoded bitmaps, not for GIFs.
                            imageView.setMaxZoom(4.0F);
                        }
                    }
                } catch (final OutOfMemoryError oom) {
                    Logger.warn("BBM unable to load image - OOM", oom);
                } catch (final Exception e) {
                    Logger.error(e);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!readOnly) {
            getMenuInflater().inflate(R.menu.image_viewer_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consume;
        switch (item.getItemId()) {
            case R.id.slide_menu_item_channels_save_as:
                // The mime type is taken from imagePath, then suggestedFilename, then the mime
                // type given at launch, stopping at the first non-empty value. saveAvatarToFile
                // runs first because in avatar mode it may replace imagePath.
                saveAvatarToFile();
                String mimeType = ImageUtils.getMimeType(imagePath);

                if (mimeType == null || mimeType.isEmpty()) {
                    mimeType = ImageUtils.getMimeType(suggestedFilename);
                }

                if (mimeType == null || mimeType.isEmpty()) {
                    mimeType = this.mimeType;
                }

                ImageUtils.saveToGallery(imagePath, this, mimeType);
                consume = true;
                break;
            case R.id.slide_menu_item_options_set_as_bbm_display:
                Intent setAsIntent = new Intent(this, SetAsActivity.class);
                // In avatar mode, the path written by saveAvatarToFile is passed as is. Otherwise
                // prepareImageForIntent replaces the extra with a temporary copy, and the original
                // path stays in the intent if the copy throws.
                saveAvatarToFile();
                String path = imagePath;

                setAsIntent.putExtra("extra_image_path", path);

                if (!isAvatar) {
                    prepareImageForIntent(setAsIntent);
                }

                startActivity(setAsIntent);
                consume = true;
                break;
            case R.id.slide_menu_item_options_share:
                // The avatar is written out first, so shareImage receives a file path in avatar
                // mode too.
                saveAvatarToFile();
                shareImage(this, imagePath);
                consume = true;
                break;
            default:
                consume = super.onOptionsItemSelected(item);
                break;
        }
        return consume;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Null or empty strings are skipped, which onCreate treats like an absent key. isAvatar is
        // always written, because onCreate reads it whenever the intent lacks the extra.
        if (imagePath != null && !imagePath.isEmpty()) {
            outState.putString("extra_image_path", imagePath);
        }
        if (mimeType != null && !mimeType.isEmpty()) {
            outState.putString("extra_mime_type", mimeType);
        }
        if (suggestedFilename != null && !suggestedFilename.isEmpty()) {
            outState.putString("extra_suggested_filename", suggestedFilename);
        }
        if (avatarUserUri != null && !avatarUserUri.isEmpty()) {
            outState.putString("extra_avatar_user_uri", avatarUserUri);
        }
        outState.putBoolean("extra_is_avatar", this.isAvatar);
    }

    /**
     * Schedules the auto hide timer with a defined delay
     */
    final void scheduleAutoHide() {
        // The previous timer is cancelled and replaced because a cancelled java.util.Timer cannot
        // schedule again. onPause leaves hideTimer null, hence the check.
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        hideTimer = new Timer();
        // HideTimerTask runs once, 7000 ms (seven seconds) after the latest call.
        hideTimer.schedule(new HideTimerTask(this), 7000L);
    }

    /**
     * Copies imagePath to a temporary file and adds its path to setAsIntent
     * as extra_image_path.
     *
     * @param setAsIntent The intent to add extra_image_path with a temporary path to.
     * @return True if preparing succeeded.
     */
    private boolean prepareImageForIntent(final Intent setAsIntent) {
        boolean result = true;
        try {
            String mimetype = ImageUtils.getMimeType(imagePath);
            // Only an exact image/gif mime type counts as a GIF here, unlike onCreate, which asks
            // ImageUtils.isGif. The flag is passed to createTempImagePath.
            boolean isGif = TextUtils.equals(mimetype, "image/gif");

            String destinationPath = ImageUtils.createTempImagePath(this, isGif);

            FileUtils.copy(imagePath, destinationPath);
            setAsIntent.putExtra("extra_image_path", destinationPath);
        } catch (final Exception e) {
            result = false;
            Logger.error(e);
        }

        return result;
    }

    /**
     * Copies the selected image to a share file and shares it through the android send action,
     * falling back to image/jpeg when no mime type can be determined.
     *
     * @param ctx The {@link android.content.Context} to show the share command from.
     * @param sourceUri The path of the image to share.
     */
    public static void shareImage(final Context ctx, final String sourceUri) {
        // The source is copied to a share file created for its mime type, and the chooser receives
        // a file Uri of that copy. The mime type is read again from the copy and becomes
        // image/jpeg when null or empty. Any failure, including the copy, is only logged and no
        // chooser appears.
        Intent intent = new Intent();
        final String mimetype = ImageUtils.getMimeType(sourceUri);
        final File shareFile = ImageUtils.createShareFile(mimetype);
        try {
            FileUtils.copy(sourceUri, shareFile.getPath());
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
            String shareMimetype = ImageUtils.getMimeTypeFromUri(ctx, Uri.fromFile(shareFile));

            if (StringUtils.emptyIfNull(shareMimetype).isEmpty()) {
                shareMimetype = "image/jpeg";
            }
            intent.setType(shareMimetype);
            ctx.startActivity(Intent.createChooser(intent, ctx.getResources().getText(R.string.group_share_picture)));
        } catch (final Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Saves the avatar image to a temporary file if it is of type avatar.
     */
    private void saveAvatarToFile() {
        // Runs only for an avatar marked as loaded. avatarLoaded is cleared afterwards, even when
        // writing failed, because exceptions are caught inside.
        if (isAvatar && avatarLoaded) {
            if (isAvatar) {
                try {
                    final ImageSource avatarImage;
                    if (avatarLoaded) {
                        final BbmdsModel bbmds = Alaska.getBbmdsModel();
                        final Contact contact = bbmds.getUser(avatarUserUri);

                        // The avatar is looked up by the contact's uri together with its current
                        // avatarHash.
                        avatarImage = bbmds.getAvatar(contact.uri, contact.avatarHash).get();
                    } else {
                        avatarImage = null;
                    }

                    if (avatarImage != null) {
                        // imagePath now points to a temp file named from the avatar's uri, which
                        // the menu action that follows uses.
                        imagePath = ImageUtils.createTempImagePath(this, avatarImage.uri);

                        final File imageFile = new File(imagePath);
                        final FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                        final BufferedOutputStream bufferStream = new BufferedOutputStream(fileOutputStream);

                        try {
                        // Raw bytes are preferred and written through the buffered stream. Without
                        // bytes, the drawable's bitmap is compressed to JPEG at quality 100. If
                        // neither exists, the file opened above is left empty.
                        final byte[] bytes = avatarImage.getBytes();
                        if (bytes != null) {
                            bufferStream.write(bytes);
                            bufferStream.flush();
                            bufferStream.close();
                        } else if (avatarImage.getDrawable() != null) {
                            avatarImage.getDrawable().getBitmap()
                            .compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        }
                        } finally {
                            fileOutputStream.close();
                        }
                    }
                } catch (final Exception e) {
                    Logger.error("No avatar Image data retrieved", e);
                }
            }
            avatarLoaded = false;
        }
    }

    /**
     * Listener for avatar updates, active while an avatar is shown.
     */
    private final LifecycleListener updateListener = new AvatarUpdateListener(this);

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes what onResume set up: the listener is disposed, the timer is cancelled and
        // cleared, pending handler posts are dropped and the click listener is removed.
        // scheduleAutoHide builds a new Timer on the next resume.
        updateListener.dispose();
        hideTimer.cancel();
        hideTimer = null;
        handler.removeCallbacksAndMessages(null);
        imageView.setOnClickListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume restarts the seven-second hide countdown. Avatar updates are listened for
        // only in avatar mode.
        scheduleAutoHide();
        if (isAvatar) {
            updateListener.activate();
        }
        imageView.setOnClickListener(toggleClickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the image view's resources once. The reference is then cleared so a second
        // release cannot happen.
        if (imageView != null) {
            imageView.release();
            imageView = null;
        }
    }

}
