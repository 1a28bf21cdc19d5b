package com.vallevik.ui.activities;

import android.content.DialogInterface;

import com.vallevik.util.ActivityUtils2;

/**
 * Hides the soft keyboard whenever the category dialog closes, however it was dismissed.
 */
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
        ActivityUtils2.hideKeyboard( activity, true );
    }
}
