/*
 * The chosen icon is kept as two fields: iconIndex into the group_icons array, and picturePath,
 * which is empty unless a picture was chosen. onActivityResult updates them from the icon picker's
 * result code, and createGroup turns them and the trimmed name into the groupAdd request.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.groups.ChatRequestSender;
import com.vallevik.model.Request;
import com.vallevik.util.image.ImageUtils;

/**
 * Creates a group: a name and an icon, either a built-in one or a picture chosen in
 * GroupsIconActivity. Sends {"name", "iconIndex"} and, with a picture, "iconPath" as groupAdd.
 */
public final class NewGroupActivity extends BaliChildActivity {
    private EditText nameView;
    private ImageView iconView;
    /**
     * It starts at 0, so the first built-in icon shows until another is picked.
     */
    private int iconIndex;
    /**
     * An empty string, never null, means no picture, which is what createGroup tests with isEmpty.
     */
    private String picturePath = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_group);
        setupToolbar((Toolbar) findViewById(R.id.main_toolbar), getResources().getString(R.string.menu_title_create_group));
        nameView = (EditText) findViewById(R.id.new_group_name);
        iconView = (ImageView) findViewById(R.id.new_group_icon);
        showIcon();
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the result code is checked in onActivityResult; the request code 1 is not.
                startActivityForResult(new Intent(NewGroupActivity.this, GroupsIconActivity.class), 1);
            }
        });
        findViewById(R.id.new_group_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createGroup();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Code 200 picks a built-in icon and drops any picture chosen before, so createGroup then
        // sends no "iconPath".
        if (resultCode == 200) {
            iconIndex = data.getIntExtra("group_icon_position", 0);
            picturePath = "";
            showIcon();
        } else if (resultCode == 300 || resultCode == 400) {
            String path = data.getStringExtra("picture_location");
            if (!TextUtils.isEmpty(path)) {
                picturePath = path;
                iconView.setImageDrawable(ImageUtils.loadDrawable(path));
            }
        }
    }

    private void showIcon() {
        // The typed array is recycled right after the drawable is read.
        TypedArray icons = getResources().obtainTypedArray(R.array.group_icons);
        iconView.setImageDrawable(icons.getDrawable(iconIndex));
        icons.recycle();
    }

    private void createGroup() {
        String name = nameView.getText().toString().trim();
        if (name.isEmpty()) {
            // An empty name returns silently, with no error shown and the screen left open.
            return;
        }
        Logger.userAction("create group", NewGroupActivity.class);
        // "iconIndex" is sent even when a picture is set.
        Request request = new Request("groupAdd").put("name", name).put("iconIndex", iconIndex);
        if (!picturePath.isEmpty()) {
            request.put("iconPath", picturePath);
        }
        ((ChatRequestSender) Alaska.getGroupsModel()).send(request);
        finish();
    }
}
