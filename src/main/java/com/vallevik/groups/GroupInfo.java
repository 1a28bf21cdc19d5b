package com.vallevik.groups;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A group the user belongs to ("group" entity, keyed by uri): its name and description, its icon
 * (a picture file, or else one of the preset icons by index), the user's role in it and its
 * settings.
 */
public class GroupInfo extends Entity {
    public String uri;
    public String name;
    public String description;
    /** The group's own icon file; "" when it uses a preset icon. */
    public String iconPath;
    /** The preset icon (an index into the group icons) used when there is no icon file. */
    public long iconIndex;
    public boolean isAdmin;
    public boolean isOwner;
    public boolean hasPassword;
    /** The passphrase that protects the group, and the one that lets invitees join at once; "" for none. */
    public String passphrase;
    public String autoPassphrase;
    public boolean membersCanInvite;
    /** Whether something new happened in the group since the user last looked. */
    public boolean hasNewActivity;
    public boolean chatNotificationsEnabled;
    public boolean pictureNotificationsEnabled;
    /** Whether the member list also shows the members who left. */
    public boolean showsInactiveMembers;

    @Override
    public void setAttributes(JSONObject json) {
        uri = json.optString("uri");
        name = json.optString("name");
        description = json.optString("description");
        iconPath = json.optString("iconPath");
        iconIndex = json.optLong("iconIndex");
        isAdmin = json.optBoolean("isAdmin");
        isOwner = json.optBoolean("isOwner");
        hasPassword = json.optBoolean("hasPassword");
        passphrase = json.optString("passphrase");
        autoPassphrase = json.optString("autoPassphrase");
        membersCanInvite = json.optBoolean("membersCanInvite");
        hasNewActivity = json.optBoolean("hasNewActivity");
        chatNotificationsEnabled = json.optBoolean("chatNotificationsEnabled");
        pictureNotificationsEnabled = json.optBoolean("pictureNotificationsEnabled");
        showsInactiveMembers = json.optBoolean("showsInactiveMembers");
    }
}
