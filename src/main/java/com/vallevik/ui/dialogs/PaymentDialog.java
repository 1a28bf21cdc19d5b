/*
 * Shows a payment-method list as a retained dialog fragment that cannot be cancelled. Callers
 * create it with newInstance, call loadMenuItems to fill the title and entries, set
 * selectionListener, and then call showPaymentDialog. onCreateDialog builds the list from
 * menuItems. Each row's action reports the chosen method to the listener before the click listener
 * dismisses the dialog.
 */
package com.vallevik.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import com.vallevik.R;

import java.util.ArrayList;
import java.util.List;

public final class PaymentDialog extends DialogFragment
{
    /**
     * Must be an Activity, because the show and dismiss paths cast it to one.
     */
    protected Context context;
    public String title;
    /**
     * Starts empty, so a dialog built without calling loadMenuItems shows no rows.
     */
    public List<PaymentMenuItem> menuItems = new ArrayList<PaymentMenuItem>();
    public PaymentSelectionListener selectionListener;
    
    private AlertDialog dialog;

    public static PaymentDialog newInstance(Context context) {

        PaymentDialog dialog = new PaymentDialog();
        dialog.context = context;
        dialog.setRetainInstance(true);

        return dialog;
    }

    @Override
    public final void onDestroyView() {
        // For a retained instance, clears the dismiss message so that tearing down the view does
        // not dismiss the dialog.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }

        super.onDestroyView();
    }

    /**
     * Replaces menuItems with a new list rather than appending to it, so repeated calls leave the
     * same two single-line entries.
     */
    public final void loadMenuItems()
    {
        List <PaymentMenuItem> items = new ArrayList <PaymentMenuItem>();
        
        items.add(new PaymentMenuItem(
            context.getResources().getString(R.string.pay_with_blackberry), 
            R.drawable.ic_carrier_billing,
            new BlackBerryPaymentAction(this)));
        
       items.add(new PaymentMenuItem(
            context.getResources().getString(R.string.pay_with_google_play), 
            R.drawable.ic_google_play,
            new GooglePlayPaymentAction(this)));

        this.title = context.getString(R.string.purchase_options);
        this.menuItems = items;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
    	AlertDialog.Builder builder;

        // API 21 and later use the platform Material light alert theme; older versions fall back
        // to the AppCompat light dialog theme.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
        	Context contextThemeWrapper = new ContextThemeWrapper(context, android.R.style.Theme_Material_Light_Dialog_Alert);
        	builder = new AlertDialog.Builder(contextThemeWrapper);
        }
        else
        {
        	Context contextThemeWrapper = new ContextThemeWrapper(context, R.style.Theme_AppCompat_Light_Dialog);
        	builder = new AlertDialog.Builder(contextThemeWrapper);
        }

        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        
        builder.setAdapter(new PaymentMenuAdapter(context, menuItems), new PaymentMenuClickListener(this));

        // Back presses and outside taps do not close the dialog; picking a row dismisses it.
        setCancelable(false);
        dialog = builder.create();
        
        return dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        final FragmentTransaction ft = ((Activity) context).getFragmentManager().beginTransaction();
        Fragment prev = ((Activity) context).getFragmentManager().findFragmentByTag("PaymentDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        super.onDismiss(dialog);
    }

    public final void showPaymentDialog() {
        // Any fragment already under the "PaymentDialog" tag is removed in the same transaction
        // that show commits, so two copies do not stack.
        final FragmentTransaction ft = ((Activity) context).getFragmentManager().beginTransaction();

        Fragment prev = ((Activity) context).getFragmentManager().findFragmentByTag("PaymentDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        setShowsDialog(true);
        show(ft, "PaymentDialog");
    }
}
