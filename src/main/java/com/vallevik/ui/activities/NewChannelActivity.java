/*
 * The Create click validates the name, builds a CreateChannelRequest from the form and the
 * optional last known location, sends it through the model and finishes without waiting for an
 * answer. While the screen is resumed, categoryLoader keeps the spinner's adapter in step with the
 * model's channel categories. The avatar path lives in avatarPath, set only by showAvatar from a
 * picker result or from the saved state.
 */
package com.vallevik.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.bali.ui.channels.ChannelsMainActivity;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.ChannelCategory;
import com.vallevik.model.CreateChannelRequest;
import com.vallevik.model.ImageSource;
import com.vallevik.model.MessageRequests;
import com.vallevik.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The create-channel form. The avatar is picked through SetChannelAvatarActivity, which answers
 * with result code 10 and the image path in "imageUrl". Create sends a channelCreate request for
 * the entered fields and closes; the new channel then shows in My Channels.
 */
public class NewChannelActivity extends BaliChildActivity {

    private ImageView avatarView;
    private EditText nameEdit;
    private EditText descriptionEdit;
    private Spinner categorySpinner;
    private EditText phoneEdit;
    private EditText emailEdit;
    private EditText locationEdit;
    private EditText websiteEdit;
    private CheckBox commentsCheck;
    private CheckBox searchableCheck;
    private ArrayAdapter<String> categoryAdapter;
    /** Path of the chosen avatar image; null until one is picked. Kept across recreation. */
    String avatarPath;

    // Fills the category list from the channelCategory entities as they arrive.
    private final LifecycleListener categoryLoader = new LifecycleListener() {
        @Override
        protected void onChanged() {
            // The ids are collected first, so the adapter is cleared and refilled in one step and
            // the spinner shows each category's id as its text.
            final List<String> ids = new ArrayList<>();
            for (ChannelCategory category : Alaska.getBbmdsModel().queryChannelCategory().get()) {
                ids.add(category.id);
            }
            categoryAdapter.clear();
            categoryAdapter.addAll(ids);
        }
    };

    public NewChannelActivity() {
        super(ChannelsMainActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_channel);
        setupToolbar((Toolbar) findViewById(R.id.main_toolbar), getResources().getString(R.string.menu_title_create_channel));
        avatarView = (ImageView) findViewById(R.id.new_channel_avatar);
        nameEdit = (EditText) findViewById(R.id.new_channel_name);
        descriptionEdit = (EditText) findViewById(R.id.new_channel_description);
        categorySpinner = (Spinner) findViewById(R.id.new_channel_category);
        phoneEdit = (EditText) findViewById(R.id.new_channel_phone);
        emailEdit = (EditText) findViewById(R.id.new_channel_email);
        locationEdit = (EditText) findViewById(R.id.new_channel_location);
        websiteEdit = (EditText) findViewById(R.id.new_channel_website);
        commentsCheck = (CheckBox) findViewById(R.id.new_channel_comments_enabled);
        searchableCheck = (CheckBox) findViewById(R.id.new_channel_searchable);
        // The adapter starts empty and gets its items only when categoryLoader runs after
        // onResume.
        categoryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, new ArrayList<String>());
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(categoryAdapter);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 is the one onActivityResult accepts.
                startActivityForResult(new Intent(NewChannelActivity.this, SetChannelAvatarActivity.class), 0);
            }
        });
        findViewById(R.id.new_channel_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createChannel();
            }
        });
        if (savedInstanceState != null) {
            // When nothing was picked before recreation the saved value is null, and showAvatar
            // then leaves the default image.
            showAvatar(savedInstanceState.getString("avatarPath"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loader runs only between onResume and onPause, so the categories are read again each
        // time the screen comes back.
        categoryLoader.activate();
    }

    @Override
    protected void onPause() {
        categoryLoader.dispose();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("avatarPath", avatarPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SetChannelAvatarActivity reports every pick with result code 10; "imageUrl" is missing
        // when the path could not be read.
        if (requestCode == 0 && resultCode == 10 && data != null) {
            showAvatar(data.getStringExtra("imageUrl"));
        }
    }

    private void showAvatar(String path) {
        // A null or empty path changes neither avatarPath nor the image, so an earlier pick stays.
        if (!StringUtils.isNullOrEmpty(path)) {
            avatarPath = path;
            avatarView.setImageDrawable(new ImageSource(getResources(), path).drawable);
        }
    }

    // Sends the create request when a name is entered; otherwise the form stays open.
    void createChannel() {
        // Trimming makes a name of only spaces count as empty.
        final String name = nameEdit.getText().toString().trim();
        if (name.isEmpty()) {
            // The name hint is shown as the field's error, and nothing is sent.
            nameEdit.setError(getString(R.string.channel_settings_name_hint));
            return;
        }
        // This is null while no categories have loaded, and the request then gets "" as its
        // category.
        final Object category = categorySpinner.getSelectedItem();
        // The location is only sent when the user has allowed channels to use it.
        String latitude = "";
        String longitude = "";
        // Latitude and longitude stay "" when collecting is off, no location is known, or reading
        // it fails.
        if (Alaska.getPreferences().isAllowGeolocationCollect()) {
            try {
                // Only the network provider's cached location is read, so this returns null when
                // that provider has none, and no new fix is asked for.
                final Location location = ((LocationManager) getSystemService(Context.LOCATION_SERVICE))
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    latitude = String.valueOf(location.getLatitude());
                    longitude = String.valueOf(location.getLongitude());
                }
            } catch (SecurityException e) {
                // Without location permission the channel is still created, only without
                // coordinates.
                Logger.error(e, "Can't read the last known location");
            }
        }
        // The arguments go in this order: category, an empty string, description, name, avatar
        // path (null when none was picked), searchable flag, latitude, longitude.
        final CreateChannelRequest request = MessageRequests.createChannelRequest(
                category != null ? category.toString() : "", "", descriptionEdit.getText().toString().trim(), name,
                avatarPath, searchableCheck.isChecked(), latitude, longitude);
        request.setCommentsEnabled(commentsCheck.isChecked());
        // Optional contact fields are sent only when filled in.
        final String phone = phoneEdit.getText().toString().trim();
        if (!phone.isEmpty()) {
            request.setPhone(phone);
        }
        final String email = emailEdit.getText().toString().trim();
        if (!email.isEmpty()) {
            request.setEmail(email);
        }
        final String location = locationEdit.getText().toString().trim();
        if (!location.isEmpty()) {
            request.setLocation(location);
        }
        final String website = websiteEdit.getText().toString().trim();
        if (!website.isEmpty()) {
            request.setWebsite(website);
        }
        Alaska.getBbmdsModel().send(request);
        // The screen closes right after sending, whatever the core answers.
        finish();
    }
}
