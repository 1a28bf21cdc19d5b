/*
 * Runs a screen that can show a QR code and a name or PIN label for a user, channel or group, and
 * that scans barcodes when the device has a camera. onCreate reads the target URI from the intent
 * or from saved state and sets up the views. onResume builds the CameraManager and picks the scan
 * mode from the intent. The camera then opens in initCamera2, either right away or once
 * surfaceCreated fires, and initCamera2 creates the DecodeThread. Decoded results reach
 * handleDecode, which forwards them through that thread's handler with sendDelayedMessage. onPause
 * stops the thread and closes the camera, and decodeHandler, scanSource, lastResult and
 * pendingResult carry state between these callbacks.
 */
package com.vallevik.ui.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.NotificationCounts;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaseActivity;
import com.vallevik.events.ActionListener;
import com.vallevik.events.BackgroundTask;
import com.vallevik.events.LifecycleListener;
import com.vallevik.events.NotConnectedException;
import com.vallevik.groups.AppData;
import com.vallevik.groups.ChatListQuery;
import com.vallevik.groups.ChatRequestSender;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.Contact;
import com.vallevik.model.EvictRequest;
import com.vallevik.model.MessageRequestState;
import com.vallevik.model.MessageRequests;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.ui.ActivityPlugin;
import com.vallevik.ui.AvatarView;
import com.vallevik.ui.voice.VoiceVolumeController;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.ObservableValue;
import com.vallevik.util.sharing.ShareUtils;
import com.vallevik.util.StringUtils;
import com.vallevik.util.scan.DecodeThread;
import com.vallevik.util.scan.State;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.DecodeFormatManager;
import com.google.zxing.client.android.FinishListener;
import com.google.zxing.client.android.InactivityTimer;
import com.google.zxing.client.android.ViewfinderView;
import com.google.zxing.client.android.IntentSource;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.android.history.HistoryManager;
import com.google.zxing.client.android.result.ResultHandler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;

/**
 * Shows the user's barcode and scans barcodes with the camera.
 */
public final class CaptureBarcodeActivity extends BaseActivity implements SurfaceHolder.Callback {

    private static final String TAG = CaptureBarcodeActivity.class.getSimpleName();

    /**
     * isZXingURL matches incoming data strings against these prefixes with startsWith, so anything
     * that follows the prefix, such as a query string, is accepted.
     */
    private static final String[] SCAN_URL_PREFIXES = {"http://zxing.appspot.com/scan", "zxing://scan/", };

    /**
     * onCreate fills at most one of groupUri, channelUri and userUri from the intent, and
     * onSaveInstanceState writes all three back out.
     */
    String groupUri;
    String channelUri;

    /**
     * Shows the generated QR code
     */
    ImageView qrImageView;

    TextView captureInfoView;

    /**
     * Displays the avatar
     */
    AvatarView avatarView;

    /**
     * Text field to display user's name
     */
    TextView nameView;

    /**
     * Text field for the banner description
     */
    TextView descriptionView;

    /**
     * PIN or BBM ID
     */
    TextView pinValueView;

    /**
     * Label shown next to the PIN
     */
    private TextView pinLabelView;

    /**
     * These services are fetched once, when the activity is constructed, and are shared by every
     * callback below.
     */
    final BbmdsModel dataService = Alaska.getBbmdsModel();

    final NotificationCounts appComponent = Alaska.getNotificationCounts();

    final AppData sessionService = Alaska.getGroupsModel();

    /**
     * Starts as an empty string and is used as the URI for the Visible eviction in showQrCode and
     * the Closed eviction in onPause.
     */
    final ObservableValue<String> sessionUriHolder = new ObservableValue<String>("");
    
    /**
     * Observable that holds user's display name
     */
    // default name is used in case there is no alias
    final ObservableValue<String> defaultNameHolder = new ObservableValue<String>("");

    /**
     * Alias associated either to the display name or itself
     */
    final ObservableValue<String> nicknameHolder = new ObservableValue<String>("");

    final ObservableValue<String> extraHolder = new ObservableValue<String>("");

    /**
     * Observable that holds the user's PIN
     */
    protected final BackgroundTask<String> uriHolder = new UriHolderTask(this);

    /**
     * Read by updateUserLabel through dataService.getUser, and restored from saved state when the
     * intent extra is blank.
     */
    String userUri;

    /**
     * Barcode type passed in the intent
     */
    int barcodeType;

    private final ActionListener copyPinAction = new CopyPinAction(this);

    private final LifecycleListener visibilityObserver = new VisibilityObserver(this);

    private final LifecycleListener connectivityObserver = new ConnectivityObserver(this);

    public InactivityTimer inactivityTimer;
    public DecodeThread decodeHandler;
    public HistoryManager historyManager;

    /**
     * True from surfaceCreated until surfaceDestroyed, and tells onResume whether it can open the
     * camera at once or must wait for the callback.
     */
    private boolean hasSurface;
    private boolean hasCamera;
    /**
     * Set only for the product-search and scan-link modes, where handleDecode builds its reply URL
     * from it.
     */
    private String sourceUrl;
    /**
     * onResume resets this to NONE on every resume, and both onKeyDown and handleDecode branch on
     * it.
     */
    public IntentSource scanSource;
    private Collection<BarcodeFormat> decodeFormats;
    private String characterSet;
    public CameraManager cameraManager;
    /**
     * Non-null only while a result is shown; showViewfinder clears it, and the back-key handling
     * tests it.
     */
    public Result lastResult;
    public ViewfinderView viewfinderView;
    /**
     * Taken from the "ret" query parameter of a scan link; handleDecode puts the encoded code in
     * place of {CODE} in it.
     */
    public String returnParam;
    /**
     * True whenever the scan link carries a "raw" parameter, whatever its value, and then the raw
     * result text is returned instead of the display contents.
     */
    private boolean returnRaw;
    /**
     * Holds a result that arrived while no decode handler existed; initCamera2 sends it through
     * queueResult(null) once the handler exists.
     */
    private Result pendingResult;

    /**
     * Registered in onCreate only in PIN mode, and removed and cleared in onDestroy, so the null
     * check there covers the other modes.
     */
    GroupListener resultListener;

    /**
     * @return True if the barcode type is 10022
     */
    final boolean isPinMode() {
        // PIN mode hides both PIN views in onCreate, sends a group chat-list query with a
        // listener, and skips the Visible eviction in showQrCode.
        return barcodeType == 10022;
    }

    public CaptureBarcodeActivity() {
        // Plugins are added in the constructor so that they are in place before any lifecycle
        // callback runs.
        addPlugin(new ActivityPlugin());
        addPlugin(new VoiceVolumeController());
    }

    /**
     * Encodes the text as a 200x200 QR code and shows it.
     */
    void showQrCode(String text) {
        try {
            com.google.zxing.qrcode.QRCodeWriter writer = new com.google.zxing.qrcode.QRCodeWriter();
            // The writer may return a matrix of a different size than requested, which is why the
            // width and height are read back from the matrix below.
            com.google.zxing.common.BitMatrix matrix = writer.encode(text, BarcodeFormat.QR_CODE, 200, 200);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // One ARGB int per module, in row-major order: set modules become opaque black and
            // unset ones opaque white.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            // RGB_565 has no alpha channel, so the fully opaque colors above lose nothing.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            qrImageView.setImageBitmap(bitmap);
            // Outside PIN mode, showing the code also evicts a Visible message request for the
            // session URI, which is an empty string until something sets it.
            if (!isPinMode()) {
                dataService
                        .evict(MessageRequests.create(sessionUriHolder.get(), MessageRequestState.Visible));
            }
        } catch (WriterException ex) {
            Logger.error(ex);
        }
    }

    /**
     * Builds a string of four random bytes (16..255) in upper case hex.
     */
    static String generateRandomHex() {
        String result = "";
        for (int i = 0; i < 4; i++) {
            // Math.random() is in [0, 1), so the value lies in [16, 256) before the cast and in
            // 16..255 after it, which always gives exactly two hex digits and an eight-character
            // result.
            int value = (int) (Math.random() * 240.0 + 16.0);
            String hex;
            if (value == 0) {
                hex = "0";
            } else {
                hex = "";
                // Builds the digits from least significant upward; for example, 171 gives 171 % 16
                // = 11 ('B'), then 10 ('A'), so the result is "AB".
                for (; value > 0; value /= 16) {
                    hex = "0123456789ABCDEF".charAt(value % 16) + hex;
                }
            }
            result = result + hex;
        }
        return result;
    }

    final boolean isDefaultBarcodeType() {
        // 1000 is also the value onCreate falls back to when the intent has no BARCODE_TYPE extra.
        return barcodeType == 1000;
    }

    final boolean isAlternateBarcodeType() {
        return barcodeType == 1001;
    }

    /**
     * Shows the PIN if it is known, else falls back to the user label.
     */
    void updatePinLabel() {
        // The PIN is upper-cased with Locale.US so that locale-specific case rules cannot change
        // its letters.
        if (!StringUtils.isBlank(uriHolder.get())) {
            pinValueView.setText(uriHolder.get().toUpperCase(Locale.US));
        } else {
            updateUserLabel();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_barcode);

        // scanning section
        hasSurface = false;
        // Trimming the history during creation keeps the stored scan list bounded before any new
        // result is added.
        historyManager = new HistoryManager(this);
        historyManager.trimHistory();
        inactivityTimer = new InactivityTimer(this);
        // Without a camera, the preview frame is hidden and a notice is shown instead, and
        // onResume, onPause and the volume keys all skip their camera work.
        hasCamera = ActivityUtils.hasCameraHardware((Context) this);
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        if (!hasCamera) {
            View upperFrame = findViewById(R.id.upper_frame);
            View noCamText = findViewById(R.id.no_cam_textview);
            upperFrame.setVisibility(View.GONE);
            noCamText.setVisibility(View.VISIBLE);
        }
        // end of scanning section

        if (getIntent().getFlags() == Intent.FLAG_ACTIVITY_NO_ANIMATION) {
            // The comparison is for equality, so the transition is skipped only when NO_ANIMATION
            // is the only flag set; any other flag selects the custom animation.
            overridePendingTransition(0, 0);
        } else {
            overridePendingTransition(R.anim.bottom_to_up, R.anim.zoom_out);
        }
        // A missing extra yields 1000, which makes isDefaultBarcodeType true and isPinMode false.
        barcodeType = getIntent().getIntExtra("BARCODE_TYPE", 1000);

        setupToolbar((Toolbar) findViewById(R.id.main_toolbar),
                getResources().getString(R.string.invite_to_bbm_scan_barcode));

        captureInfoView = (TextView) findViewById(R.id.capture_info_text_view);
        qrImageView = (ImageView) findViewById(R.id.barcode_qr);
        // In right-to-left locales the label and value views trade places, so the label always
        // stays on the reading-start side.
        if (!ActivityUtils.isRightToLeftLocale()) {
            pinLabelView = (TextView) findViewById(R.id.barcode_pin_left);
            pinValueView = (TextView) findViewById(R.id.barcode_pin_right);
        } else {
            pinLabelView = (TextView) findViewById(R.id.barcode_pin_right);
            pinValueView = (TextView) findViewById(R.id.barcode_pin_left);
        }
        // text label defaults to the PIN label
        pinLabelView.setText(R.string.profile_pinlabel);
        // Pic and details
        avatarView = (AvatarView) findViewById(R.id.banner_avatar);
        nameView = (TextView) findViewById(R.id.banner_name);
        descriptionView = (TextView) findViewById(R.id.banner_description);

        // Intent extras are checked in the order channel_uri, user_uri, groupUri, and only the
        // first one present is used. When none is present, no URI is set and creation continues.
        Intent toBeReview = getIntent();
        boolean finished;
        if (toBeReview.hasExtra("channel_uri")) {

            channelUri = toBeReview.getStringExtra("channel_uri");

            // Fall back to the saved state when the intent extra is blank
            if (StringUtils.isBlank(channelUri) && savedInstanceState != null && !savedInstanceState.isEmpty()) {

                channelUri = savedInstanceState.getString("channel_uri");

            }

            // finishIfFalse returning true means the condition failed. onCreate must stop here
            // without registering listeners or scheduling the timeout.
            finished = ActivityUtils.finishIfFalse(this, !StringUtils.isBlank(channelUri),
                    "Channel uri can not be null or blank");
            // finishIfFalse returns true when the check failed, and returning here skips the
            // listener and timeout setup below.
            if (finished) {
                return;
            }
        } else if (toBeReview.hasExtra("user_uri")) {

            if (toBeReview.hasExtra("user_uri")) {

                userUri = toBeReview.getStringExtra("user_uri");

                // Fall back to the saved state when the intent extra is blank
                if (StringUtils.isBlank(userUri) && savedInstanceState != null && !savedInstanceState.isEmpty()) {

                    userUri = savedInstanceState.getString("user_uri");

                }

                // A blank user URI from both the intent and the saved state ends the activity,
                // just as a blank channel URI does.
                finished = ActivityUtils.finishIfFalse(this, !StringUtils.isBlank(userUri),
                        "User uri can not be null or blank");
                if (finished) {
                    return;
                }
            } else {
                return;
            }
        } else if (toBeReview.hasExtra("groupUri")) {

            // GroupUriParser receives the saved state, so the group URI can come back after a
            // restart; an empty result finishes the activity.
            groupUri = GroupUriParser.getGroupUri(this, savedInstanceState);
            finished = ActivityUtils.finishIfFalse(this, !TextUtils.isEmpty(groupUri),
                    "No group URI specified in Intent");
            if (finished) {
                return;
            }
        }
        // In PIN mode, a chat-list query is sent for groupUri and a GroupListener is attached so
        // that the reply reaches this activity.
        if (isPinMode()) {
            ((ChatRequestSender) appComponent.settings).send(ChatListQuery.forGroup(groupUri));

            resultListener = new GroupListener(this);
            appComponent.settings.protocol.addListener(resultListener);
        }

        if (isPinMode()) {
            pinValueView.setVisibility(View.GONE);
            pinLabelView.setVisibility(View.GONE);
        }

        if (toBeReview.getFlags() == Intent.FLAG_ACTIVITY_NO_ANIMATION) {
            overridePendingTransition(0, 0);
        }

        // The runnable is posted ten seconds after creation on a Handler bound to the main
        // thread's looper, and nothing in the code shown cancels it.
        final TimeoutRunnable runnable = new TimeoutRunnable(this);
        Handler handler = new Handler();
        handler.postDelayed(runnable, 10000L);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.invites_common, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Copying goes through the CopyPinAction listener built at construction.
        if (item.getItemId() == R.id.copy_pin_menu) {
            // copy PIN menu item
            copyPinAction.activate();
            return true;
        } else if (item.getItemId() == R.id.share_pin_menu) {
            // share PIN menu item
            if (!TextUtils.isEmpty(nicknameHolder.get())) {
                //Send from nickname
                ShareUtils.shareWithNickname(this);
            } else {
                //Send from Default
                ShareUtils.shareWithoutNickname(this);
            }
            // Sharing uses the nickname variant only when nicknameHolder holds a non-empty value,
            // which updateUserLabel sets.
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onBackPressed() {
        // finish is called after the default back handling, so the activity closes even when that
        // handling does not close it.
        super.onBackPressed();
        this.finish();
    }

    /**
     * Update users label.
     */
    final void updateUserLabel() {
        // For the current user, the value from getOwnAvatarHash is shown as the nickname when it
        // is non-empty. For other contacts, a non-empty alias is shown. In every other case the
        // default name is shown in upper case.
        final Contact user = dataService.getUser(userUri);
        defaultNameHolder.set(MessageUtils.getFirstValue(user));
        // The contact is compared with the current user by equals, so this relies on how Contact
        // defines equality.
        if (user.equals(dataService.getCurrentUser())) {
            String ownAvatarHash = dataService.getOwnAvatarHash();
            if ((ownAvatarHash == null) || ownAvatarHash.isEmpty()) {
                pinValueView.setText(defaultNameHolder.get().toUpperCase(Locale.US));
            } else {
                nicknameHolder.set(ownAvatarHash);
                pinValueView.setText(nicknameHolder.get());
            }
        } else {
            if ((user.alias != null) && !user.alias.isEmpty()) {
                nicknameHolder.set(user.alias);
                pinValueView.setText(nicknameHolder.get());
            } else {
                pinValueView.setText(defaultNameHolder.get().toUpperCase(Locale.US));
            }
        }
    }

    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones onCreate reads back when an intent extra is blank.
        outState.putString("user_uri", userUri);
        outState.putString("channel_uri", channelUri);
        outState.putString("groupUri", groupUri);
    }

    @Override
    protected final void onPostResume() {
        Logger.debug("onPostResume", CaptureBarcodeActivity.class);
        // The work is scheduled through ActionListener rather than run inline, after which the
        // superclass call goes ahead.
        ActionListener.schedule(new PostResumeAction(this));
        super.onPostResume();
    }

    @Override
    protected final void onResume() {
        super.onResume();

        // These observers are activated on every resume and disposed in onPause, which keeps the
        // two calls paired.
        visibilityObserver.activate();
        connectivityObserver.activate();

        inactivityTimer.onResume();
        
        // scanning section
        if (hasCamera) {
            // A new CameraManager is built on each resume because onPause closes the driver of the
            // previous one.
            cameraManager = new CameraManager(getApplication());

            viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
            viewfinderView.setCameraManager(cameraManager);

            // Clearing the handler makes initCamera2 create a fresh DecodeThread for this resume.
            decodeHandler = null;
            lastResult = null;

            showViewfinder();

            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            // surfaceCreated only opens the camera while hasSurface is false, so between this
            // branch and that callback the camera is opened once per resume.
            if (hasSurface) {
                // The activity was paused but not stopped, so the surface still
                // exists. Therefore
                // surfaceCreated() won't be called, so init the camera here.
                initCamera2(surfaceHolder);
            } else {
                // Install the callback and wait for surfaceCreated() to init the
                // camera.
                surfaceHolder.addCallback(this);
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }

            Intent intent = getIntent();

            // Every resume starts from the NONE source with no formats or character set, so values
            // from an earlier intent never carry over.
            scanSource = IntentSource.NONE;
            decodeFormats = null;
            characterSet = null;

            // The scan-mode checks run in order: the SCAN action first, then a product-search data
            // string, then a scan-link prefix; the first match sets the mode.
            if (intent != null) {

                String action = intent.getAction();
                String dataString = intent.getDataString();

                if ("com.google.zxing.client.android.SCAN".equals(action)) {

                    // Scan the formats the intent requested, and return the result
                    // to the calling activity.
                    scanSource = IntentSource.NATIVE_APP_INTENT;
                    decodeFormats = DecodeFormatManager.parseDecodeFormats(intent);

                    if (intent.hasExtra("SCAN_WIDTH") && intent.hasExtra("SCAN_HEIGHT")) {
                        int width = intent.getIntExtra("SCAN_WIDTH", 0);
                        int height = intent.getIntExtra("SCAN_HEIGHT", 0);
                        // A manual framing rectangle is applied only when both dimensions are
                        // present and positive; zero or negative values keep the default framing.
                        if (width > 0 && height > 0) {
                            cameraManager.setManualFramingRect(width, height);
                        }
                    }

                } else if (dataString != null && dataString.contains("http://www.google")
                        && dataString.contains("/m/products/scan")) {

                    // Scan only products and send the result to mobile Product
                    // Search.
                    scanSource = IntentSource.PRODUCT_SEARCH_LINK;
                    sourceUrl = dataString;
                    decodeFormats = DecodeFormatManager.PRODUCT_FORMATS;

                } else if (isZXingURL(dataString)) {

                    // Scan formats requested in query string (all formats if none
                    // specified).
                    // If a return URL is specified, send the results there.
                    scanSource = IntentSource.ZXING_LINK;
                    sourceUrl = dataString;
                    Uri inputUri = Uri.parse(sourceUrl);
                    returnParam = inputUri.getQueryParameter("ret");
                    // decodeFormats is parsed from the link URI, and the inline note above says
                    // that a URI without format parameters means all formats.
                    returnRaw = inputUri.getQueryParameter("raw") != null;
                    decodeFormats = DecodeFormatManager.parseDecodeFormats(inputUri);

                }

                // The character set is read for every intent, whichever mode matched, and is null
                // when the extra is absent.
                characterSet = intent.getStringExtra("CHARACTER_SET");

            }

        }
        // end of scanning section

    }

    @Override
    protected final void onPause() {
        // The observers activated in onResume are disposed here, before any camera teardown.
        visibilityObserver.dispose();
        connectivityObserver.dispose();

        ((ChatRequestSender) Alaska.getGroupsModel()).send(ChatListQuery.listening(false));
        // The Closed eviction is made with the same session URI as the Visible eviction in
        // showQrCode, and NotConnectedException is swallowed so that pausing always goes on.
        try {
            final EvictRequest evictRequest = MessageRequests.create(sessionUriHolder.get(),
                    MessageRequestState.Closed);
            dataService.evict(evictRequest);
        } catch (final NotConnectedException ignored) {
            //Left blank for intentional purpose.
        }

        // scanning section
        if (decodeHandler != null) {
            // Quit the thread
            decodeHandler.state = State.DONE;
            // The state is marked DONE and the preview is stopped before the worker is asked to
            // quit, so no further frames are queued for decoding.
            decodeHandler.cameraManager.stopPreview();
            Message quit = Message.obtain(decodeHandler.worker.getHandler(), R.id.quit);
            quit.sendToTarget();
            try {
                // The wait for the worker thread is capped at 500 ms, so a stuck decoder cannot
                // block onPause for longer than that.
                decodeHandler.worker.join(500L);
            } catch (InterruptedException e) {
                // continue
            }
            // Be absolutely sure we don't send any queued up messages
            decodeHandler.removeMessages(R.id.decode_succeeded);
            decodeHandler.removeMessages(R.id.decode_failed);

            // Clearing the handler tells queueResult and the next onResume that no decode session
            // exists.
            decodeHandler = null;
        }
        if (hasCamera) {
            // The driver is closed only after the decode thread has been asked to quit and joined,
            // so the worker stops using the camera first.
            cameraManager.closeDriver();
        }
        inactivityTimer.onPause();
        // While no surface exists, the callback added in onResume is still waiting; removing it
        // stops a later surfaceCreated from opening the camera while the activity is paused.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }

        super.onPause();
    }

    @Override
    protected final void onDestroy() {
        // The listener exists only in PIN mode, so it is removed only when it was registered.
        if (resultListener != null) {
            appComponent.settings.protocol.removeListener(resultListener);
            resultListener = null;
        }
        // The timer is resumed and paused with the activity and shut down only here.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // When another app started the scan through the SCAN action, back returns
                // RESULT_CANCELED to that caller and ends the activity.
                if (scanSource == IntentSource.NATIVE_APP_INTENT) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return true;
                }
                // While a result is shown in NONE or ZXING_LINK mode, back restarts the preview instead of
                // leaving. showViewfinder clears lastResult, so a second back press falls through
                // to the default handling.
                if ((scanSource == IntentSource.NONE || scanSource == IntentSource.ZXING_LINK) && lastResult != null) {
                    restartPreviewAfterDelay(0L);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (!hasCamera) {
                    break;
                }
                // Volume down turns the torch off and volume up turns it on, but only when a
                // camera exists; otherwise the keys keep their default volume behaviour.
                cameraManager.setTorch(false);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (!hasCamera) {
                    break;
                }
                cameraManager.setTorch(true);
                return true;
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                // Handle these events so they don't launch the Camera app
                return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (resultCode == RESULT_OK) {
            // Only a successful result for request code 47820 is handled. An ITEM_NUMBER of -1 or
            // below, including the default when it is missing, is ignored.
            if (requestCode == 47820) {
                int index = intent.getIntExtra("ITEM_NUMBER", -1);
                if (index >= 0) {
                    queueResult(this.historyManager.buildHistoryItem(index).getResult());
                }
                
            }
        }
    }

    // Hands a result to the decode handler, or keeps it until the handler exists
    private void queueResult(Result res) {
        // Without a handler the argument is stored as is, so a null argument here clears any
        // result stored earlier.
        if (decodeHandler == null) {
            pendingResult = res;
        } else {
            // With a handler, a non-null argument replaces the stored result, and a null argument
            // flushes whatever was stored before.
            if (res != null) {
                pendingResult = res;
            }
            if (pendingResult != null) {
                Message message = Message.obtain(decodeHandler, R.id.decode_succeeded, pendingResult);

                decodeHandler.sendMessage(message);
            }
            // The stored result is cleared after sending, so each result is delivered once.
            pendingResult = null;
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {

        // A null holder is only logged here; initCamera2 then throws IllegalStateException for it.
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // The flag makes a repeated surfaceCreated a no-op, so the camera is not opened twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera2(holder);
        }

    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume wait for surfaceCreated instead of opening the
        // camera at once.
        hasSurface = false;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // do nothing
    }

    public static void drawResultLine(Canvas canvas, Paint paint, ResultPoint a, ResultPoint b) {
        // Draws a straight segment between two result points with the caller's paint; no scaling
        // to view coordinates is applied.
        canvas.drawLine(a.getX(), a.getY(), b.getX(), b.getY(), paint);
    }

    /**
     * A valid barcode has been found, so hand the result to whoever asked for it.
     * 
     * @param rawResult
     *            The contents of the barcode.
     * @param resultHandler
     *            Handler for the decoded result.
     * @param barcode
     *            A bitmap of the captured image.
     */
    public final void handleDecode(Result rawResult, ResultHandler resultHandler, Bitmap barcode) {
        // The captured frame is drawn over the viewfinder only when the decoder supplied a bitmap.
        if (barcode != null) {
            viewfinderView.drawResultBitmap(barcode);
        }

        long resultDurationMS;
        if (getIntent() == null) {
            resultDurationMS = 0L;
        } else {
            // The delay defaults to 0, and sendDelayedMessage then sends at once.
            resultDurationMS = getIntent().getLongExtra("RESULT_DISPLAY_DURATION_MS", 0L);
        }

        if (scanSource == IntentSource.NATIVE_APP_INTENT) {

            Intent intent;
            // The reply reuses the caller's action when there is one; otherwise it falls back to
            // the SCAN action string.
            if (getIntent() == null || getIntent().getAction() == null) {
                intent = new Intent("com.google.zxing.client.android.SCAN");
            } else {
                intent = new Intent(getIntent().getAction());
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.putExtra("SCAN_RESULT", rawResult.toString());
            intent.putExtra("SCAN_RESULT_FORMAT", rawResult.getBarcodeFormat().toString());
            byte[] rawBytes = rawResult.getRawBytes();
            // Raw bytes are attached only when present and non-empty, so callers have to allow for
            // the extra being missing.
            if (rawBytes != null && rawBytes.length > 0) {
                intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
            }
            Map<ResultMetadataType, ?> metadata = rawResult.getResultMetadata();
            if (metadata != null) {
                if (metadata.containsKey(ResultMetadataType.UPC_EAN_EXTENSION)) {
                    intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION",
                            metadata.get(ResultMetadataType.UPC_EAN_EXTENSION).toString());
                }
                Integer orientation = (Integer) metadata.get(ResultMetadataType.ORIENTATION);
                if (orientation != null) {
                    intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.intValue());
                }
                String ecLevel = (String) metadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
                if (ecLevel != null) {
                    intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", ecLevel);
                }
                // Each byte segment becomes its own extra with a zero-based suffix, for example
                // SCAN_RESULT_BYTE_SEGMENTS_0 and then _1.
                @SuppressWarnings("unchecked")
                Iterable<byte[]> byteSegments = (Iterable<byte[]>) metadata.get(ResultMetadataType.BYTE_SEGMENTS);
                if (byteSegments != null) {
                    int i = 0;
                    for (byte[] byteSegment : byteSegments) {
                        intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + i, byteSegment);
                        i++;
                    }
                }
            }
            // The reply is sent through the decode handler under the return_scan_result message id
            // instead of being delivered directly from here.
            sendDelayedMessage(R.id.return_scan_result, intent, resultDurationMS);
        } else if (scanSource == IntentSource.PRODUCT_SEARCH_LINK) {

            // Send result to mobile Product Search
            int end = sourceUrl.lastIndexOf("/scan");
            // The reply URL replaces everything from the last "/scan" onward; for example,
            // host/m/products/scan becomes host/m/products?q=ABC&source=zxing when the display
            // contents are ABC.
            String replyURL = sourceUrl.substring(0, end) + "?q=" + resultHandler.getDisplayContents() + "&source=zxing";
            sendDelayedMessage(R.id.launch_product_query, replyURL, resultDurationMS);

        } else if (scanSource == IntentSource.ZXING_LINK && returnParam != null) {
            // In scan-link mode a reply is built only when a "ret" parameter was given; without
            // one, no message is sent.
            CharSequence code = returnRaw ? rawResult.getText() : resultHandler.getDisplayContents();

            try {
                // The code is URL-encoded as UTF-8 before substitution, so "a b" becomes "a+b"; if
                // encoding fails, the unencoded text is used.
                code = URLEncoder.encode(code.toString(), "UTF-8");
            } catch (UnsupportedEncodingException ignored) {
                // continue
            }
            // Every {CODE} placeholder in the return URL is replaced, so "x?c={CODE}" with code
            // "a+b" gives "x?c=a+b".
            String replyURL = returnParam.replace("{CODE}", code);
            sendDelayedMessage(R.id.launch_product_query, replyURL, resultDurationMS);
        }

    }

    private void sendDelayedMessage(int what, Object obj, long resultDurationMS) {
        Message message = Message.obtain(decodeHandler, what, obj);
        // Only a positive duration delays the message; zero or negative values send it straight
        // away. The method needs decodeHandler to be non-null.
        if (resultDurationMS > 0L) {
            decodeHandler.sendMessageDelayed(message, resultDurationMS);
        } else {
            decodeHandler.sendMessage(message);
        }
    }

    private static boolean isZXingURL(String dataString) {
        // A null data string, which occurs when the intent carries no data URI, is never a scan
        // link.
        if (dataString == null) {
            return false;
        }
        for (String url : SCAN_URL_PREFIXES) {
            if (dataString.startsWith(url)) {
                return true;
            }
        }
        return false;
    }

    private void initCamera2(SurfaceHolder surfaceHolder) {
        // A null holder is treated as a programming error and thrown, not reported to the user.
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // An already-open camera means an earlier callback did the setup, so returning here keeps
        // a second DecodeThread from being created.
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // Creating the handler starts the preview, which can also throw a
            // RuntimeException.
            if (decodeHandler == null) {
                // onResume clears decodeHandler, so a new DecodeThread is created at most once per
                // resume, using the formats and character set chosen there.
                decodeHandler = new DecodeThread(this, decodeFormats, characterSet, cameraManager);
            }
            // Flushes any result that onActivityResult stored while no handler existed.
            queueResult(null);
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            // Both failure paths show the same dialog and leave decodeHandler as it was.
            showCameraError();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            showCameraError();
        }
    }

    private void showCameraError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.msg_camera_framework_bug));
        // The OK button and cancelling the dialog both use FinishListener, so either way the
        // dialog ends the activity.
        builder.setPositiveButton(R.string.button_ok, new FinishListener(this));
        builder.setOnCancelListener(new FinishListener(this));
        builder.show();
    }

    public final void restartPreviewAfterDelay(long delayMS) {
        // The restart message is sent only when a decode session exists, but the viewfinder is
        // shown and lastResult cleared in every case.
        if (decodeHandler != null) {
            decodeHandler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
        showViewfinder();
    }

    private void showViewfinder() {
        // Clearing lastResult here is what lets a second back press in onKeyDown fall through to
        // the default handling.
        viewfinderView.setVisibility(View.VISIBLE);
        lastResult = null;
    }

}
