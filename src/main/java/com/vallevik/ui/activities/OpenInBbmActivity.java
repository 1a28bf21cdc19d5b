package com.vallevik.ui.activities;

import android.app.Activity;

/**
 * The screen that opens links in this app: BaseActivity pins VIEW intents to it when it is among
 * their browsable handlers, and PartnerWebViewActivity starts it with VIEW and
 * "bbm.com.intent.action.ACTION_OPEN_CONVERSATION" intents.
 */
public class OpenInBbmActivity extends Activity {
}
