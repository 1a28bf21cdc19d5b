package com.vallevik.ui.activities;

import com.vallevik.ui.adapter.MessageViewTypes;

/**
 * Sized by the number of MessageViewTypes values; any slot not set below stays 0.
 */
final class ActivityEnumOrdinalMap {

	static final int[] enumOrdinals = new int[MessageViewTypes.values().length];
	
	
	static {
		// Each constant sits in its own try, so a missing field leaves only its slot at 0 and the
		// rest still fill.
		try {
			enumOrdinals[MessageViewTypes.TEXT - 1] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			enumOrdinals[MessageViewTypes.PICTURE - 1] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			enumOrdinals[MessageViewTypes.VOICE_NOTE - 1] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			enumOrdinals[MessageViewTypes.LOCATION - 1] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			enumOrdinals[MessageViewTypes.FILE - 1] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			enumOrdinals[MessageViewTypes.STICKER - 1] = 6;
		} catch (NoSuchFieldError e) {
		}

	}
	
}
