/*
 * Lets a user pick a new admin from a group's members. onCreate sets up a toolbar whose OK button
 * starts disabled, with cancel and confirm listeners built around this activity. It then builds an
 * AdminListLoader over groupService.getGroupMembers(groupUri) and shows it through an
 * AdminListAdapter whose row clicks go to itemClickListener.
 */
package com.vallevik.ui.activities;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.GroupActivity;
import com.vallevik.bali.ui.toolbar.ButtonToolbar;
import com.vallevik.groups.AppData;
import com.vallevik.groups.GroupMember;
import com.vallevik.ui.ActivityPlugin;

import java.util.ArrayList;
import java.util.List;

public class GroupSelectNewAdminActivity extends GroupActivity {

    final AppData groupService = Alaska.getGroupsModel();
    ButtonToolbar toolbar;
    /**
     * Final list created with the activity; the same instance stays in place for its whole life.
     */
    final List<GroupMember> members = new ArrayList<GroupMember>();
    AdminListAdapter adminAdapter;

    private ListView memberList;

    public GroupSelectNewAdminActivity() {
        addPlugin(new ActivityPlugin());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_select_new_admin);

        toolbar = (ButtonToolbar) findViewById(R.id.button_toolbar);
        toolbar.setTitle(getResources().getString(R.string.activity_select_new_admin_title));
        toolbar.setPositiveButtonLabel(getResources().getString(R.string.ok));
        // OK starts disabled; nothing in this class enables it.
        toolbar.setPositiveButtonEnabled(false);

        toolbar.setNegativeButtonOnClickListener(new AdminCancelListener(this));
        toolbar.setPositiveButtonOnClickListener(new AdminConfirmListener(this));
        this.setupToolbarNavigation(toolbar, false, null);

        memberList = (ListView) findViewById(R.id.activity_group_select_new_admin_list);

        final AdminListLoader contactLoader = new AdminListLoader(this, groupService.getGroupMembers(groupUri));

        adminAdapter = new AdminListAdapter(this, contactLoader);
        memberList.setAdapter(adminAdapter);
        // itemClickListener is a field initializer, so it is already set here although declared
        // below onCreate.
        memberList.setOnItemClickListener(itemClickListener);
    }

    private final AdapterView.OnItemClickListener itemClickListener = new AdminItemClickListener(this);

    @Override
    protected void onPause() {
        super.onPause();
    }

}
