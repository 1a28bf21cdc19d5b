/*
 * Channel screen for a channel the user owns. On top of BaseChannelActivity it adds post creation,
 * an upload progress area, and a post error area with a reload button. The error and upload views
 * share one stub that is made visible and looked up only the first time either area is shown;
 * until then, the hide methods do nothing. A lifecycle listener is activated in onResume and
 * disposed in onPause and stopMonitoring.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.model.ChannelPostData;
import com.vallevik.events.ActionListener;
import com.vallevik.observers.AdQueue;
import com.vallevik.events.LifecycleListener;
import com.vallevik.util.ChannelHelper;

public class ViewOwnedChannelActivity extends BaseChannelActivity {

    /**
     * Taken from the model when the activity object is constructed, before onCreate runs.
     */
    final AdQueue<ChannelPostData> postsWatcher = Alaska.getBbmdsModel().getChannelPosts();

    View errorLayout;
    TextView errorText;
    ImageButton errorReloadButton;
    ImageView postShadow;
    TextView uploadingText;
    ProgressBar uploadingProgressBar;
    ImageView uploadingShadow;

    private View errorLayoutStub;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the stub is looked up here; inflateErrorViews resolves the views inside it later.
        this.errorLayoutStub = findViewById(R.id.channel_post_error_layout_stub);
    }

    final View.OnClickListener reloadClickListener = new OwnedChannelResendClickListener(this);

    final ActionListener channelListener = new SavePendingPostsTask(this);

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        if (null != menu) {
            // The menu update is scheduled through ActionListener with the inherited
            // channelObservable rather than applied here; a null menu is skipped.
            ActionListener.schedule(new OwnedChannelMenuUpdater(channelObservable, menu));
        }

        final boolean ret = super.onPrepareOptionsMenu(menu);
        return ret;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean retVal = true;

        switch (item.getItemId()) {
            case R.id.button_channel_add_post:
            // The button and the menu entry both open AddChannelPostActivity for this channel.
            // Request code 1 is matched against RESULT_CHANNEL_POST in onActivityResult.
            case R.id.menu_channel_add_post: {
                Intent intent = new Intent(this, AddChannelPostActivity.class);
                intent.putExtra("channelURI", getChannelUri());
                intent.putExtra("initiator", AddChannelPostActivity.INITIATOR_OWNED_CHANNEL);
                startActivityForResult(intent, 1);
                break;
            }
            default: {
                retVal = super.onOptionsItemSelected(item);
                break;
            }
        }
        return retVal;
    }

    @Override
    protected final void stopMonitoring() {
        super.stopMonitoring();
        // Besides the base class work, this releases the state listener that onResume activates,
        // just as onPause does.
        this.stateListener.dispose();
    }

    @Override
    protected final void openChannel() {
        ChannelHelper.openChannelFromUri(getChannelUri(), this);
    }

    @Override
    protected void onActivityResult(final int id, final int resultCode, final Intent data) {

        // A post sent from AddChannelPostActivity replaces any shown error with upload progress.
        // Request 100 with RESULT_OK shares to the chosen contacts. Every other result goes to the
        // base class.
        if (id == 1 && resultCode == RESULT_CHANNEL_POST) {
            hideErrorViews();
            showUploadingViews();
        } else if (resultCode == RESULT_OK && id == 100) {
            ChannelHelper.shareToSelectedContacts(this, data);
        } else {
            super.onActivityResult(id, resultCode, data);
        }
    }

    final void inflateErrorViews() {
        // errorLayout stays null until the first call, so this block runs once, and the hide
        // methods test it to learn whether the views exist.
        if (this.errorLayout == null) {
            this.errorLayoutStub.setVisibility(View.VISIBLE);

            this.errorLayout = findViewById(R.id.channel_post_error_layout);
            this.errorText = (TextView) findViewById(R.id.channel_post_error);
            this.errorReloadButton = (ImageButton)findViewById(R.id.channel_post_error_reload);
            this.postShadow = (ImageView) findViewById(R.id.channel_post_shadow);
            this.uploadingShadow = (ImageView) findViewById(R.id.channel_uploading_shadow);
            this.uploadingText = (TextView) findViewById(R.id.channel_post_uploading);
            this.uploadingProgressBar = (ProgressBar) findViewById(R.id.channel_post_progress_bar);
        }
    }

    final void showUploadingViews() {
        inflateErrorViews();
        this.uploadingText.setVisibility(View.VISIBLE);
        this.uploadingProgressBar.setVisibility(View.VISIBLE);
        this.uploadingShadow.setVisibility(View.VISIBLE);
    }

    /**
     * Before the first inflate, these fields are still null and nothing is shown, so there is
     * nothing to hide.
     */
    final void hideErrorViews() {
        if (this.errorLayout != null) {
            this.errorText.setVisibility(View.GONE);
            this.errorReloadButton.setVisibility(View.GONE);
            this.postShadow.setVisibility(View.GONE);
        }
    }

    void hideUploadingViews() {
        if (this.errorLayout != null) {
            this.uploadingText.setVisibility(View.GONE);
            this.uploadingProgressBar.setVisibility(View.GONE);
            this.uploadingShadow.setVisibility(View.GONE);
        }
    }

    void showErrorViews() {
        inflateErrorViews();
        this.errorText.setVisibility(View.VISIBLE);
        this.errorReloadButton.setVisibility(View.VISIBLE);
        this.errorReloadButton.setOnClickListener(this.reloadClickListener);
        this.postShadow.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.stateListener.dispose();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.stateListener.activate();
    }

    /**
     * Declared last, but initialised with the other fields during construction, so it exists
     * before onResume or onPause use it.
     */
    private final LifecycleListener stateListener = new UpdatePendingPostsTask(this);
}
