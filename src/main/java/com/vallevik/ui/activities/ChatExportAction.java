/*
 * Builds a plain-text transcript of the open conversation and hands it to a subclass's share
 * method. attempt reads the conversation's message queue, formats each message's text, resolves
 * each sender's contact and looks up the group info. It then writes a header with the group name,
 * a blank line and one sender-and-text line per message. It returns false without sharing when the
 * queue is pending, when any message or contact is MAYBE, or when the group info is not YES; true
 * means share has run.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.groups.ContactInfo;
import com.vallevik.groups.GroupConversation;
import com.vallevik.groups.GroupInfo;
import com.vallevik.groups.MessageInfo;
import com.vallevik.events.ActionListener;
import com.vallevik.observers.AdQueue;
import com.vallevik.util.GroupSettingsNavigator;
import com.vallevik.util.TriState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class ChatExportAction extends ActionListener {
	
	/**
	 * Supplies the conversation URI and the resources for the header and per-line formats.
	 */
	final GroupConversationActivity activity;
	
	
	ChatExportAction(GroupConversationActivity activity) {
		super();
		this.activity = activity;
	}

	// Returns false while any message, contact or group info is still loading.
	@Override
	protected boolean attempt() {
		// Stays false on every early exit and becomes true only after share has been called.
		boolean result = false;
		
		GroupConversation group = Alaska.getGroupsModel().getGroupConversation(activity.conversationUri);
		
		// sort and texts are filled in step, so index i in one always matches index i in the
		// other; the final loop relies on this.
		ArrayList<MessageInfo> sort = new ArrayList<MessageInfo>();
		List<String> texts = new ArrayList<String>();
        // Keyed by contact URI, so messages from the same sender share one entry.
        Map<String, ContactInfo> participantContactInfoMap = new HashMap<String, ContactInfo>();
        AdQueue participants =  Alaska.getGroupsModel().getMessages(activity.conversationUri);
        // A pending queue skips all the work and leaves result false.
        if (!participants.isPending()) {
            for (MessageInfo participant: (List<MessageInfo>)participants.get()) {
                if (participant.exists != TriState.MAYBE) {
                    // Each message is collected with its text in its formatted form; the message
                    // keeps its own text.
                    texts.add(GroupSettingsNavigator.formatMessageText(activity, participant, participant.text));
                    sort.add(participant);
                } else {
                    // One MAYBE message stops the export.
                    return result;
                }
            }

            // Runs only after every message has been accepted, so one unresolved sender stops the
            // export before any text is built.
            for (int i = 0; i < sort.size(); i++) {
                MessageInfo participant = sort.get(i);
                ContactInfo ci = Alaska.getGroupsModel().getGroupContact(participant.senderUri);

                if (ci.exists == TriState.MAYBE) {
                    return result;
                } else {
                    participantContactInfoMap.put(ci.uri, ci);
                }
            }

            GroupInfo groupInfo = Alaska.getGroupsModel().getGroupInfo(group.groupUri);
            // A group info that is MAYBE or NO falls through and returns false.
            if (groupInfo.exists == TriState.YES) {
            	
                StringBuilder builder = new StringBuilder(String.format(
                	activity.getResources().getString(R.string.group_conversation_email_chat_message_header),
                    groupInfo.name));
                builder.append("\n\n");
                
                // Adds a newline between lines but none before the first or after the last, so two
                // messages give "header\n\nline1\nline2".
                boolean first = true;
                for (int i = 0; i < sort.size(); i++) {
                    if (first) {
                        first = false;
                    } else {
                        builder.append("\n");
                    }
                	// Looks up the sender's contact collected in the second pass.
                	ContactInfo pci = participantContactInfoMap.get(sort.get(i).senderUri);
                    builder.append(
                		String.format(
                			activity.getString(R.string.copy_chat_sender_message),
                            pci.displayName,
                            texts.get(i)
                		)
                	);
                }
                // The subclass gets the whole transcript in one call.
                share(builder);
                
                result = true;
                
            }
        }
        
		return result;
	}
	
	
	/**
	 * Called at most once per attempt, and only with a complete transcript.
	 */
	protected abstract void share(StringBuilder builder);
	
}
