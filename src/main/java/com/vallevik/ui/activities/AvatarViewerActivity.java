/*
 * Shows the user's own avatar at a large size, with a menu to replace or remove it.
 * OwnAvatarUpdateListener is active only between onResume and onPause. Replace opens
 * ProfileIconSourceActivity. Remove sends setAvatar with two empty strings to the model and leaves
 * the screen open.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.model.MessageRequests;
import com.vallevik.events.LifecycleListener;
import com.vallevik.ui.ObservingImageView;

public final class AvatarViewerActivity extends BaliChildActivity {
    ObservingImageView avatarImage;
    /**
     * Created once with the activity, activated in onResume and disposed in onPause.
     */
    private final LifecycleListener avatarUpdater = new OwnAvatarUpdateListener(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar_viewer);
        setupToolbar((Toolbar) findViewById(R.id.main_toolbar), getResources().getString(R.string.activity_replace_display_picture));
        this.avatarImage = (ObservingImageView) findViewById(R.id.show_own_larger_avatar_image);
        this.avatarImage.setLimitedLengthAnimation(false);
        // The drawing cache is enabled and built as soon as the view is found.
        this.avatarImage.setDrawingCacheEnabled(true);
        this.avatarImage.buildDrawingCache(true);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        this.avatarUpdater.activate();
    }

    @Override
    protected final void onPause() {
        this.avatarUpdater.dispose();
        super.onPause();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.own_avatar_menu, menu);
        // Items are added before the superclass sees the menu.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.avatar_replace:
                startActivity(new Intent(this, ProfileIconSourceActivity.class));
                return true;
            case R.id.avatar_remove:
                // The screen does not finish after sending the request.
                Alaska.getBbmdsModel().send(MessageRequests.setAvatar("", ""));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
