/*
 * Each call to setListener adds another text watcher, so calling it twice reports every change to
 * both listeners. Only afterTextChanged does any work.
 */
package com.vallevik.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Search box that hands its text to a listener each time the text changes.
 */
public class SearchEditText extends EditText {

    public SearchEditText(Context context) {
        super(context);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * listener is captured as it is, so a null listener fails on the first edit rather than here.
     */
    public void setListener(final SearchFilterListener listener) {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole current text is passed, not the changed range, so clearing the box
                // passes an empty string.
                listener.filterContacts(s.toString());
            }
        });
    }
}
