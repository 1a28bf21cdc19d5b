package com.vallevik.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.vallevik.Logger;

/**
 * A simple OnClickListener to listen to a view, and launch the
 * view with the appropriate link for the legal buttons.
 *
 */
final class LegalLinkClickListener implements View.OnClickListener {
    /**
     * A new OnclickListener for the legal screen.
     *
     * @param activity The activity reference (passed in for startActivity)
     */
    LegalLinkClickListener(final LegalActivity activity) {
        // Links are opened through this activity.
        this.activity = activity;
    }

    /**
     * When the user clicks on the view, launch the correct link using the tag associated
     * with the view.
     *
     * @param view The view that was clicked.
     */
    @Override
    public final void onClick(final View view) {
        Logger.userAction("mOnClickListener Clicked", LegalActivity.class);
        // Only Button views are handled. Each button's tag must hold the URL as a String; any
        // other tag type throws ClassCastException.
        if (view != null && view instanceof Button) {
            String url = (String) ((Button) view).getTag();
            // ACTION_VIEW lets whatever app handles the URL scheme open it, usually a browser.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(browserIntent);
        }
    }

    /** The activity used to open the link. */
    private final LegalActivity activity;
}
