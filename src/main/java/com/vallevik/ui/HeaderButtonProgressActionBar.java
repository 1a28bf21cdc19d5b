/*
 * Adds a small progress spinner to a ButtonToolbar and keeps it hidden until showProgress(true) is
 * called.
 */
package com.vallevik.ui;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import com.vallevik.bali.ui.toolbar.ButtonToolbar;

/**
 * ButtonToolbar with a small progress indicator shown while a request it sent is pending.
 */
public class HeaderButtonProgressActionBar extends ButtonToolbar {
    private final ProgressBar progressBar;

    public HeaderButtonProgressActionBar(Context context) {
        this(context, null);
    }

    public HeaderButtonProgressActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The progressBarStyleSmall style attribute gives the small spinner form of ProgressBar.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(View.GONE);
        // END with CENTER_VERTICAL puts the spinner at the toolbar's trailing edge, centered in
        // height. Because it starts GONE, it takes no space until shown.
        addView(progressBar, new Toolbar.LayoutParams(Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
