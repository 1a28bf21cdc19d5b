/*
 * Shows a full-screen web view for a partner page whose URL, app id and token flags come from
 * intent extras. loadFromExtras may reload the current page, or show an error dialog when
 * initialUrl is missing. Otherwise it loads the URL directly, or sends token requests tagged with
 * fresh random cookies. In that last case it first registers a PartnerTokenObserver, which is
 * given what it needs to call loadUrlWithToken later. loadUrlWithToken sets the token as a cookie,
 * loads the page and swaps the loading view for the web container. Pressing back first starts
 * OpenInBbmActivity, with a recipient URI when one was passed, then finishes normally.
 */
package com.vallevik.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.PaypalTokenRequest;
import com.vallevik.ui.BbmWebView;
import com.vallevik.ui.WebAppView;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PartnerWebViewActivity extends Activity {
    /**
     * Created in onCreate; loadUrlWithToken and loadFromExtras switch visibility between
     * webContainer and loadingContainer while a page is being prepared.
     */
    WebAppView webView;
    LinearLayout webContainer, loadingContainer;
    private Button closeButton;

    // Loads the final url, passing the token as cookie when one was received
    static void loadUrlWithToken(PartnerWebViewActivity activity, String finalUrl, String token) {
        Logger.debug("PartnerWebViewActivity - finish finalUrl: %s", finalUrl);
        CookieManager cookieManager = CookieManager.getInstance();
        // Session cookies are cleared first, so a cookie set for an earlier load is not carried
        // into this one.
        cookieManager.removeSessionCookie();
        cookieManager.setAcceptCookie(true);
        if (token != null) {
            // The token becomes a cookie named t for finalUrl and is then persisted: through
            // CookieSyncManager before Lollipop, and with flush from Lollipop on.
            cookieManager.setCookie(finalUrl, "t=" + token);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(activity).startSync();
            } else {
                cookieManager.flush();
            }
            // The same cookie is also sent as an explicit Cookie header, which applies only to
            // this first request.
            Map<String, String> headers = new HashMap<>();
            headers.put("Cookie", "t=" + token);
            activity.webView.loadUrl(finalUrl, headers);
        } else {
            // With a null token the URL loads with no cookie or header, though removeSessionCookie
            // above has still run.
            activity.webView.loadUrl(finalUrl);
        }
        // Both paths show the web container and hide the loading view right after loadUrl is
        // issued, not when the page finishes.
        activity.webContainer.setVisibility(View.VISIBLE);
        activity.loadingContainer.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_partner_web_view);
        webContainer = (LinearLayout) findViewById(R.id.partnerWebView);
        loadingContainer = (LinearLayout) findViewById(R.id.loading_container);

        closeButton = ((Button) findViewById(R.id.closePartnerWebViewButton));
        closeButton.setOnClickListener(new PartnerCloseClickListener(this));

        // The web view is built in code, prepared by BbmWebView.prepareView and sized to fill
        // webContainer, rather than inflated from the layout.
        webView = new WebAppView(this);
        BbmWebView.prepareView(webView);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        webContainer.addView(webView);
        // Extras are handled here on first creation and again in onNewIntent when the running
        // activity receives a new intent.
        if (getIntent() != null) {
            loadFromExtras(getIntent().getExtras());
        }
    }

    final void showErrorDialog() {
        // Hides the loading view but leaves webContainer as it was; the dialog is not dismissed by
        // touches outside it, and its negative button is handled by PartnerErrorDialogListener.
        loadingContainer.setVisibility(View.GONE);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this,
                AlertDialog.THEME_HOLO_DARK);
        builder.setMessage(getString(R.string.partner_app_general_error_dialog_message));
        builder.setNegativeButton(R.string.partner_app_register_failed_dialog_button,
                new PartnerErrorDialogListener(this));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent replaces the stored intent, so later getIntent calls, such as the one in
        // openInBbm, see the new extras.
        setIntent(intent);
        if (intent != null) {
            loadFromExtras(intent.getExtras());
        }
    }

    private void loadFromExtras(Bundle extras) {
        if (extras != null) {
            final String appId;

            // An rwv extra with any non-null value only reloads the current page and skips the
            // token flow; if webView is null the full load path runs instead.
            String reloadWebView = extras.getString("rwv");
            if (reloadWebView != null && webView != null) {
                webView.reload();
            } else {
                // Web content is hidden rather than removed while the page or tokens are being
                // fetched.
                webContainer.setVisibility(View.INVISIBLE);
                loadingContainer.setVisibility(View.VISIBLE);
                // Each request gets its own random UUID cookie so its response can be told apart;
                // both are generated even when only one request is sent.
                final String partnerTokenReq = UUID.randomUUID().toString();
                final String paypalTokenReq = UUID.randomUUID().toString();

                final Bundle bundle = extras;
                final boolean receivedPartnerToken = bundle.getBoolean("partnerToken");
                final boolean receivedPaypalToken = bundle.getBoolean("paypalToken");
                final String initialUrl = bundle.getString("initialUrl");

                // Without initialUrl no request is sent and only the error dialog appears.
                if (initialUrl == null) {
                    showErrorDialog();
                } else {
                    appId = bundle.getString("appId");
                    final BbmdsModel account = Alaska.getBbmdsModel();

                    // With one or both flags set, the observer is registered before any request
                    // goes out, so a response arriving right away can still reach it.
                    if (receivedPartnerToken || receivedPaypalToken) {
                        final PartnerTokenObserver observer = new PartnerTokenObserver
                                (this, partnerTokenReq, paypalTokenReq, receivedPartnerToken,
                                        receivedPaypalToken, initialUrl, account);
                        Alaska.getProtocolDispatcher().addListener(observer);
                        if (receivedPartnerToken) {
                            account.send(MessageRequests.requestPartnerToken(appId).setCookie(partnerTokenReq));
                        }
                        if (receivedPaypalToken) {
                            account.send(new PaypalTokenRequest().cookie(paypalTokenReq));
                        }
                    } else {
                        loadUrlWithToken(this, initialUrl, null);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The new activity is started before super.onBackPressed finishes this one.
        openInBbm();
        super.onBackPressed();
    }

    final void openInBbm() {
        Uri uri = Uri.parse("bbmi:///");
        Intent openInBbm;
        Intent currentIntent = getIntent();
        if (currentIntent != null) {
            Bundle extra = currentIntent.getExtras();
            String recipientUri = extra.getString("recipientUri");

            if (recipientUri != null) {
                // With a recipientUri extra, the conversation-open action is used and the
                // recipient is parsed into EXTRA_STREAM; without it, ACTION_VIEW is used.
                openInBbm = new Intent("bbm.com.intent.action.ACTION_OPEN_CONVERSATION", uri, this,
                        OpenInBbmActivity.class);
                openInBbm.putExtra(Intent.EXTRA_STREAM, Uri.parse(recipientUri));
            } else {
                openInBbm = new Intent(Intent.ACTION_VIEW, uri, this, OpenInBbmActivity.class);
            }
        } else {
            openInBbm = new Intent(Intent.ACTION_VIEW, uri, this, OpenInBbmActivity.class);
        }
        startActivity(openInBbm);
    }

}
