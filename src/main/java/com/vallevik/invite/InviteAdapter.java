/*
 * Adapts the invites grid's sectioned items to views. Section headers show a label chosen by kind
 * and that section's cell count. Each cell shows the name from getName and a message whose view is
 * hidden when there is none. For ads, every bind records a render event, and one viewability
 * tracker is started per ad per row view. That tracker is fed the grid bounds and the visible
 * flag, which resume and pause keep in step with the screen.
 */
package com.vallevik.invite;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.ads.Ad;
import com.vallevik.ads.AdEvent;
import com.vallevik.ads.AdPlacement;
import com.vallevik.bali.ui.viewability.ViewBounds;
import com.vallevik.bali.ui.viewability.ViewabilityTracker;
import com.vallevik.events.DataSource;
import com.vallevik.groups.GroupInvite;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.model.PendingInvite;
import com.vallevik.social.SocialInvite;
import com.vallevik.social.SocialInviteRequest;
import com.vallevik.ui.AvatarView;
import com.vallevik.ui.GridSection;
import com.vallevik.ui.ListHeaderView;
import com.vallevik.ui.SectionedGridAdapter;
import com.vallevik.util.HandlerDispatcher;
import com.vallevik.util.ObservableValue;

import java.util.List;

/**
 * Binds the invites grid: a header per section with its item count, and a row per ad or invite
 * with its name and message.
 */
final class InviteAdapter extends SectionedGridAdapter<InviteItem, String, InviteKind> {
    final InvitesActivity activity;
    /** The grid's scroll bounds, against which the ads shown are checked for being viewed. */
    final ViewBounds viewBounds;
    /** True while the screen is resumed; ads are checked for being viewed only then. */
    final ObservableValue<Boolean> visible = new ObservableValue<Boolean>(false);

    InviteAdapter(InvitesActivity activity, DataSource<List<GridSection<InviteItem, InviteKind>>> items, ViewBounds viewBounds) {
        super(activity, items, HandlerDispatcher.getInstance());
        this.activity = activity;
        this.viewBounds = viewBounds;
        // Turns on the per-section headers that createHeaderView and bindHeader build.
        enableHeaders();
    }

    /**
     * The name shown and searched for: an ad's sponsor, an invite's other user, a group invite's
     * group, a social invite's person.
     */
    static String getName(Object content) {
        if (content instanceof Ad) {
            return ((Ad) content).sponsorName;
        } else if (content instanceof PendingInvite) {
            PendingInvite invite = (PendingInvite) content;
            String name = MessageUtils.getDisplayName(Alaska.getBbmdsModel().getUser(invite.userUri));
            // A user with no display name, or an empty one, is shown and searched by their PIN
            // instead.
            return name == null || name.isEmpty() ? invite.pin : name;
        } else if (content instanceof GroupInvite) {
            return ((GroupInvite) content).groupName;
        } else if (content instanceof SocialInvite) {
            return ((SocialInvite) content).displayName;
        }
        // Any other content is taken to be a SocialInviteRequest; content of some other type makes
        // this cast throw ClassCastException.
        return ((SocialInviteRequest) content).displayName;
    }

    @Override
    public final void resume() {
        super.resume();
        visible.set(true);
    }

    @Override
    public final void pause() {
        super.pause();
        visible.set(false);
    }

    @Override
    protected final String getItemKey(InviteItem item) {
        // The key already carries the section, so the same object listed in two sections gets two
        // distinct keys, such as "IncomingInvites:5" and "SentInvites:5".
        return item.key;
    }

    @Override
    protected final View createHeaderView() {
        return new ListHeaderView(activity);
    }

    @Override
    protected final void bindHeader(View view, InviteKind kind) {
        ListHeaderView header = (ListHeaderView) view;
        int label;
        switch (kind) {
            case IncomingAds:
                label = R.string.invites_section_sponsored;
                break;
            case IncomingInvites:
                label = R.string.invites_section_received;
                break;
            case SocialInvites:
                label = R.string.invites_section_social;
                break;
            // The only kind not listed above is SentInvites, so it falls to the sent label.
            default:
                label = R.string.invites_section_sent;
                break;
        }
        header.setLeftLabel(activity.getString(label));
        // The right label is the count getSectionSize gives for this kind; for example, a section
        // of three received invites shows "3".
        header.setRightLabel(Integer.toString(getSectionSize(kind)));
    }

    @Override
    protected final View createItemView(ViewGroup parent, int position) {
        // Inflated without attaching to the parent, as the grid adds the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.list_item_find_friend_item, parent, false);
        // The layout's invite image is hidden in every row of this grid.
        view.findViewById(R.id.image_invite).setVisibility(View.GONE);
        return view;
    }

    @Override
    protected final void bindItem(View view, InviteItem item) {
        Object content = item.item.content;
        String message = null;
        if (content instanceof Ad) {
            Ad ad = (Ad) content;
            message = ad.title;
            // Rendered is recorded on every bind of an ad, so each rebind of the same row records
            // it again.
            Alaska.getAdsModel().deviceInfo.recordNonVideoAction(ad, AdEvent.Rendered, AdPlacement.Banner);
            // One tracker per ad shown in the row; it stops once the ad is marked viewed.
            if (!ad.viewed && view.getTag(R.id.view_holder) != ad) {
                // The tag remembers which ad this recycled view last tracked. A view rebound to
                // the same ad starts no second tracker, while one rebound to another ad gets a new
                // one.
                view.setTag(R.id.view_holder, ad);
                // The tracker is not kept here; it works from the ad, the view, the grid bounds
                // and the visible flag it is given.
                new ViewabilityTracker(ad, view, viewBounds, visible);
            }
        } else if (content instanceof PendingInvite) {
            message = ((PendingInvite) content).greeting;
        } else if (content instanceof GroupInvite) {
            message = ((GroupInvite) content).message;
        } else if (content instanceof SocialInvite) {
            message = ((SocialInvite) content).message;
        }
        ((TextView) view.findViewById(R.id.contact_name)).setText(getName(content));
        TextView messageView = (TextView) view.findViewById(R.id.contact_message);
        messageView.setText(message);
        // A null or empty message hides the view, for example a PendingInvite with no greeting, or
        // a SocialInviteRequest, for which no message is set.
        messageView.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
        ((AvatarView) view.findViewById(R.id.contact_avatar)).setContentDefault();
    }
}
