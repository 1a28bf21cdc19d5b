/*
 * Handles a failed date-of-birth request. It picks an age-limit or network message from the
 * event's error field, shows it on the owning dialog, and then marks the request finished.
 */
package com.vallevik.ui.dialogs;

import com.vallevik.R;
import com.vallevik.protocol.EventMessage;
import com.vallevik.ui.callbacks.ErrorCallback;

final class DateOfBirthResultListener implements ErrorCallback
{
    final ChannelsDisabledDialog owner;
    final boolean suppressed;

    DateOfBirthResultListener(ChannelsDisabledDialog owner)
    {
        this.owner = owner;
        // Set to false here and never changed, so the error is always shown.
        this.suppressed = false;
    }

    @Override
    public final void onError(EventMessage event)
    {
        if (!this.suppressed)
        {
            int resId;
            if (event.data.optString("error").equals("AgeVerificationFailure"))
            {
                resId = R.string.date_of_birth_fail_age_limit;
            }
            else
            {
                resId = R.string.date_of_birth_fail_network_error;
            }

            this.owner.showError(this.owner.getContext().getString(resId));
        }

        // Runs whether or not an error was shown, which ends the request that the confirm button
        // started.
        this.owner.onRequestFinished();
    }
}
