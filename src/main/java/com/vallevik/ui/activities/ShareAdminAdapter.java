/*
 * Adapter for share list rows. createView inflates a row and tags it with a new AdminViewHolder.
 * bindView fills that holder from a ContactItem: the avatar, the display name, and the identity
 * fields that ShareTargetClickListener reads on a tap. Item keys come from ContactItem.getKey.
 */
package com.vallevik.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.Logger;
import com.vallevik.iceberg.ContactItem;
import com.vallevik.iceberg.ContactKind;
import com.vallevik.events.DataSource;
import com.vallevik.ui.AvatarView;
import com.vallevik.ui.ChatDataSource;

public final class ShareAdminAdapter extends ChatDataSource {
    final ShareActivity activity;

    @Override // com.vallevik.ui.ChatDataSource
    protected final Object getItemKey(Object obj) {
        // Items must be ContactItem, or this cast fails.
        return ((ContactItem) obj).getKey();
    }

    @Override // com.vallevik.ui.ChatDataSource
    protected final void bindView(View view, Object obj) {
        ContactItem contactItem = (ContactItem) obj;
        // Depends on createView having set the tag. A view without one gives a null holder, and
        // the resulting NullPointerException is logged below.
        AdminViewHolder adminViewHolder = (AdminViewHolder) view.getTag();
        String displayName = contactItem.getDisplayName();
        try {
            // User rows clear appName, so the click listener treats them as users. Phone contact
            // rows set appName to the contact's PIN, and their userId stays 0.
            if (contactItem.kind == ContactKind.USER) {
                adminViewHolder.avatar.setContent(contactItem.contact);
                adminViewHolder.userName = contactItem.contact.uri;
                adminViewHolder.appName = "";
            } else {
                adminViewHolder.avatar.setContent(contactItem.localContact);
                adminViewHolder.appName = contactItem.getPin();
            }
            adminViewHolder.nameView.setText(displayName);
            TextView nameView = adminViewHolder.nameView;
        } catch (NullPointerException e) {
            Logger.error(e);
        }
    }

    public ShareAdminAdapter(ShareActivity shareActivity, DataSource dataSource) {
        super(dataSource);
        this.activity = shareActivity;
    }

    @Override // com.vallevik.ui.ChatDataSource
    protected final View createView(int i, View view, ViewGroup viewGroup) {
        // Inflating with the parent and false uses the parent's layout params without attaching
        // the view, which is returned instead.
        View inflate = LayoutInflater.from(this.activity.getApplicationContext()).inflate(R.layout.list_item_admin, viewGroup, false);
        // Nothing here sets userId, so rows keep the 0 the holder starts with.
        AdminViewHolder adminViewHolder = new AdminViewHolder(this.activity);
        adminViewHolder.avatar = (AvatarView) inflate.findViewById(R.id.admin_photo);
        adminViewHolder.nameView = (TextView) inflate.findViewById(R.id.admin_username);
        inflate.setTag(adminViewHolder);
        return inflate;
    }
}
