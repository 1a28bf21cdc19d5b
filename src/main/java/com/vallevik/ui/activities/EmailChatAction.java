/*
 * Sends the transcript built by ChatExportAction through an Android share chooser as an email-type
 * message. share looks up the conversation and its group info again to build the subject from the
 * group name and the chat subject. It puts the transcript in the body and lets the user pick the
 * app.
 */
package com.vallevik.ui.activities;

import android.content.Intent;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.groups.GroupConversation;
import com.vallevik.groups.GroupInfo;
import com.vallevik.util.GroupSettingsNavigator;

final class EmailChatAction extends ChatExportAction {
	
	final GroupConversationActivity activity3;
	
	
	EmailChatAction(GroupConversationActivity activity) {
		super(activity);
		activity3 = activity;
	}

	@Override
	protected void share(StringBuilder builder) {
		GroupConversation group = Alaska.getGroupsModel().getGroupConversation(activity3.conversationUri);
		GroupInfo groupInfo = Alaska.getGroupsModel().getGroupInfo(group.groupUri);
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type limits the chooser to apps that accept email.
		intent.setType("message/rfc822");
		intent.putExtra(
				Intent.EXTRA_SUBJECT,
				String.format(
					activity3.getResources().getString(R.string.group_conversation_email_chat_subject),
					groupInfo.name,
					GroupSettingsNavigator.getChatSubject(activity3, group)
				));
		intent.putExtra(Intent.EXTRA_TEXT, builder.toString());
		activity3.startActivity(Intent.createChooser(intent, activity3.getResources().getString(R.string.group_conversation_slide_menu_email_chat)));
		
	}

	
	
}
