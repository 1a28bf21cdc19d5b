package com.vallevik.ui;

import android.text.InputFilter;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Caps the number of characters an EditText accepts: typed or pasted text past the limit is cut
 * off. The cap is added to the field's other input filters and stays until detach().
 */
public final class EditTextLimiter extends InputFilter.LengthFilter {
    private final EditText editText;

    private EditTextLimiter(EditText editText, int maxLength) {
        super(maxLength);
        this.editText = editText;
    }

    /**
     * Limits editText to maxLength characters; the returned limiter can take the limit off again.
     */
    public static EditTextLimiter setMaxLength(EditText editText, int maxLength) {
        EditTextLimiter limiter = new EditTextLimiter(editText, maxLength);
        InputFilter[] filters = editText.getFilters();
        InputFilter[] withLimiter = Arrays.copyOf(filters, filters.length + 1);
        withLimiter[filters.length] = limiter;
        editText.setFilters(withLimiter);
        return limiter;
    }

    /**
     * Removes this limit from the field; its other filters stay.
     */
    public void detach() {
        List<InputFilter> filters = new ArrayList<InputFilter>(Arrays.asList(editText.getFilters()));
        filters.remove(this);
        editText.setFilters(filters.toArray(new InputFilter[filters.size()]));
    }
}
