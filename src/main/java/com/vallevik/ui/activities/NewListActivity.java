/*
 * Shows a form with one title field and a button toolbar whose create button starts disabled; the
 * text watcher and the toolbar and editor listeners each receive this activity. createList reads
 * the trimmed title and, only when it is non-empty, sends a CreateListRequest for the inherited
 * groupUri through the groups model and finishes the screen.
 */
package com.vallevik.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.GroupActivity;
import com.vallevik.bali.ui.toolbar.ButtonToolbar;
import com.vallevik.groups.AppData;
import com.vallevik.groups.ChatRequestSender;
import com.vallevik.groups.CreateListRequest;
import com.vallevik.ui.ActivityPlugin;
import com.vallevik.ui.EditTextLimiter;

public class NewListActivity extends GroupActivity
{

    EditText titleField;
    ButtonToolbar toolbar;

    /**
     * Built during field initialisation with a reference to this activity, but only attached to
     * the title field in onCreate.
     */
    final TextWatcher titleWatcher = new TitleTextWatcher(this);

    // Sends a request to create a list with the entered title, if any, and closes the screen
    static void createList(NewListActivity activity)
    {
        AppData service = Alaska.getGroupsModel();
        // Trimming first means a title of only spaces, such as "   ", becomes "" and nothing is
        // sent, leaving the screen open.
        String title = activity.titleField.getText().toString().trim();
        if (!TextUtils.isEmpty(title))
        {
            String groupUri = activity.groupUri;
            ((ChatRequestSender) service).send(new CreateListRequest(groupUri, title));
            activity.finish();
        }
    }

    public NewListActivity()
    {
        addPlugin(new ActivityPlugin());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_list);
        titleField = (EditText) findViewById(R.id.list_title);
        titleField.addTextChangedListener(titleWatcher);
        titleField.setOnEditorActionListener(new TitleEditorActionListener(this));

        // Caps the title at 512 characters before any request can be built from it.
        EditTextLimiter.setMaxLength(titleField, 512);

        toolbar = (ButtonToolbar) findViewById(R.id.button_toolbar);

        toolbar.setTitle(getResources().getString(R.string.group_add_list_title));
        toolbar.setPositiveButtonLabel(getResources().getString(R.string.create));
        // Disabled at start because the title field is empty when the layout is created.
        toolbar.setPositiveButtonEnabled(false);
        toolbar.setNegativeButtonOnClickListener(new NegativeClickListener(this));
        toolbar.setPositiveButtonOnClickListener(new PositiveClickListener(this));
        setupToolbarNavigation(toolbar, false, null);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

}
