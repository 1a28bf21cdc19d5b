/*
 * A three-icon switcher for discover, my channels and notifications, inflated from a layout into
 * this RelativeLayout. onFinishInflate binds the icons and notification splat, gives all three
 * icons one shared ChannelClickListener built with this control, and marks discover as selected.
 * selectItem resets every icon to its unpressed image and then presses the one matching the given
 * menu id, hiding the splat when notifications is chosen. A listener for option choices can be
 * stored through setOnOptionSelectedListener.
 */
package com.vallevik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vallevik.R;

public class ChannelsSegmentedControl extends RelativeLayout {
    ImageView discoverIcon;
    ImageView myChannelsIcon;
    ImageView notificationsIcon;
    /**
     * Final and built in the constructor, so it exists by the time onFinishInflate attaches it to
     * the icons.
     */
    private final View.OnClickListener clickListener;
    private ImageView notificationSplat;
    OnOptionSelectedListener optionSelectedListener;

    public ChannelsSegmentedControl(Context context) {
        this(context, null);
    }

    public ChannelsSegmentedControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelsSegmentedControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.optionSelectedListener = null;
        this.clickListener = new ChannelClickListener(this);
        LayoutInflater.from(context).inflate(R.layout.channels_segmented_control, this, true);
    }

    /**
     * Relies on onFinishInflate having bound the splat view.
     */
    public void setNotificationSplatVisibility(boolean visible) {
        this.notificationSplat.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.discoverIcon = (ImageView) findViewById(R.id.discoverIcon);
        this.discoverIcon.setOnClickListener(this.clickListener);
        this.myChannelsIcon = (ImageView) findViewById(R.id.myChannelsIcon);
        this.myChannelsIcon.setOnClickListener(this.clickListener);
        this.notificationsIcon = (ImageView) findViewById(R.id.notificationsIcon);
        this.notificationsIcon.setOnClickListener(this.clickListener);
        this.notificationSplat = (ImageView) findViewById(R.id.notification_splat);
        // Discover is the selection shown right after inflation.
        selectItem(R.id.slide_menu_item_main_discover_channels);
    }

    public final void selectItem(int menuitem) {
        // Every icon is reset first, so at most one shows its pressed image.
        this.discoverIcon.setImageResource(R.drawable.ic_discover_unpressed);
        this.myChannelsIcon.setImageResource(R.drawable.ic_mychannels_unpressed);
        this.notificationsIcon.setImageResource(R.drawable.ic_notifications_unpressed);
        switch (menuitem) {
            case R.id.slide_menu_item_main_discover_channels:
                this.discoverIcon.setImageResource(R.drawable.ic_discover_pressed);
                return;
            case R.id.slide_menu_item_main_my_channels:
                this.myChannelsIcon.setImageResource(R.drawable.ic_mychannels_pressed);
                return;
            case R.id.slide_menu_item_main_channel_notifications:
                this.notificationsIcon.setImageResource(R.drawable.ic_notifications_pressed);
                setNotificationSplatVisibility(false);
                return;
            // An unknown id leaves all three icons unpressed.
            default:
                return;
        }
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener optionSelectedListener) {
        this.optionSelectedListener = optionSelectedListener;
    }
}
