/*
 * Builds a selector entry in code: a fixed-width swatch beside a column holding a name line and a
 * status line. setMode picks what the entry stands for and clears the user outside mode 1. setUser
 * switches to mode 1 and fills in the name, and setColor paints the swatch. Every change ends in
 * updateStatus, which shows the status line only when the entry is expanded and has a user.
 */
package com.vallevik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.glympse.android.api.GUser;
import com.vallevik.R;

/**
 * One entry of a GlympseUserSelector: a color swatch and a name. Mode 0 asks to choose a person,
 * mode 1 shows a user (setUser), mode 2 stands for everyone. Expanded, a user's entry also tells
 * whether the user is sharing now.
 */
public class GlympseUserSelectorItem extends LinearLayout {
    private final View swatch;
    private final TextView name;
    private final TextView status;
    private GUser user;
    private boolean expanded;

    public GlympseUserSelectorItem(Context context) {
        this(context, null);
    }

    public GlympseUserSelectorItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        swatch = new View(context);
        addView(swatch, new LayoutParams(getResources().getDimensionPixelSize(R.dimen.glympse_user_swatch_size),
                LayoutParams.MATCH_PARENT));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        name = new TextView(context);
        status = new TextView(context);
        texts.addView(name);
        texts.addView(status);
        addView(texts);
        // Starts in mode 0, so a new entry shows the prompt, with no user and an invisible swatch.
        setMode(0);
    }

    public void setMode(int mode) {
        // Mode 1 keeps whatever user is stored, and setUser stores its new user right after
        // calling this.
        if (mode != 1) {
            user = null;
        }
        // INVISIBLE rather than GONE keeps the swatch's space in the layout in modes 0 and 2.
        swatch.setVisibility(mode == 1 ? VISIBLE : INVISIBLE);
        if (mode == 0) {
            name.setText(R.string.glympse_selector_choose);
        } else if (mode == 2) {
            name.setText(R.string.glympse_selector_everyone);
        }
        updateStatus();
    }

    public void setUser(GUser user) {
        setMode(1);
        this.user = user;
        name.setText(user.isSelf() ? getContext().getString(R.string.glympse_selector_me) : user.getNickname());
        updateStatus();
    }

    public GUser getUser() {
        return user;
    }

    /** colorRes is a color resource. */
    public void setColor(int colorRes) {
        swatch.setBackgroundColor(getResources().getColor(colorRes));
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        updateStatus();
    }

    private void updateStatus() {
        // The status text below is set even while hidden, so it is already current when the entry
        // expands.
        status.setVisibility(expanded && user != null ? VISIBLE : GONE);
        if (user != null) {
            status.setText(user.getActive() != null ? R.string.glympse_selector_sharing
                    : R.string.glympse_selector_not_sharing);
        }
    }
}
