/*
 * Binds rows for the contact picker. createView inflates each row once and caches its views in a
 * holder on the view tag, and bindView fills that holder from a ContactItem. A row is drawn as one
 * of four shapes: the two placeholder users recognised by fixed uris, a real user, or a local
 * address-book contact. Selection lives in the activity's selectedUris and selectedPins sets, and
 * bindView copies it into each row's activated state and checkbox so that recycled rows show the
 * right state.
 */
package com.vallevik.ui.activities;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.events.DataSource;
import com.vallevik.iceberg.ContactItem;
import com.vallevik.iceberg.ContactKind;
import com.vallevik.model.Contact;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.ui.AvatarView;
import com.vallevik.ui.ChatDataSource;
import com.vallevik.util.ConversationChecks;

final class SelectContactAdapter extends ChatDataSource
{

    final SelectContactActivity activity;

    SelectContactAdapter( final SelectContactActivity activity, final DataSource datasource )
    {
        super( datasource );
        this.activity = activity;
    }

    /**
     * @param obj {@link ContactItem} of the row.
     *
     * @return Key identifying the contact item.
     */
    @Override
    protected final Object getItemKey( final Object obj )
    {
        return ( (ContactItem)obj ).getKey();
    }

    /**
     * @param view {@link View} created by
     *             {@link #createView(int, View, ViewGroup)}.
     * @param obj  {@link ContactItem} to show.
     */
    @Override
    protected final void bindView( final View view, final Object obj )
    {
        boolean flag = false;
        final ContactItem contactItem = (ContactItem)obj;
        final SelectContactViewHolder viewholder = (SelectContactViewHolder)view.getTag();
        // The row view is set on the checkbox again so that the checked listener can find this
        // row's list position, even when the holder came from a recycled view.
        viewholder.checkBox.setTag( view );
        CheckBox checkBox = viewholder.checkBox;
        int i;
        // Checkboxes are View.GONE in onlyOne mode, where one tap returns at once, and View.VISIBLE
        // otherwise.
        if( activity.onlyOne ) {
            i = View.GONE;
        }
        else {
            i = View.VISIBLE;
        }
        checkBox.setVisibility( i );
        // This is the placeholder row added by the list loader. It shows a find-more-friends entry
        // with an add-contact icon and no status line or checkbox.
        if( contactItem.kind == ContactKind.USER && TextUtils.equals( contactItem.contact.uri, "select_contact_activity_find_more_fake_user_uri" ) ) {
            viewholder.title.setText( R.string.find_more_friends );
            viewholder.status.setVisibility( View.GONE );
            viewholder.avatar.setContent( R.drawable.ic_menu_add_contact );
            viewholder.checkBox.setVisibility( View.GONE );
        }
        else if( contactItem.kind == ContactKind.USER && TextUtils.equals( contactItem.contact.uri, "select_contact_activity_start_chat_from_pin_fake_user_uri" ) ) {
            viewholder.title.setText( R.string.start_pin_chat );
            viewholder.status.setVisibility( View.GONE );
            // The search watcher sets pinSearchMode only while the search text is a valid PIN
            // other than the user's own. Until then, the row shows the disabled icon.
            if( activity.pinSearchMode ) {
                viewholder.avatar.setContent( R.drawable.ic_chat_pin );
            }
            else {
                viewholder.avatar.setContent( R.drawable.ic_chat_pin_disabled );
            }
            viewholder.checkBox.setVisibility( View.GONE );
        }
        else if( contactItem.kind == ContactKind.USER ) {
            final Contact contact = contactItem.contact;
            viewholder.title.setText( MessageUtils.getDisplayName( contact ) );
            // The icon is reset to null for every user row. A recycled row therefore drops a
            // protected icon it drew for an earlier contact.
            Object icon = null;
            if( activity.showIfProtected ) {
                boolean protectedContact = ConversationChecks.isProtected( contact );
                icon = null;
                if( protectedContact ) {
                    icon = activity.protectedIcon;
                }
            }
            viewholder.title.setCompoundDrawablesWithIntrinsicBounds( ( (Drawable)icon ), null, null, null );
            viewholder.avatar.setContent( contact );
            final String s = MessageUtils.getContactStatus( activity, contact );
            // An empty status string hides the status line (GONE) instead of leaving a blank line.
            if( !s.isEmpty() ) {
                viewholder.status.setText( s );
                viewholder.status.setVisibility( View.VISIBLE );
            }
            else {
                viewholder.status.setVisibility( View.GONE );
            }
            // A user counts as selected if its uri is in selectedUris or its pin is in
            // selectedPins. The pin check covers group invite mode, where the click listener
            // stores pins even for users.
            if( activity.selectedUris.contains( contact.uri ) || activity.selectedPins.contains( contactItem.getPin() ) ) {
                flag = true;
            }
            view.setActivated( flag );
            // The check goes through setCheckedSilently rather than a plain setChecked call,
            // because the checkbox's change listener performs an item click on every change.
            SelectContactActivity.setCheckedSilently( activity, viewholder.checkBox, flag );
        }
        else if( contactItem.kind == ContactKind.LOCAL_CONTACT ) {
            final com.vallevik.iceberg.Contact contact1 = contactItem.localContact;
            viewholder.title.setText( contact1.name );
            viewholder.avatar.setContent( contact1 );
            viewholder.status.setVisibility( View.GONE );
            // Local contacts are tracked only by pin, never by uri.
            final boolean flag1 = activity.selectedPins.contains( contactItem.getPin() );
            view.setActivated( flag1 );
            SelectContactActivity.setCheckedSilently( activity, viewholder.checkBox, flag1 );
        }
    }

    /**
     * @param i           List row index to create view.
     * @param view        Existing view of the row, if any.
     * @param viewgroup   Parent the view will be attached to.
     *
     * @return A newly inflated row view.
     */
    @Override
    protected final View createView( final int i, final View view, final ViewGroup viewgroup )
    {
        // With attachToRoot set to false, the list attaches the row itself while the parent's
        // layout params still apply.
        final View view1 = LayoutInflater.from( activity ).inflate( R.layout.list_item_select_contact, viewgroup, false );
        final SelectContactViewHolder viewholder = new SelectContactViewHolder( this, (byte)0 );
        viewholder.title = (TextView)view1.findViewById( R.id.contact_name );
        viewholder.avatar = (AvatarView)view1.findViewById( R.id.contact_photo );
        // showIfBusy is read only here, once per inflated row, and not again in bindView.
        viewholder.avatar.toggleBusyIcon( activity.showIfBusy );
        viewholder.status = (TextView)view1.findViewById( R.id.contact_status );
        viewholder.checkBox = (CheckBox)view1.findViewById( R.id.select_contact_checkbox );
        viewholder.checkBox.setTag( view1 );
        // All rows share the activity's single checked listener, which finds the row through the
        // checkbox's tag.
        viewholder.checkBox.setOnCheckedChangeListener( activity.checkedListener );
        view1.setTag( viewholder );
        return view1;
    }

    /**
     * Returning false tells the list that some rows may be disabled, so it asks isEnabled for each
     * position.
     */
    @Override
    public final boolean areAllItemsEnabled()
    {
        return false;
    }
}
