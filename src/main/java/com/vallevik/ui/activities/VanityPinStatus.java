/*
 * Holds one labelled address and its vanity PIN lookup state. The constructor that takes a PIN
 * string sets type 1. For a non-empty PIN that InviteHelper accepts, it sends a resolve request
 * through the model and marks inviteSent. getStatusMessage maps resolveStatus to a string: null
 * gives the invalid text, NOT_FOUND the not-found text, any other non-success value a temporary
 * server error, and SUCCESS an empty string.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.invite.InviteHelper;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.ResolveResult;

/**
 * Class to hold the status of a vanityPIN.
 */
public final class VanityPinStatus {
    public String address;
    boolean isInviteEligible = false;
    String label;
    ResolveResult resolveStatus;
    public final int type;
    /**
     * Both constructors leave this empty unless a non-empty PIN string is given.
     */
    public String vanityPin = "";
    boolean inviteSent = false;

    public VanityPinStatus(String label, String address, int type) {
        this.label = label;
        this.address = address;
        this.type = type;
        this.vanityPin = "";
    }

    public VanityPinStatus(String label, String address, String vanityPin) {
        this.label = label;
        this.address = address;
        this.type = 1;

        // A null or empty PIN leaves isInviteEligible and inviteSent false and sends nothing.
        if ((vanityPin != null) && !vanityPin.isEmpty()) {
            this.vanityPin = vanityPin;
            this.isInviteEligible = InviteHelper.isEligible(this.vanityPin);
            if (isInviteEligible) {
                Alaska.getBbmdsModel().send(MessageRequests.resolveVanityPin(vanityPin));
                inviteSent = true;
            }
        }
    }

    public final String getStatusMessage() {
        // -1 means no message; only SUCCESS keeps it, which yields "".
        int resource = -1;
        if (this.resolveStatus == null) {
            resource = R.string.set_vanitypin_result_invalid;
        } else if (this.resolveStatus != ResolveResult.SUCCESS) {
            if (this.resolveStatus == ResolveResult.NOT_FOUND) {
                resource = R.string.resolve_vanitypin_not_found;
            } else {
                resource = R.string.a_temporary_server_error_has_occurred;
            }
        }

        if (resource != -1) {
            return Alaska.getInstance().getApplicationContext().getResources().getString(resource);
        }

        return "";
    }
}
