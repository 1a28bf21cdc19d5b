/*
 * Refreshes the picker's empty-state display by calling updateEmptyState on the activity whenever
 * its onChanged callback fires.
 */
package com.vallevik.ui.activities;

import com.vallevik.events.LifecycleListener;

final class SelectContactRefresher extends LifecycleListener
{

    final SelectContactActivity activity;

    SelectContactRefresher( final SelectContactActivity act )
    {
        super( (byte)0 );
        activity = act;
    }

    @Override
    protected final void onChanged()
    {
        activity.updateEmptyState();
    }
}
