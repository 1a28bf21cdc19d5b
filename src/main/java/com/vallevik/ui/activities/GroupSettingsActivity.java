package com.vallevik.ui.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.GroupActivity;
import com.vallevik.bali.ui.main.groups.GroupsMainToolbar;
import com.vallevik.groups.GroupInfo;
import com.vallevik.groups.GroupMember;
import com.vallevik.observers.AdQueue;
import com.vallevik.events.LifecycleListener;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * This Activity provides functionality to configure the group settings.
 */
public final class GroupSettingsActivity extends GroupActivity {

    /**
     * Represents the allow chat notifications switch setting.
     */
    SwitchCompat chatNotificationsSwitch;

    /**
     * Represents the allow picture notifications switch setting.
     */
    SwitchCompat pictureNotificationsSwitch;

    /**
     * Represents the allow members to invite others switch setting.
     */
    SwitchCompat membersInviteSwitch;

    /**
     * Represents the administrator's blurb text.
     */
    TextView adminBlurbText;

    /**
     * Represents the learn more text.
     */
    private TextView learnMoreText;

    /**
     * Represents the non administrator's blurb text.
     */
    TextView notAdminBlurbText;

    /**
     * The text shown next to the "Edit" button.
     */
    TextView adminEditText;

    /**
     * The text shown next to the password button.
     */
    TextView adminPasswordText;

    /**
     * The Button object representing the "Edit" button;
     */
    Button adminEditButton;

    /**
     * The Button object representing the password button;
     */
    Button adminPasswordButton;

    /**
     * GroupInfo object that contains the Group's info.
     */
    GroupInfo groupData;

    /**
     * Listener for Group changes.
     */
    final LifecycleListener groupListener = new GroupLifecycleListener(this);

    /**
     * Toolbar for the Activity.
     */
    private GroupsMainToolbar toolbar;

    /**
     * Shows a dialog listing what group administrators can do.
     */
    static void showAdminAboutDialog(final GroupSettingsActivity activity) {
        // The message is the intro text, a blank line, then one "- " line per action, each ending
        // in a newline. For two actions A and B it reads "intro\n\n- A\n- B\n".
        final StringBuilder message = new StringBuilder();
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.group_admin_about));
        message.append(activity.getResources().getString(R.string.group_admin_text));
        message.append("\n\n");
        for (String action : activity.getResources().getStringArray(R.array.group_admin_actions_list)) {
            message.append("- ");
            message.append(action);
            message.append("\n");
        }
        builder.setMessage(message.toString());
        // Only a positive button is added, so the dialog offers a single way out through
        // AdminAboutOkClickListener.
        builder.setPositiveButton(activity.getResources().getString(R.string.ok),
                new AdminAboutOkClickListener(activity));
        builder.show();
    } //end showAdminAboutDialog()

    /**
     * Sets the notification switches from the group data and attaches their listeners.
     */
    static void bindNotificationSwitches(final GroupSettingsActivity activity) {
        // Each switch gets its value before its listener is attached, so that setChecked call does
        // not reach the listener attached here.
        final boolean chatNotificationsEnabled = activity.groupData.chatNotificationsEnabled;
        activity.chatNotificationsSwitch.setChecked(chatNotificationsEnabled);
        activity.chatNotificationsSwitch.setOnCheckedChangeListener(
                new ChatNotificationsCheckedListener(activity));
        final boolean pictureNotificationsEnabled = activity.groupData.pictureNotificationsEnabled;
        activity.pictureNotificationsSwitch.setChecked(pictureNotificationsEnabled);
        activity.pictureNotificationsSwitch.setOnCheckedChangeListener(
                new PictureNotificationsCheckedListener(activity));
    } //end bindNotificationSwitches()

    /**
     * Shows or hides the administrator controls depending on whether the user
     * is an administrator of the group.
     */
    static void updateAdminViews(final GroupSettingsActivity activity) {
        // This reads the group again from app data rather than from groupData. getGroup must not
        // return null for groupUri, since isAdmin is read directly.
        final GroupInfo group = Alaska.getGroupsModel().getGroupInfo(activity.groupUri);
        // For non-admins the edit row and the invite switch are hidden. The password row stays
        // only when the group has a password, and then it offers entering it.
        if (!group.isAdmin) {
            activity.adminBlurbText.setText(R.string.group_settings_not_admin_blurb);
            activity.notAdminBlurbText.setVisibility(View.VISIBLE);
            if (group.hasPassword) {
                activity.notAdminBlurbText.setText(R.string.group_settings_not_admin_blurb3);
                activity.adminPasswordButton.setVisibility(View.VISIBLE);
                activity.adminPasswordText.setVisibility(View.VISIBLE);
                activity.adminPasswordButton.setText(R.string.group_settings_password_enter);
                activity.adminPasswordButton.setOnClickListener(new PasswordEnterClickListener(activity));
            } else {
                activity.notAdminBlurbText.setText(R.string.group_settings_not_admin_blurb2);
                activity.adminPasswordButton.setVisibility(View.GONE);
                activity.adminPasswordText.setVisibility(View.GONE);
            }
            activity.adminEditButton.setVisibility(View.GONE);
            activity.adminEditText.setVisibility(View.GONE);
            activity.membersInviteSwitch.setVisibility(View.GONE);
        } else {
            // For admins every admin view is set visible explicitly, so the result does not depend
            // on what an earlier call left hidden.
            activity.adminBlurbText.setText(R.string.group_settings_is_admin_blurb);
            activity.notAdminBlurbText.setVisibility(View.GONE);
            activity.adminEditButton.setVisibility(View.VISIBLE);
            activity.adminPasswordButton.setVisibility(View.VISIBLE);
            activity.adminEditText.setVisibility(View.VISIBLE);
            activity.adminPasswordText.setVisibility(View.VISIBLE);
            activity.membersInviteSwitch.setVisibility(View.VISIBLE);
            // The label is the administrators text followed by the admin count in brackets, for
            // example " (3)" when three members have isAdmin set.
            activity.adminEditText.setText(activity.getResources().getString(R.string.group_settings_administrators)
                    + " (" + countAdmins(Alaska.getGroupsModel().getGroupMembers(activity.groupUri)) + ")");
            final JSONObject requestData = new JSONObject();
            final LinkedList requestList = new LinkedList();
            // Without a password the button keeps its layout text. With one, it shows the edit
            // label.
            if (group.hasPassword) {
                activity.adminPasswordButton.setText(R.string.groups_settings_edit);
            }
            activity.membersInviteSwitch.setVisibility(View.VISIBLE);
            // The invite switch is set before its listener is attached, so setting the stored
            // value does not reach the listener attached below.
            final boolean membersCanInvite = Alaska.getGroupsModel().getGroupInfo(activity.groupUri).membersCanInvite;
            activity.membersInviteSwitch.setChecked(membersCanInvite);
            activity.membersInviteSwitch.setOnCheckedChangeListener(
                    new MembersInviteCheckedListener(activity, requestList, requestData));
            // For admins the password button always opens the edit flow, whether or not a password
            // is set.
            activity.adminPasswordButton.setOnClickListener(new PasswordEditClickListener(activity));
        }
    } //end updateAdminViews()

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_settings);

        // Views are looked up only after setContentView, because findViewById finds nothing before
        // the layout is inflated.
        chatNotificationsSwitch =
                (SwitchCompat)findViewById(R.id.allow_chat_notifications);
        pictureNotificationsSwitch =
                (SwitchCompat)findViewById(R.id.allow_picture_notifications);
        membersInviteSwitch =
                (SwitchCompat)findViewById(R.id.allow_members_invite);
        adminBlurbText =
                (TextView)findViewById(R.id.group_settings_is_admin);
        learnMoreText =
                (TextView)findViewById(R.id.group_settings_learnmore);
        notAdminBlurbText =
                (TextView)findViewById(R.id.group_settings_not_admin);

        adminEditText = (TextView)findViewById(R.id.admin_edit_text);
        adminPasswordText = (TextView)findViewById(R.id.admin_password_text);
        adminEditButton = (Button)findViewById(R.id.admin_edit_button);
        adminPasswordButton = (Button)findViewById(R.id.admin_password_button);

        // Set up Toolbar
        toolbar = (GroupsMainToolbar) findViewById(R.id.main_toolbar);
        setupToolbar(toolbar, getResources().getString(
                R.string.group_settings_title));
        toolbar.setGroupUri(groupUri);

        // Learnmore link listener
        learnMoreText.setOnClickListener(new LearnMoreClickListener(this));

        // Admin edit button listener
        adminEditButton.setOnClickListener(new AdminEditClickListener(this));

    } //end onCreate()

    /**
     * Activates the group listener and the toolbar updater.
     */
    @Override
    protected final void onResume() {
        super.onResume();
        // Group and toolbar updates are active only between onResume and onPause, so changes are
        // not applied while the screen is in the background.
        groupListener.activate();
        toolbar.toolbarUpdater.activate();
    }

    /**
     * Deactivates the group listener and the toolbar updater.
     */
    @Override
    protected final void onPause() {
        super.onPause();
        groupListener.dispose();
        toolbar.toolbarUpdater.dispose();
    }

    /**
     * Release the Group Toolbar.
     */
    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // The null check and reset let the toolbar be released at most once.
        if (toolbar != null) {
            toolbar.release();
            toolbar = null;
        }
    }

    /**
     * Returns the number of administrators in the given queue of
     * GroupMember objects.
     * @param members - Group members info
     * @return the number of administrators in the queue.
     */
    private static int countAdmins(final AdQueue<GroupMember> members) {
        int adminCount = 0;
        // An empty queue gives 0.
        for (int i = 0; i < members.size(); ++i) {
            if (members.get(i).isAdmin) {
                ++adminCount;
            }
        }
        return adminCount;
    } //end countAdmins()

} //end GroupSettingsActivity
