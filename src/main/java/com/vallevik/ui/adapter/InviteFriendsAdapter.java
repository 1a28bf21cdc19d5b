/*
 * Adapts inviteable contacts to a sectioned grid, with one section per contact category. Each
 * header shows a label chosen by the section's type together with the section's item count. Each
 * item shows the contact's name, an invite icon that depends on the hosting activity, and an
 * avatar decoded from the contact's avatar uri. Decoded avatars go into the shared ImageCache
 * keyed by uri, so a contact's file is decoded once while it stays cached. The Object-typed
 * overrides cast and delegate to the typed bind methods.
 */
package com.vallevik.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.iceberg.IcebergContact;
import com.vallevik.model.ImageSource;
import com.vallevik.events.DataSource;
import com.vallevik.setup.PykInviteFriendsActivity;
import com.vallevik.ui.AvatarView;
import com.vallevik.ui.ListHeaderView;
import com.vallevik.ui.GridSection;
import com.vallevik.ui.SectionedGridAdapter;
import com.vallevik.ui.chats.InviteCardType;
import com.vallevik.util.Dispatcher;
import com.vallevik.util.StringUtils;
import com.vallevik.util.image.ImageCache;
import com.vallevik.util.image.ImageUtils;

import java.io.FileNotFoundException;
import java.util.List;

public class InviteFriendsAdapter extends SectionedGridAdapter {
    public final Context context;
    protected ImageCache imageCache;
    protected int avatarSize;

    @Override
    protected final Object getItemKey(Object item) {
        // A contact's category is its section key.
        return ((IcebergContact) item).category;
    }

    @Override
    public void bindHeader(View view, Object item) {
        bindHeader(view, (InviteCardType) item);
    }

    @Override
    public void bindItem(View view, Object item) {
        bindItem(view, (IcebergContact) item);
    }

    public InviteFriendsAdapter(Context context, DataSource<List<GridSection<IcebergContact, InviteCardType>>> contacts, Dispatcher dispatcher, ImageCache imageCache) {
        super(context, contacts, dispatcher);
        this.context = context;
        this.imageCache = imageCache;
        // Used as both the width and the height when decoding avatars.
        this.avatarSize = context.getResources().getDimensionPixelSize(R.dimen.avatar_size);
    }

    @Override
    protected final View createHeaderView() {
        return new ListHeaderView(context);
    }

    public void bindHeader(View view, InviteCardType type) {
        ListHeaderView header = (ListHeaderView) view;
        // FoundFriends gets the invite label, and every other section type gets the second label.
        if (type == InviteCardType.FoundFriends) {
            header.setLeftLabel(context.getResources().getString(R.string.find_friend_category_invite));
        } else {
            header.setLeftLabel(context.getResources().getString(R.string.find_friend_category_get_bbm));
        }
        // The right label is the number of items in the section; for example, a section of 3
        // contacts shows "3".
        header.setRightLabel(Integer.toString(getSectionSize(type)));
    }

    @Override
    protected final View createItemView(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the grid
        // without attaching it.
        return LayoutInflater.from(context).inflate(R.layout.list_item_find_friend_item, parent, false);
    }

    public void bindItem(View view, IcebergContact contact) {
        TextView nameView = (TextView) view.findViewById(R.id.contact_name);
        TextView messageView = (TextView) view.findViewById(R.id.contact_message);
        ImageView inviteImage = (ImageView) view.findViewById(R.id.image_invite);
        nameView.setText(contact.name);
        // The message line is always hidden in this grid.
        messageView.setVisibility(View.GONE);
        if (context instanceof PykInviteFriendsActivity) {
            inviteImage.setImageResource(R.drawable.ic_invite_email);
        } else {
            inviteImage.setImageResource(R.drawable.ic_menu_add_contact);
        }

        AvatarView avatarView = (AvatarView) view.findViewById(R.id.contact_avatar);
        // A null or empty avatar uri shows the default avatar.
        if (!StringUtils.isNullOrEmpty(contact.avatarUri)) {
            ImageSource image = imageCache.get(contact.avatarUri);
            // On a cache miss the uri is decoded at avatarSize. A missing file is logged, nothing
            // is cached so the next bind tries again, and the null image is passed to setContent.
            if (image == null) {
                try {
                    Bitmap bitmap = ImageUtils.decodeBitmap(context, Uri.parse(contact.avatarUri), avatarSize, avatarSize);
                    image = new ImageSource(context.getResources(), bitmap);
                    imageCache.put(contact.avatarUri, image);
                } catch (FileNotFoundException e) {
                    Logger.error(e);
                }
            }

            avatarView.setContent(image);
        } else {
            avatarView.setContentDefault();
        }
    }
}
