/*
 * Handles taps in the group picker. In single-select mode the tapped group's uri is picked and the
 * activity finishes at once. Otherwise the tap toggles the row's activated state and the uri's
 * membership in selectedGroupUris. The toolbar title then shows the new count, and the positive
 * button is enabled only while something is selected.
 */
package com.vallevik.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.vallevik.R;
import com.vallevik.groups.GroupInfo;

import java.text.MessageFormat;

final class SelectGroupItemClickListener implements AdapterView.OnItemClickListener
{

    final SelectGroupActivity activity;
    final boolean singleSelect;

    SelectGroupItemClickListener( final SelectGroupActivity activity, final boolean singleSelect )
    {
        this.activity = activity;
        this.singleSelect = singleSelect;
    }

    @Override
    public final void onItemClick( final AdapterView<?> adapterview, final View view, final int i, final long l )
    {
        final Object obj = activity.groupAdapter.getItem( i );
        if( singleSelect ) {
            activity.selectedGroupUris.add( ( (GroupInfo)obj ).uri );
            SelectGroupActivity.finishWithSelection( activity );
        }
        else {
            boolean flag = false;
            // The row's activated state decides the toggle, so it must match the set. For example,
            // a row that is not activated becomes activated and its uri is added.
            if( !view.isActivated() ) {
                flag = true;
            }
            view.setActivated( flag );
            if( flag ) {
                activity.selectedGroupUris.add( ( (GroupInfo)obj ).uri );
            }
            else {
                activity.selectedGroupUris.remove( ( (GroupInfo)obj ).uri );
            }
            // The title pattern takes the count as its only argument; with two groups selected, it
            // is filled in with 2.
            final MessageFormat messageformat = new MessageFormat( activity.getResources().getString( R.string.select_group_activity_title ) );
            final Object aobj[] = new Object[1];
            aobj[0] = Integer.valueOf( activity.selectedGroupUris.size() );
            activity.toolbar.setTitle( messageformat.format( aobj ) );
            boolean flag1 = false;
            if( !activity.selectedGroupUris.isEmpty() ) {
                flag1 = true;
            }
            activity.toolbar.setPositiveButtonEnabled( flag1 );
        }
    }
}
