/*
 * Shows a group's profile: a toolbar with the group avatar, a three-button selector that swaps tab
 * fragments, and a menu for barcode invites, settings and the passphrase. onCreate shows the
 * members fragment under option 2. Avatar changes come back through onActivityResult. Result 200
 * picks a built-in icon by resource id and position, and 400 carries a camera capture that is sent
 * to cropping with request 500. Result 300 carries a picture location, and request 500 returns the
 * cropped bitmap, which is saved as a jpg. sendGroupUpdate then sends an icon-index list change
 * for 200, or a GroupIconUpdate with pendingPicture for 300 and 500. Observers run only between
 * onResume and onPause.
 */
package com.vallevik.ui.activities;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.GroupActivity;
import com.vallevik.bali.ui.main.groups.GroupsMainToolbar;
import com.vallevik.NotificationCounts;
import com.vallevik.invite.InviteManager;
import com.vallevik.groups.AppData;
import com.vallevik.groups.ChatRequestSender;
import com.vallevik.groups.ChatListQuery;
import com.vallevik.groups.GroupIconUpdate;
import com.vallevik.groups.GroupInfo;
import com.vallevik.events.BackgroundTask;
import com.vallevik.events.LifecycleListener;
import com.vallevik.ui.AvatarView;
import com.vallevik.ui.AvatarPicker;
import com.vallevik.ui.OnOptionSelectedListener;
import com.vallevik.ui.ThreeButtonSegmentedControl;
import com.vallevik.ui.chats.GroupDetailsFragment;
import com.vallevik.ui.chats.GroupMembersFragment;
import com.vallevik.ui.chats.GroupUpdatesFragment;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.FileUtils;
import com.vallevik.util.GroupSettingsNavigator;
import com.vallevik.util.image.ImageLoader;
import com.vallevik.util.image.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupProfileActivity extends GroupActivity {

    private AvatarView avatarView;

    protected LinearLayout rootLayout;
    protected ThreeButtonSegmentedControl fragmentSelector;
    GroupsMainToolbar toolbar;
    /**
     * Compared with memberCount before barcode invites; an invite goes ahead only while the count
     * is below it.
     */
    int maxMembers;
    /**
     * Set from result 200 and sent as a string by sendGroupUpdate.
     */
    private long iconPosition;
    /**
     * The picture the avatar was last changed to; reset to "" when a built-in icon is picked, and
     * sent in GroupIconUpdate.
     */
    private String pendingPicture = "";
    private final NotificationCounts services = Alaska.getNotificationCounts();

    /**
     * At most one instance of each of the three fragments is held; removeFragments nulls every one
     * it removes.
     */
    GroupDetailsFragment membersFragment = null;
    GroupUpdatesFragment settingsFragment = null;
    GroupMembersFragment infoFragment = null;

    /**
     * -1 until onCreate selects option 2.
     */
    int selectedTab = -1;
    final AppData groupService = Alaska.getGroupsModel();
    /**
     * Set only through enablePassphrase; it decides whether the passphrase menu item is visible.
     */
    boolean passphraseAvailable = false;

    private BackgroundTask<Integer> memberCount = new MemberCountListener(this);

    // Removes whichever tab fragments are currently shown and hides their views.
    static void removeFragments(GroupProfileActivity activity, FragmentTransaction transaction) {
        if (activity.membersFragment != null) {
            transaction.remove(activity.membersFragment);
            if (activity.membersFragment.getView() != null) {
                activity.membersFragment.getView().setVisibility(View.GONE);
            }
            activity.membersFragment = null;
        }
        if (activity.settingsFragment != null) {
            transaction.remove(activity.settingsFragment);
            if (activity.settingsFragment.getView() != null) {
                activity.settingsFragment.getView().setVisibility(View.GONE);
            }
            activity.settingsFragment = null;
        }
        if (activity.infoFragment != null) {
            transaction.remove(activity.infoFragment);
            if (activity.infoFragment.getView() != null) {
                activity.infoFragment.getView().setVisibility(View.GONE);
            }
            activity.infoFragment = null;
        }
    }

    /**
     * Always returns true.
     */
    static boolean enablePassphrase(GroupProfileActivity activity) {
        activity.passphraseAvailable = true;
        return true;
    }

    public GroupProfileActivity() {
        super(MainActivity.class);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        MenuItem item = menu.findItem(R.id.group_profile_menu_passphrase);
        // The passphrase entry stays hidden until enablePassphrase sets the flag.
        item.setVisible(passphraseAvailable);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.group_profile_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.group_profile_menu_barcode:
                Logger.userAction("Group Profile Barcode Clicked",
                        GroupProfileActivity.class);
                // Example: with maxMembers 50 and 50 members a toast appears instead of the
                // scanner. Request code 10022 links the scan to its branch in onActivityResult.
                if (memberCount.get().intValue() < maxMembers) {
                    InviteManager.startBarcodeInvite(this, 10022, groupUri);
                } else {
                    ActivityUtils.showToast(this, getString(
                            R.string.group_max_members));
                }
                break;

            case R.id.group_profile_menu_setting:
                Logger.userAction("Group Profile Setting Clicked",
                        GroupProfileActivity.class);
                GroupSettingsNavigator.openSettings(this, groupUri);
                break;

            case R.id.group_profile_menu_passphrase:
                Logger.userAction("Group Profile Passphrase Clicked",
                        GroupProfileActivity.class);
                Intent intent = new Intent(this, GroupPassphraseActivity.class);
                intent.putExtra("groupUri", groupUri);
                startActivity(intent);
                break;

            default:
                break;
        }
        // Returns true for every item, including ones not handled here.
        return true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_profile);

        rootLayout = (LinearLayout) findViewById(R.id.groupProfileRoot);
        fragmentSelector = (ThreeButtonSegmentedControl)
                findViewById(R.id.groupProfileFragmentSelector);
        // tabListener is a field initializer, so it is already set here even though it is declared
        // below this method.
        fragmentSelector.setOnOptionSelectedListener(tabListener);

        toolbar = (GroupsMainToolbar) findViewById(R.id.main_toolbar);
        setupToolbar(toolbar, "");

        toolbar.setGroupUri(groupUri);

        avatarView = toolbar.getBarGroupIcon();

        avatarView.setOnClickListener(new GroupIconClickListener(this));

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment starts with the group URI as an argument so it can load that group's data.
        infoFragment = new GroupMembersFragment();
        Bundle infoArgs = new Bundle();
        infoArgs.putString("groupUri", groupUri);
        infoFragment.setArguments(infoArgs);
        ft.add(R.id.groupProfileFragmentContainer, infoFragment);

        ft.commit();

        selectedTab = 2;
        // The selector is set to option 2 to match the fragment just added, and selectedTab is
        // kept in step with it.
        fragmentSelector.setSelectedOption(2);
    }

    private final OnOptionSelectedListener tabListener = new TabSelectionListener(this);

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without data the 500 and 10022 branches are skipped, but the custom result codes below
        // are still checked.
        if (data != null) {
            // 500: cropped group picture
            if (resultCode == Activity.RESULT_OK && requestCode == 500) {
                Bitmap bitmap = null;
                String temp_picture = "";
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // The cropped bitmap is saved as <group id>.jpg in the image directory; for
                    // example, id 7 gives ".../7.jpg". Any exception is logged and the result is
                    // dropped without an update.
                    bitmap = (Bitmap) extras.getParcelable("data");
                    try {
                        GroupInfo info = services.settings.getGroupInfo(groupUri);
                        temp_picture = FileUtils.getImageDirectory(this) + File.separator + info.uri + ".jpg";
                        ImageUtils.saveBitmap(bitmap, temp_picture, false);
                    } catch (Exception e) {
                        Logger.error(e);
                        return;
                    }
                } else {
                    return;
                }
                // The saved file is shown in the avatar before the update is sent.
                ImageLoader imageLoader = new ImageLoader(this,
                        getResources().getDimensionPixelSize(R.dimen.new_group_activity_group_icon_width));
                imageLoader.loadImage(temp_picture, avatarView.getImageView());

                pendingPicture = temp_picture;

                // Passing 500 selects the GroupIconUpdate branch of sendGroupUpdate.
                sendGroupUpdate(requestCode);
                // Returning here keeps the result-code checks and the second sendGroupUpdate below
                // from running.
                return;
            } else if (resultCode == Activity.RESULT_OK && requestCode == 10022) {
                // 10022: invite via barcode
                GroupInfo info = groupService.getGroupInfo(groupUri);
                // The group extras are added only when there is room and the user may invite, as a
                // member when membersCanInvite is set or as an admin. Otherwise data is passed on
                // unchanged.
                if (memberCount.get().intValue() < maxMembers && (info.membersCanInvite || info.isAdmin)) {
                    data.putExtra("group_invite", true);
                    data.putExtra("group_uri", groupUri);
                    data.putExtra("group_name", info.name);
                }
                InviteManager.getInstance(getApplicationContext()).handleInviteResult(data, this);
                return;
            }
        }

        // 200, 300 and 400 are custom result codes compared directly with resultCode, apart from
        // RESULT_OK (-1).
        if (resultCode == 200) {
            if (data != null) {
                // Both extras default to 0 when missing.
                int iconId = data.getIntExtra("group_icon_resource_id", 0);
                avatarView.setContent(iconId);
                iconPosition = data.getIntExtra("group_icon_position", 0);
                pendingPicture = "";
            }
        } else if (resultCode == 400) {
            if (data != null) {
                final String capturedImageUri = data.getStringExtra("picture_location");
                if (capturedImageUri != null) {
                    /* start cropping the picture */
                    try {
                        // The crop result returns to this method with request code 500, where the
                        // cropped bitmap is saved and sent.
                        AvatarPicker.startCrop(this, 500, Uri.parse(capturedImageUri), false);
                    } catch (IOException e) {
                        Logger.error(e);
                        return;
                    }
                    // The uncropped capture is shown as a preview until cropping completes.
                    ImageLoader imageLoader = new ImageLoader(this,
                            getResources().getDimensionPixelSize(R.dimen.group_action_bar_avatar_overlay_height));
                    imageLoader.loadImage(capturedImageUri, avatarView.getImageView());
                    // sendGroupUpdate(400) below matches no branch, so nothing is sent until the
                    // crop result with code 500 arrives.
                    pendingPicture = capturedImageUri;
                }
            }
        } else if (resultCode == 300) {
            if (data != null) {
                String temp_picture = data.getStringExtra("picture_location");
                if (temp_picture != null) {
                    Log.i("GroupsIconActivity", "Data is =>" + temp_picture);
                    if (!TextUtils.isEmpty(temp_picture)) {
                        avatarView.setContent(ImageUtils.loadDrawable(temp_picture));
                        pendingPicture = temp_picture;
                    }
                }
            }
        }
        // Passes the result code on: 200 and 300 send an update, while 400, RESULT_CANCELED and
        // others send nothing.
        sendGroupUpdate(resultCode);
    }

    private void sendGroupUpdate(int resultCode) {
        try {
            JSONObject jsonObject = new JSONObject();

            List<JSONObject> listOfGroupUpdate = new LinkedList<JSONObject>();
            if (resultCode == 200) {

                // Example: iconPosition 3 sends {"uri": groupUri, "iconIndex": "3"}; the position goes
                // out as a string.
                listOfGroupUpdate.add(jsonObject.put("uri", groupUri).put("iconIndex", iconPosition
                        + ""));
                ((ChatRequestSender) services.settings).send(ChatListQuery.listChange(listOfGroupUpdate, "group"));

            } else if (resultCode == 300
                    || resultCode == 500) {
                ((ChatRequestSender) services.settings).send(new GroupIconUpdate(pendingPicture, groupUri));

            }
        } catch (JSONException e) {
            // Only the JSON puts can throw here; in that case the error is logged and nothing is
            // sent.
            Logger.error(e);
        }
    }

    private final LifecycleListener avatarObserver = new AvatarObserverImpl(this);

    @Override
    public void onResume() {
        super.onResume();
        // All three observers are activated here and disposed as a set in onPause, so they only
        // run while the screen is in front.
        avatarObserver.activate();
        toolbar.toolbarUpdater.activate();
        memberCountObserver.activate();
    }

    @Override
    public void onPause() {
        avatarObserver.dispose();
        toolbar.toolbarUpdater.dispose();
        memberCountObserver.dispose();

        // Focus is cleared before pausing so no view keeps it while the activity is in the
        // background.
        if (getCurrentFocus() != null) {
            getCurrentFocus().clearFocus();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The toolbar is released once and set to null, so a repeated call skips the release.
        if (toolbar != null) {
            toolbar.release();
            toolbar = null;
        }

        super.onDestroy();
    }

    /**
     * Built at construction, so onResume and onPause can use it without a null check.
     */
    final LifecycleListener memberCountObserver = new MemberCountObserverImpl(this);

}
