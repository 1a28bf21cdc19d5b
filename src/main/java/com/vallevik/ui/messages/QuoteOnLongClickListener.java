package com.vallevik.ui.messages;

import android.view.View;

import com.vallevik.R;
import com.vallevik.ui.SendEditText;

/**
 * Handles when photo view is long clicked
 */
final class QuoteOnLongClickListener implements View.OnLongClickListener {
    final IncomingMessageHolder holder;

    QuoteOnLongClickListener(IncomingMessageHolder parent) {
        holder = parent;
    }

    @Override
    public final boolean onLongClick(View v) {
        boolean intercepted = false;

        // Get a reference to the send text view in the chat's layout.
        final View messageControl = v.getRootView().findViewById(R.id.message_input_text);

        // If the input is missing or of another type, false is returned and the long press is not
        // consumed.
        if (messageControl instanceof SendEditText) {
            final SendEditText messageTextView = (SendEditText) messageControl;
            final String existingText = messageTextView.getText().toString();
            final String appendText = v.getContext()
                    .getString(R.string.quote_at_user_name, holder.photoView.getUserName());
            // The quote prefix is never added twice. For example, existing text "hi" becomes the
            // quote, a space, then "hi".
            if (!existingText.startsWith(appendText)) {
                final String newText = appendText + " " + existingText;
                messageTextView.setText(newText);
            }

            // Move cursor to end of edit text
            messageTextView.setSelection(messageTextView.getText().length());
            intercepted = true;

        }

        return intercepted;
    }
}
