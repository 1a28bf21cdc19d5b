package com.vallevik.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.analytics.ScreenTimer;
import com.vallevik.bali.ui.main.base.GroupActivity;
import com.vallevik.bali.ui.main.groups.GroupsMainToolbar;
import com.vallevik.messaging.helpers.ContactSelectionList;
import com.vallevik.groups.ChatListQuery;
import com.vallevik.groups.ChatListType;
import com.vallevik.groups.ChatRequestSender;
import com.vallevik.events.LifecycleListener;
import com.vallevik.groups.GroupPicture;
import com.vallevik.ui.GroupedItem;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.FileUtils;
import com.vallevik.util.UiHelper;
import com.vallevik.util.image.ImageUtils;
import com.vallevik.util.image.ImageLoader;
import com.vallevik.util.image.FadeTransition;
import com.vallevik.util.upload.GroupPictureSender;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

/**
 * The activity for {@link PictureGroup} display.
 */
public class GroupPictureActivity extends GroupActivity {

    /**
     * Toolbar in this layout.
     */
    private GroupsMainToolbar mToolbar;

    /**
     * The column number for the grid.
     */
    int mGridColumns = 0;

    /**
     * Grid view for displaying existing pictures.
     */
    StickyGridHeadersGridView mPicturesGrid;

    /**
     * Image fetcher/cacher/loader/displayer.
     */
    ImageLoader mImageWorker;

    /**
     * Camera picture file uri.
     */
    private Uri mCameraFileUri;

    /**
     * Main intent that launched the activity.
     */
    private Intent mLaunchedIntent;

    /**
     * List of local absolute paths to pictures the user selected via the camera or picker.
     */
    private String[] mUploadPicPaths;

    /**
     * Grid's empty item holder layout.
     */
    LinearLayout mEmptyItem;

    /**
     * Grid layout adapter.
     */
    private PictureGridAdapter mAdapter;

    /**
     * Context.
     */
    private Context mContext;

    /**
     * Layout flag read from {@link ActivityUtils#isTablet(Context)} on create.
     */
    private boolean mIsCompact;

    /**
     * Defines the list of pictures to be rendered.
     */
    private ContactSelectionList<GroupedItem<PictureGroup, GroupPicture>> mPictureLoader =
            new GroupPictureListLoader(this);

    /**
     * Lifecycle listener started on resume and stopped on pause.
     */
    private final LifecycleListener mUpdateListener = new GroupPictureUpdateListener(this);

    public GroupPictureActivity() {
        super(MainActivity.class);
    }

    /**
     * {@inheritDoc}
     *
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a camera result arriving after the activity is recreated can still find
        // the file the camera wrote to.
        outState.putParcelable("cameraFileUri", mCameraFileUri);
        // Paths are saved only when at least one exists, so onCreate restores a non-empty array or
        // nothing.
        if (mUploadPicPaths != null && mUploadPicPaths.length > 0) {
            outState.putStringArray("uploadPicturePaths", mUploadPicPaths);
        }
    }

    /**
     * Initializes the options menu for upper contextual actions.
     *
     * @param menu Options menu to inflate actions onto.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.group_picture_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Defines the behavior of options menu action buttons.
     *
     * @param item The selected menu item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = null;
        switch (item.getItemId()) {
            case R.id.group_picture_menu_add_picture:
                Logger.info("Group Picture Add Picture Clicked", GroupPictureActivity.class);
                openPicker();
                break;

            case R.id.group_picture_menu_camera:
                Logger.info("Group Picture Camera Clicked", GroupPictureActivity.class);
                // The camera writes to mCameraFileUri through EXTRA_OUTPUT, so the result intent
                // may carry no data. The uri is kept in a field for request code 2 in
                // onActivityResult.
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                mCameraFileUri = ImageUtils.createCameraOutputUri("image/jpeg");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraFileUri);
                // Request code 2 must match the capture case in onActivityResult.
                startActivityForResult(intent, 2);
                break;

            case R.id.group_picture_menu_setting:
                Logger.info("Group Picture Setting Clicked", GroupPictureActivity.class);
                UiHelper.openGroupSettings(this, groupUri);
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Restores the camera uri and any pending upload paths, builds the toolbar and grid, and opens
     * the picker at once when the launching intent has "addPicture" set.
     */
    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);

        // Restored before the picker can be opened, so a camera result that is still pending keeps
        // its target file.
        if (savedInstanceBundle != null) {
            mCameraFileUri = savedInstanceBundle.getParcelable("cameraFileUri");
        }
        setContentView(R.layout.activity_group_picture);

        mLaunchedIntent = getIntent();
        // This runs on an onCreate without saved state while the extra is still true. A
        // successful pick sets it back to false in onActivityResult.
        if (savedInstanceBundle == null && mLaunchedIntent.getBooleanExtra("addPicture", false)) {
            openPicker();
        }

        // Saved paths are taken only when none are set, so paths already present are never
        // overwritten.
        if ((mUploadPicPaths == null || mUploadPicPaths.length == 0) && savedInstanceBundle != null
                && !savedInstanceBundle.isEmpty()) {
            mUploadPicPaths = savedInstanceBundle.getStringArray("uploadPicturePaths");
        }

        mContext = this;
        mIsCompact = !ActivityUtils.isTablet(mContext);

        mToolbar = (GroupsMainToolbar) findViewById(R.id.main_toolbar);
        setupToolbar(mToolbar, "");
        mToolbar.setGroupUri(groupUri);
        mToolbar.setHeaderClickListener(new GroupPictureHeaderClickListener(this));

        final Button choosePictureButton = (Button) findViewById(R.id.groupPicEmptyButton);
        choosePictureButton.setOnClickListener(new GroupPictureEmptyButtonListener(this));

        mEmptyItem = (LinearLayout) findViewById(R.id.groupPicEmpty);

        // Grid setup
        mGridColumns = getResources().getInteger(R.integer.group_picture_grid_columns_count);

        final FadeTransition transition = new FadeTransition();
        transition.setStartAlpha(0.15f);
        mImageWorker = ImageLoader.create(transition, this);
        mAdapter = new PictureGridAdapter(this, this, mPictureLoader);
        mAdapter.settings.duration = 200L;
        mAdapter.setBatchSize(3);
        mAdapter.initialize();
        mAdapter.refresh();
        mAdapter.setListener(new GroupPictureGridListener(this));

        mPicturesGrid = (StickyGridHeadersGridView) findViewById(R.id.pictures_grid);
        mPicturesGrid.setAdapter(mAdapter);
        mPicturesGrid.setOnItemClickListener(new GroupPictureItemClickListener(this));

        ((ChatRequestSender) Alaska.getGroupsModel())
                .send(ChatListQuery.create(groupUri, ChatListType.Pictures));
    }

    /**
     * Searches for existing mapping from mAdapter.
     *
     * @param picture Picture to search for.
     * @return Holder element containing image.
     */
    final GroupedItem<PictureGroup, GroupPicture> findHolder(final GroupPicture picture) {
        // Holders are matched by reference (==), not equals(). When nothing matches, a new
        // GroupedItem wrapping the picture is returned, so the result is never null.
        GroupedItem<PictureGroup, GroupPicture> holder;
        for (int i = 0; i < mAdapter.holders.length; i++) {
            holder = mAdapter.getHolder(i);
            if (holder.item == picture) {
                return holder;
            }
        }
        return new GroupedItem<PictureGroup, GroupPicture>(picture);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen timer starts here and stops in onPause, so each visible period is timed once.
        Alaska.getEventTracker().startActivityTimer(ScreenTimer.TimeInGroupPhoto);
        mUpdateListener.activate();
        mToolbar.toolbarUpdater.activate();
        mAdapter.resume();
    }

    @Override
    protected void onPause() {
        // These stop calls mirror the start calls in onResume.
        mUpdateListener.dispose();
        mToolbar.toolbarUpdater.dispose();
        mAdapter.pause();
        Alaska.getEventTracker().stopActivityTimer(ScreenTimer.TimeInGroupPhoto);

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Release object references for safety against memory leaks
        mPictureLoader.dispose();
        mPictureLoader = null;
        if (mToolbar != null) {
            mToolbar.release();
            mToolbar = null;
        }
        mAdapter.setListener(null);
        mAdapter.pause();
        mAdapter.destroy();
        mAdapter = null;
        mPicturesGrid.a();
        mPicturesGrid.removeAllViewsInLayout();
        mPicturesGrid = null;
        mEmptyItem.removeAllViews();
        mImageWorker.release(this);
    }

    /**
     * Non-OK results only matter for an "addPicture" launch, where they close the activity. OK
     * results collect the picked or captured paths. One path opens the upload screen; more than
     * one is sent as a batch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Cancelling the picker on an "addPicture" launch closes the activity. After a successful
        // pick the flag is false, so a later cancel keeps it open.
        if (resultCode != RESULT_OK) {
            // If the activity was started for pick photo and user chose not do get photo, just quit
            // the activity.
            if (mLaunchedIntent.getBooleanExtra("addPicture", false)) {
                finish();
            }
            return;
        }

        switch (requestCode) {
            case 1: // Selecting existing picture(s)
                if (intent != null) {
                    final String[] paths = intent.getStringArrayExtra("all_path");
                    if (paths != null && paths.length > 0) {
                        // Clears the flag on the launching intent so that later cancels and later
                        // onCreate calls no longer act on it.
                        mLaunchedIntent.putExtra("addPicture", false);
                        mUploadPicPaths = paths;
                    }
                }
                break;

            case 2: // Capture photo choices
                ImageUtils.addToGallery(this.getApplicationContext(), mCameraFileUri);
                // Converts the camera file uri into a local path so both upload routes can take
                // paths.
                if (mCameraFileUri != null) {
                    mUploadPicPaths =
                            FileUtils.getPaths(this,
                                    new Uri[]{mCameraFileUri});
                }
                break;

            default:
                break;
        }

        // If photo selected/taken
        if (mUploadPicPaths != null && mUploadPicPaths.length > 0) {
            // A single picture goes through GroupPictureUploadActivity, which gets the group uri
            // and the path.
            if (mUploadPicPaths.length == 1) {
                // Send single image via picture upload activity
                final Intent picUploadIntent = new Intent(this,
                        GroupPictureUploadActivity.class);
                picUploadIntent.putExtra("groupUri", groupUri);
                picUploadIntent.putExtra("picturePath", mUploadPicPaths[0]);
                startActivity(picUploadIntent);
            } else {
                // Send multiple images via picture sender
                GroupPictureSender pictureSender =
                        new GroupPictureSender(GroupPictureActivity.this, mUploadPicPaths,
                                groupUri, null, null);
                // Several pictures are handed to the background executor as one GroupPictureSender,
                // not run here.
                Alaska.getBackgroundExecutor().execute(pictureSender);
            }
            mUploadPicPaths = null;
        }
    }

    /**
     * Opens the attachment picker.
     */
    final void openPicker() {
        final Intent intent = ActivityUtils.createPickImageIntent(GroupPictureActivity.this);
        // Request code 1 must match the picker case in onActivityResult.
        startActivityForResult(intent, 1);
    }

}
