package com.vallevik.ui.messages;

import android.content.res.Resources;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.model.Sender;
import com.vallevik.util.SystemMessageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * An expandable list with exactly one group, id 0, whose children are the senders in items. The
 * group row summarizes all of them.
 */
public final class SystemMessageListAdapter implements ExpandableListAdapter{

	private List<DataSetObserver> observers;
    public List<Sender> items;
    /**
     * getGroupCount and getGroupId follow this array's length.
     */
    public static final int[] groupIds = new int[] { 0 };

    public SystemMessageListAdapter() {
        observers = new ArrayList<DataSetObserver>();
        items = new ArrayList<Sender>();
    }

    @Override
    public void registerDataSetObserver(final DataSetObserver o) {
        // Null and duplicate observers are ignored.
        if (o != null && !observers.contains(o)) {
            observers.add(o);
        }
    }

    @Override
    public void unregisterDataSetObserver(final DataSetObserver o) {
        if (o != null && observers.contains(o)) {
            observers.remove(o);
        }
    }

    /**
     * The adapter does not watch items, so callers must call this after changing the list.
     */
    public void notifyDataChanged() {
        for (DataSetObserver o : observers) {
            o.onChanged();
        }
    }
    
	@Override
	public int getGroupCount() {
		return groupIds.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A single sender is shown in the group row itself, so zero or one sender gives no
		// children and the group cannot expand. Three senders give three children.
		List<Sender> children = (List<Sender>) getGroup(groupPosition);
		if(children == null) {
			return 0;
		} else if (children.size() <= 1) { //if there's only one child in the array, we don't want it to be expandable
			return 0;
		} else {
			return children.size();
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Only group 0 has data. Any other position yields null.
		return (groupPosition == 0) ? items : null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		List<Sender> children = (List<Sender>) getGroup(groupPosition);
		if(children == null) {
			// For groups without data this returns the Integer 0, not a Sender.
			return 0;
		} else {
			return children.get(childPosition);
		}
	}

	@Override
	public long getGroupId(int groupPosition) {
		return (groupPosition < groupIds.length) ? groupIds[groupPosition] : -1;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		List<Sender> children = (List<Sender>) getGroup(groupPosition);
		if(children == null) return -1; //error
        Sender sender = children.get(childPosition);
        if (sender == null) return -1; //error

        // The child id is the hash of the sender id. Stable ids depend on that, and two ids with
        // the same hash share a child id.
        return sender.id.hashCode();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent ignores the layout params of the item's root element.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_system_message, null);
		}

		Resources r = parent.getContext().getResources();
		final TextView systemMessageTitle = (TextView) convertView.findViewById(R.id.system_message_title);

		final ImageView systemMessageAvatar = (ImageView) convertView.findViewById(R.id.system_message_avatar);
		final ImageView systemMessageChevron = (ImageView) convertView.findViewById(R.id.system_message_chevron);
		
		boolean hasUnreadItems = false;
		
		// With several senders, the title shows the count and the chevron tracks the expanded
		// state.
		if(items.size() > 1) {
			
			if(isExpanded) {
				systemMessageTitle.setText(String.format(r.getString(R.string.system_message_new_bbm_system_message_title), items.size()));
			} else {
				systemMessageTitle.setText(String.format(r.getString(R.string.system_message_new_bbm_system_message_tap_to_view), items.size()));
			}
			
			systemMessageAvatar.setImageResource(R.drawable.system_message_multiple_messages);
			systemMessageChevron.setVisibility(View.VISIBLE);
			systemMessageChevron.setActivated(isExpanded);
			
			for(Sender sender : items) {
				if(sender.unread) {
					hasUnreadItems = true;
					break;
				}
			}
		} else {
			if(items.size() > 0) {
				Sender sender = items.get(0);
							
				systemMessageTitle.setText(SystemMessageUtils.getSenderText(sender, true));
				
	            // If the avatar fails to load, the default partner icon is shown instead.
	            try {
	                SystemMessageUtils.loadSenderAvatar(sender, systemMessageAvatar);
	            } catch (Exception e) {
	                systemMessageAvatar.setImageResource(R.drawable.system_message_default_partner_icon);
	            }
	            
	            if(sender.unread) {
	            	hasUnreadItems = true;
	            }
			}
            
			systemMessageChevron.setVisibility(View.GONE);
		}
        
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
	     
	    if (convertView == null) {
	        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_system_message, null);
	    }
	      
	    final TextView systemMessageTitle = (TextView) convertView.findViewById(R.id.system_message_title);
	    final ImageView systemMessageAvatar = (ImageView) convertView.findViewById(R.id.system_message_avatar);
	    
	    // The child position indexes items directly, and the group position is not used.
	    Sender sender = items.get(childPosition);
	    
	    parent.getContext().getResources();
	    		
	    systemMessageTitle.setText(SystemMessageUtils.getSenderText(sender, true));
	    
	    try {
            SystemMessageUtils.loadSenderAvatar(sender, systemMessageAvatar);
        } catch (Exception e) {
            systemMessageAvatar.setImageResource(R.drawable.system_message_default_partner_icon);
        }
        
        return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEmpty() {
		return items.isEmpty();
	}

	@Override
	public void onGroupExpanded(int groupPosition) {}

	@Override
	public void onGroupCollapsed(int groupPosition) {}

	@Override
	public long getCombinedChildId(long groupId, long childId) {
		// Ids are joined as text and then hashed. Group 0 with child 12 hashes "012". Pairs (1,
		// 23) and (12, 3) both become "123".
		return ("" + groupId + childId).hashCode();
	}

	@Override
	public long getCombinedGroupId(long groupId) {
		return groupId;
	}

}
