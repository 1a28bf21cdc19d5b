/*
 * Base quick-share panel that passes all three constructors straight to CustomView and gives
 * subclasses empty inflateContent and releaseContent hooks, so a subclass can build its content on
 * demand and drop it later.
 */
package com.vallevik.ui;

import android.content.Context;
import android.util.AttributeSet;

public class QuickShareBaseView extends CustomView {
    public QuickShareBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public QuickShareBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickShareBaseView(Context context) {
        super(context);
    }

    public void inflateContent() {
        //Override this
    }

    public void releaseContent() {
        //Override this
    }

}
