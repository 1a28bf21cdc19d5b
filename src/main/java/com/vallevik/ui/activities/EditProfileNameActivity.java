package com.vallevik.ui.activities;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.bali.ui.toolbar.ButtonToolbar;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.Contact;
import com.vallevik.events.ActionListener;
import com.vallevik.events.BackgroundTask;
import com.vallevik.ui.EditTextLimiter;
import com.vallevik.ui.EmoticonPicker;
import com.vallevik.ui.InlineImageEditText;
import com.vallevik.util.ActivityUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for editing the displayed name of a user in the profile.
 */
public class EditProfileNameActivity extends BaliChildActivity {

    /**
     * The user that the displayed name is being changed for.
     */
    String userUri;

    /**
     * True if the user is the authenticated user, false otherwise.
     */
    boolean isSelf;

    /**
     * Provides the profile of the user being edited.
     */
    BackgroundTask<Contact> profileProvider;

    /**
     * Observer started once the views are set up.
     */
    private ActionListener profileObserver = new ProfileObserver(this);

    /**
     * Root view that holds all other views in the layout.
     */
    ViewGroup rootView;

    /**
     * The inline editable field where the display name can be changed.
     */
    InlineImageEditText displayNameEdit;

    /**
     * Picker for inserting emoticons.
     */
    EmoticonPicker emoticonPicker;

    /**
     * Linear layout that holds the keyboard button.
     */
    LinearLayout keyboardButtonArea;

    /**
     * Linear layout that holds the emoticon picker button.
     */
    LinearLayout emoticonButtonArea;

    /**
     * Button used to toggle between the display name keyboard and emoticon picker.
     */
    private ImageButton emoticonButton;

    /**
     * Button used to toggle between the display name emoticon picker and keyboard.
     */
    private ImageButton keyboardButton;

    /**
     * Button toolbar that contains buttons and labels for discarding or saving edits.
     */
    private ButtonToolbar toolbar;

    /**
     * Used to defer showing the keyboard or the emoticon picker.
     */
    final Handler handler = new Handler();

    /**
     * Indicates whether the emoticon picker is shown.
     */
    boolean emoticonPickerShown = false;

    /**
     * Shared by the name field; the touch listener is also attached to the root view.
     */
    private final View.OnFocusChangeListener focusListener = new ProfileFocusListener(this);

    private final View.OnTouchListener touchListener = new EditNameTouchListener(this);

    /**
     * Saves the display name of the own user, or the nickname of a contact.
     */
    static void saveDisplayName(EditProfileNameActivity activity, String name) {
        // A null name is ignored. For the own user the display name is set directly. For a
        // contact, a "user" list change carrying nickname and uri is sent.
        if (name != null) {
            if (activity.isSelf) {
                Alaska.getBbmdsModel().setDisplayName(name);
            } else {
                // a nickname equal to the contact's own name clears the nickname
                if (name.equals(activity.profileProvider.get().displayName)) {
                    name = "";
                }
                JSONObject object = new JSONObject();
                List<JSONObject> list = new LinkedList<JSONObject>();
                try {
                    list.add(object.put("nickname", name).put("uri", activity.userUri));
                    Alaska.getBbmdsModel().send(MessageRequests.listChange(list, "user"));
                } catch (JSONException e) {
                    // On a JSON error nothing is sent.
                    Logger.error(e);
                }
            }
        }
    }

    /**
     * Switches between the emoticon picker and the soft keyboard.
     */
    static void setEmoticonPickerMode(EditProfileNameActivity activity, boolean showPicker) {
        // The keyboard is hidden first, and the picker appears 200 ms later so the two do not
        // overlap. Going back runs hideEmoticonPicker, which also posts a delayed keyboard show,
        // and then shows the keyboard right away.
        if (showPicker) {
            ActivityUtils.hideKeyboard(activity, false);
            activity.handler.postDelayed(new ShowEmoticonPickerRunnable(activity), 200L);
        } else {
            activity.hideEmoticonPicker();
            activity.emoticonButtonArea.setVisibility(View.VISIBLE);
            ActivityUtils.setSoftKeyboardVisible(activity, true);
        }
    }

    /**
     * Show the EmoticonPicker and the keyboard button.
     */
    static void showEmoticonPicker(EditProfileNameActivity activity) {
        // The guard makes repeated calls no-ops. requestLayout re-measures the root after the
        // visibility changes.
        if (!activity.emoticonPickerShown) {
            activity.emoticonPickerShown = true;
            activity.emoticonPicker.setVisibility(View.VISIBLE);
            activity.keyboardButtonArea.setVisibility(View.VISIBLE);
            activity.emoticonButtonArea.setVisibility(View.GONE);
            activity.rootView.requestLayout();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_name);

        // Only the intent is read here. Without "user_uri" the activity finishes before any view
        // is set up. isSelf is true when the uri equals the signed-in user's uri.
        if (getIntent().hasExtra("user_uri")) {
            userUri = getIntent().getStringExtra("user_uri");
            isSelf = userUri.equals(Alaska.getBbmdsModel().getUserIdSource());
        } else {
            // Close the activity if no user URI is provided.
            finish();
            return;
        }

        profileProvider = new ProfileProvider(this);

        rootView = (ViewGroup) findViewById(R.id.activity_edit_profile_name_root);
        rootView.setOnTouchListener(touchListener);

        toolbar = (ButtonToolbar) findViewById(R.id.button_toolbar);
        toolbar.setTitle(getResources().getString(R.string.profile_name));
        toolbar.setNegativeButtonOnClickListener(new ProfileNegativeClickListener(this));
        toolbar.setPositiveButtonEnabled(true);
        toolbar.setPositiveButtonOnClickListener(new ProfilePositiveClickListener(this));
        setupToolbarNavigation(toolbar, false, null);

        // create display name EditText
        displayNameEdit = (InlineImageEditText) findViewById(R.id.profile_display_name);

        Drawable underline = displayNameEdit.getBackground();
        // Tints the field's background underline; SRC_ATOP keeps the drawable's shape.
        underline.setColorFilter(getResources().getColor(R.color.profile_edit_display_name_underline_color),
                PorterDuff.Mode.SRC_ATOP);

        displayNameEdit.setOnFocusChangeListener(focusListener);

        // Display a restore default button if we are viewing a contact profile.
        if (!isSelf) {
            // The restore icon sits on the right-hand side and is shown only for contacts, whose
            // nickname can be reset.
            displayNameEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_restore, 0);
            displayNameEdit.setOnTouchListener(new RestoreTouchListener(this));
        }

        // limit the display name length
        EditTextLimiter.setMaxLength(displayNameEdit, 64);

        keyboardButtonArea = (LinearLayout) findViewById(R.id.keyboard_button_area);
        emoticonButtonArea = (LinearLayout) findViewById(R.id.emoticon_button_area);
        // Hidden at first; showKeyboard in onResume and the picker toggles manage it afterwards.
        emoticonButtonArea.setVisibility(View.GONE);
        emoticonPicker = (EmoticonPicker) findViewById(R.id.emoticon_picker);
        emoticonPicker.setEmoticonPickerListener(new ProfileEmoticonPickerListener(this));

        // configure emoticon button
        emoticonButton = (ImageButton) findViewById(R.id.emoticon_button);
        emoticonButton.setOnClickListener(new EmoticonButtonClickListener(this));

        // configure other event handlers
        keyboardButtonArea.setOnClickListener(new KeyboardButtonAreaClickListener(this));
        emoticonButtonArea.setOnClickListener(new EmoticonButtonAreaClickListener(this));

        // configure keyboard button
        keyboardButton = (ImageButton) findViewById(R.id.keyboard_button);
        keyboardButton.setOnClickListener(new KeyboardButtonClickListener(this));

        // Started last so every view it may touch already exists.
        profileObserver.activate();
    }

    /**
     * Hide the EmoticonPicker and show the soft keyboard after a short delay.
     */
    final void hideEmoticonPicker() {
        // Acts only while the picker is shown. The keyboard is shown 200 ms later, after the
        // picker has gone.
        if (emoticonPickerShown == true) {
            emoticonPickerShown = false;
            emoticonPicker.setVisibility(View.GONE);
            keyboardButtonArea.setVisibility(View.GONE);
            handler.postDelayed(new ShowKeyboardRunnable(this), 200);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        // Put before super so the values are in the bundle that super saves.
        savedInstanceState.putString("user_uri", userUri);
        savedInstanceState.putBoolean("user_is_self", isSelf);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        userUri = savedInstanceState.getString("user_uri");
        isSelf = savedInstanceState.getBoolean("user_is_self");
    }

    @Override
    protected void onPause() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the name field's window token before the activity pauses.
        inputManager.hideSoftInputFromWindow(displayNameEdit.getWindowToken(), 0);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        displayNameEdit.requestFocus();
        ActivityUtils.setSoftKeyboardVisible(this, true);
    }

    @Override
    protected void onDestroy() {
        profileObserver.dispose();
        super.onDestroy();
    }
}
