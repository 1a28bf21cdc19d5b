/*
 * Hides the keyboard on a touch whenever the window has a focused view. It returns false so the
 * event is not consumed and normal touch handling continues.
 */
package com.vallevik.ui.activities;

import android.view.MotionEvent;
import android.view.View;

import com.vallevik.util.ActivityUtils;

final class SelectContactTouchListener implements View.OnTouchListener
{

    final SelectContactActivity activity;

    SelectContactTouchListener( final SelectContactActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch( final View view, final MotionEvent motionevent )
    {
        if( activity.getWindow() != null && activity.getWindow().getCurrentFocus() != null ) {
            ActivityUtils.hideKeyboard( activity, true );
        }
        return false;
    }
}
