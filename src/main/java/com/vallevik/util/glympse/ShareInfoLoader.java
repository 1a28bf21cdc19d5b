package com.vallevik.util.glympse;

import com.glympse.android.api.GGlympse;
import com.glympse.android.api.GTicket;
import com.glympse.android.api.GUser;
import com.vallevik.AppContext;
import com.vallevik.events.DataSource;
import com.vallevik.util.ObservableValue;
import com.vallevik.util.TriState;

/**
 * Looks up a live location share by its invite code in Glympse.
 */
public final class ShareInfoLoader {
    private ShareInfoLoader() {
    }

    /**
     * The share of the code: the user's own ticket with that invite, or the ticket the sharing
     * user currently has active. A null code (the share's message isn't there yet) is still loading.
     */
    public static DataSource<ShareInfo> load(String code) {
        ShareInfo info = new ShareInfo();
        info.code = code;
        if (code != null) {
            GGlympse glympse = AppContext.getInstance().glympse;
            GTicket ticket = glympse.getHistoryManager().findTicketByInviteCode(code);
            if (ticket == null) {
                GUser user = glympse.getUserManager().findUserByInviteCode(code);
                ticket = user == null ? null : user.getActive();
            }
            info.state = ticket == null ? TriState.NO : TriState.YES;
            if (ticket != null) {
                info.duration = ticket.getDuration();
                info.expireTime = ticket.getExpireTime();
                info.expired = !ticket.isActive();
            }
        }
        return new ObservableValue<ShareInfo>(info);
    }
}
