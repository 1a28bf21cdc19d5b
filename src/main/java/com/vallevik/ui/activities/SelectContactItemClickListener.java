/*
 * Handles a tap on any contact picker row, including the clicks the checkbox listener performs.
 * The PIN placeholder starts a PIN search. In onlyOne mode the pick is returned in the result
 * Intent. Otherwise a tap either toggles the row in multi-select mode and refreshes the toolbar
 * title, buttons and select-all item, or, when multi-select is not active, picks the contact and
 * finishes. Users go into selectedUris, while local contacts and every pick in group invite mode
 * go into selectedPins.
 */
package com.vallevik.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.vallevik.R;
import com.vallevik.bali.ui.toolbar.DisplayOption;
import com.vallevik.iceberg.ContactItem;
import com.vallevik.iceberg.ContactKind;
import com.vallevik.util.ConversationChecks;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

final class SelectContactItemClickListener implements AdapterView.OnItemClickListener
{

    final SelectContactActivity activity;

    SelectContactItemClickListener( final SelectContactActivity act )
    {
        activity = act;
    }

    @Override
    public final void onItemClick( final AdapterView adapterview, final View view, final int i, final long l )
    {
        ContactItem contactItem = (ContactItem)activity.contactsAdapter.getItem( i );
        if( contactItem.kind == ContactKind.USER && TextUtils.equals( contactItem.contact.uri, "select_contact_activity_start_chat_from_pin_fake_user_uri" ) ) {
            // The PIN row never becomes a selection; it only submits the search text.
            SelectContactActivity.submitSearch( activity );
        }
        else if( activity.onlyOne ) {
            final Intent intent = new Intent();
            // The find-more row returns only the show-invites-tab extra and no contact.
            if( contactItem.kind == ContactKind.USER && TextUtils.equals( contactItem.contact.uri, "select_contact_activity_find_more_fake_user_uri" ) ) {
                intent.putExtra( "com.vallevik.result.show.invites.tab", true );
            }
            else if( contactItem.kind == ContactKind.USER ) {
                // The uri is added to the set and the whole set is returned, so any uris already
                // in selectedUris are returned along with it.
                activity.selectedUris.add( contactItem.contact.uri );
                intent.putStringArrayListExtra( "com.vallevik.selectedcontactsuris",
                                new ArrayList<String>( activity.selectedUris ) );
                if( activity.passthroughBundle != null ) {
                    intent.putExtra( "com.vallevik.selectcontact.bundle.passthrough", activity.passthroughBundle );
                }
                if( !TextUtils.isEmpty( activity.adIdToShare ) ) {
                    intent.putExtra( "com.vallevik.resultadid", activity.adIdToShare );
                }
            }
            else {
                // Every non-user kind ends up here and is returned by pin.
                activity.selectedPins.add( contactItem.getPin() );
                intent.putStringArrayListExtra( "com.vallevik.selectedcontactspins", new ArrayList<String>( activity.selectedPins ) );
                if( activity.passthroughBundle != null ) {
                    intent.putExtra( "com.vallevik.selectcontact.bundle.passthrough", activity.passthroughBundle );
                }
                if( !TextUtils.isEmpty( activity.adIdToShare ) ) {
                    intent.putExtra( "com.vallevik.resultadid", activity.adIdToShare );
                }
            }
            activity.setResult( Activity.RESULT_OK, intent );
            activity.finish();
        }
        else {
            // Multi-select is active once anything is selected, right after a checkbox change, or
            // in onlyMultiple, group invite or broadcast mode.
            if( activity.selectedUris.size() + activity.selectedPins.size() != 0 || activity.checkboxClicked || activity.onlyMultiple || activity.groupInvite || activity.forBroadcast ) {
                // The new state is the inverse of the row's activated state, which bindView keeps
                // in step with the selection sets.
                final boolean flag = !view.isActivated();
                view.setActivated( flag );
                final SelectContactViewHolder viewholder = (SelectContactViewHolder)view.getTag();
                if( viewholder != null ) {
                    SelectContactActivity.setCheckedSilently( activity, viewholder.checkBox, flag );
                }
                if( flag ) {
                    // In group invite mode pins are collected even for users. Removal below
                    // follows the same rule, so an item is always removed from the set it was
                    // added to.
                    if( activity.groupInvite || contactItem.kind == ContactKind.LOCAL_CONTACT ) {
                        activity.selectedPins.add( contactItem.getPin() );
                    }
                    else {
                        activity.selectedUris.add( contactItem.contact.uri );
                    }
                }
                else if( activity.groupInvite || contactItem.kind == ContactKind.LOCAL_CONTACT ) {
                    activity.selectedPins.remove( contactItem.getPin() );
                }
                else {
                    activity.selectedUris.remove( contactItem.contact.uri );
                }
                // The count covers both sets. For example, two uris and one pin give 3 in the
                // title.
                final int j = activity.selectedUris.size() + activity.selectedPins.size();
                boolean flag1 = activity.showIfProtected;
                boolean flag2 = false;
                // The protected title needs showIfProtected, at least one selected uri, and every
                // selected user to be protected; pins are not checked. The loop stops at the first
                // unprotected user.
                if( flag1 ) {
                    int k = activity.selectedUris.size();
                    flag2 = false;
                    if( k > 0 ) {
                        flag2 = true;
                    }
                }
                for( Iterator<String> iterator = activity.selectedUris.iterator(); flag2 && iterator.hasNext(); ) {
                    flag2 = flag2 & ConversationChecks.isProtected( activity.contactRepository.getUser( iterator.next() ) );
                }
                if( flag2 ) {
                    activity.toolbar.setTitle( activity.getResources()
                                    .getString( R.string.select_contact_activity_protected_title, new Object[] {
                                        Integer.valueOf( j )
                                    } ) );
                }
                else {
                    // The plain title gets the count through MessageFormat, while the protected
                    // title gets it through getString's format arguments.
                    activity.toolbar
                                    .setTitle( MessageFormat.format( activity.getResources()
                                                    .getString( R.string.select_contact_activity_title ), new Object[] {
                                        Integer.valueOf( j )
                                    } ) );
                }
                // Select-all stays enabled while fewer items are selected than the contact source
                // holds. For example, 3 selected of 10 gives true. Placeholder rows are not in
                // that source.
                final boolean flag3 = j < activity.contactSource.getItems().size();
                activity.selectAllEnabled = flag3;
                // Rows are rebound so their checkboxes and activated states match the updated
                // sets.
                activity.contactsAdapter.notifyDataSetChanged();
                boolean flag4 = false;
                if( !activity.selectedUris.isEmpty() ) {
                    flag4 = true;
                }
                if( !activity.selectedPins.isEmpty() ) {
                    flag4 = true;
                }
                // The positive button and the both-buttons layout appear only while at least one
                // uri or pin is selected.
                activity.toolbar.setPositiveButtonEnabled( flag4 );
                DisplayOption displayopt;
                if( flag4 ) {
                    displayopt = DisplayOption.BOTH_BUTTONS;
                }
                else {
                    displayopt = DisplayOption.DEFAULT;
                }
                activity.toolbar.setDisplayOption( displayopt );
                // The select-all menu item is shown only for broadcasts with nothing selected.
                if( activity.forBroadcast && !flag4 ) {
                    activity.selectAllItem.setVisible( true );
                }
                else {
                    activity.selectAllItem.setVisible( false );
                }
            }
            else {
                // First tap in single-pick mode selects the contact and returns at once
                if( activity.groupInvite || contactItem.kind == ContactKind.LOCAL_CONTACT ) {
                    activity.selectedPins.add( contactItem.getPin() );
                }
                else {
                    activity.selectedUris.add( contactItem.contact.uri );
                }
                SelectContactActivity.finishWithSelection( activity );
            }
            // The flag is cleared so that the next plain row tap is judged without this checkbox
            // change.
            activity.checkboxClicked = false;
        }
    }
}
