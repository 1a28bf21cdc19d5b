/*
 * Collects a typed entry for a spinner through an InputDialog and merges it into the spinner's
 * ArrayAdapterSpinner. show builds the dialog and installs one listener for both the Add button
 * and dismissal. The constructor records the adapter's selected position, which is the position
 * the user picked to open the dialog. onClick rebuilds the adapter's items with the entry and
 * selects it. onDismiss restores the previous selection only if the selection still sits at the
 * recorded position.
 */
package com.vallevik.ui.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Spinner;

import com.vallevik.R;
import com.vallevik.ui.ArrayAdapterSpinner;
import com.vallevik.ui.dialogs.InputDialog;

import java.util.ArrayList;

/**
 * Asks for a new entry of a list item form spinner whose first two entries are its "new" and
 * "none" choices. Add puts the typed entry among the others and selects it; otherwise the spinner
 * goes back to its previous selection.
 */
final class SpinnerEntryDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
    final InputDialog dialog;
    final ArrayAdapterSpinner adapter;
    final Spinner spinner;
    private final int newEntryPosition;

    private SpinnerEntryDialogListener(InputDialog dialog, ArrayAdapterSpinner adapter, Spinner spinner) {
        this.dialog = dialog;
        this.adapter = adapter;
        this.spinner = spinner;
        // Read at construction, before any change, so onDismiss can tell whether Add moved the
        // selection away.
        this.newEntryPosition = adapter.selectedPosition;
    }

    static void show(Activity activity, ArrayAdapterSpinner adapter, Spinner spinner, int titleResId) {
        InputDialog dialog = InputDialog.newInstance(activity);
        dialog.setTitleRes(titleResId);
        dialog.maxLength = 64;
        SpinnerEntryDialogListener listener = new SpinnerEntryDialogListener(dialog, adapter, spinner);
        // Cancel gets no listener of its own; undoing the selection is left to onDismiss.
        dialog.setNegativeButtonRes(R.string.cancel).setPositiveButtonRes(R.string.add).positiveListener = listener;
        dialog.dismissListener = listener;
        dialog.showWithTransaction();
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Trimmed, so " x " and "x" count as the same entry in the contains check below.
        String entry = this.dialog.getText().trim();
        ArrayList<String> entries = new ArrayList<String>();
        for (int i = 0; i < this.adapter.getCount(); i++) {
            entries.add(this.adapter.getItem(i));
        }
        // A duplicate is not added twice; setSelectedItem then selects the existing copy.
        if (!entries.contains(entry)) {
            entries.add(entry);
        }
        ArrayList<Integer> specialPositions = new ArrayList<Integer>();
        // Positions 0 and 1 are passed as special, so the new and none choices stay marked after
        // the rebuild.
        specialPositions.add(0);
        specialPositions.add(1);
        this.adapter.setItems(entries, specialPositions);
        this.adapter.setSelectedItem(entry);
        this.spinner.setSelection(this.adapter.selectedPosition);
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (this.adapter.selectedPosition == this.newEntryPosition) {
            this.adapter.selectedPosition = this.adapter.previousPosition;
            this.spinner.setSelection(this.adapter.selectedPosition);
        }
    }
}
