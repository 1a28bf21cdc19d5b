/*
 * Builds a broadcast compose screen with a grid of recipients backed by the excludedUris list, a
 * search input with a contact suggestion list, a message field capped at MAX_CHARACTER, and a send
 * button that starts disabled. Recipients arrive as URI strings from the launching intent's extras
 * and from a contact chooser's result, and each batch ends with one grid refresh. The soft
 * keyboard and the emoticon picker take turns: emoticonShown records whether the picker is up, and
 * the swap is staged through 200 ms delayed runnables on the shared handler. Text watchers,
 * trackers and click listeners are separate helper objects handed this activity. The trackers are
 * activated in onResume and disposed in onPause.
 */
package com.vallevik.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaseActivity;
import com.vallevik.bali.ui.toolbar.ButtonToolbar;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.Contact;
import com.vallevik.messaging.helpers.FilteredList;
import com.vallevik.events.LifecycleListener;
import com.vallevik.ui.ActivityPlugin;
import com.vallevik.ui.CustomGridView;
import com.vallevik.ui.CustomListView;
import com.vallevik.ui.EmoticonPicker;
import com.vallevik.ui.voice.VoiceVolumeController;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.ListenerList;
import com.vallevik.util.ObservableValue;

import java.util.ArrayList;

public class BroadcastActivity extends BaseActivity
{
    /**
     * Request code matched in onActivityResult; results carrying any other code are ignored.
     */
    private static final int CHOOSE_CONTACT_REQUEST = 0;
    /**
     * Extra key under which a successful chooser result carries its list of contact URIs.
     */
    private static final String SELECTED_CONTACTS = "com.vallevik.selectedcontactsuris";

    /**
     * Upper bound on message length, applied to the message field through EditTextLimiter in
     * onCreate.
     */
    private static final int MAX_CHARACTER = 2000;

    public BroadcastActivity()
    {
        // Plugins are registered in the constructor, so they are in place before any lifecycle
        // callback runs.
        addPlugin(new ActivityPlugin());
        addPlugin(new VoiceVolumeController());
    }

    ButtonToolbar toolbar;
    EditText messageField;
    EditText inputField;
    ViewGroup rootView;
    FilteredList<Contact> contactList;
    BroadcastSuggestionAdapter suggestionAdapter;
    CustomListView suggestionList;
    private LinearLayout addContactButton;

    EmoticonPicker emoticonPicker;
    LinearLayout keyboardArea;
    LinearLayout emoticonArea;
    private ImageButton emoticonButton;
    private ImageButton keyboardButton;
    /**
     * Records whether the emoticon picker is showing; show and hide both check it, so repeated
     * calls do nothing.
     */
    boolean emoticonShown = false;

    /**
     * Recipient URIs shown by the grid adapter, added from the launching intent and from chooser
     * results.
     */
    final ListenerList<String> excludedUris = new ListenerList<String>();
    BroadcastRecipientAdapter gridAdapter;
    final ObservableValue<String> draftText = new ObservableValue<String>("");

    private final Paint paint = new Paint();
    final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_send_broadcast);

        toolbar = (ButtonToolbar) findViewById(R.id.button_toolbar);
        toolbar.setTitle(getResources().getString(R.string.broadcast_activity_title));

        toolbar.setPositiveButtonLabel(getResources().getString(R.string.invite_send_button));
        // Send starts disabled, and both toolbar buttons are routed to the same clickListener
        // instance.
        toolbar.setPositiveButtonEnabled(false);
        toolbar.setNegativeButtonOnClickListener(clickListener);
        toolbar.setPositiveButtonOnClickListener(clickListener);

        setupToolbarNavigation(toolbar, false, null);

        gridAdapter = new BroadcastRecipientAdapter(this, excludedUris, this);
        gridView = (CustomGridView) findViewById(R.id.broadcast_grid);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(gridItemClickListener);

        rootView = (ViewGroup) findViewById(R.id.activity_send_broadcast_root);
        rootView.setOnTouchListener(rootTouchListener);

        messageField = (EditText) findViewById(R.id.broadcast_message);
        messageField.addTextChangedListener(messageWatcher);
        messageField.setOnFocusChangeListener(messageFocusListener);
        messageField.setOnClickListener(new BroadcastEditClickListener(this));
        // Only the message field is capped at 2000 characters; no limit is set here on the search
        // input.
        com.vallevik.ui.EditTextLimiter.setMaxLength(messageField, MAX_CHARACTER);
        inputField = (EditText) findViewById(R.id.broadcast_input);
        inputField.addTextChangedListener(inputWatcher);

        recipientsLabel = (TextView) findViewById(R.id.broadcast_to);

        addContactButton = (LinearLayout) findViewById(R.id.broadcast_contact_add);
        addContactButton.setOnClickListener(clickListener);

        // Contacts from the data model are wrapped in a filtered list that backs the suggestion
        // adapter.
        contactList = new BroadcastContactList(this, appComponent.getContacts());

        suggestionAdapter = new BroadcastSuggestionAdapter(this, contactList, this);
        suggestionList = (CustomListView) findViewById(R.id.broadcast_contact_suggestion);
        suggestionList.setAdapter(suggestionAdapter);
        suggestionList.setOnItemClickListener(suggestionItemClickListener);

        keyboardArea = (LinearLayout) findViewById(R.id.keyboard_button_area);
        emoticonArea = (LinearLayout) findViewById(R.id.emoticon_button_area);
        // The emoticon button area starts hidden; toggleEmoticonInput and showEmoticonPicker
        // change its visibility later.
        emoticonArea.setVisibility(View.GONE);
        emoticonPicker = (EmoticonPicker) findViewById(R.id.emoticon_picker);
        emoticonPicker.setEmoticonPickerListener(new BroadcastEmoticonListener(this));
        emoticonButton = (ImageButton) findViewById(R.id.emoticon_button);
        emoticonButton.setOnClickListener(new BroadcastEmoticonButtonListener(this));
        keyboardArea.setOnClickListener(new BroadcastKeyboardClickListener(this));
        emoticonArea.setOnClickListener(new EmoticonAreaClickListener(this));
        keyboardButton = (ImageButton) findViewById(R.id.keyboard_button);
        keyboardButton.setOnClickListener(new BroadcastKeyboardButtonListener(this));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each URI passed under EXCLUDED_URIS becomes a recipient, and the grid is refreshed
            // once after the loop rather than per item.
            for (String uri : extras.getStringArrayList(EXCLUDED_URIS)) {
                addExcludedUri(uri);
            }
            gridAdapter.notifyDataSetChanged();
        }
    }

    protected final void addExcludedUri(String uri) {
        excludedUris.add(uri);
    }

    protected final ArrayList<String> getExcludedUris() {
        // Copies into a new list, so callers get an ArrayList they can change without touching
        // excludedUris.
        ArrayList<String> uris = new ArrayList<String>();
        for (String uri : excludedUris.getAll()) {
            uris.add(uri);
        }
        return uris;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Every resume puts focus on the search input, opens the keyboard and starts both
        // trackers; onPause disposes them, so they are live only while the activity is in the
        // foreground.
        inputField.requestFocus();
        ActivityUtils.setSoftKeyboardVisible(this, true);
        messageTracker.activate();
        inputTracker.activate();
    }

    final void hideEmoticonPicker()
    {
        if (emoticonShown) {
            emoticonShown = false;
            emoticonPicker.setVisibility(View.GONE);
            // Picker and keyboard-button area disappear at once, and a runnable is posted to run
            // 200 ms later on the main handler.
            keyboardArea.setVisibility(View.GONE);
            handler.postDelayed(new BroadcastHideEmoticonsRunnable(this), 200L);
        }
    }

    // Switches between the emoticon picker and the soft keyboard.
    void toggleEmoticonInput(boolean showEmoticons)
    {
        if (showEmoticons) {
            // Showing emoticons first closes the soft keyboard and defers further work by 200 ms
            // through a posted runnable instead of showing the picker here.
            ActivityUtils.setSoftKeyboardVisible(this, false);
            handler.postDelayed(new BroadcastRunnable(this), 200L);
        } else {
            // Switching back hides the picker, restores the emoticon button area and reopens the
            // keyboard.
            hideEmoticonPicker();
            emoticonArea.setVisibility(View.VISIBLE);
            ActivityUtils.setSoftKeyboardVisible(this, true);
        }
    }

    void showEmoticonPicker()
    {
        if (!emoticonShown) {
            emoticonShown = true;
            emoticonPicker.setVisibility(View.VISIBLE);
            keyboardArea.setVisibility(View.VISIBLE);
            emoticonArea.setVisibility(View.GONE);
            // Requests a new layout pass so the root is re-measured with the picker now visible.
            rootView.requestLayout();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        messageTracker.dispose();
        inputTracker.dispose();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Check the requestCode and resultCode to ignore other results.
        if (resultCode == Activity.RESULT_OK && requestCode == CHOOSE_CONTACT_REQUEST)
        {
            // Only a successful chooser result reaches here; every URI it returns is added to the
            // recipients, then the grid redraws once.
            ArrayList<String> uris = data.getStringArrayListExtra(SELECTED_CONTACTS);

            for(String uri: uris) {
                addExcludedUri(uri);
            }

            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Listener fields declared from here down are still built during construction, because Java
     * runs every field initializer before the constructor body, so onCreate never sees them as
     * null.
     */
    private final View.OnTouchListener rootTouchListener = new BroadcastRootTouchListener(this);

    private CustomGridView gridView;
    private TextView recipientsLabel;
    private final View.OnClickListener clickListener = new BroadcastClickListener(this);

    private static final String EXCLUDED_URIS = "com.vallevik.excludeduris";
    private final AdapterView.OnItemClickListener gridItemClickListener = new BroadcastGridItemClickListener(this);

    private final AdapterView.OnItemClickListener suggestionItemClickListener = new BroadcastSuggestionClickListener(this);

    /**
     * Fetched when the activity object is constructed, before onCreate reads its contacts.
     */
    protected BbmdsModel appComponent = Alaska.getBbmdsModel();

    final ObservableValue<String> inputText = new ObservableValue<String>("");
    private final TextWatcher inputWatcher = new BroadcastInputWatcher(this);

    /**
     * These package-private fields can be reached by the helper classes in this package that
     * receive this activity.
     */
    LifecycleListener messageTracker = new BroadcastMessageTracker(this);

    protected ObservableValue<String> messageText = new ObservableValue<String>("");
    LifecycleListener inputTracker = new BroadcastInputTracker(this);

    private final TextWatcher messageWatcher = new BroadcastMessageWatcher(this);

    private final View.OnFocusChangeListener messageFocusListener = new BroadcastMessageFocusListener(this);

}
