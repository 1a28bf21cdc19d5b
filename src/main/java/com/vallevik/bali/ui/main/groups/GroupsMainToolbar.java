/*
 * Toolbar that shows a group's avatar, name, description and member count. onFinishInflate looks
 * up the child views. setGroupUri stores the URI in an observable value that GroupInfoLoader and
 * GroupMemberCountLoader read, and GroupsToolbarUpdater fills the views from those two loaders'
 * results. A tap on the header container goes through HeaderClickAdapter to whichever
 * OnHeaderClickListener is set at that moment.
 */
package com.vallevik.bali.ui.main.groups;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.groups.GroupInfo;
import com.vallevik.events.BackgroundTask;
import com.vallevik.events.LifecycleListener;
import com.vallevik.ui.AvatarView;
import com.vallevik.ui.InlineImageTextView;
import com.vallevik.util.ObservableValue;

public final class GroupsMainToolbar extends Toolbar {
    /**
     * When true, the updater leaves the description view's existing text in place.
     */
    boolean inConversation = false;
    ObservableValue<String> groupUri = new ObservableValue<>("");
    /**
     * GroupsToolbarUpdater sets this to true when it decorates the group name. The updater only
     * ever sets it to true.
     */
    public ObservableValue<Boolean> expandedState = new ObservableValue<>(false);
    OnHeaderClickListener headerClickListener;
    AvatarView avatarView;
    InlineImageTextView nameView;
    InlineImageTextView descriptionView;
    TextView countView;
    private LinearLayout container;

    /**
     * Both loaders keep a reference back to this toolbar and read groupUri when they compute.
     */
    BackgroundTask<GroupInfo> groupInfoLoader = new GroupInfoLoader(this);
    BackgroundTask<Integer> memberCountLoader = new GroupMemberCountLoader(this);

    public final LifecycleListener toolbarUpdater = new GroupsToolbarUpdater(this);

    public GroupsMainToolbar(Context context) {
        super(context);
    }

    public GroupsMainToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupsMainToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void setIsInConversation(boolean isInConversation) {
        inConversation = isInConversation;
    }

    public final InlineImageTextView getBarGroupDescription() {
        return descriptionView;
    }
    public final AvatarView getBarGroupIcon() {
        return avatarView;
    }

    public final void setGroupUri(String uri) {
        groupUri.set(uri);
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        // Any of these views may be missing from the inflated layout and then stays null, so the
        // updater checks each one before use.
        avatarView = (AvatarView) findViewById(R.id.actionbar_group_icon);
        nameView = (InlineImageTextView) findViewById(R.id.actionbar_group_name);
        descriptionView = (InlineImageTextView) findViewById(R.id.actionbar_group_description);
        countView = (TextView) findViewById(R.id.actionbar_group_count);
        container = (LinearLayout) findViewById(R.id.group_toolbar_container);

        // if we have a container, register as the click listener
        if (container != null) {
            // The adapter reads headerClickListener at click time, so setHeaderClickListener works
            // whether it is called before or after inflation.
            container.setOnClickListener(new HeaderClickAdapter(this));
        }
    }

    /**
     * The avatar is recycled before its reference is dropped. The view fields are cleared before
     * the loaders and updater are disposed, and because the updater null-checks each view, a late
     * update leaves them alone. Children are removed last.
     */
    public final void release() {
        if (avatarView != null) {
            avatarView.recycle();
            avatarView.removeAllViewsInLayout();
            avatarView = null;
        }
        nameView = null;
        descriptionView = null;
        countView = null;
        // Unlike the other views, container is used here without a null check, so release assumes
        // onFinishInflate found group_toolbar_container.
        container.setOnClickListener(null);
        headerClickListener = null;
        groupInfoLoader.dispose();
        memberCountLoader.dispose();
        toolbarUpdater.dispose();
        container.removeAllViewsInLayout();
        removeAllViewsInLayout();
    }

    public final void setHeaderClickListener(OnHeaderClickListener listener) {
        headerClickListener = listener;
    }
}
