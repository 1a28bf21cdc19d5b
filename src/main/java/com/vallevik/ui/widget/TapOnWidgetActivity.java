package com.vallevik.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vallevik.ui.activities.ConversationActivity;

/**
 * Started by a tap on a row of the conversations widget: opens that conversation and closes.
 */
public final class TapOnWidgetActivity extends Activity {

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, ConversationActivity.class);
        intent.putExtra("conversation_uri", getIntent().getStringExtra("conversation_uri"));
        startActivity(intent);
        finish();
    }
}
