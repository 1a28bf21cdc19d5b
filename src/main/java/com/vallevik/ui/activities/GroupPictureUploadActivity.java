/*
 * Shows one picture with a caption field and a toolbar to upload or cancel. The picture path comes
 * from the "picturePath" intent extra, or from saved state after recreation, and the activity
 * finishes when none is found. Loading and uploading run in helper objects built with this
 * activity. A PictureLoaderTask runs on loaderThread, an UploadRunnable on uploadThread, and an
 * UploadHelper is attached to the protocol. The static methods give those helpers controlled
 * access to this activity's threads, state and image directory. finish interrupts the upload
 * thread and removes uploadHelper from the protocol listeners.
 */
package com.vallevik.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.GroupActivity;
import com.vallevik.bali.ui.toolbar.ButtonToolbar;
import com.vallevik.NotificationCounts;
import com.vallevik.ui.ActivityPlugin;
import com.vallevik.ui.EditTextLimiter;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.FileUtils;

import java.io.File;

public class GroupPictureUploadActivity extends GroupActivity {

    ImageView imageView;
    EditText captionField;
    private FrameLayout imageFrame;
    private ButtonToolbar toolbar;
    String picturePath = null;
    String conversationUri = null;
    String pendingCaption = null;
    /**
     * Gives access to the settings protocol that uploadHelper is removed from in finish.
     */
    final NotificationCounts services = Alaska.getNotificationCounts();

    UploadHelper uploadHelper;
    /**
     * Volatile, so a value written by one thread is seen by others without further locking.
     */
    volatile boolean uploadComplete = false;

    /**
     * One instance, added to the image view's tree observer in onCreate.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new GlobalLayoutListener(this);

    final Object lock = new Object();

    // Starts the loader thread once; it is not restarted after it has run.
    static void startLoaderThread(GroupPictureUploadActivity activity) {
        // Starting is allowed only in state NEW, because Thread.start on a thread that has already
        // started throws IllegalThreadStateException.
        if (activity.loaderThread != null && activity.loaderThread.getState() == Thread.State.NEW) {
            activity.loaderThread.start();
        }
    }

    /**
     * Always returns null, so a caller can assign the result in the same expression.
     */
    static Thread clearLoaderThread(GroupPictureUploadActivity activity) {
        activity.loaderThread = null;
        return null;
    }

    static String getImageDirectoryPath(GroupPictureUploadActivity activity) {
        // Appends the separator so a bare file name can be concatenated straight after it.
        return FileUtils.getImageDirectory(activity) + File.separator;
    }

    /**
     * Always returns true.
     */
    static boolean markUploadComplete(GroupPictureUploadActivity activity) {
        activity.uploadComplete = true;
        return true;
    }

    public GroupPictureUploadActivity() {
        addPlugin(new ActivityPlugin());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_picture_upload);
        // Both extras are read with a guard for a missing intent.
        picturePath = getIntent() == null ? null : getIntent().getStringExtra("picturePath");
        conversationUri = getIntent() == null ? null : getIntent().getStringExtra("conversationUri");

        // After recreation the intent may lack the path, so the saved "picturePath" is used
        // instead.
        if (picturePath == null || TextUtils.isEmpty(picturePath)) {
            if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
                picturePath = savedInstanceState.getString("picturePath");
            }
        }

        // An empty path finishes the activity before any view is set up.
        if (ActivityUtils.finishIfFalse(this, !TextUtils.isEmpty(picturePath),
                "GroupPictureUploadActivity invoked without picture path")) {
            return;
        }

        // pre-instantiate for later use
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        imageView = (ImageView) findViewById(R.id.groupImageToUpload);
        captionField = (EditText) findViewById(R.id.groupImageCaption);
        // Captions are limited to 256 characters.
        EditTextLimiter.setMaxLength(captionField, 256);
        imageFrame = (FrameLayout) findViewById(R.id.groupImageFrame);

        // The keyboard is requested implicitly, and focus then moves to the caption.
        imm.showSoftInput(captionField, InputMethodManager.SHOW_IMPLICIT);
        captionField.requestFocus();

        toolbar = (ButtonToolbar) findViewById(R.id.button_toolbar);
        toolbar.setTitle(getString(R.string.add_picture));
        toolbar.setPositiveButtonLabel(getResources().getString(R.string.upload));
        toolbar.setPositiveButtonEnabled(true);
        toolbar.setPositiveButtonOnClickListener(new UploadConfirmListener(this));
        toolbar.setNegativeButtonOnClickListener(new UploadCancelListener(this));
        this.setupToolbarNavigation(toolbar, false, null);

        imageView.setOnClickListener(new ImageClickListener(this, imm));
        imageFrame.setOnClickListener(new FrameClickListener(this, imm));

        final CaptionTextWatcher captionTextWatcher = new CaptionTextWatcher(this);

        imageView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        captionField.addTextChangedListener(captionTextWatcher);

        uploadHelper = new UploadHelper(this, (byte) 0);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        // Only non-empty values are saved, so a restored bundle holds a key only when there was a
        // value.
        if (picturePath != null && !picturePath.isEmpty()) {
            outState.putString("picturePath", picturePath);
        }
        if (conversationUri != null && !conversationUri.isEmpty()) {
            outState.putString("conversationUri", conversationUri);
        }
    }

    /**
     * Created at construction, before onCreate runs; the loader is started only through
     * startLoaderThread.
     */
    Thread loaderThread = new Thread(new PictureLoaderTask(this));

    Thread uploadThread = new Thread(new UploadRunnable(this));

    @Override
    public void finish() {
        // Interrupts the upload worker and detaches uploadHelper from the connection before
        // finishing. Nulling the field makes a second finish() skip the interrupt.
        if (uploadThread != null) {
            uploadThread.interrupt();
            uploadThread = null;
        }

        // Runs on every call to finish, even after the upload thread was already cleared.
        services.settings.protocol.removeListener(uploadHelper);

        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
