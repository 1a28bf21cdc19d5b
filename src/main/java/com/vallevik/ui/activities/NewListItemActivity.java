/*
 * Builds a form for adding an item to the list named by the listUri intent extra, then sends one
 * ChatListQuery describing it and closes. onCreate reads the extra, fills the priority spinner,
 * calls populateSpinners to build the category and assignee choices from the list's existing items
 * and the group's members, then calls setupToolbar. saveItem reads the choices from each adapter's
 * selectedPosition and resolves a chosen member's display name back to its uri through
 * userIdsByName. A lifecycle listener is activated in onResume and disposed in onPause.
 */
package com.vallevik.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.GroupActivity;
import com.vallevik.bali.ui.toolbar.ButtonToolbar;
import com.vallevik.observers.AdQueue;
import com.vallevik.events.LifecycleListener;
import com.vallevik.groups.AppData;
import com.vallevik.groups.ChatListQuery;
import com.vallevik.groups.ChatRequestSender;
import com.vallevik.groups.ContactInfo;
import com.vallevik.groups.GroupMember;
import com.vallevik.groups.GroupListItemStatus;
import com.vallevik.groups.GroupListItem;
import com.vallevik.groups.ListItemPriority;
import com.vallevik.ui.ActivityPlugin;
import com.vallevik.ui.ArrayAdapterSpinner;
import com.vallevik.ui.DateRangeListener;
import com.vallevik.ui.DateTimePickerView;
import com.vallevik.ui.EditTextLimiter;
import com.vallevik.ui.InlineImageEditText;
import com.vallevik.ui.SpinnerSelectionListener;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.TriState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class NewListItemActivity extends GroupActivity
{

    protected String listUri;
    protected AppData service;

    protected ArrayAdapterSpinner categoryAdapter;
    protected ArrayAdapterSpinner assignToAdapter;
    protected ArrayAdapterSpinner priorityAdapter;
    /**
     * Starts at 0 and is passed unchanged to setDueTime in every query saveItem sends; saveItem
     * itself never reads the due switch.
     */
    protected long dueTime;

    protected InlineImageEditText titleEdit;
    protected Spinner categorySpinner;
    protected Spinner assignToSpinner;
    protected SwitchCompat dueSwitch;
    protected DateTimePickerView dueDatePicker;
    protected Spinner prioritySpinner;
    protected ButtonToolbar toolbar;

    /** maps BBM user IDs to contact names */
    protected final HashMap<String, String> userIdsByName = new HashMap<String, String>();

    /**
     * One touch listener instance is shared by the category, assign-to and priority spinners.
     */
    protected final View.OnTouchListener spinnerTouchListener = new SpinnerTouchListener(this);
    private final TextWatcher titleWatcher = new ItemTitleWatcher(this);

    private final CompoundButton.OnCheckedChangeListener dueCheckedListener = new DueCheckedListener(this);
    private final DateRangeListener dueDateListener = new DueDateChangeListener(this);

    /**
     * Activated in onResume and disposed in onPause, so it is only live while the screen is in the
     * foreground.
     */
    private final LifecycleListener lifecycleHelper = new ListItemFormUpdater(this);

    // Enables the positive button only while the title is not empty
    static void updatePositiveButton(NewListItemActivity activity)
    {
        // toolbar is only assigned in setupToolbar, the last step of onCreate, so a call before
        // then does nothing.
        if (activity.toolbar != null)
        {
            activity.toolbar.setPositiveButtonEnabled(!ActivityUtils.isEmpty(activity.titleEdit));
        }
    }

    public NewListItemActivity()
    {
        addPlugin(new ActivityPlugin());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        lifecycleHelper.activate();
    }

    @Override
    protected void onPause()
    {
        lifecycleHelper.dispose();
        super.onPause();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        listUri = getIntent().getStringExtra("listUri");
        // A null or empty extra fails this check, and onCreate returns before the layout, service,
        // adapters or views are set, leaving those fields null.
        if (ActivityUtils.finishIfFalse(this, listUri != null && !listUri.isEmpty(), "No List URI specified in Intent"))
        {
            return; // invalid URI
        }

        setContentView(R.layout.activity_edit_list_item);

        service = Alaska.getGroupsModel();
        categoryAdapter = new ArrayAdapterSpinner(this, getString(R.string.group_add_list_item_category));
        assignToAdapter = new ArrayAdapterSpinner(this, getString(R.string.group_add_list_item_assign_to));
        priorityAdapter = new ArrayAdapterSpinner(this, getString(R.string.group_add_list_item_priority));

        findViews();

        // saveItem maps the selected position back through Priority.values(), so these entries
        // must stay in the same order as the Priority constants, and NORMAL.ordinal() only works
        // as the default position under that rule.
        ArrayList<String> prioritySpinnerItems = new ArrayList<String>();
        prioritySpinnerItems.add(getString(Priority.LOW.label));
        prioritySpinnerItems.add(getString(Priority.NORMAL.label));
        prioritySpinnerItems.add(getString(Priority.HIGH.label));
        priorityAdapter.setItems(prioritySpinnerItems);
        priorityAdapter.selectedPosition = Priority.NORMAL.ordinal();
        // No extra callback is passed for priority, unlike category and assign-to, which get their
        // own listeners.
        prioritySpinner.setOnItemSelectedListener(new SpinnerSelectionListener(priorityAdapter, null));
        prioritySpinner.setAdapter(priorityAdapter);
        prioritySpinner.setSelection(priorityAdapter.selectedPosition);

        // populateSpinners needs service, the adapters and the views found above, so it must run
        // after them.
        populateSpinners();
        setupToolbar();
    }

    protected void findViews()
    {
        titleEdit = (InlineImageEditText) findViewById(R.id.list_item_title);
        titleEdit.addTextChangedListener(titleWatcher);
        // Caps the item title at 512 characters.
        EditTextLimiter.setMaxLength(titleEdit, 512);

        categorySpinner = (Spinner) findViewById(R.id.list_item_category_spinner);
        categorySpinner.setOnTouchListener(spinnerTouchListener);
        assignToSpinner = (Spinner) findViewById(R.id.list_item_assign_to_spinner);
        assignToSpinner.setOnTouchListener(spinnerTouchListener);
        dueSwitch = (SwitchCompat) findViewById(R.id.list_item_due_switch);
        dueSwitch.setOnCheckedChangeListener(dueCheckedListener);
        dueDatePicker = (DateTimePickerView) findViewById(R.id.list_item_due_date);
        dueDatePicker.setOnDateTimePickerViewChangeListener(dueDateListener);
        prioritySpinner = (Spinner) findViewById(R.id.list_item_priority_spinner);
        prioritySpinner.setOnTouchListener(spinnerTouchListener);
    }

    protected void setupToolbar()
    {
        // Setup toolbar
        toolbar = (ButtonToolbar) findViewById(R.id.button_toolbar);
        toolbar.setTitle(getResources().getString(R.string.group_add_list_item_button));
        toolbar.setPositiveButtonLabel(getResources().getString(R.string.add));
        // Starts disabled because the title is empty; updatePositiveButton enables it once the
        // title has text.
        toolbar.setPositiveButtonEnabled(false);
        toolbar.setNegativeButtonOnClickListener(new ItemNegativeClickListener(this));
        toolbar.setPositiveButtonOnClickListener(new ItemPositiveClickListener(this));

        setupToolbarNavigation(toolbar, false, null);
    }

    final protected void saveItem(final String groupUri)
    {
        // Trimmed so a title of only spaces counts as empty and sends nothing.
        String title = titleEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(title))
        {
            // Position 0, 1 or 2 becomes the Priority constant with that ordinal; its value is
            // then converted with ListItemPriority.from for the query.
            Priority priority = Priority.values()[priorityAdapter.selectedPosition];
            String assignTo = assignToAdapter.getItem(assignToAdapter.selectedPosition);
            String category = categoryAdapter.getItem(categoryAdapter.selectedPosition);
            // Choices are matched by their displayed label text, so the "None" entry ends up sent
            // as an empty category.
            if (TextUtils.equals(category, getString(ItemCategory.NONE.label)))
            {
                category = null;
            }

            // Item is assigned to a specific user
            if (!TextUtils.equals(assignTo, getString(AssignTo.NOT_ASSIGNED.label)))
            {
                String assigneeUri = null;

                // If assigned to a BBM user, get user Id to use with ChatListQuery
                if (userIdsByName.containsValue(assignTo))
                {
                    Iterator<String> idIterator = userIdsByName.keySet().iterator();
                    while (idIterator.hasNext())
                    {
                        String assigneeId = idIterator.next();
                        if (TextUtils.equals(assignTo, userIdsByName.get(assigneeId)))
                        {
                            assigneeUri = assigneeId;
                            break;
                        }
                    }

                    // assignee user Id found
                    ((ChatRequestSender) service).send(ChatListQuery.create(listUri, title, ListItemPriority.from(priority.value), GroupListItemStatus.Pending)
                            .setAssigneeUri(assigneeUri).setDueTime(dueTime).setCategory(category == null ? "" : category));
                }
                // else assigned to a non-BBM user, save assignee's name instead of user Id
                else
                {
                    ((ChatRequestSender) service).send(ChatListQuery.create(listUri, title, ListItemPriority.from(priority.value), GroupListItemStatus.Pending)
                            .setAssigneeName(assignTo).setDueTime(dueTime).setCategory(category == null ? "" : category));
                }
            }
            // Item not assigned to anyone specific
            else
            {
                ((ChatRequestSender) service).send(ChatListQuery.create(listUri, title, ListItemPriority.from(priority.value), GroupListItemStatus.Pending).setDueTime(dueTime)
                        .setCategory(category == null ? "" : category));
            }
            // The screen closes only after a query was sent.
            finish();
        }
        else
        {
            // Writing the trimmed text back clears a title of only spaces and keeps the screen
            // open.
            titleEdit.setText(title);
        }
    }

    protected void populateSpinners()
    {
        // The list's items are read once here and used for both the category and past-assignee
        // choices.
        AdQueue<GroupListItem> items = service.getListItems(listUri);

        // Category
        ArrayList<Integer> specialItemsIndices = new ArrayList<Integer>();
        // Indices 0 and 1 mark the two injected entries, and the same list is passed to both
        // adapters, so both spinners must keep their injected entries first.
        specialItemsIndices.add(0);
        specialItemsIndices.add(1);
        ArrayList<String> categorySpinnerItems = new ArrayList<String>();
        for (int i = 0; i < items.size(); i++)
        {
            GroupListItem item = items.get(i);
            // Keeps the first occurrence of each non-empty category in item order; e.g. Food,
            // empty, Food, Tools gives Food, Tools, and after the injection below the spinner
            // shows the new-category label, the none label, Food, Tools.
            if (!TextUtils.isEmpty(item.category) && !categorySpinnerItems.contains(item.category))
            {
                categorySpinnerItems.add(item.category);
            }
        }

        // Inject "Add New Category" and "None" options as the top 2 items
        categorySpinnerItems.add(0, getString(ItemCategory.NEW_CATEGORY.label));
        categorySpinnerItems.add(1, getString(ItemCategory.NONE.label));

        categoryAdapter.setItems(categorySpinnerItems, specialItemsIndices);
        // Default selection is "None"
        categoryAdapter.setSelectedItem(getString(ItemCategory.NONE.label));
        categorySpinner.setOnItemSelectedListener(new SpinnerSelectionListener(categoryAdapter, new CategorySelectedListener(this)));
        categorySpinner.setAdapter(categoryAdapter);
        categorySpinner.setSelection(categoryAdapter.selectedPosition);

        // Assign To
        ArrayList<String> assignToSpinnerItems = new ArrayList<String>();
        // groupUri is inherited from GroupActivity; members make up the first names in the
        // assign-to list.
        AdQueue<GroupMember> groupMembers = service.getGroupMembers(groupUri);
        // Add current group members as the first set of items
        for (int i = 0; i < groupMembers.size(); i++)
        {
            GroupMember member = groupMembers.get(i);
            ContactInfo contact = service.getGroupContact(member.uri);
            // Members whose exists is NO are left out of both the map and the spinner.
            if (member.exists != TriState.NO)
            {
                // Member names are added without a duplicate check, unlike past assignees below,
                // so two members with the same name both appear.
                userIdsByName.put(member.uri, contact.displayName);
                assignToSpinnerItems.add(contact.displayName);
            }
        }

        // Add past assignees as the second set of items
        for (int i = 0; i < items.size(); i++)
        {
            GroupListItem item = items.get(i);
            // Only add items that are not already added
            if (!TextUtils.isEmpty(item.assigneeName) && !assignToSpinnerItems.contains(item.assigneeName))
            {
                // Names already in the list are skipped, including a member's, so a past assignee
                // sharing a member's name is resolved to that member's uri in saveItem.
                assignToSpinnerItems.add(item.assigneeName);
            }
        }

        // Inject "Add New" and "Not Assigned" options as the top 2 items
        assignToSpinnerItems.add(0, getString(AssignTo.ADD_NEW.label));
        assignToSpinnerItems.add(1, getString(AssignTo.NOT_ASSIGNED.label));

        // Reuses the indices 0 and 1 from the category list, matching the two entries injected
        // just above.
        assignToAdapter.setItems(assignToSpinnerItems, specialItemsIndices);
        // Default selection is "Not Assigned"
        assignToAdapter.setSelectedItem(getString(AssignTo.NOT_ASSIGNED.label));
        assignToSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(assignToAdapter, new AssignToSelectedListener(this)));
        assignToSpinner.setAdapter(assignToAdapter);
        assignToSpinner.setSelection(assignToAdapter.selectedPosition);

        // Focus goes to the title once all spinners are filled.
        titleEdit.requestFocus();
    }

    protected static long toSeconds(final long millis)
    {
        // Integer division truncates, e.g. 1999 ms gives 1 second.
        return millis / 1000L;
    }

}
