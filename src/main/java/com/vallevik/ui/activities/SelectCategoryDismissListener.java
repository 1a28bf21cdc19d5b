/*
 * Hides the soft keyboard each time the category dialog this listener is attached to is dismissed,
 * whatever caused the dismissal.
 */
package com.vallevik.ui.activities;

import android.content.DialogInterface;

import com.vallevik.util.ActivityUtils;

final class SelectCategoryDismissListener implements DialogInterface.OnDismissListener
{

    final SelectCategoryActivity activity;

    SelectCategoryDismissListener( final SelectCategoryActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onDismiss( final DialogInterface dialog )
    {
        ActivityUtils.hideKeyboard( activity, true );
    }
}
