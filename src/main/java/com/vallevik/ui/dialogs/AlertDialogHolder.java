/*
 * Pairs a context with an AlertDialog builder created on that context with the Holo dark theme, so
 * callers can share both.
 */
package com.vallevik.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;

public final class AlertDialogHolder
{
    public final Context context;
    public final AlertDialog.Builder builder;

    public AlertDialogHolder(Context context)
    {
        this.context = context;
        builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
    }
}
