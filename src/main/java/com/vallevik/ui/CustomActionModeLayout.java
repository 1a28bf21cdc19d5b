/*
 * Layout of an action mode bar. Once its XML children are inflated, it finds its close button and
 * puts a cancel listener on it.
 */
package com.vallevik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.vallevik.R;

/**
 * An action mode bar whose close button logs the cancel click.
 */
public class CustomActionModeLayout extends LinearLayout {
    public CustomActionModeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children exist only after inflation, so the lookup cannot happen in the constructor.
        View closeButton = findViewById(R.id.action_mode_close_button);
        // If the layout has no view with this id, inflation still finishes and no listener is set.
        if (closeButton != null) {
            closeButton.setOnClickListener(new CancelClickListener(this));
        }
    }
}
