/*
 * Shows the user's contacts as a sectioned grid or single-column list, lets the user filter them
 * by search text, and offers a multi-select action mode for chatting, inviting, moving,
 * broadcasting and deleting. Contacts come from the shared model through a filtered list and a
 * sectioned data source. An adapter, picked by a stored preference, draws them into one
 * sticky-header grid view, and updateContactArea switches between the initializing, empty and
 * normal layouts. onResume rebuilds the adapter if needed and calls onVisible, which starts the
 * contact observer and resumes the adapter; onPause calls onHidden, which undoes both and ends any
 * action mode. Package-visible fields such as searchQuery, the layout views and the pending-delete
 * counters are shared with the helper listener classes built here, which take this fragment.
 */
package com.vallevik.ui.chats;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.ads.AdUtils;
import com.vallevik.analytics.ScreenTimer;
import com.vallevik.bali.ui.main.base.ToolbarFragment;
import com.vallevik.events.LifecycleListener;
import com.vallevik.iceberg.ContactItem;
import com.vallevik.iceberg.ContactKind;
import com.vallevik.invite.InviteManager;
import com.vallevik.model.CategoryContents;
import com.vallevik.model.CategoryItem;
import com.vallevik.model.Contact;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.Request;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.messaging.helpers.ObservableList;
import com.vallevik.model.helpers.ParticipantHelper;
import com.vallevik.messaging.helpers.TextFilteredList;
import com.vallevik.ui.CategoryContextMenuInfo;
import com.vallevik.ui.ChannelPostActionListener;
import com.vallevik.ui.FloatingActionButton;
import com.vallevik.ui.GridSection;
import com.vallevik.ui.ItemSelectionListener;
import com.vallevik.ui.MultiChoiceActionMode;
import com.vallevik.ui.SearchFilterListener;
import com.vallevik.ui.SectionedGridAdapter;
import com.vallevik.ui.activities.BroadcastActivity;
import com.vallevik.ui.activities.CloudDirectorySearchActivity;
import com.vallevik.ui.activities.ConversationActivity;
import com.vallevik.ui.activities.MainActivity;
import com.vallevik.ui.activities.SelectCategoryActivity;
import com.vallevik.ui.activities.SelectContactActivity;
import com.vallevik.ui.activities.SelectGroupActivity;
import com.vallevik.ui.activities.ViewProfileActivity;
import com.vallevik.ui.dialogs.CheckBoxDialog;
import com.vallevik.ui.views.ContextMenuInfoDelegateView;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.CategoryDialogs;
import com.vallevik.util.CharUtils;
import com.vallevik.util.HandlerDispatcher;
import com.vallevik.util.TriState;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class ContactsFragment extends ToolbarFragment implements ChannelPostActionListener, SearchFilterListener {

    /**
     * Marker URIs for synthetic entries that are not real contacts. isFakeUserUri recognises both
     * of them, and getItemKey, onItemClicked, updateContactArea and the delete action treat them
     * specially.
     */
    static final String FIND_MORE_FAKE_USER_URI = "contacts_fragment_find_more_fake_user_uri";
    static final String SEARCH_CLOUD_DIRECTORY_FAKE_USER_URI = "contacts_fragment_search_cloud_directory_user_uri";

    /**
     * Static, so it outlives a single fragment instance. onDestroy stores the grid's first visible
     * position here and onCreateView restores it, with 0 before any fragment has been destroyed.
     */
    private static int savedScrollPosition = 0;

    /**
     * The raw filter text, kept unquoted. It picks the empty label's wording and becomes the cloud
     * directory search text.
     */
    String searchQuery;

    /**
     * The last state applied to the layouts. Starting at UNSET makes the first updateContactArea
     * call always differ from it, so that call always sets the initial visibilities.
     */
    int areaState = ContactAreaState.UNSET;

    /**
     * One listener instance, installed on both the root layout and the grid.
     */
    private final View.OnTouchListener touchListener = new ContactsTouchListener(this);

    // Uses the nickname when set, otherwise a name built from the profile
    String getContactDisplayName(final Contact contact) {
        // A null or empty nickname falls back to a name formatted from the profile JSON with an
        // empty default.
        return TextUtils.isEmpty(contact.nickname)
                ? MessageUtils.formatName(getActivity(), "", contact.profileJson) : contact.nickname;
    }

    // Switches between the initializing, empty and normal contact layouts
    void updateContactArea() {
        // Only the first non-empty section is checked; a trailing fake entry does not count as a contact
        boolean noContacts = true;
        Iterator<GridSection<ContactItem, Long>> iterator = this.contactsDataSource.get().iterator();
        while (iterator.hasNext()) {
            GridSection<ContactItem, Long> section = iterator.next();
            int size = section.items.size();
            if (size <= 0) {
                continue;
            }
            // A trailing marker entry is not counted. Example: a section of 3 items whose last
            // item is the find-more entry counts 2 contacts, so noContacts becomes false. A
            // section holding only a marker counts 0, so noContacts stays true.
            if (isFakeUserUri(section.items.get(size - 1).contact.uri)) {
                size--;
            }
            noContacts = size <= 0;
            break;
        }

        boolean initialized;
        // contactsInitialized acts as a latch. Once set, later pending reloads no longer send the
        // area back to INITIALIZING.
        if (this.contactsInitialized) {
            initialized = true;
        } else if (this.contactsDataSource.isPending()) {
            initialized = false;
        } else if (Alaska.getBbmdsModel().hasPendingContacts()) {
            initialized = false;
        } else {
            this.contactsInitialized = true;
            initialized = true;
        }

        int state;
        if (!initialized) {
            state = ContactAreaState.INITIALIZING;
        } else {
            final boolean setupComplete = Alaska.getSetupManager().isSetupComplete();
            // The empty layout needs setup to be complete. With no contacts while setup is still
            // running, the normal layout is shown instead.
            if (noContacts && setupComplete) {
                state = ContactAreaState.EMPTY;
            } else {
                state = ContactAreaState.NORMAL;
            }
        }

        // The coworkers button and the empty label are refreshed on every call, even when the area
        // state does not change, so a new filter or a change to the directory setting shows up at
        // once.
        addCoworkersButton.setVisibility(Alaska.getBbmdsModel().isCloudDirectoryEnabled() ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(searchQuery)) {
            emptyLabel.setText(R.string.select_contact_all_filtered);
        } else {
            emptyLabel.setText(R.string.contacts_status_no_contacts);
        }

        // Visibilities are only written when the state changes, so repeated calls with the same
        // outcome leave the views alone.
        if (state != areaState) {
            areaState = state;
            if (state == ContactAreaState.INITIALIZING) {
                Logger.debug("Contact area: initializing");
                emptyLayout.setVisibility(View.GONE);
                nonEmptyLayout.setVisibility(View.GONE);
            } else if (state == ContactAreaState.NORMAL) {
                Logger.debug("Contact area: normal contacts");
                emptyLayout.setVisibility(View.GONE);
                nonEmptyLayout.setVisibility(View.VISIBLE);
            } else if (state == ContactAreaState.EMPTY) {
                Logger.debug("Contact area: empty");
                emptyLayout.setVisibility(View.VISIBLE);
                nonEmptyLayout.setVisibility(View.GONE);
            }
        }
    }

    // Shows a toast once all pending deletions have completed
    void showDeleteNotification() {
        // Fires only when pendingDeleteTotal has reached pendingDeleteCount, which the delete
        // action sets to the number of contacts picked. Example: count 3 and total 3 shows the
        // plural message with 3. Resetting the total to -1 stops any later match until the next
        // delete sets it back to 0.
        if (pendingDeleteCount > 0 && pendingDeleteCount == pendingDeleteTotal) {
            String message = pendingDeleteCount > 1
                    ? String.format(getString(R.string.contact_delete_notification_multiple),
                    Integer.valueOf(pendingDeleteCount)) : getString(R.string.contact_delete_notification);
            ActivityUtils.showToast(getActivity(), message, (short) 2000);
            pendingDeleteTotal = -1;
            pendingDeleteCount = 0;
        }
    }

    /**
     * Returns the kind's name as the key for every item except the find-more marker user, which
     * gets an empty key. The LOCAL_CONTACT branch gives the same result as the general case.
     */
    @Override
    public final String getItemKey(final Object item) {
        final ContactItem wrapper = (ContactItem) item;
        String key;
        if (wrapper.kind == ContactKind.LOCAL_CONTACT) {
            key = wrapper.kind.toString();
        } else {
            if (wrapper.kind == ContactKind.USER &&
                    TextUtils.equals(wrapper.contact.uri, FIND_MORE_FAKE_USER_URI)) {
                key = "";
            } else {
                key = wrapper.kind.toString();
            }
        }

        return key;
    }

    /**
     * A null item is only logged. For users, the find-more marker opens the invites menu entry,
     * but only when the host is MainActivity. The cloud marker opens directory search, and any
     * other user starts a chat by URI. A local contact starts a PIN chat with its first phone
     * number, and does nothing if it has none.
     */
    @Override
    public final void onItemClicked(final Object item) {
        final ContactItem contactWrapper = (ContactItem) item;
        Logger.info("Start Chat onItemClicked", ContactsFragment.class);

        if (contactWrapper == null) {

            Logger.info("ContactsFragment onItemClicked - contactWrapper is null");

        } else if (contactWrapper.kind == ContactKind.USER) {

            final Contact contact = contactWrapper.contact;
            if (TextUtils.equals(contact.uri, FIND_MORE_FAKE_USER_URI)) {

                final FragmentActivity activity = this.getActivity();
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).navigateToMenuItem(R.id.slide_menu_item_main_invites);
                }
            } else if (TextUtils.equals(contact.uri, SEARCH_CLOUD_DIRECTORY_FAKE_USER_URI)) {
                openCloudDirectorySearch();
            } else {
                final String userUri = contact.uri;
                MainActivity.requestChat(getActivity(), userUri);
            }
        } else if (contactWrapper.kind == ContactKind.LOCAL_CONTACT) {
            final com.vallevik.iceberg.Contact contact = contactWrapper.localContact;
            if (contact.hasPhoneNumbers()) {
                MainActivity.requestPinChat(getActivity(), contact.phoneNumbers.get(0), 0L);
            }
        }
    }

    /**
     * Set in onCreateView and read by updateLayoutMode, so the view must be created before any
     * layout update.
     */
    private SharedPreferences preferences;
    Context context;

    /**
     * Its bounds are fixed to a square of the busy-icon dimension so that it draws at that size
     * wherever it is placed.
     */
    Drawable busyIcon;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        // Inflate the layout for this fragment
        final View v = inflater.inflate(R.layout.fragment_contacts, container, false);

        // Kept for building adapters and prefetching ads after inflation.
        this.context = inflater.getContext();

        Logger.debug("onCreateView", ContactsFragment.class);

        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);

        this.busyIcon = getResources().getDrawable(R.drawable.ic_busy_tiny);
        int busyIconSize = getResources().getDimensionPixelSize(R.dimen.contacts_grid_busy_icon_size);
        this.busyIcon.setBounds(0, 0, busyIconSize, busyIconSize);

        emptyLayout = v.findViewById(R.id.contacts_empty_layout);
        nonEmptyLayout = v.findViewById(R.id.contacts_nonempty_layout);

        noContactsFoundLayout = v.findViewById(R.id.nocontactsfound_layout);


        ViewGroup rootLayout = (ViewGroup) v.findViewById(R.id.contacts_fragment_root);
        rootLayout.setOnTouchListener(this.touchListener);

        gridView = (StickyGridHeadersGridView) v.findViewById(R.id.contacts_grid);

        // The delegate view goes in at index 0 of the root layout, behind the other children, and
        // is handed to the header long-click listener.
        ContextMenuInfoDelegateView contextMenuInfoDelegate = new ContextMenuInfoDelegateView(context);
        rootLayout.addView(contextMenuInfoDelegate, 0);

        gridView.setOnHeaderLongClickListener(new HeaderLongClickListener(this, contextMenuInfoDelegate));

        gridView.setOnTouchListener(this.touchListener);

        // Binds multi-select to the grid and the main toolbar. This fragment receives its
        // onPrepareMenu and onMenuItemClicked callbacks.
        selectionHelper = new MultiChoiceActionMode<ContactItem>(getActivity(), this, gridView, R.id.main_toolbar);

        // One listener serves the first-contact button, the no-results button and the floating add
        // button.
        final AddContactClickListener addContactListener = new AddContactClickListener(this);

        // Button - Add Contacts
        Button addFriendButton = (Button) v.findViewById(R.id.add_first_contact_button);
        addFriendButton.setOnClickListener(addContactListener);

        ((Button) v.findViewById(R.id.no_contacts_found_button)).setOnClickListener(addContactListener);

        // Button - Add Contact
        addButton = (FloatingActionButton) v.findViewById(R.id.floating_action_button);
        addButton.setOnClickListener(addContactListener);

        final AddCoworkersClickListener addCoworkersListener = new AddCoworkersClickListener(this);

        emptyLabel = (TextView) v.findViewById(R.id.no_contacts_label);

        // Button - Import Coworker Contacts
        addCoworkersButton = (Button) v.findViewById(R.id.add_coworkers_button);
        addCoworkersButton.setOnClickListener(addCoworkersListener);

        // Restores the position that the previous instance saved in onDestroy.
        gridView.setSelection(savedScrollPosition);

        return v;
    }

    private boolean gridLayoutEnabled;

    MultiChoiceActionMode<ContactItem> selectionHelper;

    /**
     * Builds a new adapter only when none exists or the "contacts_layout_grid" preference (true by
     * default) differs from the current mode. The old adapter is paused and dropped. Grid mode
     * installs the selection listener, selection and headers, and takes its column count and
     * spacing from resources. List mode uses one column with no spacing and does not enable
     * selection.
     */
    private void updateLayoutMode() {
        boolean shouldUseGrid = this.preferences.getBoolean("contacts_layout_grid", true);

        if ((this.listAdapter == null || shouldUseGrid != this.gridLayoutEnabled)) {
            this.gridLayoutEnabled = shouldUseGrid;

            if (this.listAdapter != null) {
                this.listAdapter.pause();
                this.listAdapter = null;
            }

            if (this.listAdapter == null) {
                if (this.gridLayoutEnabled) {
                    listAdapter = new ContactsGridAdapter(this, context, this.contactsDataSource, HandlerDispatcher.getInstance());
                } else {
                    listAdapter = new ContactsListAdapter(this, context, this.contactsDataSource, HandlerDispatcher.getInstance());
                }
            }

            // Applied to every new adapter, whichever mode is chosen.
            this.listAdapter.setHeaderMode(3);

            if (shouldUseGrid) {
                this.listAdapter.setSelectionListener(selectionListener);
                this.listAdapter.enableSelection();
                this.listAdapter.enableHeaders();
                gridView.setNumColumns(getResources().getInteger(R.integer.contacts_grid_column_count));
                gridView.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.contacts_grid_spacing));
                gridView.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.contacts_grid_spacing));
                gridView.setStackFromBottom(false);
                gridView.setScrollingCacheEnabled(false);
            } else {
                gridView.setNumColumns(1);
                gridView.setHorizontalSpacing(0);
                gridView.setVerticalSpacing(0);
            }

            // Setting the adapter here, after configuring the grid, makes the grid draw with the
            // new column and spacing settings.
            gridView.setAdapter(this.listAdapter);
        }
    }

    /**
     * Installed on the adapter only in grid mode.
     */
    ItemSelectionListener selectionListener = new ContactSelectionHandler(this);


    /**
     * Run by onResume when the user-visible hint is set. It activates the contact observer before
     * the adapter is built or resumed, then starts the time-in-tab timer. The tip is shown only
     * while the fragment is added and the preference flag is still false.
     */
    @Override
    public final void onVisible() {
        resetToolbarTitle(getResources().getString(R.string.nav_contacts));

        Alaska.getEventTracker().startFragmentTimer(ScreenTimer.TimeInContactsTab);

        // Listen to contact changes
        this.contactsObserver.activate();

        updateLayoutMode();
        if (listAdapter != null) {
            listAdapter.resume();
        }

        // Show tips
        if (isAdded() && !isDetached()) {
            if (!Alaska.getDefaultSharedPreferences().getBoolean("has_shown_outer_circle_contacts_tab_tip", false)) {
                CharUtils.showOuterCircleTip(getActivity(), getActivity().getWindow().getDecorView());
            }
        }

        AdUtils.prefetchAds(this.context);
    }

    /**
     * Undoes onVisible: it ends any action mode, pauses the adapter, disposes the contact
     * observer, stops the timer and cancels any toast on screen.
     */
    @Override
    public final void onHidden() {
        if (this.selectionHelper != null) {
            this.selectionHelper.finishActionMode();
        }
        if (listAdapter != null) {
            listAdapter.pause();
        }

        this.contactsObserver.dispose();

        selectionHelper.finishActionMode();

        Alaska.getEventTracker().stopFragmentTimer(ScreenTimer.TimeInContactsTab);

        ActivityUtils.cancelCurrentToast();
    }

    /**
     * Latched to true by updateContactArea once nothing is pending.
     */
    protected boolean contactsInitialized = false;

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("onResume", ContactsFragment.class);

        updateLayoutMode();

        // When the hint is false, the adapter is still laid out, but the observer and timer wait
        // until onVisible is called.
        if (this.getUserVisibleHint()) {
            this.onVisible();
        }
    }

    @Override
    public void onPause() {
        Logger.debug("onPause", ContactsFragment.class);
        // Hidden-state cleanup runs before the superclass pause.
        this.onHidden();
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {

        inflater.inflate(R.menu.menu_contacts_fragment, menu);
        final MenuItem searchItem = menu.findItem(R.id.menu_contact_search);
        if (searchItem != null) {
            final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            searchView.setQueryHint(this.getString(R.string.search));
            searchView.setOnQueryTextListener(new ContactSearchQueryListener(this));

            // The expand listener is given the whole menu, not just the search item.
            MenuItemCompat.setOnActionExpandListener(searchItem, new ShopMenuExpandListener(this, menu));

            ActivityUtils.setupSearchView(searchView);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        boolean handled;
        switch (item.getItemId()) {
            case R.id.menu_broadcast_message:
                ((MainActivity) getActivity()).startActivityOfClass(BroadcastActivity.class);
                handled = true;
                break;

            case R.id.menu_start_chat:
                ((MainActivity) getActivity()).openCreateConversation();
                handled = true;
                break;

            case R.id.menu_add_category:
                // Add Category
                Logger.info("Add Category handleSlideMenuItemClick", ContactsFragment.class);
                CategoryDialogs.showAddCategoryDialog(this.getActivity(), new ContactsDismissListener(this), new CategoryCallback(this));
                handled = true;
                break;

            default:
                // Ids not handled here go to the superclass, whose result is returned.
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    TextFilteredList<ContactItem> contactsFilter =
            new ContactsFilteredList(this, Alaska.getBbmdsModel().getIcebergEntries(true));

    @Override
    public final void filterContacts(final String filterText) {

        // Quoting makes the typed text match literally. Example: "+1" on its own is an invalid
        // regular expression because "+" has nothing to repeat, but quoted it matches the
        // characters "+1".
        final String quotedFilterText = Pattern.quote(filterText);

        this.contactsFilter.setFilterText(quotedFilterText);

        searchQuery = filterText;

        // Checks the data source right after setting the filter. If it is empty and not loading,
        // the no-results layout replaces the grid and the add button.
        final boolean isLoading = this.contactsDataSource.isPending();
        final boolean isEmpty = this.contactsDataSource.size() == 0;

        if (!isLoading && isEmpty) {
            noContactsFoundLayout.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
        } else {
            noContactsFoundLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends both user URIs and local phone numbers to group selection. Nothing happens when the
     * fragment is detached and getActivity is null.
     */
    private void inviteToGroup(final ArrayList<ContactItem> contacts) {
        ArrayList<String> userUris = getUserUris(contacts);

        ArrayList<String> localPins = getLocalContactUris(contacts);

        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            Intent selectGroupIntent = new Intent(activity, SelectGroupActivity.class);
            selectGroupIntent.putStringArrayListExtra("com.vallevik.selecteduris", userUris);
            selectGroupIntent.putStringArrayListExtra("com.vallevik.selectedpins", localPins);

            // The result goes to the host activity's onActivityResult with request code 6.
            activity.startActivityForResult(selectGroupIntent, 6);
        }
    }

    /**
     * Only users count here, so a selection of local contacts alone opens nothing.
     */
    private void moveToCategory(final ArrayList<ContactItem> contacts) {
        ArrayList<String> userUris = getUserUris(contacts);
        if (userUris.size() > 0) {
            // Update the UI with a list of categories clickable
            final Intent intent = new Intent(getActivity(), SelectCategoryActivity.class);
            intent.putStringArrayListExtra("user_uri_list", userUris);
            startActivity(intent);
        }
    }

    /**
     * Each local contact adds at most its first phone number, and contacts without numbers are
     * skipped. A null list gives an empty result.
     */
    private static ArrayList<String> getLocalContactUris(ArrayList<ContactItem> contacts) {
        ArrayList<String> result = new ArrayList<String>();

        if (contacts != null) {
            com.vallevik.iceberg.Contact contact;

            for (ContactItem wrapper : contacts) {
                if (wrapper.kind == ContactKind.LOCAL_CONTACT) {
                    contact = wrapper.localContact;
                    if (contact.hasPhoneNumbers()) {
                        result.add(contact.phoneNumbers.get(0));
                    }
                }
            }
        }

        return result;
    }

    /**
     * TextUtils.equals is null-safe, so a null URI returns false.
     */
    static boolean isFakeUserUri(String userUri) {
        return TextUtils.equals(userUri, FIND_MORE_FAKE_USER_URI) ||
                TextUtils.equals(userUri, SEARCH_CLOUD_DIRECTORY_FAKE_USER_URI);
    }

    /**
     * Keeps users with a non-empty URI. Marker URIs are not removed here.
     */
    private static ArrayList<String> getUserUris(ArrayList<ContactItem> contacts) {
        ArrayList<String> result = new ArrayList<String>();
        if (contacts != null) {
            for (ContactItem wrapper : contacts) {
                if (wrapper.kind == ContactKind.USER) {
                    String userUri = wrapper.contact.uri;

                    if (!TextUtils.isEmpty(userUri)) {
                        result.add(userUri);
                    }
                }
            }
        }

        return result;
    }

    /**
     * An empty selection returns false and leaves the action mode open. Each handled branch ends
     * the action mode. View profile and add contact act only on the first selected item, and only
     * when its kind matches.
     */
    @Override
    public final boolean onMenuItemClicked(final MenuItem item, final ArrayList selectedData, final ActionMode mode) {

        // If the selection is empty ignore it.
        boolean handled = false;
        if (!selectedData.isEmpty()) {
            final ArrayList<String> pins = getLocalContactUris(selectedData);
            final ArrayList<String> userUris = getUserUris(selectedData);

            switch (item.getItemId()) {
                case R.id.actionmode_view_profile:
                    handled = true;
                    Logger.info("View Profile Action Item", ContactsFragment.class);

                    final ContactItem contactWrapper = (ContactItem) selectedData.get(0);
                    if (contactWrapper != null && contactWrapper.kind == ContactKind.USER) {
                        final Contact contact = contactWrapper.contact;
                        final Intent intent = new Intent(getActivity(), ViewProfileActivity.class);
                        intent.putExtra("user_uri", contact.uri);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.fade_and_scale_in, R.anim.fade_out);
                    }
                    selectionHelper.finishActionMode();
                    break;

                case R.id.actionmode_add_contacts:
                    handled = true;
                    Logger.info("Add Contact Action Item", ContactsFragment.class);
                    final ContactItem wrapper = (ContactItem) selectedData.get(0);
                    if (wrapper != null && wrapper.kind == ContactKind.LOCAL_CONTACT) {
                        final com.vallevik.iceberg.Contact contact = wrapper.localContact;
                        InviteManager inviteManager = InviteManager.getInstance(getActivity());
                        inviteManager.inviteLocalContact(contact, getActivity());
                    }
                    selectionHelper.finishActionMode();
                    break;

                case R.id.actionmode_invite_to_group:
                    handled = true;
                    Logger.info("Invite Contact To Group Action Item", ContactsFragment.class);
                    inviteToGroup(selectedData);
                    selectionHelper.finishActionMode();
                    break;

                case R.id.actionmode_start_multiperson_chat: {
                    // Creates a fresh conversation whose participants come from both the phone
                    // numbers and the user URIs, sends the create request to the model, then opens
                    // the conversation screen.
                    final String conversationUri = "bbmpim://conversation/"
                            + MessageUtils.generateRandomId();
                    Request msg = MessageRequests.createConversationRequest(conversationUri,
                            ParticipantHelper.buildParticipants(pins, userUris));
                    Alaska.getBbmdsModel().send(msg);

                    // Adds one for the local user and counts user URIs only. Example: 3 selected
                    // users give 4.
                    Alaska.getEventTracker().addMultiChatParticipants(conversationUri, userUris.size() + 1);

                    final Intent intent = new Intent(getActivity(), ConversationActivity.class);
                    intent.putExtra("conversation_uri", conversationUri);
                    startActivity(intent);
                    selectionHelper.finishActionMode();
                    handled = true;
                    break;
                }

                case R.id.actionmode_delete_contact:
                case R.id.actionmode_delete_block: {
                    // Delete
                    handled = true;
                    Logger.info("Delete Contact Action Item", ContactsFragment.class);

                    // Marker entries are dropped while local contacts are kept. If nothing is
                    // left, no dialog is shown.
                    List<ContactItem> selectedUsers = new ArrayList<ContactItem>();
                    for (ContactItem wrap : (ArrayList<ContactItem>) selectedData) {
                        if (wrap.kind == ContactKind.USER) {
                            if (!isFakeUserUri(wrap.contact.uri)) {
                                selectedUsers.add(wrap);
                            }
                        } else if (wrap.kind == ContactKind.LOCAL_CONTACT) {
                            selectedUsers.add(wrap);
                        }
                    }

                    if (selectedUsers.size() > 0) {
                        CheckBoxDialog dialog = CheckBoxDialog.newInstance(getActivity());
                        String title;
                        String info;

                        // The count is the number of contacts going into the dialog, and the total
                        // restarts at 0 so that showDeleteNotification can match them later.
                        pendingDeleteCount = selectedUsers.size();
                        pendingDeleteTotal = 0;

                        // Several contacts get a count title. A single user gets titles built from
                        // its display name, and a single local contact gets the delete-and-block
                        // wording with its stored name.
                        if (selectedUsers.size() > 1) {
                            title = String.format(getString(R.string.contacts_dialog_delete_multi_title), selectedUsers.size());
                            info = getString(R.string.contacts_dialog_delete_multi_block_info);
                        } else {
                            ContactItem wrap = selectedUsers.get(0);
                            if (wrap.kind == ContactKind.USER) {
                                String displayName = MessageUtils.getDisplayName(wrap.contact);
                                title = String.format(getString(R.string.contacts_dialog_delete_title), displayName);
                                info = String.format(getString(R.string.contacts_dialog_delete_block_info), displayName);
                            } else {
                                String displayName = wrap.localContact.name;
                                title = String.format(getString(R.string.contacts_dialog_delete_and_block_title), displayName);
                                info = String.format(getString(R.string.contacts_dialog_delete_and_block_info), displayName);
                            }
                        }

                        dialog.title = title;
                        // The checkbox label is set for several contacts or for one user. A single
                        // local contact gets no label.
                        if (selectedUsers.size() > 1) {
                            dialog.setFirstText(R.string.contacts_dialog_delete_block_label);
                        } else {
                            if (selectedUsers.get(0).kind == ContactKind.USER) {
                                dialog.setFirstText(R.string.contacts_dialog_delete_block_label);
                            } else {
                                dialog.setFirstText((String) null);
                            }
                        }

                        dialog.setFirstLine(info);
                        dialog.setNegativeButtonRes(R.string.cancel_narrowbutton);
                        dialog.setPositiveButtonRes(R.string.delete);
                        // The positive listener receives the filtered list and the dialog.
                        // Dismissal goes to the shared dismissListener.
                        dialog.positiveListener = new DeleteContactsListener(this, selectedUsers, dialog);
                        dialog.dismissListener = dismissListener;

                        dialog.showWithTransaction();
                    }
                    // The action mode ends at once, before the dialog is answered.
                    selectionHelper.finishActionMode();
                    break;
                }

                case R.id.actionmode_move_contact:
                    // Move Contact - Category
                    handled = true;
                    Logger.info("Move Contact Action Item", ContactsFragment.class);
                    moveToCategory(selectedData);
                    selectionHelper.finishActionMode();
                    break;

                case R.id.actionmode_send_broadcast_message: {
                    // Broadcast
                    final Intent intent = new Intent(getActivity(), BroadcastActivity.class);
                    // The selected user URIs are passed under the excluded-URIs key. Local phone
                    // numbers are not passed.
                    intent.putStringArrayListExtra("com.vallevik.excludeduris", userUris);
                    startActivity(intent);
                    selectionHelper.finishActionMode();
                    handled = true;
                    break;
                }
            }
        }
        return handled;
    }

    /**
     * Counters for the delete dialog flow that showDeleteNotification reads. See the delete action
     * for how they are set.
     */
    int pendingDeleteCount;
    int pendingDeleteTotal;
    int spareCounter;

    /**
     * One dismiss listener shared by every delete dialog.
     */
    private final DialogInterface.OnDismissListener dismissListener = new DeleteDialogDismissListener(this);

    View noContactsFoundLayout;
    Button addCoworkersButton;

    View emptyLayout;
    View nonEmptyLayout;

    FloatingActionButton addButton;

    TextView emptyLabel;

    /**
     * Starts directory search with the current filter text, or an empty string when none has been
     * typed.
     */
    final void openCloudDirectorySearch() {
        final Intent intent = new Intent(this.getActivity(), CloudDirectorySearchActivity.class);
        intent.putExtra("search_text", searchQuery != null ? searchQuery : "");
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fade_and_scale_in, R.anim.fade_out);
    }

    /**
     * Activated in onVisible and disposed in onHidden, so contact updates arrive only while the
     * tab is visible.
     */
    private final LifecycleListener contactsObserver = new ContactsLifecycleListener(this);

    private SectionedGridAdapter<ContactItem, String, Long> listAdapter;

    /**
     * Does nothing for an empty selection. Otherwise it hides the keyboard and clears focus, then
     * rebuilds the menu from scratch. The item at the helper's selected position picks the menu: a
     * local contact limits selection to one item, while users allow several. Example: with two
     * users checked, profile and invite are hidden but group chat and broadcast are shown.
     */
    @Override
    public final void onPrepareMenu(final ActionMode mode, final Menu menu, final ArrayList selectedContacts) {
        // Update action menu after clicking on ListView contact item.
        if (selectedContacts.size() > 0) {
            if (this.getActivity().getWindow().getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(this.getActivity().getWindow().getCurrentFocus().getWindowToken(), 0);
                }
                this.getActivity().getWindow().getCurrentFocus().clearFocus();
            }

            menu.clear();

            int checkedCount = gridView.getCheckedItemCount();
            int checkedPosition = selectionHelper.selectedPosition;

            if (((ContactItem) (gridView.getItemAtPosition(checkedPosition))).kind == ContactKind.LOCAL_CONTACT) {
                mode.getMenuInflater().inflate(R.menu.actionmode_contact_fragment_oc, menu);
                selectionHelper.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            } else {
                mode.getMenuInflater().inflate(R.menu.actionmode_contact_fragment, menu);

                selectionHelper.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

                // Disable "View Profile" and "Invite to Group" menu item if multiple contacts selected.
                if (checkedCount > 1) {
                    menu.findItem(R.id.actionmode_view_profile).setVisible(false);
                    menu.findItem(R.id.actionmode_invite_to_group).setVisible(false);
                }

                // Disable "Start Chat" and "New Broadcast" menu items if fewer than two contacts are selected.
                if (checkedCount <= 1) {
                    menu.findItem(R.id.actionmode_start_multiperson_chat).setVisible(false);
                    menu.findItem(R.id.actionmode_send_broadcast_message).setVisible(false);
                }
            }

            if (checkedCount > 1) {
                selectionHelper.setTitle(Integer.toString(selectedContacts.size()));
            } else {
                // Set title text on contextual menu
                String title;
                // If the tracked position is no longer checked, for example because it was just
                // unchecked, the title comes from the first remaining selected item.
                if (gridView.isItemChecked(checkedPosition)) {
                    title = ((ContactItem) (gridView.getItemAtPosition(checkedPosition))).getDisplayName();
                } else {
                    title = ((ContactItem) selectedContacts.get(0)).getDisplayName();
                }
                selectionHelper.setTitle(title);
            }
        }
    }

    /**
     * Sectioned source read by the adapters and updateContactArea. filterContacts checks its size
     * and pending state.
     */
    ObservableList<GridSection<ContactItem, Long>> contactsDataSource =
            new ContactSectionsList(this);

    @Override
    public void onDetach() {
        Logger.debug("onDetatch", ContactsFragment.class);
        super.onDetach();
    }

    /**
     * Releases the adapter, saves the scroll position while the grid still exists, and detaches
     * the shared touch listener before dropping the grid and the selection helper.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listAdapter != null) {
            listAdapter.pause();
            listAdapter.release();
            listAdapter = null;
        }
        if (gridView != null) {
            savedScrollPosition = gridView.getFirstVisiblePosition();
            gridView.setOnTouchListener(null);
            gridView.a();
            gridView = null;
        }
        this.selectionHelper = null;
    }

    StickyGridHeadersGridView gridView;

    /**
     * Only category headers get a menu. Negative ids and -777 add nothing here. Editable
     * categories get rename and move, and delete is added only when canDelete is set.
     */
    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {

        if (menuInfo instanceof CategoryContextMenuInfo) {
            CategoryContextMenuInfo categoryContextMenuInfo = (CategoryContextMenuInfo) menuInfo;
            long categoryId = categoryContextMenuInfo.categoryId;

            Logger.info("on popup category context menu", ContactsFragment.class);

            if (categoryId < 0 || categoryId == -777L) {
                return;
            }

            // Create Context Menu for categories
            CategoryItem category = Alaska.getBbmdsModel().getCategory(Long.toString(categoryId));
            if (category.editable == TriState.YES) {
                menu.setHeaderTitle(R.string.title_activity_category);
                menu.add(0, R.id.slide_menu_item_contacts_rename_category, 0, R.string.contact_rename_category);
                menu.add(0, R.id.slide_menu_item_contacts_move_contacts, 0, R.string.contacts_move_contacts);
                if (category.canDelete) {
                    menu.add(0, R.id.slide_menu_item_contacts_delete_category, 0, R.string.contact_delete_category);
                }
            }
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    /**
     * Returns true for any category item, including ids with no matching case, and false for
     * anything else.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item) {

        final ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
        boolean handled = false;
        if (menuInfo instanceof CategoryContextMenuInfo) {
            CategoryContextMenuInfo categoryInfo = (CategoryContextMenuInfo) menuInfo;
            long categoryId = categoryInfo.categoryId;
            final CategoryItem category = Alaska.getBbmdsModel().getCategory(Long.toString(categoryId));

            handled = true;
            switch (item.getItemId()) {
                case R.id.slide_menu_item_contacts_rename_category:
                    Logger.info("rename category", ContactsFragment.class);
                    CategoryDialogs.showRenameCategoryDialog(this.getActivity(), category, new ContactsDismissListener(this));
                    break;

                case R.id.slide_menu_item_contacts_delete_category:
                    Logger.info("delete category", ContactsFragment.class);
                    CategoryDialogs.deleteCategory(category);
                    selectionHelper.finishActionMode();
                    break;

                case R.id.slide_menu_item_contacts_move_contacts:
                    Logger.info("move contacts", ContactsFragment.class);
                    final Activity activity = getActivity();
                    if (category != null) {
                        // Current members of the category are collected so that the picker leaves
                        // them out. Only non-empty user URIs count.
                        final List<CategoryContents> categoryContacts = (List) Alaska.getBbmdsModel().getCategoryContents(String.valueOf(category.id)).get();
                        final ArrayList<String> excludedList = new ArrayList<String>();
                        for (CategoryContents contact : categoryContacts) {
                            String pin = contact.userUri;
                            if (!TextUtils.isEmpty(pin)) {
                                excludedList.add(pin);
                            }
                        }
                        final Intent intent = new Intent(activity, SelectContactActivity.class);
                        // The excluded list is only attached when it is non-empty. The picker
                        // hides phone contacts and reports back with request code 5.
                        if (excludedList.size() > 0) {
                            intent.putStringArrayListExtra("com.vallevik.excludedcontacts", excludedList);
                        }
                        intent.putExtra("com.vallevik.selectedcategoryid", category.id);

                        String additionalMessage = activity.getResources().getString(R.string.select_contacts_to_move, MessageUtils.getCategoryName(category));
                        intent.putExtra("com.vallevik.additionalmessage", additionalMessage);
                        intent.putExtra("com.vallevik.showphonecontacts", false);
                        activity.startActivityForResult(intent, 5);
                    }
                    break;

                default:
                    break;
            }
        }
        return handled;
    }
}
