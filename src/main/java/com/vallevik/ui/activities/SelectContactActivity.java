/*
 * Lets the user pick contacts or PINs from a searchable contact list and returns the choice to the
 * caller as an activity result. onCreate reads the launch extras (exclusions, invite mode,
 * protected mode, single or multiple choice) and wires the search field, toolbar and list to
 * helper listener classes, each constructed with this activity. Choices build up in the
 * selectedUris and selectedPins sets. onPrepareOptionsMenu reads those sets to set the toolbar
 * buttons and title, and finishWithSelection or submitSearch copy them into the result intent. The
 * two sets survive recreation through the saved-instance Bundle, and the lifecycle listener is
 * activated in onResume and disposed in onPause.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.bali.ui.toolbar.ButtonToolbar;
import com.vallevik.bali.ui.toolbar.DisplayOption;
import com.vallevik.events.LifecycleListener;
import com.vallevik.iceberg.ContactItem;
import com.vallevik.iceberg.ContactKind;
import com.vallevik.model.BbmdsModel;
import com.vallevik.messaging.helpers.ContactSelectionList;
import com.vallevik.messaging.helpers.TextFilteredList;
import com.vallevik.ui.ActivityPlugin;
import com.vallevik.ui.EditTextLimiter;
import com.vallevik.ui.voice.VoiceVolumeController;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.CharUtils;
import com.vallevik.util.ConversationChecks;
import com.vallevik.util.ObservableValue;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Activity to select contacts from the list of contacts.
 */
public class SelectContactActivity extends BaliChildActivity {

    ListView contactsList;
    EditText searchField;
    Button cancelButton;
    LinearLayout cancelMarkLayout;
    TextFilteredList<ContactItem> contactSource;
    SelectContactAdapter contactsAdapter;
    /**
     * Supplies the contact entries for the list and resolves a uri to a user for the
     * protected-chat checks.
     */
    final BbmdsModel contactRepository = Alaska.getBbmdsModel();
    /**
     * Saved in onSaveInstanceState and read back in onRestoreInstanceState, so it survives
     * recreation.
     */
    volatile boolean checkboxClicked = false;
    /**
     * Bundle taken from the launch extras and placed unchanged into the result intent under the
     * same key.
     */
    Bundle passthroughBundle;
    /**
     * These are hash sets, so a contact added twice is counted once, and the returned lists follow
     * hash iteration order rather than the order the user picked.
     */
    HashSet<String> selectedUris = new HashSet<String>();
    HashSet<String> selectedPins = new HashSet<String>();
    /**
     * Both flags start false; onCreate then sets them from launch extras.
     */
    ObservableValue<Boolean> showFindMore =
            new ObservableValue<Boolean>(false);
    ObservableValue<Boolean> showStartChat =
            new ObservableValue<Boolean>(false);
    /**
     * onCreate sets at most one of these; when both extras are present, group invite wins. In
     * group-invite mode, select-all puts every item into selectedPins.
     */
    boolean groupInvite;
    boolean channelInvite;
    /**
     * Null until onCreateOptionsMenu runs; onPrepareOptionsMenu and selectAllContacts both
     * dereference it.
     */
    MenuItem selectAllItem;
    /**
     * Becomes false after one select-all. After that, the options item does nothing and the
     * context-menu entry is no longer added.
     */
    boolean selectAllEnabled = true;
    private final View.OnTouchListener touchListener = new SelectContactTouchListener(this);
    private final AdapterView.OnItemClickListener itemClickListener =
            new SelectContactItemClickListener(this);
    CompoundButton.OnCheckedChangeListener checkedListener =
            new SelectContactCheckedListener(this);
    private ContactSelectionList<ContactItem> contactSelection;
    private final LifecycleListener lifecycleListener = new SelectContactRefresher(this);

    /**
     * Clears the group-invite flag; the return value is always false.
     */
    static boolean resetGroupInvite(SelectContactActivity activity) {
        activity.groupInvite = false;
        return false;
    }

    /**
     * Clears the channel-invite flag; the return value is always false.
     */
    static boolean resetChannelInvite(SelectContactActivity activity) {
        activity.channelInvite = false;
        return false;
    }

    // changes the checkbox state without notifying the checked listener
    static void setCheckedSilently(SelectContactActivity activity, CheckBox box, boolean checked) {
        // The listener is detached first, so the programmatic setChecked does not fire it. It is
        // then reattached to the activity's shared checkedListener.
        box.setOnCheckedChangeListener(null);
        box.setChecked(checked);
        box.setOnCheckedChangeListener(activity.checkedListener);
    }

    // in pin search mode the typed text is returned as the selected pin
    static void submitSearch(SelectContactActivity activity) {
        // Outside PIN search mode, the editor action only moves focus to the search field.
        if (!activity.pinSearchMode) {
            activity.searchField.requestFocus();
        } else {
            Intent intent = new Intent();
            String pin = activity.searchField.getText().toString();
            // The set is cleared, so the result holds exactly one PIN, the typed text. Any checked
            // contacts are dropped, and no uri list is sent.
            activity.selectedPins.clear();
            activity.selectedPins.add(pin);
            intent.putStringArrayListExtra("com.vallevik.selectedcontactspins",
                    new ArrayList<String>(activity.selectedPins));
            if (activity.passthroughBundle != null) {
                intent.putExtra("com.vallevik.selectcontact.bundle.passthrough", activity.passthroughBundle);
            }
            // The ad id is returned only when it is non-null and non-empty.
            if (!TextUtils.isEmpty(activity.adIdToShare)) {
                intent.putExtra("com.vallevik.resultadid", activity.adIdToShare);
            }
            activity.setResult(RESULT_OK, intent);
            activity.finish();
        }
    }

    // leaves room on the right of the search field for the cancel button
    static void updateSearchFieldPadding(SelectContactActivity activity, boolean showCancel) {
        // With the cancel button shown, the right padding comes from ActivityUtils. Otherwise the
        // right padding mirrors the left padding captured in onCreate.
        if (showCancel) {
            activity.searchField.setPadding(activity.paddingLeft, activity.paddingTop,
                    ActivityUtils.getSearchCancelPadding(activity.getApplication()), activity.paddingBottom);
        } else {
            activity.searchField.setPadding(activity.paddingLeft, activity.paddingTop, activity.paddingLeft,
                    activity.paddingBottom);
        }
    }

    /**
     * Builds the result intent; each list or value is added only when it has content.
     */
    static void finishWithSelection(SelectContactActivity activity) {
        Intent intent = new Intent();
        if (!activity.selectedUris.isEmpty()) {
            intent.putStringArrayListExtra("com.vallevik.selectedcontactsuris",
                    new ArrayList<String>(activity.selectedUris));
        }
        if (!activity.selectedPins.isEmpty()) {
            intent.putStringArrayListExtra("com.vallevik.selectedcontactspins",
                    new ArrayList<String>(activity.selectedPins));
        }
        // -1 is the default read in onCreate when no category id was passed, so in that case no
        // category goes back.
        if (activity.categoryId != -1L) {
            intent.putExtra("com.vallevik.selectedcategoryid", activity.categoryId);
        }
        if (!TextUtils.isEmpty(activity.adIdToShare)) {
            intent.putExtra("com.vallevik.resultadid", activity.adIdToShare);
        }
        if (activity.passthroughBundle != null) {
            intent.putExtra("com.vallevik.selectcontact.bundle.passthrough", activity.passthroughBundle);
        }
        // allProtected starts true only when showIfProtected is set and at least one uri is
        // selected; PINs never affect it. The loop stops at the first unprotected user. For
        // example, with three uris where the second is unprotected, two users are looked up and
        // the result is false.
        boolean allProtected = activity.showIfProtected && activity.selectedUris.size() > 0;
        Iterator<String> iterator = activity.selectedUris.iterator();
        while (iterator.hasNext() && allProtected) {
            allProtected = ConversationChecks.isProtected(activity.contactRepository.getUser(iterator.next()))
                    & allProtected;
        }
        intent.putExtra("com.vallevik.allSelectedAreProtectedEnabled", allProtected);
        // Every launch extra is copied in last, and putExtras replaces existing keys, so a launch
        // extra with the same name as a result key overrides the value set above.
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.setResult(RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Plugins are registered in the constructor, before onCreate runs.
     */
    public SelectContactActivity() {
        addPlugin(new ActivityPlugin());
        addPlugin(new VoiceVolumeController());
    }

    ButtonToolbar toolbar;
    Set<String> excludedContacts;
    Set<String> excludedPins;
    boolean forBroadcast;
    boolean showIfBusy;
    boolean showIfProtected;
    /**
     * The value 2 makes onCreate show the fixed protected-chat message when no additional message
     * is given.
     */
    int protectedMode;
    Drawable protectedIcon;
    /**
     * -1 means no category.
     */
    long categoryId;

    /**
     * When true, onCreate attaches no positive-button listener and skips the cancel-label
     * override, and no select-all context menu entry is added.
     */
    boolean onlyOne;

    boolean onlyMultiple;

    /**
     * The search field's original paddings, captured in onCreate so updateSearchFieldPadding can
     * restore them.
     */
    int paddingTop;
    int paddingLeft;
    int paddingBottom;


    boolean pending;
    boolean pinSearchMode;
    String adIdToShare;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contact);

        this.getWindow();

        // getExtras is null when the activity was launched with no extras.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            passthroughBundle =
                    extras.getBundle("com.vallevik.selectcontact.bundle.passthrough");
        }

        showIfBusy = getIntent().getBooleanExtra("com.vallevik.showifbusy",
                false);
        // Phone contacts are included unless the caller passes false.
        boolean phoneContacts =
                getIntent().getBooleanExtra("com.vallevik.showphonecontacts",
                        true);
        showFindMore.set(getIntent().getBooleanExtra(
                "com.vallevik.showfindmore", false));

        adIdToShare = getIntent().getStringExtra("com.vallevik.adidtoshare");
        pinSearchMode = false;
        protectedMode =
                getIntent().getIntExtra("com.vallevik.showprotectedcontacts", 0);
        showIfProtected =
                getIntent().getBooleanExtra("com.vallevik.showifprotected",
                        false);
        protectedIcon = getResources().getDrawable(R.drawable.ic_protected);
        categoryId = getIntent().getLongExtra("com.vallevik.selectedcategoryid", -1);
        boolean startChat = getIntent().getBooleanExtra("com.vallevik.showStartChatFromPin", false);
        onlyOne =
                getIntent().getBooleanExtra("com.vallevik.onlyone", false);
        onlyMultiple =
                getIntent().getBooleanExtra("com.vallevik.onlymultiple",
                        false);
        showStartChat.set(startChat);
        // The exclusion sets are always created, so they stay empty rather than null when the
        // extras are absent.
        excludedContacts = new HashSet<String>();
        ArrayList<String> data =
                getIntent().getStringArrayListExtra("com.vallevik.excludedcontacts");
        if (data != null) {
            excludedContacts.addAll(data);
        }
        excludedPins = new HashSet<String>();
        ArrayList<String> data2 =
                getIntent().getStringArrayListExtra("com.vallevik.excludedpins");
        if (data2 != null) {
            excludedPins.addAll(data2);
        }
        // For a channel invite, the invite message section is shown, prefilled from the
        // invite_message extra, and limited to 250 characters.
        if (getIntent().getBooleanExtra("group_invite",
                false)) {
            groupInvite = true;
        } else if (getIntent().getBooleanExtra("channel_invite",
                false)) {
            channelInvite = true;
            View inviteMessage = findViewById(R.id.invite_message_section);
            inviteMessage.setVisibility(View.VISIBLE);

            final EditText inviteMessageEditText = (EditText) findViewById(R.id.invite_message);
            inviteMessageEditText.setText(getIntent().getStringExtra("invite_message"));
            EditTextLimiter.setMaxLength(inviteMessageEditText, 250);
        }
        // Message precedence: an explicit additional message comes first, then the protected-mode
        // text, and otherwise the message and first divider are hidden.
        if (getIntent().hasExtra("com.vallevik.additionalmessage")) {
            TextView additionalMessage = (TextView) findViewById(R.id.additional_message);
            additionalMessage.setText(getIntent().getStringExtra(
                    "com.vallevik.additionalmessage"));
        } else if (protectedMode == 2) {
            // in protected mode, we always show the message
            TextView additionalMessage = (TextView) findViewById(R.id.additional_message);
            additionalMessage.setText(R.string.select_contacts_for_existing_protected_chat);
            Drawable drawable =
                    ConversationChecks.getProtectedIcon(SelectContactActivity.this, true);
            additionalMessage.setCompoundDrawables(drawable, null, null, null);
        } else {
            // we don't have text, so do away with the grey dividing lines
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) findViewById(com.vallevik.R.id.greyDividingLine2).getLayoutParams();
            // With the message hidden, the second divider is re-anchored directly below the search
            // container.
            params.addRule(RelativeLayout.BELOW, com.vallevik.R.id.search_container);

            TextView additionalMessage = (TextView) findViewById(com.vallevik.R.id.additional_message);
            additionalMessage.setVisibility(View.GONE);
            findViewById(R.id.greyDividingLine1).setVisibility(View.GONE);
        }

        forBroadcast =
                getIntent().getBooleanExtra("com.vallevik.selectforbroadcast", false);
        contactsList = (ListView) findViewById(R.id.contactslist);
        contactsList.setOnItemClickListener(itemClickListener);
        findViewById(R.id.select_contact_root).setOnTouchListener(touchListener);
        contactsList.setOnTouchListener(touchListener);
        registerForContextMenu(contactsList);
        searchField = (EditText) findViewById(R.id.search_contacts);
        cancelButton = (Button) findViewById(R.id.search_contacts_cancel);
        cancelMarkLayout = (LinearLayout) findViewById(R.id.search_contacts_cancel_mark);
        // Captured before any padding change, so these values are the layout's own paddings.
        paddingTop = searchField.getPaddingTop();
        paddingLeft = searchField.getPaddingLeft();
        paddingBottom = searchField.getPaddingBottom();
        searchField.addTextChangedListener(new SelectContactSearchWatcher(this));
        searchField.setOnFocusChangeListener(new SelectContactFocusListener(this));
        searchField.setOnEditorActionListener(new SelectContactEditorActionListener(this));

        cancelButton.setOnClickListener(new SelectContactSearchCancelListener(this));
        cancelMarkLayout.setOnClickListener(new SelectContactSearchCancelMarkListener(this));
        String titleText = getTitle().toString();
        String cancelString = getResources().getString(R.string.cancel_narrowbutton);

        toolbar = (ButtonToolbar) findViewById(R.id.button_toolbar);
        toolbar.setTitle(titleText);
        toolbar.setDisplayOption(DisplayOption.DEFAULT);
        // In single-choice mode there is no positive-button listener; the negative button is wired
        // in every mode.
        if (!onlyOne) {
            if (getIntent().hasExtra("com.vallevik.canceltextoverride")) {
                String overriddenCancelString =
                        getIntent().getStringExtra("com.vallevik.canceltextoverride");
                // The override label is applied only when it differs from the standard cancel
                // text.
                if (!TextUtils.equals(cancelString, overriddenCancelString)) {
                    toolbar.setNegativeButtonLabel(overriddenCancelString);
                }
            }
            toolbar.setPositiveButtonOnClickListener(new SelectContactPositiveClickListener(this));
        }
        toolbar.setNegativeButtonOnClickListener(new SelectContactNegativeClickListener(this));
        // Toolbar navigation reuses the negative-button listener.
        setupToolbarNavigation(toolbar, toolbar.getDisplayOption() == DisplayOption.DEFAULT,
                toolbar.getNegativeButtonOnClickListener());

        // The filter wraps the model's entries; the selection loader and the adapter are built on
        // top of it, so filter changes reach the list through contactSelection.
        contactSource =
                new SelectContactFilter(this, contactRepository.getIcebergEntries(phoneContacts));
        contactSelection = new SelectContactListLoader(this);
        contactsAdapter = new SelectContactAdapter(this, contactSelection);

        contactsList.setAdapter(contactsAdapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onRestoreInstanceState reads the sets back under these same keys and replaces the field
        // instances with the restored sets.
        outState.putBoolean("bundlecheckboxclicked", checkboxClicked);
        outState.putSerializable("bundleslelecteduris", selectedUris);
        outState.putSerializable("bundleselectedpins", selectedPins);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        checkboxClicked = savedInstanceState.getBoolean("bundlecheckboxclicked");
        selectedUris =
                (HashSet<String>) savedInstanceState.getSerializable("bundleslelecteduris");
        selectedPins =
                (HashSet<String>) savedInstanceState.getSerializable("bundleselectedpins");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The select-all item is kept so its visibility can be changed later.
        getMenuInflater().inflate(R.menu.select_all_contact_menu, menu);
        selectAllItem = menu.findItem(R.id.menu_select_all_contact);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean toRet = super.onPrepareOptionsMenu(menu);

        //only show select all in broadcast Selection
        if (!forBroadcast) {
            selectAllItem.setVisible(false);
        }

        // Both kinds count toward the title. For example, 2 uris and 1 PIN give a count of 3.
        int totalselected = selectedUris.size() + selectedPins.size();
        if (totalselected > 0) {
            // This stays true only if protected display is on, at least one uri is selected and
            // every selected user is protected; unlike finishWithSelection, it checks every uri.
            boolean isEmailProtected = showIfProtected && (selectedUris.size() > 0);
            for (String uri : selectedUris) {
                isEmailProtected &= ConversationChecks.isProtected(contactRepository.getUser(uri));
            }
            toolbar.setDisplayOption(DisplayOption.BOTH_BUTTONS);
            toolbar.setPositiveButtonEnabled(true);
            selectAllItem.setVisible(false);
            if (showIfProtected &&
                    (selectedUris.size() > 0) && isEmailProtected) {
                toolbar.setTitle(getResources().getString(R.string.select_contact_activity_protected_title,
                        totalselected));
            } else {
                String title =
                        MessageFormat.format(getResources().getString(R.string.select_contact_activity_title),
                                totalselected);
                toolbar.setTitle(title);
            }
        } else {
            // With nothing selected, the positive button is disabled and select-all reappears for
            // broadcasts only.
            toolbar.setDisplayOption(DisplayOption.DEFAULT);
            toolbar.setPositiveButtonEnabled(false);
            if(forBroadcast){
                selectAllItem.setVisible(true);
            } else {
                selectAllItem.setVisible(false);
            }
        }

        return toRet;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retval;
        switch (item.getItemId()) {
            case R.id.menu_select_all_contact:
                // The item is consumed even when select-all is disabled, so super never receives
                // it.
                if (selectAllEnabled) {
                    selectAllContacts();
                }
                retval = true;
                break;
            default:
                retval = super.onOptionsItemSelected(item);
                break;
        }
        return retval;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // When this condition fails, no menu items are added at all, including any that super
        // would add.
        if (!onlyOne && selectAllEnabled) {
            super.onCreateContextMenu(menu, view, menuInfo);
            menu.add(Menu.NONE, R.id.context_menu_item_contact_select_all, 0,
                    R.string.select_all);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean retval;
        switch (item.getItemId()) {
            case R.id.context_menu_item_contact_select_all:
                selectAllContacts();
                retval = true;
                break;
            default:
                retval = super.onContextItemSelected(item);
                break;
        }
        return retval;
    }

    /**
     * The filter text goes to the source list, and the empty state is then recomputed from the
     * selection list.
     */
    public final void filterContacts(String text) {
        contactSource.setFilterText(text);
        updateEmptyState();
    }

    final void updateEmptyState() {
        // With no items, the list is hidden and the no-contacts message is shown instead.
        if(contactSelection.getItems().size() > 0) {
            contactsList.setVisibility(View.VISIBLE);
            findViewById(R.id.no_contacts_message).setVisibility(View.GONE);
        } else {
            findViewById(R.id.no_contacts_message).setVisibility(View.VISIBLE);
            contactsList.setVisibility(View.GONE);
        }
    }

    private void selectAllContacts() {
        int selectcount;
        String usString;

        boolean tooManySelected = false;

        if (groupInvite) {
            // max members check
            int maxmember = getIntent().getIntExtra("group_max_member_count", 0);
            int membercount = getIntent().getIntExtra("group_member_count", 0);
            if (maxmember - membercount < contactSource.getSelectedCount()) {
                // max members reached
                ActivityUtils.showToast(this, getString(R.string.group_max_members));
                tooManySelected = true;
            }
        }

        if (!tooManySelected) {
            // The selection is rebuilt from scratch from contactSource.getItems().
            selectedUris.clear();
            selectedPins.clear();
            boolean isEmailProtected = true;
            for (int i = 0; i < contactSource.getItems().size(); i++) {
                ContactItem current = contactSource.getItems().get(i);
                // USER items go to the uri set, except in group-invite mode, where every item
                // contributes its PIN. Only users affect the protected check.
                if (current.kind == ContactKind.USER && !groupInvite) {
                    isEmailProtected &= ConversationChecks.isProtected(current.contact);
                    selectedUris.add(current.contact.uri);
                } else {
                    selectedPins.add(current.getPin());
                }
            }

            selectcount = selectedUris.size() + selectedPins.size();
            // The protected branch sets the title and enables the positive button but leaves the
            // toolbar display option as it was.
            if (showIfProtected &&
                    (selectedUris.size() > 0) && isEmailProtected) {
                usString = getResources().getString(R.string.select_contact_activity_protected_title,
                        selectcount);
                toolbar.setPositiveButtonEnabled(true);
                selectAllItem.setVisible(false);
            } else {
                if(selectcount > 0){
                    toolbar.setDisplayOption(DisplayOption.BOTH_BUTTONS);
                    toolbar.setPositiveButtonEnabled(true);

                    selectAllItem.setVisible(false);
                } else {
                    toolbar.setDisplayOption(DisplayOption.DEFAULT);
                    toolbar.setPositiveButtonEnabled(false);
                    if(forBroadcast){
                        selectAllItem.setVisible(true);
                    } else {
                        selectAllItem.setVisible(false);
                    }
                }

                usString = MessageFormat.format(getResources().getString(R.string.select_contact_activity_title),
                        selectcount);
            }
            toolbar.setTitle(usString);

            // Select-all is one-shot; this blocks both menu paths from running it again.
            selectAllEnabled = false;
            // Redraws the rows so they reflect the new selection.
            contactsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        // Disposed before super.onPause; onResume activates it again after super.onResume, so the
        // two calls stay paired.
        lifecycleListener.dispose();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleListener.activate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Load outer circle tip
        if (!Alaska.getDefaultSharedPreferences().getBoolean("has_shown_outer_circle_contacts_tab_tip",
                false)) {
            CharUtils.showOuterCircleTip(SelectContactActivity.this, getWindow().getDecorView());
        }
    }
}
