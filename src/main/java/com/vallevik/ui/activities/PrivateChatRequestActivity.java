/*
 * Shows an incoming or outgoing private chat request, reading the conversation URI and direction
 * from intent extras in onCreate and again in onNewIntent. setupCallViews runs on every onStart
 * and after each new intent. For incoming requests it shows the accept and ignore buttons; for
 * outgoing ones it hides accept and wires only ignore. A PrivateChatRequestObserver built with
 * this activity is active only between onResume and onPause.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaseActivity;
import com.vallevik.events.LifecycleListener;
import com.vallevik.ui.AvatarView;

public class PrivateChatRequestActivity extends BaseActivity {

    String conversationUri;
    /**
     * Defaults to false, so an intent without the extra is shown as outgoing.
     */
    private boolean isIncoming;
    TextView displayNameView;
    AvatarView avatarView;

    private LifecycleListener callStateObserver = new PrivateChatRequestObserver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_chat_request);

        conversationUri = getIntent().getStringExtra("extra_conversation_uri");
        isIncoming = getIntent().getBooleanExtra("extra_is_incoming", false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Views are bound on each start, so returning from the background rebinds listeners and
        // the subtitle.
        setupCallViews();
    }

    private void setupCallViews() {
        final TextView subTitle = (TextView) findViewById(R.id.incomingCallTypeText);
        if (isIncoming) { //Incoming call
            // Show accept and ignore call buttons. Add listeners to them
            final View aButton = findViewById(R.id.acceptCallButton);
            aButton.setVisibility(View.VISIBLE);
            final View iButton = findViewById(R.id.ignoreCallButton);
            aButton.setOnClickListener(new PrivateChatAcceptClickListener(this));
            iButton.setOnClickListener(new PrivateChatRequestRemoveListener(this));
            // Set subtitle
            subTitle.setText(R.string.private_chat_request_incoming_subtitle);

        } else { //Outgoing call
            // Hide Accept button
            findViewById(R.id.acceptCallButton).setVisibility(View.GONE);
            // Add listener to Ignore button
            findViewById(R.id.ignoreCallButton).setOnClickListener(new PrivateChatRequestRemoveListener(this));
            // Set subtitle
            subTitle.setText(R.string.private_chat_request_outgoing_subtitle);
        }

        // These two views are only looked up here, so they stay null until the first onStart.
        displayNameView = (TextView) findViewById(R.id.incomingCallDisplayName);
        avatarView = (AvatarView) findViewById(R.id.incomingCallerAvatar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        callStateObserver.activate();
    }

    @Override
    protected void onPause() {
        callStateObserver.dispose();
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Fields are replaced before setupCallViews runs, so the views follow the new intent's
        // direction.
        conversationUri = intent.getStringExtra("extra_conversation_uri");
        isIncoming = intent.getBooleanExtra("extra_is_incoming", false);
        setupCallViews();
    }
}
