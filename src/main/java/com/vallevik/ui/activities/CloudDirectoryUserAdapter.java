package com.vallevik.ui.activities;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.model.BbmdsModel;
import com.vallevik.ui.AvatarView;

import java.util.ArrayList;

/**
 * An adapter for a ListView to list users that have been retrieved from a lookup operation.
 */
final class CloudDirectoryUserAdapter extends ArrayAdapter<CloudDirectoryUser> implements ListAdapter {

    /** Activity associated with this adapter. */
    final CloudDirectorySearchActivity activity;

    /**
     * CloudDirectoryUserAdapter constructor.
     * @param activity the calling activity.
     * @param context the calling context.
     * @param array the data to populate the list with.
     */
    public CloudDirectoryUserAdapter(CloudDirectorySearchActivity activity, Context context, ArrayList<CloudDirectoryUser> array) {
        super(context, R.layout.list_item_contact_list, array);
        this.activity = activity;

    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        UserRowHolder holder = null;
        CloudDirectoryUser user = getItem(position);

        // A recycled row already carries its UserRowHolder in the tag, so view lookups run only
        // when a row is first inflated.
        if (row == null) {
            holder = new UserRowHolder(this);

            // attachToRoot is false because the list adds the row itself.
            row = LayoutInflater.from(getContext()).inflate(R.layout.list_item_contact_list,
                    parent, false);

            holder.avatar = (AvatarView) row.findViewById(R.id.contact_avatar);
            holder.nameView = (TextView) row.findViewById(R.id.contact_name);
            holder.messageView = (TextView) row.findViewById(R.id.contact_message);
            row.setTag(holder);
        } else {
            holder = (UserRowHolder) row.getTag();
        }

        holder.nameView.setText(user.getFullName());
        holder.messageView.setText(user.email);

        AvatarView load = holder.avatar;
        BbmdsModel model = user.activity.session;
        String fullName = user.getFullName();
        // 0 means no letter found yet.
        char firstLetter = 0;
        if (!TextUtils.isEmpty(fullName)) {
            int size = fullName.length();

            // Takes the first letter anywhere in the name, upper-cased: " 3 bob" gives 'B'. Names
            // without letters, including the single space of a nameless user, keep 0.
            for (int i = 0; i < size; i++) {
                char ch = fullName.charAt(i);
                if (Character.isLetter(ch)) {
                    firstLetter = Character.toUpperCase(ch);
                    break;
                }
            }
        }

        // Use the default avatar when no letter was found, otherwise the avatar for the letter
        if (firstLetter == 0 || Character.isWhitespace(firstLetter)) {
            load.setContent(model.avatarCache.getDefaultAvatar());
        } else {
            // Upper-casing means "alice" and "Alice" share one letter avatar.
            load.setContent(model.avatarCache.getInitialAvatar(firstLetter).get());
        }

        return row;
    }
}
