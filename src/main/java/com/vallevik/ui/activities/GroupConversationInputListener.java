/*
 * Connects the conversation's input panel to the activity. The picture and camera callbacks
 * forward to openPicturePicker and openCamera. The view getters return null, and the panel open,
 * close, Dropbox and file callbacks do nothing. onKeyboardRequested, which Enter also calls, sends
 * what is pending. A picture goes with the trimmed text as its caption; otherwise a quote message
 * is sent, and otherwise plain text. After a send it clears the attachment and the input, scrolls
 * to the latest message and resets delayedAction.
 */
package com.vallevik.ui.activities;

import android.text.TextUtils;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.groups.ChatListQuery;
import com.vallevik.groups.ChatRequestSender;
import com.vallevik.model.MessageType;
import com.vallevik.ui.PanelHost;
import com.vallevik.ui.QuickShareBaseView;
import com.vallevik.ui.QuickShareGlympseView;

final class GroupConversationInputListener implements PanelHost {
	
	final GroupConversationActivity activity;
	
	
	GroupConversationInputListener(GroupConversationActivity activity) {
	    this.activity = activity;
	}

	@Override
	public boolean onActionClicked() {
		Logger.info("quickshare attach picture clicked", GroupConversationActivity.class);
		activity.openPicturePicker();
		return true;
	}

	@Override
	public QuickShareGlympseView getGlympseView() {
		return null;
	}

	@Override
	public void onLowerPanelClosed() {
	}

	@Override
	public QuickShareBaseView getAttachmentView() {
		return null;
	}

	@Override
	public QuickShareBaseView getVoiceNoteView() {
		return null;
	}

	@Override
	public void onLowerPanelOpened() {
	}

	@Override
	public void onKeyboardRequested() {
		GroupConversationActivity groupConversationActivity = activity;
	    // Becomes true only when a picture path is pending and no undo is pending.
	    boolean hasGroupName = false;
	    // Attachments and quotes count only while no undo is pending.
	    if (!groupConversationActivity.undoPending && !TextUtils.isEmpty(groupConversationActivity.pendingPicturePath)) {
	        hasGroupName = true;
	    }

	    boolean isQuote = false;
	    if (!groupConversationActivity.undoPending && groupConversationActivity.quoteJson != null) {
	        isQuote = true;
	    }

	    // Trimmed only for the caption and the empty check; quote and plain messages send the text
	    // as typed.
	    String text = groupConversationActivity.messageInput.getText().toString();

	    // Whitespace-only text with no picture sends nothing and leaves the input unchanged.
	    if (text.trim().length() != 0 || hasGroupName) {
	        if (hasGroupName) {
	            // A picture takes priority over a quote, so with both pending only the picture is
	            // sent and the quote is not attached.
	            groupConversationActivity.sendPictureBatch(new String[]{groupConversationActivity.pendingPicturePath}, text.trim());
	        } else if (isQuote) {
	            ((ChatRequestSender) Alaska.getGroupsModel()).send(ChatListQuery.newMessage(groupConversationActivity.conversationUri, text).withType(MessageType.Quote).withQuote(groupConversationActivity.quoteJson));
	        } else if (groupConversationActivity.messageInput.getText().length() != 0) {
	            ((ChatRequestSender) Alaska.getGroupsModel()).send(ChatListQuery.newMessage(groupConversationActivity.conversationUri, text));
	        }

	        // Runs after whichever branch sent, and clearing the input here stops the same text
	        // from being sent twice.
	        groupConversationActivity.clearAttachment();
	        groupConversationActivity.messageInput.setText("");
	        groupConversationActivity.scrollToLatest();
	        groupConversationActivity.delayedAction.reset();
	    }
	}

	@Override
	public void onCameraClicked() {
		Logger.info("quickShareCameraView Clicked or Selected", GroupConversationActivity.class);
		activity.openCamera();
	}
	

	@Override
	public void onDropboxClicked() {
	}

	@Override
	public void onFileClicked() {
	}

	/** Enter sends, as the send button does. */
	@Override
	public void onEnterPressed() {
		onKeyboardRequested();
	}
}
