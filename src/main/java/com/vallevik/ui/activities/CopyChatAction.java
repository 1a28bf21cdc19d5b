/*
 * Copies the transcript from ChatExportAction to the clipboard as plain text, then shows a
 * chat-copied toast.
 */
package com.vallevik.ui.activities;

import android.content.ClipData;

import com.vallevik.R;
import com.vallevik.util.ActivityUtils;

final class CopyChatAction extends ChatExportAction {
	
	final GroupConversationActivity activity2;
	
	
	CopyChatAction(GroupConversationActivity activity) {
		super(activity);
		activity2 = activity;
		
	}

	@Override
	protected void share(StringBuilder builder) {
		
		// "simple text" is only the label of the clip; the copied content is the whole builder
		// text.
		ClipData clipData = ClipData.newPlainText("simple text", builder.toString());
		ActivityUtils.copyToClipboard(activity2, clipData);
		
		ActivityUtils.showToast(activity2, activity2.getString(R.string.chat_copied));
	}

}
