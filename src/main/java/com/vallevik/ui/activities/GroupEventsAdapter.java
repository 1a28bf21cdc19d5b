/*
 * Fills a list with the group's events, as loaded and sorted by GroupEventsLoader, split into one
 * section per calendar day. getSectionId turns each event's start time into a day number. Each
 * section header shows that day's date and its event count. Rows show the subject, a time range or
 * an all-day label, an optional location and an unread marker.
 */
package com.vallevik.ui.activities;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.groups.GroupEvent;
import com.vallevik.ui.HeaderListAdapter;
import com.vallevik.ui.InlineImageTextView;
import com.vallevik.ui.ListHeaderView;

import java.util.List;
import java.util.TimeZone;

final class GroupEventsAdapter extends HeaderListAdapter {
	
	private GroupEventsActivity activity;
	
	public GroupEventsAdapter(GroupEventsActivity groupEventsActivity) {
		super(new GroupEventsLoader(groupEventsActivity));
		activity = groupEventsActivity;
	}

	@Override
	protected View newView(int position, View convertView, ViewGroup parent) {
		View viewGroupEvent = LayoutInflater.from(activity.context).inflate(R.layout.list_item_group_event, parent, false);
		return viewGroupEvent;
	}

	@Override
	protected void bindView(View v, Object obj) {
		GroupEvent event = (GroupEvent) obj;
		
		InlineImageTextView eventSubject = (InlineImageTextView) v.findViewById(R.id.event_subject);
		eventSubject.setText(event.subject);
		
		TextView eventTimes = (TextView) v.findViewById(R.id.event_times);
		if (event.allDayEvent) {
			eventTimes.setText(R.string.group_event_all_day);
		} else {
			// Event times are stored in seconds; multiplying by 1000L does the conversion to
			// milliseconds in long arithmetic, so it doesn't overflow.
			long startTimeMs = event.startTime * 1000L;
			long endTimeMs = event.endTime * 1000L;
			String eventTimeFormatted = com.vallevik.util.DateUtils.formatTimeRange(activity.context, startTimeMs, endTimeMs);
			eventTimes.setText(eventTimeFormatted);
		}
		
		InlineImageTextView eventLocation = (InlineImageTextView) v.findViewById(R.id.event_location);
		// A null or empty location hides the row instead of leaving a blank line.
		if (!TextUtils.isEmpty(event.location)) {
			eventLocation.setVisibility(View.VISIBLE);
			eventLocation.setText(event.location);
		} else {
			eventLocation.setVisibility(View.GONE);
		}
		
		ImageView eventSplat = (ImageView) v.findViewById(R.id.event_splat);
		eventSplat.setVisibility(event.unread ? View.VISIBLE : View.GONE);
	}

	@Override
	protected ListHeaderView newHeaderView(ListHeaderView lhv) {
		// A header view passed in is reused; a new one is created only when none is given.
		if (lhv == null) {
			lhv = new ListHeaderView(activity.context);
		}
		
		return lhv;
	}

	@Override
	protected void bindHeaderView(ListHeaderView lhv, int position, List events) {
		// For the first event at the position, display its date.
		GroupEvent firstEventAtPosition = (GroupEvent) events.get(0);
		if (firstEventAtPosition != null) {
			int format = DateUtils.FORMAT_ABBREV_ALL |
		        	DateUtils.FORMAT_SHOW_DATE |
		        	DateUtils.FORMAT_SHOW_YEAR |
		        	DateUtils.FORMAT_SHOW_WEEKDAY;
			
			// All-day events are formatted in UTC, so their date isn't shifted by the device's
			// time zone.
			if (firstEventAtPosition.allDayEvent) {
				format |= DateUtils.FORMAT_UTC;
			}
			
			long eventDayMs = firstEventAtPosition.startTime * 1000L;
			String firstEventAtPositionDate = com.vallevik.util.DateUtils.formatDateTime(activity.context, eventDayMs, format);
			lhv.setLeftLabel(firstEventAtPositionDate);

			//  For the right-side, display the number of events at the position.
			lhv.setRightLabel(events.size() + "");
		}
	}

	@Override
	protected int getSectionId(Object obj) {
		GroupEvent event = (GroupEvent) obj;
	    long eventTimeMs = event.startTime * 1000L;
	    // Timed events are moved to local time before dividing, so sections break at local
	    // midnight; all-day times stay as they are, which matches the UTC header format.
	    long eventTimeLocalMs = event.allDayEvent ? eventTimeMs : eventTimeMs + TimeZone.getDefault().getOffset(eventTimeMs);
	    
		// For example, a startTime of 86,400 s with zero offset gives 86,400,000 ms, and
		// 86,400,000 / 1000 / 86400 gives day 1.
		return (int) (eventTimeLocalMs / 1000L / 86400L);
	}
	
}
