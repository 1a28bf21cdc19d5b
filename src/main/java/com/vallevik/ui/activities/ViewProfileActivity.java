/*
 * Shows a user's profile: the user named by the "user_uri" extra, or the user whose id
 * getUserIdSource returns when that extra is absent. userIsSelf decides which edit, share and
 * status controls appear and which menu is inflated. onCreate looks up every view and attaches
 * listener classes that are each given this activity, and the user and contact lifecycle listeners
 * run between onResume and onPause. Status editing copies the shown message into the status bar
 * input. The cloud directory area and its name dialog appear only on the own profile.
 */
package com.vallevik.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.invite.InviteManager;
import com.vallevik.model.Contact;
import com.vallevik.model.FeedItem;
import com.vallevik.events.LifecycleListener;
import com.vallevik.ui.AvatarView;
import com.vallevik.ui.ChatDataSource;
import com.vallevik.ui.CopyPinClickListener;
import com.vallevik.ui.InlineImageTextView;
import com.vallevik.ui.PersonalStatusBar;
import com.vallevik.ui.ProfilePinView;
import com.vallevik.ui.PinState;
import com.vallevik.ui.dialogs.ProfileNameDialog;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.ConversationChecks;
import com.vallevik.util.StringUtils;

import org.json.JSONObject;

public class ViewProfileActivity extends BaliChildActivity {

    /**
     * Request code passed to InviteManager.startScan from the scan menu item.
     */
    private static final int PROFILE_ICON_SEARCH_REQUEST = 1000;

    private Toolbar toolbar;
    private ListView feedsList;

    ScrollView scrollRoot;
    String userUri;
    boolean userIsSelf;
    /**
     * Read from the "conversation_on_stack" extra; when it is true, the start-chat item finishes
     * this screen instead of requesting a new chat.
     */
    private boolean conversationOnStack;
    boolean profileNameLoaded;
    private ChatDataSource<FeedItem, String> feedAdapter;

    private ProfileNameDialog optionsDialog;

    /**
     * Built at construction with this activity. The touch listener below is shared by scrollRoot
     * and feedsList.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener = new ProfileScrollListener(this);

    private View.OnTouchListener touchListener = new ProfileTouchListener(this);

    /**
     * Activated in onResume and disposed in onPause, like contactListener.
     */
    LifecycleListener userListener = new ProfileUserListener(this);

    private LifecycleListener contactListener = new ProfileContactListener(this);

    // Shows the cloud directory area only for the own profile when the directory is enabled
    void updateCloudDirectory(Contact user) {
        // The edit button shows only when ConversationChecks finds the user's profileJson
        // non-empty. The name dialog opens only when the directory is enabled and
        // ConversationChecks.needsProfileName is true.
        if (userIsSelf) {
            boolean directoryEnabled = userIsSelf && Alaska.getBbmdsModel().isCloudDirectoryEnabled();
            int visibility = directoryEnabled ? View.VISIBLE : View.GONE;
            cloudDirectory.setVisibility(visibility);
            cloudDirectoryShadow.setVisibility(visibility);
            boolean hasAttributes = !ConversationChecks.isEmpty(user.profileJson);
            editCloudDirectoryButton.setVisibility(hasAttributes ? View.VISIBLE : View.GONE);
            if (directoryEnabled && ConversationChecks.needsProfileName(user)) {
                showOptionsDialog();
            }
        } else {
            cloudDirectory.setVisibility(View.GONE);
            cloudDirectoryShadow.setVisibility(View.GONE);
        }
    }

    void showCloudDirectoryName(JSONObject attributes) {
        // Joins the first and last name with a space and trims the result, so a missing part
        // leaves no stray space; for example, first name Ana with an empty last name gives Ana
        // plus a space, trimmed to Ana.
        String name = ConversationChecks.getFirstName(attributes) + " " + ConversationChecks.getLastName(attributes);
        cloudDirectoryName.setText(name.trim());
    }

    void saveStatusMessage() {
        EditText messageInput = statusBar.getMessageInput();
        String statusMessage = messageInput.getText().toString();
        // The message is sent only when it is non-empty and differs from the current user's
        // personalMessage, so an empty input leaves the stored status unchanged.
        if (!StringUtils.isNullOrEmpty(statusMessage) && !statusMessage.equals(Alaska.getBbmdsModel().getCurrentUser().personalMessage)) {
            Alaska.getBbmdsModel().setPersonalMessage(statusMessage);
        }
        // These steps run whether or not anything was sent, so the input, lower panel, keyboard
        // and editing mode are always reset.
        messageInput.getText().clear();
        statusBar.hideLowerPanel2();
        ActivityUtils.hideKeyboard(this, true);
        setEditingMode(false);
    }

    final void showOptionsDialog() {
        if (userIsSelf) {
            // The dialog is created once and reused; the isShowing check stops a second show while
            // it is already open.
            if (this.optionsDialog == null) {
                this.optionsDialog = new ProfileNameDialog(this);
            }
            if (!this.optionsDialog.isShowing()) {
                this.optionsDialog.show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_profile);

        scrollRoot =(ScrollView)findViewById(R.id.view_profile_root);
        feedsList = (ListView)findViewById(R.id.feeds_list);
        toolbar = (Toolbar)findViewById(R.id.main_toolbar);
        // The toolbar gets an empty title; the visible title is the InlineImageTextView added
        // below, centred vertically.
        setupToolbar(toolbar, "");
        toolbarTitleView = new InlineImageTextView(this);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(-1);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        toolbarTitleView.setLayoutParams(layoutParams);
        getResources().getColor(R.color.white);
        // getDimension returns pixels, so the text size is given in pixel units.
        toolbarTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fontSizeMedium));
        toolbar.addView(toolbarTitleView);

        // userUri and userIsSelf must be set before the feed adapter and the visibility switches
        // below, because both read them.
        if (getIntent().hasExtra("user_uri")) {
            this.userUri = getIntent().getStringExtra("user_uri");
            // Whether this is the own profile is decided by an exact string comparison with
            // getUserIdSource.
            this.userIsSelf = this.userUri.equals(Alaska.getBbmdsModel().getUserIdSource());
        } else {
            this.userUri = Alaska.getBbmdsModel().getUserIdSource();
            this.userIsSelf = true;
        }
        conversationOnStack = getIntent().getBooleanExtra("conversation_on_stack", false);
        // The adapter is built once, here, from the feeds for the userUri current at this point.
        feedAdapter = new ProfileFeedAdapter(this, Alaska.getBbmdsModel().getUserFeeds(this.userUri));

        scrollRoot.setOnTouchListener(touchListener);

        avatarView = (AvatarView) findViewById(R.id.profile_avatar);
        displayNameView = (TextView) findViewById(R.id.profile_display_name);
        displayNameEditButton = (LinearLayout) findViewById(R.id.profile_display_name_edit_button);
        statusMessageView = (TextView) findViewById(R.id.profile_status_message);
        statusClearButton = (ImageButton) findViewById(R.id.profile_status_message_clear_button);
        statusBar = (PersonalStatusBar) findViewById(R.id.whatsonyourmind_layout);
        subscriptionsArea = findViewById(R.id.viewallsubscriptions_area);
        copyPinButton = (ImageButton) findViewById(R.id.copy_pin_button);
        sharePinButton = (ImageButton) findViewById(R.id.share_pin_button);
        editStatusButton = (ImageButton) findViewById(R.id.edit_status_button);
        pinText = (TextView) findViewById(R.id.pin_text);
        statusText = (TextView) findViewById(R.id.status_text);
        pinView = (ProfilePinView) findViewById(R.id.custom_pin_crtl);

        locationContainer = findViewById(R.id.location_container);
        locationTimezone = (InlineImageTextView) findViewById(R.id.location_timezone);

        // Share PIN, edit status and the status bar are shown only on the own profile.
        sharePinButton.setVisibility(userIsSelf ? View.VISIBLE : View.GONE);
        editStatusButton.setVisibility(userIsSelf ? View.VISIBLE : View.GONE);
        statusBar.setVisibility(userIsSelf ? View.VISIBLE : View.GONE);

        // The PIN view's share button and sharePinButton each get their own PinShareClickListener
        // instance.
        pinView.setShareButtonClickListener(new PinShareClickListener(this));
        pinView.setState(PinState.PROFILE);

        statusBar.getMessageInput().setOnEditorActionListener(new ProfileStatusEditorActionListener(this));

        FrameLayout extendedPaneLayout = (FrameLayout) findViewById(R.id.feed_lower_pane);
        // The status bar's lower pane is the feed_lower_pane frame from this activity's layout.
        statusBar.setCustomLowerPane(extendedPaneLayout);
        statusBar.setOnActionClickedListener(new ProfileStatusBarActionListener(this));

        copyPinButton.setOnClickListener(new CopyPinClickListener(pinView));

        sharePinButton.setOnClickListener(new PinShareClickListener(this));

        editStatusButton.setOnClickListener(new StatusEditClickListener(this));

        displayNameEditButton.setOnClickListener(new DisplayNameEditClickListener(this));

        avatarView.setOnClickListener(new AvatarClickListener(this));

        subscriptionsArea.setOnClickListener(new StoreOpenClickListener(this));

        statusMessageView.setOnClickListener(new ProfileToggleClickListener(this));

        statusClearButton.setOnClickListener(new ClearProfileClickListener(this));

        cloudDirectory = findViewById(R.id.cloud_directory);
        cloudDirectoryShadow = findViewById(R.id.cloud_directory_shadow);
        cloudDirectoryName = (TextView) findViewById(R.id.cloud_directory_name);
        editCloudDirectoryButton = (ImageButton) findViewById(R.id.edit_cloud_directory_attributes);
        // Cloud directory views are looked up here so that updateCloudDirectory and
        // showCloudDirectoryName find them set.
        editCloudDirectoryButton.setOnClickListener(new CloudDirEditClickListener(this));

        this.feedsList.setOnTouchListener(touchListener);
        this.feedsList.setAdapter(feedAdapter);
        // The listener is registered on the view tree observer rather than on a view, so onDestroy
        // removes it explicitly.
        scrollRoot.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    void setEditingMode(boolean isEditing) {
        // Entering edit mode sets the status text's top padding to zero while keeping the other
        // three sides. It then loads that text into the input with the cursor at the end, focuses
        // the input and shows the keyboard.
        if (isEditing) {
            statusClearButton.setVisibility(View.VISIBLE);
            int paddingRight = statusMessageView.getPaddingRight();
            int paddingLeft = statusMessageView.getPaddingLeft();
            int paddingBottom = statusMessageView.getPaddingBottom();
            int statusTextPaddingTop = 0;
            statusMessageView.setPadding(paddingLeft, statusTextPaddingTop, paddingRight, paddingBottom);
            String statusTextViewString = statusMessageView.getText().toString();
            EditText messageInput = statusBar.getMessageInput();
            messageInput.setText(statusTextViewString);
            messageInput.setSelection(messageInput.getText().length());
            messageInput.requestFocus();
            ActivityUtils.setSoftKeyboardVisible(ViewProfileActivity.this, true);
        } else {
            // INVISIBLE rather than GONE, so the clear button keeps its space in the layout.
            statusClearButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the addOnScrollChangedListener call at the end of onCreate.
        scrollRoot.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys match the intent extras; userIsSelf is saved as computed and is not recomputed
        // on restore.
        outState.putString("user_uri", userUri);
        outState.putBoolean("user_is_self", userIsSelf);
        outState.putBoolean("conversation_on_stack", conversationOnStack);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so these values replace the ones just read from the intent.
        this.userUri = savedInstanceState.getString("user_uri");
        this.userIsSelf = savedInstanceState.getBoolean("user_is_self");
        this.conversationOnStack = savedInstanceState.getBoolean("conversation_on_stack", false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Chooses the own-profile or other-user menu, using the userIsSelf value set in onCreate.
        if (userIsSelf) {
            getMenuInflater().inflate(R.menu.menu_view_profile_self, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_view_profile, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean retVal = true;

        switch (item.getItemId()) {
            case R.id.menu_start_chat: {
                // Start chat does nothing on the own profile. For another user, it either returns
                // to the conversation already on the stack or asks MainActivity for a chat with
                // userUri.
                if (!userIsSelf) {
                    if (conversationOnStack) {
                        finish();
                    } else {
                        MainActivity.requestChat(this, userUri);
                    }
                }
                break;
            }
            case R.id.menu_scan: {
                InviteManager.startScan(this, PROFILE_ICON_SEARCH_REQUEST,userUri);
                break;
            }

            default: {
                retVal = super.onOptionsItemSelected(item);
                break;
            }
        }
        return retVal;
    }

    @Override
    public void onResume() {
        super.onResume();
        userListener.activate();
        contactListener.activate();
        // Every resume leaves editing mode, which hides the clear button.
        setEditingMode(false);
    }

    @Override
    public void onPause() {
        // Listeners are disposed before super.onPause, the reverse of their order in onResume.
        userListener.dispose();
        contactListener.dispose();
        super.onPause();
    }

    /**
     * Package-private view fields filled in onCreate, so the listener classes in this package can
     * reach them.
     */
    InlineImageTextView toolbarTitleView;
    LinearLayout displayNameEditButton;
    AvatarView avatarView;
    TextView displayNameView;
    TextView statusMessageView;
    private ImageButton statusClearButton;
    PersonalStatusBar statusBar;
    View subscriptionsArea;
    private ImageButton copyPinButton;
    private ImageButton sharePinButton;
    private ImageButton editStatusButton;
    TextView pinText;
    TextView statusText;
    ProfilePinView pinView;
    View cloudDirectory;
    View cloudDirectoryShadow;
    TextView cloudDirectoryName;
    ImageButton editCloudDirectoryButton;
    View locationContainer;
    InlineImageTextView locationTimezone;
}
