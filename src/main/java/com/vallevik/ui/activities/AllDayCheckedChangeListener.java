package com.vallevik.ui.activities;

import android.widget.CompoundButton;

import com.vallevik.Logger;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

final class AllDayCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final GroupEventsAddActivity activity;
	

	AllDayCheckedChangeListener(GroupEventsAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Logger.info("All Day Switch Changed", GroupEventsAddActivity.class);
		// All-day events pick dates only (mode 1), held as midnight UTC as the picker dialog
		// stores them; otherwise date and time (mode 0).
		int mode = isChecked ? 1 : 0;
		activity.startPicker.setMode(mode);
		activity.finishPicker.setMode(mode);
		if (isChecked) {
			Date end = midnightUtc(activity.finishPicker.getDate());
			// Setting the start shifts the finish picker, so the finish is set after it.
			activity.startPicker.setDate(midnightUtc(activity.startPicker.getDate()));
			activity.finishPicker.setDate(end);
		}
	}

	private static Date midnightUtc(Date date) {
		Calendar local = Calendar.getInstance();
		local.setTime(date);
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("Etc/UTC"));
		utc.clear();
		utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
		return utc.getTime();
	}
	
}
