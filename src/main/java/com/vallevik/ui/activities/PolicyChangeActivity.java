/*
 * Shows a title and message for a policy change, both chosen by ConversationChecks from a
 * ProtectedState parsed from the protected_state string extra, under a toolbar whose title comes
 * from a string resource.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.model.ProtectedState;
import com.vallevik.util.ConversationChecks;

public class PolicyChangeActivity extends BaliChildActivity {

    private TextView titleView;
    private TextView messageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_policy_change);

        titleView = (TextView) findViewById(R.id.policy_title);
        messageView = (TextView) findViewById(R.id.policy_message);
        final Intent intent = getIntent();
        // Title and message are derived from the same parsed state, so they describe one policy;
        // what a missing extra parses to is decided by ProtectedState.parse.
        final ProtectedState protectedState = ProtectedState.parse(intent
                .getStringExtra("protected_state"));
        titleView.setText(ConversationChecks.getPolicyTitle(this, protectedState));
        messageView.setText(ConversationChecks.getPolicyMessage(this, protectedState));

        setupToolbar((Toolbar) findViewById(R.id.main_toolbar),
                getResources().getString(R.string.policy_change_title));
    }

    /**
     * onPause and onResume add nothing beyond calling super.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
