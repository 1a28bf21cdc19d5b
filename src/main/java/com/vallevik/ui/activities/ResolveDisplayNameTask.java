/*
 * Finishes the display-name lookup begun by FetchDisplayNameTask, reading that task's activity,
 * params and handler. With a pending request on the activity, it returns false while the partner
 * app's existence is MAYBE, and shows an error dialog and stops when it is NO. Otherwise it puts
 * the partner app's displayName into params, and the params then go to the handler; with no
 * pending request they go there unchanged.
 */
package com.vallevik.ui.activities;

import com.vallevik.R;
import com.vallevik.events.ActionListener;
import com.vallevik.model.AttachmentItem;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.TriState;

final class ResolveDisplayNameTask extends ActionListener {
    private final FetchDisplayNameTask outer;

    ResolveDisplayNameTask(final FetchDisplayNameTask outer) {
        this.outer = outer;
    }

    @Override
    protected boolean attempt() {
        boolean result = true;

        if (outer.activity.pendingRequest != null) {

            AttachmentItem contact = outer.activity.pendingRequest.getPartnerApp();

            if (contact.exists == TriState.MAYBE) {
                return false;
            }
            if (contact.exists == TriState.NO) {
                String titleMsg = outer.activity.getString(
                        R.string.partner_app_invalid_request_dialog_title
                );
                ActivityUtils.showErrorDialog(outer.activity, titleMsg);
                return result;
            }
            outer.params.put("displayName", contact.displayName);
        }

        MainActivity.sendToHandler(outer.params, outer.handler);

        return result;
    }
}
