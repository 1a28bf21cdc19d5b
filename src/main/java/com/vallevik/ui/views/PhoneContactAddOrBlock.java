package com.vallevik.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.vallevik.util.ObservableValue;

/**
 * The conversation's bar for adding or blocking a person who is not a contact. height is the
 * space it takes, 0 while it is gone, so the message list can pad its top by it.
 */
public class PhoneContactAddOrBlock extends LinearLayout {
    public final ObservableValue<Integer> height = new ObservableValue<Integer>(0);

    public PhoneContactAddOrBlock(Context context) {
        super(context);
    }

    public PhoneContactAddOrBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        height.set(visibility == GONE ? 0 : getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height.set(getVisibility() == GONE ? 0 : h);
    }
}
