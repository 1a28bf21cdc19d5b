/*
 * List adapter for the navigation drawer, with a profile header at position 0 followed by five
 * plain rows. Position 0 is always served by one shared DrawerProfileView, which
 * DrawerProfileUpdater fills. The other rows are inflated with an icon and a title. The invites
 * and channels icons are each wrapped in a SplatController the first time those rows are bound,
 * and DrawerStatusUpdater uses these controllers to toggle the badges. stopUpdaters disposes both
 * updaters.
 */
package com.vallevik.bali.ui.main.lists;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.bali.ui.main.customControls.SplatableImageView;
import com.vallevik.events.LifecycleListener;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * implementation of ListAdapter for the main activity's navigation drawer
 */
public final class DrawerAdapter implements ListAdapter {
  public final List<DrawerItem> items = new ArrayList<>();
  private LifecycleListener profileUpdater = new DrawerProfileUpdater(this);
  private LifecycleListener statusUpdater = new DrawerStatusUpdater(this);
  public DrawerAdapter$DrawerProfileView profileView;

  SplatController invitesSplat;
  SplatController channelsSplat;

  /**
   * Each item's id is its section constant minus one. getItemId returns this id, and hasStableIds
   * declares these ids stable.
   */
  public DrawerAdapter() {
    // add items to adapter (first item should be Id.PROFILE)
    items.add(new DrawerItem(this, Id.PROFILE - 1, Id.PROFILE, 0, R.drawable.default_avatar));
    items.add(new DrawerItem(this, Id.INVITES - 1, Id.INVITES, R.string.invites,
                             R.drawable.main_drawer_selector_invites));
    items.add(new DrawerItem(this, Id.CHANNELS - 1, Id.CHANNELS, R.string.channels,
                             R.drawable.main_drawer_selector_channels));
    items.add(new DrawerItem(this, Id.SETTINGS - 1, Id.SETTINGS, R.string.settings,
                             R.drawable.ic_drawer_settings));
    items.add(new DrawerItem(this, Id.REPORT - 1, Id.REPORT,
                             R.string.settings_activity_report_a_problem,
                             R.drawable.ic_drawer_report));
    items.add(new DrawerItem(this, Id.SUPPORT - 1, Id.SUPPORT, R.string.help,
                             R.drawable.ic_drawer_help));
  }

  @Override
  public void registerDataSetObserver(DataSetObserver observer) {
    // Observers are dropped, so changes made to items are never signalled to the list view.
    return;
  }

  @Override
  public void unregisterDataSetObserver(DataSetObserver observer) {
    return;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return items.get(position).itemId;
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View v;

    Context context = Alaska.getInstance().getApplicationContext();

    if (getItemViewType(position) == 0) {
      /** 
       * if the view is null, there are no other views that can be reused. create the new one.
       * this should always be the PROFILE view.
       */
      if (convertView == null && profileView == null) {
        // The profile view is created once and then returned at position 0 on every call, whatever
        // convertView holds.
        profileView = new DrawerAdapter$DrawerProfileView(this, context);
      }

      v = profileView;
      // Both updaters are activated each time the header row is bound.
      refreshUpdaters();
    } else {
      if (convertView == null) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(
          Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.drawer_list_items, parent, false);
      }

      v = convertView;

      DrawerItem item = items.get(position);

      SplatableImageView iconView = (SplatableImageView)v.findViewById(R.id.item_image);
      TextView text = (TextView)v.findViewById(R.id.item_name);

      if (iconView != null) {
        iconView.setImageDrawable(context.getResources().getDrawable(item.iconRes));

        // Each controller is created once, around the icon view bound the first time its section
        // appears, and starts from the item's splatted flag. Later binds do not replace it.
        if (item.sectionType == Id.INVITES || item.sectionType == Id.CHANNELS) {
          if (invitesSplat == null && item.sectionType == Id.INVITES) {
            invitesSplat = new SplatController(this, iconView);
            invitesSplat.setSplatted(item.splatted);
          }
          if (channelsSplat == null && item.sectionType == Id.CHANNELS) {
            channelsSplat = new SplatController(this, iconView);
            channelsSplat.setSplatted(item.splatted);
          }
        } else {
          // Other rows clear the splat state, since a recycled row may have been used for invites
          // or channels before.
          iconView.setSplat(false);
        }
      }

      if (text != null) {
        String name = context.getResources().getString(item.titleRes);

        // Alignment follows the title's own text direction, and the locale decides only when the
        // title is empty. For example, a right-to-left title is right-aligned even under a
        // left-to-right locale.
        if (!StringUtils.isNullOrEmpty(name) ?
              ActivityUtils.isRightToLeft(name) :
              ActivityUtils.isRightToLeftLocale()) {
          text.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
          text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }

        text.setText(name);
      }
    }

    return v;
  }

  @Override
  public boolean areAllItemsEnabled() {
    return false;
  }

  @Override
  public boolean isEnabled(int position) {
    return true;
  }

  @Override
  public boolean isEmpty() {
    return false;
  }

  @Override
  public int getItemViewType(int position) {
    // Position 0, or any lower position, maps to the profile type 0. Every other position is a
    // plain row of type 1, which matches a view type count of 2.
    return (position <= 0) ? 0 : 1;
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  public void refreshUpdaters() {
    profileUpdater.activate();
    statusUpdater.activate();
  }

  public void stopUpdaters() {
    profileUpdater.dispose();
    statusUpdater.dispose();
  }
}
