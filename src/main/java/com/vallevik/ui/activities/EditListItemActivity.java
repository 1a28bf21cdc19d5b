/*
 * Edits an existing list item by reusing the new-item form, adding a list chooser and labels for
 * who added and who last edited the item. onCreate takes the item id from the launching intent or
 * from saved state, closes the screen when there is none, and asks the service for the full item.
 * populateSpinners fills every control from the stored item. The static saveItem later compares
 * the form against that same stored item and sends one change message per altered field, or moves
 * the item when a different list was picked. The chooser's names and listIdsByName are filled
 * together in populateSpinners and read back together on save.
 */
package com.vallevik.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Spinner;

import com.vallevik.R;
import com.vallevik.bali.ui.toolbar.ButtonToolbar;
import com.vallevik.groups.GroupsModelImpl;
import com.vallevik.groups.GroupList;
import com.vallevik.groups.GroupListItem;
import com.vallevik.groups.ListItemMessages;
import com.vallevik.groups.ListItemPriority;
import com.vallevik.groups.ListItemRequest;
import com.vallevik.observers.AdQueue;
import com.vallevik.ui.ArrayAdapterSpinner;
import com.vallevik.ui.InlineImageTextView;
import com.vallevik.ui.SpinnerSelectionListener;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.TriState;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Relies on state set up by the parent form: service, listUri, groupUri, the title, category,
 * assignee, priority and due controls with their adapters, and userIdsByName.
 */
public class EditListItemActivity extends NewListItemActivity {
    /**
     * Object identifier of the list item
     */
    String itemId;

    /**
     * Maps list id -> list name
     */
    protected final HashMap<String, String> listIdsByName = new HashMap<String, String>();

    /**
     * List names adapter
     */
    protected ArrayAdapterSpinner listNameAdapter;

    /**
     * Spinner for the list selection
     */
    private Spinner listNameSpinner;

    /**
     * View for displaying item last edited metadata
     */
    private InlineImageTextView lastEditedByView;

    /**
     * View for displaying item added by metadata
     */
    private InlineImageTextView addedByView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // get the item id
        if (getIntent().getExtras() != null && !getIntent().getExtras().isEmpty()
                && getIntent().getExtras().containsKey("itemId")) {
            // The intent extra is checked first, so when both sources hold an id the intent's
            // value wins over the restored one.
            itemId = getIntent().getStringExtra("itemId");
        } else if (savedInstanceState != null && savedInstanceState.containsKey("itemId")) {
            itemId = savedInstanceState.getString("itemId");
        }
        // The helper is given false for a null or empty id; on a true result onCreate returns
        // before super.onCreate, so none of the parent's form setup runs.
        if (ActivityUtils.finishIfFalse(this, itemId != null && !itemId.isEmpty(), "No Item Id specified in Intent")) {
            return;
        }

        // create list names adapter
        listNameAdapter = new ArrayAdapterSpinner(this, getString(R.string.group_add_list_item_list));

        // The list adapter is built before this call so that it already exists whenever
        // populateSpinners runs, which uses it without a null check.
        super.onCreate(savedInstanceState);

        // request the full list item object
        ((GroupsModelImpl) service).send(new ListItemRequest(itemId, listUri));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // save
        super.onSaveInstanceState(outState);
        // Stored so that a recreated screen whose intent lacks the extra can still recover the id
        // in onCreate.
        outState.putString("itemId", itemId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void populateSpinners() {

        // populate the generic spinners
        super.populateSpinners();

        // query the item
        GroupListItem item = service.getListItem(itemId, listUri);

        // query the current list name
        final String listName = service.getList(listUri, groupUri).name;

        // build up the list name adapter
        final ArrayList<String> listNames = new ArrayList<String>();
        // Only lists whose exists is not TriState.NO are offered. Keys are list uris and values are
        // names, and saveItem maps the chosen name back to a uri. If two lists share a name, the
        // lookup returns whichever key the HashMap yields first.
        final AdQueue<GroupList> entries = service.getLists(groupUri);
        for (int i = 0; i < entries.size(); i++) {
            final GroupList listEntry = entries.get(i);
            if (listEntry.exists != TriState.NO) {
                listIdsByName.put(listEntry.uri, listEntry.name);
                listNames.add(listEntry.name);
            }
        }
        // listNames keeps the order returned by getLists, so spinner positions follow that order,
        // and saveItem reads the name back at selectedPosition.
        listNameAdapter.setItems(listNames);

        // set the current selection and hook up the event listener
        listNameAdapter.setSelectedItem(listName);
        // The selection comes from the adapter's selectedPosition after setSelectedItem has
        // matched the current list's name.
        listNameSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(listNameAdapter, null));
        listNameSpinner.setAdapter(listNameAdapter);
        listNameSpinner.setSelection(listNameAdapter.selectedPosition);

        // update title
        titleEdit.setText(item.title);

        // update category
        final String category = item.category;
        // An empty category leaves the category spinner at whatever the parent form set.
        if (!TextUtils.isEmpty(category)) {
            categoryAdapter.setSelectedItem(category);
            categorySpinner.setSelection(categoryAdapter.selectedPosition);
        }

        // update assignee
        String assignee = TextUtils.isEmpty(item.assigneeName) ? userIdsByName.get(item.assigneeUri) : item.assigneeName;
        // A stored free-text assignee name is preferred. Otherwise the assignee uri is turned into
        // a display name through userIdsByName, and that name is what the adapter selects.
        assignToAdapter.setSelectedItem(assignee);
        assignToSpinner.setSelection(assignToAdapter.selectedPosition);

        // display the due date, if any (stored in seconds)
        final long duetime = item.dueTime * 1000L;
        // Item due times are stored in seconds, so a dueTime of 90 becomes 90000 ms. Zero, meaning
        // no due date, and negative values leave the switch off.
        if (duetime > 0) {

            // set the date
            dueSwitch.setChecked(true);
            Date date = new Date(duetime);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            dueDatePicker.setDate(cal.getTime());
        } else {
            dueSwitch.setChecked(false);
        }

        // update priority
        final Priority priority = Priority.parse(item.priority.toString());
        // The spinner position is the enum ordinal, so the Priority constants must be declared in
        // the same order as the priority spinner's entries; saveItem maps the position back with
        // Priority.values()[position].
        priorityAdapter.selectedPosition = priority.ordinal();
        prioritySpinner.setSelection(priorityAdapter.selectedPosition);

        // update the last edited by data
        String editedByUserId = item.editedByUri;
        String editedByName = null;
        // A stored editor uri takes precedence and is resolved to that contact's current display
        // name. Only when there is no uri is the stored name text used, and with neither set the
        // label is hidden.
        if (!TextUtils.isEmpty(editedByUserId)) {
            editedByName = service.getGroupContact(editedByUserId).displayName;
        } else if (!TextUtils.isEmpty(item.editedByName)) {
            editedByName = item.editedByName;
        }
        if (!TextUtils.isEmpty(editedByName)) {
            lastEditedByView.setVisibility(View.VISIBLE);
            lastEditedByView.setText(getString(R.string.list_item_edit_last_edited_by, editedByName));
        } else {
            lastEditedByView.setVisibility(View.GONE);
        }

        // update the added by data
        String addedByUserId = item.addedByUri;
        String addedByName = null;
        // Same precedence as the last-edited label: the uri is resolved through the contact first,
        // the stored name is the fallback, and an empty result hides the view.
        if (!TextUtils.isEmpty(addedByUserId)) {
            addedByName = service.getGroupContact(addedByUserId).displayName;
        } else if (!TextUtils.isEmpty(item.addedByName)) {
            addedByName = item.addedByName;
        }
        if (!TextUtils.isEmpty(addedByName)) {
            addedByView.setVisibility(View.VISIBLE);
            addedByView.setText(getString(R.string.list_item_edit_added_by, addedByName));
        } else {
            addedByView.setVisibility(View.GONE);
        }
    }

    /**
     * Hook up the list name spinner and the item metadata views.
     */
    @Override
    protected final void findViews() {
        // The parent's views are found first. The chooser and both labels are then made visible
        // here, and populateSpinners hides any label that ends up with no name.
        super.findViews();

        // hook up the list chooser
        listNameSpinner = (Spinner) findViewById(R.id.list_item_list_name);
        listNameSpinner.setVisibility(View.VISIBLE);
        listNameSpinner.setOnTouchListener(spinnerTouchListener);

        // hook up the last edited by
        lastEditedByView = (InlineImageTextView) findViewById(R.id.list_item_last_edited_by);
        lastEditedByView.setVisibility(View.VISIBLE);

        // hook up the added by
        addedByView = (InlineImageTextView) findViewById(R.id.list_item_added_by);
        addedByView.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void setupToolbar() {
        // Uses the same toolbar as the new-item form, retitled for editing, with a Save label; the
        // save listener receives this activity and reaches the static saveItem.
        toolbar = (ButtonToolbar) findViewById(R.id.button_toolbar);
        toolbar.setTitle(getResources().getString(R.string.group_edit_list_title));
        toolbar.setPositiveButtonLabel(getResources().getString(R.string.save));
        toolbar.setNegativeButtonOnClickListener(new ListCancelClickListener(this));
        toolbar.setPositiveButtonOnClickListener(new ListSaveClickListener(this));
        setupToolbarNavigation(toolbar, false, null);
    }

    /**
     * Saves the edited item. If another list was selected the item is added to that list
     * and deleted from the current one, otherwise only the changed fields are sent.
     */
    static void saveItem(EditListItemActivity activity) {
        // The title is trimmed so that one made only of spaces counts as empty. An empty title
        // skips every send and leaves the screen open.
        String title = activity.titleEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(title)) {
            String currentListUri = activity.service.getList(activity.listUri, activity.groupUri).uri;
            String selectedListName = activity.listNameAdapter.getItem(activity.listNameAdapter.selectedPosition);

            // find the id of the selected list
            String selectedListUri = null;
            // Reverse lookup from name to uri that stops at the first match. A null result keeps
            // the item in its current list.
            for (String listId : activity.listIdsByName.keySet()) {
                if (TextUtils.equals(selectedListName, activity.listIdsByName.get(listId))) {
                    selectedListUri = listId;
                    break;
                }
            }

            // move the item to another list
            if (!TextUtils.isEmpty(selectedListUri) && !TextUtils.equals(selectedListUri, currentListUri)) {
                // A move is an add to the target list through the instance saveItem, followed by a
                // delete from the current list flagged as moved. No field-by-field changes are
                // sent, and finish is not called on this path.
                activity.saveItem(selectedListUri);
                ((GroupsModelImpl) activity.service).send(
                        ListItemMessages.delete(activity.listUri, activity.itemId).setMoved(true));
                return;
            }

            // The stored item is the baseline: each field below is compared with it and only
            // differences are sent, each as its own change message.
            GroupListItem item = activity.service.getListItem(activity.itemId, activity.listUri);
            Priority priority = Priority.values()[activity.priorityAdapter.selectedPosition];

            // resolve the assignee
            String assigneeName = activity.assignToAdapter.getItem(activity.assignToAdapter.selectedPosition);
            String assigneeUri = null;
            // The "not assigned" label becomes an empty name with no uri. A name found in
            // userIdsByName resolves to that user's uri, and any other name stays as free text
            // with a null uri.
            if (TextUtils.equals(assigneeName, activity.getString(AssignTo.NOT_ASSIGNED.label))) {
                assigneeName = "";
            } else if (activity.userIdsByName.containsValue(assigneeName)) {
                for (String userId : activity.userIdsByName.keySet()) {
                    if (TextUtils.equals(assigneeName, activity.userIdsByName.get(userId))) {
                        assigneeUri = userId;
                        break;
                    }
                }
            }

            // resolve the category
            String category = activity.categoryAdapter.getItem(activity.categoryAdapter.selectedPosition);
            // The "none" label becomes an empty category, so choosing none on an item that had a
            // category sends a change to "".
            if (TextUtils.equals(category, activity.getString(ItemCategory.NONE.label))) {
                category = "";
            }

            long dueTime = activity.dueTime;
            String oldTitle = item.title;
            Priority oldPriority = Priority.parse(item.priority.toString());
            String oldAssigneeName = item.assigneeName;
            String oldAssigneeUri = item.assigneeUri;
            String oldCategory = item.category;
            long oldDueTime = item.dueTime;

            // send only the changed fields
            if (!TextUtils.equals(oldTitle, title)) {
                ((GroupsModelImpl) activity.service).send(
                        ListItemMessages.change(activity.listUri, activity.itemId).setTitle(title));
            }
            if (!priority.equals(oldPriority)) {
                ((GroupsModelImpl) activity.service).send(ListItemMessages.change(activity.listUri, activity.itemId)
                        .setPriority(ListItemPriority.from(priority.value)));
            }
            if (!TextUtils.equals(category, oldCategory)) {
                ((GroupsModelImpl) activity.service).send(
                        ListItemMessages.change(activity.listUri, activity.itemId).setCategory(category));
            }
            if (dueTime != oldDueTime) {
                ((GroupsModelImpl) activity.service).send(
                        ListItemMessages.change(activity.listUri, activity.itemId).setDueTime(dueTime));
            }
            // Separate from the comparison above: switching the due date off on an item that had
            // one sends a zero due time.
            if (!activity.dueSwitch.isChecked() && oldDueTime > 0L) {
                ((GroupsModelImpl) activity.service).send(
                        ListItemMessages.change(activity.listUri, activity.itemId).setDueTime(0L));
            }
            // Example: old uri u1 and the spinner set to not assigned gives name "" and uri null.
            // That takes the second branch because the old uri is non-empty, and sends an empty
            // name and uri. Picking a known contact sends their uri with the name cleared, or
            // sends nothing if the uri is unchanged.
            if (!TextUtils.isEmpty(assigneeUri)) {
                if (!TextUtils.equals(assigneeUri, oldAssigneeUri)) {
                    ((GroupsModelImpl) activity.service).send(ListItemMessages.change(activity.listUri, activity.itemId)
                            .setAssigneeUri(assigneeUri).setAssigneeName(""));
                }
            } else if (!TextUtils.equals(assigneeName, oldAssigneeName) || !TextUtils.isEmpty(oldAssigneeUri)) {
                if (TextUtils.isEmpty(assigneeName)) {
                    ((GroupsModelImpl) activity.service).send(ListItemMessages.change(activity.listUri, activity.itemId)
                            .setAssigneeName("").setAssigneeUri(""));
                } else {
                    ((GroupsModelImpl) activity.service).send(ListItemMessages.change(activity.listUri, activity.itemId)
                            .setAssigneeName(assigneeName).setAssigneeUri(""));
                }
            }
            activity.finish();
            return;
        }
        // With an empty title the field is rewritten with the trimmed text and the screen stays
        // open.
        activity.titleEdit.setText(title);
    }
}
