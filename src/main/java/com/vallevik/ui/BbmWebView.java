/*
 * A WebView that fixes its settings at construction: file access, geolocation, databases, app
 * cache, plugins and JavaScript off, content access, zoom and automatic image loading on, and
 * media playback waiting for a user gesture where the platform supports it. Later changes go
 * through setSetting, which maps integer codes to WebSettings calls; prepareView uses it to turn
 * on JavaScript, overview mode and wide viewport before showing and focusing the view. Each
 * instance keeps a scheme list seeded with "https" and installs a BbmWebViewClient built with
 * itself. addJavascriptInterface always throws, and getUserAgent reads the default user agent
 * through a chain of fallbacks.
 */
package com.vallevik.ui;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.vallevik.Logger;
import com.vallevik.util.VersionUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class BbmWebView extends WebView {
    /**
     * Written only by setting code 170; no WebSettings call follows from it in this class.
     */
    boolean imageSettingFlag;
    /**
     * Set only by the Boolean constructor; the other constructors leave it false.
     */
    boolean initialTextEditorFlag;
    /**
     * Returned by onCheckIsTextEditor, so it tells the input method framework whether this view
     * takes text input; true by default.
     */
    private boolean isTextEditor;
    private WebSettings settings;
    private List<String> supportedSchemes;

    public BbmWebView(Context context) {
        super(context);
        // The list must exist before init, which adds "https" to it.
        this.supportedSchemes = new ArrayList<>();
        this.isTextEditor = true;
        init();
    }

    public BbmWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.supportedSchemes = new ArrayList<>();
        this.isTextEditor = true;
        init();
    }

    public BbmWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.supportedSchemes = new ArrayList<>();
        this.isTextEditor = true;
        init();
    }

    public static void prepareView(BbmWebView webView) {
        webView.setSetting(140, true);
        webView.setSetting(180, true);
        webView.setSetting(190, true);
        webView.setVisibility(VISIBLE);
        webView.setFocusable(true);
        webView.requestFocus();
    }

    public BbmWebView(Context context, Boolean isEmail) {
        super(context);
        this.supportedSchemes = new ArrayList<>();
        this.isTextEditor = true;
        // Unboxing means a null Boolean throws NullPointerException here.
        this.initialTextEditorFlag = isEmail.booleanValue();
        init();
    }

    private void init() {
        // Cached first because every setSetting call below reads this field.
        this.settings = super.getSettings();
        this.imageSettingFlag = false;
        this.supportedSchemes.add("https");
        setWebViewClient(new BbmWebViewClient(this));
        this.settings.setAllowContentAccess(true);
        this.settings.setAllowFileAccess(false);
        // These two methods exist only from API 16, hence the version guards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.settings.setAllowFileAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.settings.setAllowUniversalAccessFromFileURLs(false);
        }
        this.settings.setAppCacheEnabled(false);
        // Setting 160 switches between this and LOAD_NO_CACHE.
        this.settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Codes 100 and 110 set to false let network images and loads through; 120 turns on
        // built-in zoom; 130 turns on automatic image loading.
        setSetting(100, false);
        setSetting(110, false);
        setSetting(120, true);
        this.settings.setGeolocationEnabled(false);
        this.settings.setDatabaseEnabled(false);
        setSetting(130, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.settings.setMediaPlaybackRequiresUserGesture(true);
        }
        this.settings.setPluginState(WebSettings.PluginState.OFF);
        // JavaScript and its automatic window opening stay off until prepareView or another
        // setSetting call enables them.
        setSetting(140, false);
        setSetting(150, false);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return this.isTextEditor;
    }

    public void setIsTextEditor(boolean isTextEditor) {
        this.isTextEditor = isTextEditor;
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        throw new SecurityException("Javascript Interface disabled");
    }

    public void setSetting(int settingType, boolean value) {
        // Unknown codes are ignored; 160 chooses between no-cache and default cache mode, and 170
        // only records the flag.
        switch (settingType) {
            case 100:
                this.settings.setBlockNetworkImage(value);
                return;
            case 110:
                this.settings.setBlockNetworkLoads(value);
                return;
            case 120:
                this.settings.setBuiltInZoomControls(value);
                return;
            case 130:
                this.settings.setLoadsImagesAutomatically(value);
                return;
            case 140:
                this.settings.setJavaScriptEnabled(value);
                return;
            case 150:
                this.settings.setJavaScriptCanOpenWindowsAutomatically(value);
                return;
            case 160:
                if (value) {
                    this.settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                    return;
                } else {
                    this.settings.setCacheMode(WebSettings.LOAD_DEFAULT);
                    return;
                }
            case 170:
                this.imageSettingFlag = value;
                return;
            case 180:
                this.settings.setLoadWithOverviewMode(value);
                return;
            case 190:
                this.settings.setUseWideViewPort(value);
                return;
            default:
                return;
        }
    }

    public List<String> getSupportedSchemeList() {
        // Returns the list itself, so callers' changes affect this view.
        return this.supportedSchemes;
    }

    public final void addSupportedScheme(String scheme) {
        // Null, empty and already listed schemes are ignored; String.equals makes the check
        // case-sensitive.
        if (!TextUtils.isEmpty(scheme) && !this.supportedSchemes.contains(scheme)) {
            this.supportedSchemes.add(scheme);
        }
    }

    public static String getUserAgent(Context context) {
        // The platform call is tried first; if it throws, the error is logged and the reflective
        // path below runs.
        if (VersionUtils.isSupported()) {
            try {
                return WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                Logger.warn("getDefaultUserAgent failed: ignoring and trying another method as this is expected on some devices");
                Logger.error(e);
            }
        }
        String userAgent;
        try {
            // Builds WebSettings through its declared (Context, WebView) constructor with a null
            // WebView; accessibility is restored in the finally block even when the call fails.
            Constructor<WebSettings> constructor = WebSettings.class.getDeclaredConstructor(new Class[]{Context.class, WebView.class});
            constructor.setAccessible(true);
            try {
                userAgent = constructor.newInstance(new Object[]{context, null}).getUserAgentString();
            } finally {
                constructor.setAccessible(false);
            }
        } catch (Exception e2) {
            // Any failure above falls back to creating a throwaway WebView and reading its user
            // agent string.
            userAgent = new WebView(context).getSettings().getUserAgentString();
        }
        return userAgent;
    }
}
