package com.vallevik.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vallevik.R;

/**
 * A one-time tech tip shown over a view: a card (a tip layout of its own, or a title, a body and a
 * picture) in a popup centred on the anchor's window. Its OK button, or a touch outside it,
 * dismisses it.
 */
public final class TechTipDialog {

    private final Activity activity;
    private final View content;
    private PopupWindow popup;

    /**
     * A tip whose card is the given layout; the layout holds a tech_tip_dismiss button.
     */
    public TechTipDialog(Activity activity, int layoutId) {
        this.activity = activity;
        content = LayoutInflater.from(activity).inflate(layoutId, null);
        content.findViewById(R.id.tech_tip_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popup != null) {
                    popup.dismiss();
                }
            }
        });
    }

    /**
     * A tip with a title, a body (string resources) and a picture (a drawable resource).
     */
    public TechTipDialog(Activity activity, int titleId, int bodyId, int imageId) {
        this(activity, R.layout.view_tech_tip);
        ((TextView) content.findViewById(R.id.tech_tip_title)).setText(titleId);
        ((TextView) content.findViewById(R.id.tech_tip_body)).setText(bodyId);
        ((ImageView) content.findViewById(R.id.tech_tip_image)).setImageResource(imageId);
    }

    /**
     * Shows the tip over the anchor's window. Returns false, showing nothing, while the anchor is
     * not attached to a window or the activity is finishing.
     */
    public boolean show(View anchor) {
        if (activity.isFinishing() || anchor.getWindowToken() == null) {
            return false;
        }
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        return true;
    }
}
