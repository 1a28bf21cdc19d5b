/*
 * Drawer header view that inflates the drawer_header layout into itself and keeps the avatar,
 * username and status views, which DrawerProfileUpdater later fills in. The avatar shows default
 * content until the first update.
 */
package com.vallevik.bali.ui.main.lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.vallevik.R;
import com.vallevik.ui.AvatarView;
import com.vallevik.ui.InlineImageTextView;

/**
 * DrawerProfileView is used to show the user's profile in the navigation drawer
 */
public final class DrawerAdapter$DrawerProfileView extends LinearLayout {
    final DrawerAdapter adapter;
    public AvatarView avatar;
    InlineImageTextView usernameView;
    InlineImageTextView statusView;

    public DrawerAdapter$DrawerProfileView(DrawerAdapter adapter, Context context) {
        super(context);
        this.adapter = adapter;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.drawer_header, this, true);

        avatar = (AvatarView) findViewById(R.id.item_avatar);
        // The avatar is used right away, so the layout has to contain item_avatar.
        avatar.setContentDefault();

        usernameView = (InlineImageTextView) findViewById(R.id.item_username);

        statusView = (InlineImageTextView) findViewById(R.id.item_status);
    }
}
