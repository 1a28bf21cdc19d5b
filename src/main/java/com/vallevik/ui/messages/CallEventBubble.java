/*
 * Shows one call-history row in a chat. createView inflates the call bubble, caches its date, body
 * and icon views, and wraps it in a vertical layout. bind then looks up the CallSession by the
 * message id, picks an icon from the call state and direction, and fills in the date and body.
 * createView must run before bind or getViews, because both depend on the cached views.
 * describeCall is a static helper that turns a call's state and type into localized text.
 */
package com.vallevik.ui.messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.CallSession;
import com.vallevik.model.CallState;
import com.vallevik.model.CallType;
import com.vallevik.model.Contact;
import com.vallevik.model.Message;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.ui.InlineImageTextView;
import com.vallevik.ui.activities.ChatScreen;
import com.vallevik.ui.adapter.ItemBinder;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.DateTimeUtils;

import java.util.Collections;
import java.util.List;

/**
 * Display call messages based on call information
 */
public final class CallEventBubble implements ItemBinder, MessageViewsProvider {
    private final Context context;
    private final BbmdsModel coreService;
    /**
     * These views are assigned only in createView. Until then they are null.
     */
    private TextView dateView;
    private TextView bodyView;
    private ImageView iconView;
    private View rootView;

    public CallEventBubble(Context context, BbmdsModel coreService) {
        this.context = context;
        this.coreService = coreService;
    }

    /**
     * Gets the text for the call event message
     * 
     * @param context
     * @param coreService
     * @param message
     * @return the call description
     */
    public static String describeCall(Context context, BbmdsModel coreService,
            Message message) {
        // The text stays empty when no branch matches, for example an Ended call whose type is
        // neither Voice nor Video.
        String text = "";

        // The session is looked up by the message id as a string. The contact is then looked up
        // from the session's userUri.
        CallSession call = coreService.getCallEvent(String.valueOf(message.id));
        CallState callState = call.state;
        CallType callType = call.type;
        Contact contact = coreService.getUser(call.userUri);

        // Ended and Disconnected texts carry the formatted duration in seconds. Missed, Busy,
        // Unavailable and Declined carry the contact's display name. Cancelled and ConnectionError
        // take no argument.
        if (callState == CallState.Ended) {
            long seconds = call.duration;
            if (callType == CallType.Voice) {
                text = context.getString(R.string.chat_history_ended_voice_chat,
                        ActivityUtils.formatDuration(seconds));
            } else if (callType == CallType.Video) {
                text = context.getString(R.string.chat_history_ended_video_chat,
                        ActivityUtils.formatDuration(seconds));
            }
        } else if (callState == CallState.Disconnected) {
            long seconds = call.duration;
            if (callType == CallType.Voice) {
                text = context.getString(R.string.chat_history_disconnected_voice_chat,
                        ActivityUtils.formatDuration(seconds));
            } else if (callType == CallType.Video) {
                text = context.getString(R.string.chat_history_disconnected_video_chat,
                        ActivityUtils.formatDuration(seconds));
            }
        } else if (callState == CallState.Missed) {
            if (callType == CallType.Voice) {
                text = context.getString(R.string.chat_history_missed_voice_chat,
                        MessageUtils.getDisplayName(contact));
            } else if (callType == CallType.Video) {
                text = context.getString(R.string.chat_history_missed_video_chat,
                        MessageUtils.getDisplayName(contact));
            }
        } else if (callState == CallState.Busy) {
            // Busy, and likewise Unavailable, uses one string for both voice and video.
            if (callType == CallType.Voice) {
                text = context.getString(R.string.chat_history_contact_busy,
                        MessageUtils.getDisplayName(contact));
            } else if (callType == CallType.Video) {
                text = context.getString(R.string.chat_history_contact_busy,
                        MessageUtils.getDisplayName(contact));
            }
        } else if (callState == CallState.Unavailable) {
            if (callType == CallType.Voice) {
                text = context.getString(R.string.chat_history_contact_unavailable,
                        MessageUtils.getDisplayName(contact));
            } else if (callType == CallType.Video) {
                text = context.getString(R.string.chat_history_contact_unavailable,
                        MessageUtils.getDisplayName(contact));
            }
        } else if (callState == CallState.Cancelled) {
            if (callType == CallType.Voice) {
                text = context.getString(R.string.chat_history_canceled_voice_chat);
            } else if (callType == CallType.Video) {
                text = context.getString(R.string.chat_history_canceled_video_chat);
            }
        } else if (callState == CallState.Declined) {
            if (callType == CallType.Voice) {
                text = context.getString(R.string.chat_history_declined_voice_chat,
                        MessageUtils.getDisplayName(contact));
            } else if (callType == CallType.Video) {
                text = context.getString(R.string.chat_history_declined_video_chat,
                        MessageUtils.getDisplayName(contact));
            }
        } else if (callState == CallState.ConnectionError) {
            // ConnectionError text does not depend on the call type.
            text = context.getString(R.string.chat_history_connection_error);
        }

        return text;
    }

    @Override
    public final void bind(Object obj) {
        // The bound object must be a MessageViewModel. Any other type throws ClassCastException.
        MessageViewModel model = (MessageViewModel) obj;

        // Clearing first means a reused view whose new message has no positive timestamp shows a
        // blank date rather than the previous row's date.
        dateView.setText("");
        bodyView.setText("");

        iconView.setImageResource(R.drawable.chat_history_default);

        Message message = model.message;

        // Set icon.
        ImageView icon = iconView;
        CallSession callSession = coreService.getCallEvent(String.valueOf(message.id));
        CallState callState = callSession.state;
        int resId = R.drawable.chat_history_default;
        // Ended and Disconnected calls get an incoming or outgoing icon, chosen from the session's
        // incoming flag. Missed calls have their own icon. Every other state keeps the default
        // icon.
        if (callState == CallState.Ended || callState == CallState.Disconnected) {
            boolean incoming = callSession.incoming;
            resId = incoming ? R.drawable.chat_history_incoming :
                    R.drawable.chat_history_outgoing;
        } else if (callState == CallState.Missed) {
            resId = R.drawable.chat_history_missed;
        }
        icon.setImageResource(resId);

        // A timestamp of zero or less leaves the date blank.
        if(message.timestamp > 0) {
            dateView.setText(DateTimeUtils.formatTimestamp(context, message.timestamp));
        }
        // The body text comes from MessageUtils, called with no chat screen, not from
        // describeCall.
        bodyView.setText(MessageUtils.getFormattedText(context, coreService, message, (ChatScreen) null));
    }

    @Override
    public final void recycle() {

    }

    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        // The bubble is inflated against the parent for its layout params but is not attached to
        // it. Only the wrapper built below is returned to the caller.
        rootView = layoutInflater.inflate(R.layout.chat_bubble_call_event, parent, false);

        dateView = (TextView) rootView.findViewById(R.id.message_date);
        // This cast means the layout's message_body must be an InlineImageTextView.
        bodyView = (InlineImageTextView) rootView.findViewById(R.id.message_body);
        iconView = (ImageView) rootView.findViewById(R.id.message_call_type);

        // The wrapper matches the parent's width and wraps its height. The adapter receives the
        // wrapper, while getViews returns only the inner rootView.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);
        layout.addView(rootView);
        return layout;

    }

    @Override
    public final List<View> getViews() {
        // Before createView runs, this list holds a single null.
        return Collections.singletonList(rootView);
    }
}
