/*
 * Lets the user choose groups and returns their uris as the activity result, along with contact
 * uris and PINs that were passed in at launch. onCreate copies the incoming uri and PIN lists and
 * sets up the toolbar according to the onlyone extra. It then hands the groups model's list to an
 * adapter, and item clicks and toolbar buttons go to helper listeners constructed with this
 * activity. finishWithSelection builds the result from selectedGroupUris plus the carried lists,
 * and the carried lists are kept across recreation in the saved-instance Bundle.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaseActivity;
import com.vallevik.bali.ui.toolbar.ButtonToolbar;
import com.vallevik.bali.ui.toolbar.DisplayOption;
import com.vallevik.groups.AppData;
import com.vallevik.ui.ActivityPlugin;
import com.vallevik.ui.voice.VoiceVolumeController;

import java.util.ArrayList;

public class SelectGroupActivity extends BaseActivity {

    ButtonToolbar toolbar;

    private ListView contactsList;
    GroupContactAdapter groupAdapter;

    private final AppData groupStore = Alaska.getGroupsModel();

    //the content saved when rotating
    ArrayList<String> selectedUris = null;
    /**
     * onCreate replaces both lists with new ones, so they are non-null once creation has run.
     */
    ArrayList<String> selectedPins = null;

    /**
     * The group uri list is always put into the result, even when it is empty.
     */
    final ArrayList<String> selectedGroupUris = new ArrayList<String>();

    static void finishWithSelection(SelectGroupActivity activity) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("com.vallevik.selectedgroupuri", activity.selectedGroupUris);
        // The carried lists are returned only when non-null and non-empty.
        if (activity.selectedUris != null && activity.selectedUris.size() > 0) {
            intent.putStringArrayListExtra("com.vallevik.selecteduris", activity.selectedUris);
        }
        if (activity.selectedPins != null && activity.selectedPins.size() > 0) {
            intent.putStringArrayListExtra("com.vallevik.selectedpins", activity.selectedPins);
        }
        activity.setResult(RESULT_OK, intent);
        activity.finish();
    }

    public SelectGroupActivity() {
        addPlugin(new ActivityPlugin());
        addPlugin(new VoiceVolumeController());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_share);

        Intent intent = getIntent();
        final boolean onlyOne =
                intent.getBooleanExtra("com.vallevik.onlyone", false);

        toolbar = (ButtonToolbar) findViewById(R.id.button_toolbar);
        String titleText = getTitle().toString();

        toolbar.setTitle(titleText);
        // In single-choice mode the toolbar has no positive button; otherwise a Send button is
        // shown, starting disabled.
        if (onlyOne) {
            toolbar.setDisplayOption(DisplayOption.DEFAULT);
        } else {
            toolbar.setPositiveButtonLabel(getResources().getString(R.string.send));
            toolbar.setPositiveButtonEnabled(false);
            toolbar.setPositiveButtonOnClickListener(
                    new SelectGroupPositiveClickListener(this));
        }
        toolbar.setNegativeButtonOnClickListener(new GroupCancelClickListener(this));
        setupToolbarNavigation(toolbar, toolbar.getDisplayOption() == DisplayOption.DEFAULT,
                toolbar.getNegativeButtonOnClickListener());

        // Created fresh so the list exists even when the extra is missing; the launch values are
        // copied in.
        selectedUris = new ArrayList<String>();
        ArrayList<String> selectedUrisList = intent.getStringArrayListExtra("com.vallevik.selecteduris");
        if (selectedUrisList != null) {
            selectedUris.addAll(selectedUrisList);
        }

        selectedPins = new ArrayList<String>();
        ArrayList<String> selectedPinsList = intent.getStringArrayListExtra("com.vallevik.selectedpins");
        if (selectedPinsList != null) {
            selectedPins.addAll(selectedPinsList);
        }

        contactsList = (ListView) findViewById(R.id.contactslist);

        groupAdapter = new GroupContactAdapter(this, groupStore.getGroups());
        contactsList.setAdapter(groupAdapter);
        // The click listener receives onlyOne, so it knows which selection mode it serves.
        contactsList.setOnItemClickListener(new SelectGroupItemClickListener(this, onlyOne));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only non-empty lists are saved. onRestoreInstanceState replaces a list only when its key
        // is present, otherwise keeping the one built in onCreate.
        if (selectedUris.size() > 0) {
            outState.putStringArrayList("com.vallevik.selecteduris",
                    selectedUris);
        }
        if (selectedPins.size() > 0) {
            outState.putStringArrayList("com.vallevik.selectedpins",
                    selectedPins);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("com.vallevik.selecteduris")) {
            selectedUris = savedInstanceState.getStringArrayList("com.vallevik.selecteduris");
        }

        if (savedInstanceState.containsKey("com.vallevik.selectedpins")) {
            selectedPins = savedInstanceState.getStringArrayList("com.vallevik.selectedpins");
        }
    }

}
