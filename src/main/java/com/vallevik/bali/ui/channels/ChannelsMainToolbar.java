/*
 * Toolbar for a single-channel screen that binds its header views after inflation and owns a
 * ChannelInfoUpdater lifecycle listener. Callers pair startRefresh with stopRefresh to activate
 * and dispose that listener. setChannelUri stores the URI and installs a
 * ChannelDetailsClickListener for it. A click on the header container goes to a
 * ToolbarClickListener made with this toolbar.
 */
package com.vallevik.bali.ui.channels;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vallevik.R;
import com.vallevik.events.LifecycleListener;
import com.vallevik.ui.AvatarView;
import com.vallevik.ui.InlineImageTextView;
import com.vallevik.util.ChannelDetailsClickListener;

public final class ChannelsMainToolbar extends Toolbar {
    /**
     * Created in each of the three constructors, so it is set however the view is built.
     */
    private final LifecycleListener refresher;
    // custom view holder.
    /* package */ AvatarView avatarView;
    /* package */ InlineImageTextView nameText;
    /* package */ InlineImageTextView statusText;
    /* package */ ImageView verifiedIcon;
    /* package */ ImageView privateIcon;
    /* package */ ImageView flaggedIcon;
    // channel uri for starting details page.
    /* package */ String channelUri;
    // listener for starting channel details page.
    /* package */ ChannelDetailsClickListener headerClickListener;

    public ChannelsMainToolbar(final Context context) {
        super(context);
        refresher = new ChannelInfoUpdater(this);

    }

    public ChannelsMainToolbar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        refresher = new ChannelInfoUpdater(this);
    }

    public ChannelsMainToolbar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refresher = new ChannelInfoUpdater(this);
    }

    public final void setChannelUri(final Context context, final String uri) {
        channelUri = uri;
        // Each call replaces the previous header listener with one for the new URI.
        setHeaderClickListener(new ChannelDetailsClickListener(context, channelUri));
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        // The ids are looked up only once inflation finishes, so these fields are null before
        // onFinishInflate.
        avatarView = (AvatarView) findViewById(R.id.actionbar_channel_icon);
        nameText = (InlineImageTextView) findViewById(R.id.actionbar_channel_name);
        statusText = (InlineImageTextView) findViewById(R.id.actionbar_channel_status);
        verifiedIcon = (ImageView) findViewById(R.id.verified_channel);
        privateIcon = (ImageView) findViewById(R.id.private_channel);
        flaggedIcon = (ImageView) findViewById(R.id.flagged_channel);

        // set click listener for the toolbar
        final LinearLayout headerLayout = (LinearLayout) findViewById(R.id.channel_toolbar_container);
        // Without the container in the layout, header clicks are not handled.
        if (headerLayout != null) {
            headerLayout.setOnClickListener(new ToolbarClickListener(this));
        }
    }

    /**
     * Each call activates the listener, so it must be balanced by stopRefresh.
     */
    public final void startRefresh() {
        if (refresher != null) {
            refresher.activate();
        }
    }

    public final void stopRefresh() {
        if (refresher != null) {
            refresher.dispose();
        }
    }

    public final void setHeaderClickListener(final ChannelDetailsClickListener findDetailsClickListener) {
        this.headerClickListener = findDetailsClickListener;
    }

}
