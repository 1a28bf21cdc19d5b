/*
 * Maps each MessageViewTypes constant, by its ordinal, to a fixed code from 1 to 6 for use as a
 * switch key; any ordinal not set below keeps the default 0.
 */
package com.vallevik.ui.activities;

import com.vallevik.ui.adapter.MessageViewTypes;

final class ActivityEnumOrdinalMap {

	static final int[] enumOrdinals = new int[MessageViewTypes.values().length];
	
	
	static {
		// Each assignment has its own try, so a constant missing at run time leaves only its own
		// slot at 0 and the rest are still filled.
		try {
			enumOrdinals[MessageViewTypes.TEXT.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			enumOrdinals[MessageViewTypes.PICTURE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			enumOrdinals[MessageViewTypes.VOICE_NOTE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			enumOrdinals[MessageViewTypes.LOCATION.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			enumOrdinals[MessageViewTypes.FILE.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			enumOrdinals[MessageViewTypes.STICKER.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}

	}
	
}
