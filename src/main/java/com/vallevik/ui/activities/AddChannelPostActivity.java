/*
 * Screen for writing a channel post with a title, a message, an optional image and emoticons.
 * onCreate wires the views with the image controls hidden and the post button disabled. Image
 * paths arrive from onActivityResult or from saved state, and loadChannelImage starts a
 * LoadChannelImageTask and puts the screen into a loading state. Emoticons go into whichever of
 * the two edit fields has focus. The emoticonPending flag and the shared handler schedule delayed
 * runnables around showing and hiding the picker.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.bali.ui.toolbar.ButtonToolbar;
import com.vallevik.ui.ActivityPlugin;
import com.vallevik.ui.EditTextLimiter;
import com.vallevik.ui.EmoticonPicker;
import com.vallevik.ui.InlineImageEditText;
import com.vallevik.ui.ObservingImageView;
import com.vallevik.ui.StickerPackListener;
import com.vallevik.ui.voice.VoiceVolumeController;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.StringUtils;

public class AddChannelPostActivity extends BaliChildActivity implements StickerPackListener {
    /**
     * Same value as the literal request code 1 that onActivityResult checks together with result
     * code 10 and an "imageUrl" extra.
     */
    public static int REQUEST_PICK_IMAGE = 1;
    /** "initiator" extra of an owned channel screen, which gets RESULT_CHANNEL_POST back. */
    public static final int INITIATOR_OWNED_CHANNEL = 1;
    ImageButton addEmoticonButton;
    ImageButton addPictureButton;
    ImageButton cancelImageButton;
    /**
     * Saved and restored with channelImagePath across recreation.
     */
    String channelImageMd5;
    /**
     * A non-empty restored value makes onRestoreInstanceState load the image again.
     */
    String channelImagePath;
    /**
     * Taken from the "channelURI" intent extra.
     */
    String channelUri;
    ProgressBar progressBar;
    ButtonToolbar toolbar;
    InlineImageEditText messageEdit;
    TextView messageCountView;
    ImageButton cropButton;
    ObservingImageView imagePreview;
    InlineImageEditText titleEdit;
    EmoticonPicker emoticonPicker;
    /**
     * Set to true by openEmoticonPicker and back to false by clearEmoticonPending.
     */
    boolean emoticonPending;
    com.cropimage.f imageCropper;
    boolean imageLoaded;
    /**
     * loadChannelImage sets this to true and clearImageLoading resets it.
     */
    boolean imageLoading;
    boolean sendingPost;
    /**
     * Stays -1 when the extra is missing, so it can never equal INITIATOR_OWNED_CHANNEL.
     */
    int initiator = -1;
    /**
     * Created with the activity and shared by every delayed runnable this screen posts.
     */
    final Handler handler = new Handler();

    // Hides the soft keyboard, then posts ShowPostFormRunnable after 200 ms.
    static void openEmoticonPicker(AddChannelPostActivity activity) {
        ActivityUtils.setSoftKeyboardVisible(activity, false);
        // The flag is set before the post, so it is already true when ShowPostFormRunnable runs
        // 200 ms later.
        activity.emoticonPending = true;
        ImageButton emoticonButton = activity.addEmoticonButton;
        activity.handler.postDelayed(new ShowPostFormRunnable(activity), 200L);
    }

    /**
     * Static accessor that resets imageLoading and always returns false, so a caller can return
     * its result directly.
     */
    static boolean clearImageLoading(AddChannelPostActivity activity) {
        activity.imageLoading = false;
        return false;
    }

    /**
     * The plugins are added in the constructor, so they are registered before any lifecycle
     * callback runs.
     */
    public AddChannelPostActivity() {
        addPlugin(new ActivityPlugin());
        addPlugin(new VoiceVolumeController());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_channel_post);
        this.channelUri = getIntent().getStringExtra("channelURI");
        this.initiator = getIntent().getIntExtra("initiator", -1);
        this.imagePreview = (ObservingImageView) findViewById(R.id.channel_post_image);
        // The preview, crop and cancel controls stay hidden until an image has loaded.
        this.imagePreview.setVisibility(View.GONE);
        this.cropButton = (ImageButton) findViewById(R.id.channel_post_image_crop_button);
        this.cropButton.setOnClickListener(new CropImageClickListener(this));
        this.cropButton.setVisibility(View.GONE);
        this.cancelImageButton = (ImageButton) findViewById(R.id.channel_post_image_cancel_button);
        this.cancelImageButton.setOnClickListener(new ChannelPostResetClickListener(this));
        this.cancelImageButton.setVisibility(View.GONE);
        this.progressBar = (ProgressBar) findViewById(R.id.new_post_progress_bar);
        this.toolbar = (ButtonToolbar) findViewById(R.id.button_toolbar);
        this.toolbar.setTitle(getResources().getString(R.string.add_channel_post));
        this.toolbar.setPositiveButtonLabel(getResources().getString(R.string.channel_post_action));
        this.toolbar.setPositiveButtonOnClickListener(new AddChannelPostClickListener(this));
        this.toolbar.setNegativeButtonOnClickListener(new CancelPostClickListener(this));
        // The post button starts disabled, and loadChannelImage disables it again while an image
        // loads.
        this.toolbar.setPositiveButtonEnabled(false);
        setupToolbarNavigation(this.toolbar, false, null);
        this.titleEdit = (InlineImageEditText) findViewById(R.id.channel_add_post_title);
        // The title is capped at 100 characters and the message at 400.
        EditTextLimiter.setMaxLength(this.titleEdit, 100);
        this.titleEdit.setOnTouchListener(new AddChannelPostTouchListener(this));
        this.messageEdit = (InlineImageEditText) findViewById(R.id.channel_add_post_message);
        EditTextLimiter.setMaxLength(this.messageEdit, 400);
        // Only the message has a text watcher, matching the count view below.
        this.messageEdit.addTextChangedListener(new AddChannelPostTextWatcher(this));
        // Focus starts on the message, so onPackSelected sends emoticons there until the user taps
        // the title.
        this.messageEdit.requestFocus();
        this.messageEdit.setOnFocusChangeListener(new AddChannelPostFocusListener(this));
        this.messageEdit.setOnTouchListener(new AddChannelPostTouchListener(this));
        this.messageCountView = (TextView) findViewById(R.id.channel_post_message_count);
        // The counter starts from the formatted resource with a count of 0.
        this.messageCountView.setText(String.format(getResources().getString(R.string.channel_post_count), new Object[]{Integer.valueOf(0)}));
        this.addPictureButton = (ImageButton) findViewById(R.id.channel_post_add_picture);
        this.addPictureButton.setOnClickListener(new PickImageClickListener(this));
        this.addEmoticonButton = (ImageButton) findViewById(R.id.channel_post_add_emoticon);
        this.addEmoticonButton.setOnClickListener(new AddEmoticonClickListener(this));
        this.emoticonPicker = (EmoticonPicker) findViewById(R.id.add_post_emoticon_picker);
        this.emoticonPicker.setVisibility(View.GONE);
        // The activity is the listener, so picker selections reach onPackSelected.
        this.emoticonPicker.setEmoticonPickerListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image URL is loaded only when the result carries a non-null "imageUrl".
        if (requestCode == 1 && resultCode == 10) {
            String newImageUrl = data.getStringExtra("imageUrl");
            if (newImageUrl != null) {
                loadChannelImage(newImageUrl);
            }
        }
        // Request 2 with RESULT_OK carries the picked image's "path".
        if (requestCode == 2 && resultCode == RESULT_OK) {
            loadChannelImage(data.getExtras().getString("path"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path and the md5 are saved, not the loading flags, so a restore starts a fresh
        // load.
        outState.putString("mChannelImagePath", this.channelImagePath);
        outState.putString("mChannelImageMd5", this.channelImageMd5);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.channelImagePath = savedInstanceState.getString("mChannelImagePath");
        this.channelImageMd5 = savedInstanceState.getString("mChannelImageMd5");
        // A null or empty path skips the reload, but the md5 is restored either way.
        if (!StringUtils.isNullOrEmpty(this.channelImagePath)) {
            loadChannelImage(this.channelImagePath);
        }
    }

    private void loadChannelImage(String imagePath) {
        // The path goes in through the constructor, so execute gets an empty parameter array.
        new LoadChannelImageTask(this, this, this.imagePreview, imagePath).execute(new String[0]);
        ObservingImageView preview = this.imagePreview;
        // Loading state: progress bar shown, image controls hidden, posting disabled, imageLoading
        // set.
        this.progressBar.setVisibility(View.VISIBLE);
        this.imagePreview.setVisibility(View.GONE);
        this.cropButton.setVisibility(View.GONE);
        this.cancelImageButton.setVisibility(View.GONE);
        this.toolbar.setPositiveButtonEnabled(false);
        this.imageLoading = true;
    }

    @Override
    public final void onPackSelected(String hex) {
        View currentFocus = getCurrentFocus();
        // When focus is not an EditText, nothing is added and emoticonPending stays set. When
        // another EditText has focus, nothing is added but the flag is still cleared.
        if (currentFocus instanceof EditText) {
            if (currentFocus == this.messageEdit) {
                EmoticonPicker.appendEmoticon(this.messageEdit, hex);
            } else if (currentFocus == this.titleEdit) {
                EmoticonPicker.appendEmoticon(this.titleEdit, hex);
            }
            clearEmoticonPending();
        }
    }

    final void clearEmoticonPending() {
        this.emoticonPending = false;
        ImageButton emoticonButton = this.addEmoticonButton;
        // HideProgressRunnable runs 100 ms after the flag is cleared.
        this.handler.postDelayed(new HideProgressRunnable(this), 100L);
    }
}
