package com.vallevik.ui.channel.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.invite.InviteManager;
import com.vallevik.model.ImageSource;
import com.vallevik.ui.ObservingImageView;
import com.vallevik.util.ImageLoadTask;
import com.vallevik.util.ObservableValue;
import com.vallevik.util.StringUtils;

/**
 * Shows a channel commenter ("userName", and the "imageUri" avatar when given) and offers to add
 * them as a contact: the invite goes to the user of the "userUri" extra.
 */
public class ChannelInviteToBBM extends BaliChildActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_invite_to_bbm);
        final String userName = getIntent().getStringExtra("userName");
        setupToolbar((Toolbar) findViewById(R.id.main_toolbar), userName);
        ((TextView) findViewById(R.id.channel_invite_name)).setText(userName);
        final String imageUri = getIntent().getStringExtra("imageUri");
        // Without an avatar the layout's default image stays.
        if (!StringUtils.isNullOrEmpty(imageUri)) {
            ObservableValue<ImageSource> image = new ObservableValue<ImageSource>(null);
            new ImageLoadTask(this, image).execute(imageUri);
            ((ObservingImageView) findViewById(R.id.channel_invite_avatar)).setObservableImage(image);
        }
        findViewById(R.id.channel_invite_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteManager.sendInvite(ChannelInviteToBBM.this, getIntent().getStringExtra("userUri"));
                finish();
            }
        });
    }
}
