/*
 * Refreshes a conversation's action-bar header from the current contact: the title, the subtitle,
 * the presence and busy icons, and the left margins that line the text up with those icons. The
 * subtitle is chosen in order of priority: a pending call, then an active call, then the typing
 * indicator, then invitable-contact text, then reference text, then the formatted status or
 * display name. Nothing is done when contactSource's uri is empty.
 */
package com.vallevik.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.Contact;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.events.LifecycleListener;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.TriState;
import com.vallevik.call.BlockChecker;

final class StatusBarUpdater extends LifecycleListener {
    final ContextualTitleSource owner;

    StatusBarUpdater(ContextualTitleSource owner) {
        super((byte) 0);
        this.owner = owner;
    }

    @Override
    public final void onChanged() {
        // This stays 0 unless a visible icon sets it, and any margin is forced to 0 anyway when
        // isScreenLarge is false.
        int iconMargin = 0;
        String userId = owner.contactSource.get().uri;
        BbmdsModel bbmdsModel = Alaska.getBbmdsModel();
        if (!userId.isEmpty()) {
            String subtitle = "";

            BlockChecker voipModel = BlockChecker.getInstance(owner.activity);
            Contact contact = bbmdsModel.getUser(userId);

            String displayStatus = MessageUtils.getDisplayName(contact);
            // The pending call is checked first, so a contact with both a pending and an active
            // call shows the calling or connecting text.
            boolean isCalling = voipModel.hasPendingCallWith(contact);
            boolean isConnected = voipModel.hasActiveCallWith(contact);
            boolean isMuted = voipModel.isMuted();
            long duration = voipModel.getCallDuration();
            boolean isScreenLarge = false;

            // getView() can return null, so each branch checks for null before changing
            // visibility.
            View actionBar = owner.getView();

            // The header view is shown only while a call is pending; the active-call and no-call
            // branches hide it.
            if (isCalling) {
                if (null != actionBar) {
                    actionBar.setVisibility(View.VISIBLE);
                }
                // A call state of 2 shows the calling text; any other pending state shows the
                // connecting text.
                if (voipModel.getCallState() == 2) {
                    subtitle = owner.activity.getString(R.string.voicecall_status_calling);
                } else {
                    subtitle = owner.activity.getString(R.string.voicecall_status_connecting);
                }
            } else if (isConnected) {

                if (null != actionBar) {
                    actionBar.setVisibility(View.GONE);
                }
                // durationSwitch is only ever 1 or 2, so stringID is always set; a muted call uses
                // the while-mute format with formatDuration(duration).
                int durationSwitch = 1;
                if (isMuted) {
                    durationSwitch = 2;
                }
                int stringID = 0;
                switch (durationSwitch) {
                    case 1 : stringID = R.string.voicecall_status_duration; break;
                    case 2 : stringID = R.string.voicecall_status_duration_while_mute; break;
                }
                subtitle = owner.activity.getString(stringID, ActivityUtils.formatDuration(duration));
            } else {
                if (null != actionBar) {
                    actionBar.setVisibility(View.GONE);
                }
                // Typing is looked up by the key userId + "|" + chatKey, so user "u1" in chat "c9"
                // gives "u1|c9"; only TriState.YES counts.
                TriState typingState =
                        bbmdsModel.typingUserExists(userId + "|" + owner.chatKey);
                if (typingState == TriState.YES) {
                    subtitle = owner.activity.getResources().getString(R.string.conversation_is_writing_a_message);
                } else if (MessageUtils.isInvitable(owner.contactSource.get().uri)) {
                    if (MessageUtils.hasReference(owner.contactSource.get())) {
                        subtitle = owner.buildSubtitle(owner.contactSource.get());
                    } else {
                        // Without a reference, the thread is searched by the entry's first value;
                        // if none is found, the subtitle stays empty.
                        com.vallevik.iceberg.IcebergContact mpcContact = MessageUtils
                                .findThreadByName(MessageUtils
                                        .getFirstValue(owner.contactSource.get()));
                        if (mpcContact != null) {
                            subtitle = mpcContact.displayName;
                        }
                    }
                } else if (MessageUtils.hasReference(contact)) {
                    subtitle = owner.buildSubtitle(contact);
                } else {
                    // When music updates are on and the nickname is not empty, the nickname
                    // replaces the personal message; an empty formatted result falls back to
                    // displayName.
                    subtitle = MessageUtils.formatStatus(owner.activity, (bbmdsModel.getReceiveMusicUpdates() && !contact.nickname.isEmpty() ? contact.nickname : contact.personalMessage), contact.displayName);
                    if (subtitle.isEmpty()) {
                        subtitle = contact.displayName;
                    }
                }
            }

            // set the online status
            if (owner.presenceIcon.isPresent()) {
                ((ImageView) owner.presenceIcon.get()).setVisibility(contact.online ? View.VISIBLE : View.GONE);
            }

            // set the busy status
            if (owner.busyIcon.isPresent()) {
                ((ImageView) owner.busyIcon.get()).setVisibility(Alaska.getBbmdsModel().getReceiveMusicUpdates() && !contact.nickname.isEmpty() ? View.VISIBLE : View.GONE);
            }

            // show margin
            if (contact.online || !contact.nickname.isEmpty()) {
                // isScreenLarge follows online status or a non-empty nickname, whatever
                // getReceiveMusicUpdates returns, so it can be true with no icon showing;
                // iconMargin is then still 0.
                isScreenLarge = true;
            }

            // icon margin for title and status
            int iconWidth = owner.activity.getResources().getDimensionPixelSize(R.dimen.status_action_bar_padding);
            int busyIconWidth = owner.activity.getResources().getDimensionPixelSize(R.dimen.status_action_bar_avatar_busy_icon_width);

            // Set the device action bar title
            owner.setTitle(displayStatus);

            // set the status bar for this contact
            if (owner.titleView.isPresent()) {
                ((TextView) owner.titleView.get()).setText(displayStatus);
                // For the title, a visible presence icon gives iconWidth; failing that, a visible
                // busy icon gives busyIconWidth + iconWidth. With iconWidth 8px and busyIconWidth
                // 12px and only busy showing, the margin is 20px.
                if (owner.presenceIcon.isPresent() && ((ImageView) owner.presenceIcon.get()).getVisibility() == View.VISIBLE) {
                    iconMargin = iconWidth;
                } else if (owner.busyIcon.isPresent() && ((ImageView) owner.busyIcon.get()).getVisibility() == View.VISIBLE) {
                    iconMargin = busyIconWidth + iconWidth;
                }
                ((LinearLayout.LayoutParams) ((TextView)owner.titleView.get()).getLayoutParams()).leftMargin = isScreenLarge ? iconMargin : 0;
            }

            // update the activity status text
            if (owner.statusView.isPresent()) {
                ((TextView) owner.statusView.get()).setText(subtitle);
                ((TextView) owner.statusView.get()).setVisibility(!subtitle.isEmpty() ? View.VISIBLE : View.GONE);

                // get margins for status text, depending on if the busy icon is showing or not
                if (owner.busyIcon.isPresent() && ((ImageView) owner.busyIcon.get()).getVisibility() == View.VISIBLE) {
                    // The status text checks in the opposite order, so with only presence showing
                    // (8px and 12px widths), the title gets 8px and the status gets 20px.
                    iconMargin = iconWidth;
                } else if (owner.presenceIcon.isPresent() && ((ImageView) owner.presenceIcon.get()).getVisibility() == View.VISIBLE) {
                    iconMargin = iconWidth + busyIconWidth;
                }

                ((LinearLayout.LayoutParams) ((TextView) owner.statusView.get()).getLayoutParams()).leftMargin = isScreenLarge ? iconMargin : 0;
            }
            // Reference contacts get 12sp status text at half opacity, applied after the text and
            // margin are set.
            if (MessageUtils.hasReference(contact) && owner.statusView.isPresent()) {
                TextView statusText = (TextView) owner.statusView.get();
                owner.activity.getResources().getColor(R.color.white);
                ((TextView) owner.statusView.get()).setTextSize(12.0f);
                ((TextView) owner.statusView.get()).setAlpha(0.5f);
            }
        }
    }
}
