package com.vallevik.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.vallevik.invite.InviteManager;

/**
 * The screen that opens links in this app: BaseActivity pins VIEW intents to it when it is among
 * their browsable handlers, and PartnerWebViewActivity starts it with VIEW and
 * "bbm.com.intent.action.ACTION_OPEN_CONVERSATION" intents. It opens the screen the link names,
 * or the browser for a link it cannot place, and finishes.
 */
public class OpenInBbmActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if ("bbm.com.intent.action.ACTION_OPEN_CONVERSATION".equals(intent.getAction())) {
            // The chat with the user the partner app was opened for.
            MainActivity.requestChat(this, intent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        } else if ("bbmi".equals(uri.getScheme())) {
            startActivity(new Intent(this, MainActivity.class));
        } else if ("bbm".equals(uri.getScheme()) && "shop".equals(uri.getHost())) {
            startActivity(new Intent(this, StoreHomeActivity.class));
        } else if (uri.toString().startsWith(InviteManager.getInviteUrl("")) && InviteManager.isValidPin(uri.getLastPathSegment())) {
            InviteManager.showInvite(this, uri.getLastPathSegment(), null);
        } else {
            // The browser is picked through the selector, so this screen is not offered again.
            Intent browser = new Intent(Intent.ACTION_VIEW, uri);
            browser.setSelector(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_BROWSER));
            startActivity(browser);
        }
        finish();
    }
}
