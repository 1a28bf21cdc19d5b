/*
 * Renders a passphrase key-exchange message. createView inflates a KeyExchangeMessageView and
 * wires the resend and enter listeners, each given this bubble. bind sets the status icon and the
 * date, then picks a status text from the exchange state. Automatic passphrases get one short set
 * of strings. Manual ones get a more detailed set that names the contact or shows the hint. Until
 * the exchange record is YES, the view shows its default content.
 */
package com.vallevik.ui.messages;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.Contact;
import com.vallevik.model.Message;
import com.vallevik.model.UserKeyExchange;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.ui.KeyExchangeMessageView;
import com.vallevik.ui.adapter.ItemBinder;
import com.vallevik.util.ConversationChecks;
import com.vallevik.util.TriState;

/**
 * Renderer for incoming and outgoing passphrase key exchange messages.
 */
public class KeyExchangeBubble implements ItemBinder {
    /**
     * Shared placeholder that keeps message non-null before the first bind.
     */
    private static Message EMPTY_MESSAGE = new Message();
    /**
     * Package-visible for the click listeners. KeyExchangeResendClickListener calls
     * resendPassphrase on it.
     */
    final MessageActionListener listener;
    Message message = EMPTY_MESSAGE;
    ImageView statusIcon;
    Button enterButton;
    Button resendButton;
    private final BbmdsModel contactService;
    private final Context context;
    private KeyExchangeMessageView keyExchangeView;
    private TextView bodyView;

    // Called into by the adapter with the created View. Bind the data only.
    @Override
    public void bind(Object obj) {
        MessageViewModel model = (MessageViewModel) obj;
        message = model.message;
        // Padding is reapplied on each bind: 25 left and right, 10 top and bottom, in pixels.
        keyExchangeView.setPadding(25, 10, 25, 10);
        // The icon is set from the read state first. A failed exchange below then overrides it
        // with the fail icon.
        MessageViewHelper.setMessageIcon(model.isRead, message, statusIcon);
        Message msg = model.message;

        // Without a key exchange id, only the padding and icon are updated.
        if (!TextUtils.isEmpty(msg.keyExchangeId)) {
            keyExchangeView.setDateText(msg.timestamp);
            UserKeyExchange keyExchangeMessage = this.contactService.getUserKeyExchange(msg.keyExchangeId);
            boolean isAutoPassphrase = keyExchangeMessage.autoPassphrase;

            if (keyExchangeMessage.exists == TriState.YES) {
                // isFailed decides the fail icon independently of which status text the switches
                // below pick.
                if (ConversationChecks.isFailed(keyExchangeMessage)) {
                    statusIcon.setImageResource(MessageIcon.MESSAGE_ICON_FAIL.drawableRes);
                }

                // isIncoming is used only for FailedAuthError in the manual branch.
                boolean isIncoming = !keyExchangeMessage.outgoing;
                Contact contact = this.contactService.getUser(keyExchangeMessage.userUri);
                String contactName = MessageUtils.getDisplayName(contact);
                // uuid holds passphraseHint, which only the manual Initiated text uses.
                String uuid = keyExchangeMessage.passphraseHint;

                // Automatic exchanges collapse the states into three texts. Initiated,
                // Authenticate and Progressing give in progress. The five Failed states give
                // failed. Success gives completed.
                if (isAutoPassphrase) {
                    switch (keyExchangeMessage.state) {
                        case Initiated:
                        case Authenticate:
                        case Progressing:
                            keyExchangeView.setKeyExchangeStatus(context.getResources().getString(R.string.autopassphrase_initiated));
                            break;
                        case FailedAuthError:
                        case FailedCancelledRemote:
                        case FailedCancelledLocal:
                        case FailedCancelled:
                        case FailedTimedOut:
                            keyExchangeView.setKeyExchangeStatus(context.getResources().getString(R.string.autopassphrase_failed));
                            break;
                        case Success:
                            keyExchangeView.setKeyExchangeStatus(context.getResources().getString(R.string.autopassphrase_completed));
                            break;
                        // Any other state falls back to the view's default content.
                        default:
                            keyExchangeView.showDefault();
                            break;
                    }
                } else {
                    switch (keyExchangeMessage.state) {
                        case Initiated:
                            // Only Initiated and Authenticate use the dedicated initiator and
                            // receiver setters. Every other manual state goes through
                            // setKeyExchangeStatus.
                            keyExchangeView.setKeyExchangeInitiator(context.getResources().getString(R.string.passphrase_initiated, uuid, contactName), true);
                            break;
                        case Authenticate:
                            keyExchangeView.setKeyExchangeReceiver(context.getResources().getString(R.string.join_chat));
                            break;
                        case Progressing:
                            keyExchangeView.setKeyExchangeStatus(context.getResources().getString(R.string.wait_passphrase_confirmation));
                            break;
                        case FailedAuthError:
                            // Incoming exchanges use passphrase_incorrect with the contact's name.
                            // Outgoing ones use entered_passphrase_incorrect with no name.
                            if (isIncoming) {
                                keyExchangeView.setKeyExchangeStatus(context.getResources().getString(R.string.passphrase_incorrect, contactName));
                            } else {
                                keyExchangeView.setKeyExchangeStatus(context.getResources().getString(R.string.entered_passphrase_incorrect));
                            }
                            break;
                        case FailedCancelledRemote:
                            keyExchangeView.setKeyExchangeStatus(context.getResources().getString(R.string.key_exchange_canceled_by_contact, contactName));
                            break;
                        case FailedCancelledLocal:
                            keyExchangeView.setKeyExchangeStatus(context.getResources().getString(R.string.key_exchange_canceled_by_user));
                            break;
                        // FailedCancelled and FailedTimedOut share the generic cancelled text.
                        case FailedCancelled:
                        case FailedTimedOut:
                            // pass through
                            keyExchangeView.setKeyExchangeStatus(context.getResources().getString(R.string.key_exchange_canceled));
                            break;
                        case Success:
                            keyExchangeView.setKeyExchangeStatus(context.getResources().getString(R.string.key_exchange_accepted));
                            break;
                        default:
                            keyExchangeView.showDefault();
                            break;
                    }
                }
            } else {
                // keyExchangeMessage is not loaded yet
                keyExchangeView.showDefault();
            }
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // The inflated root has to be a KeyExchangeMessageView, since it is cast below and kept as
        // keyExchangeView.
        View v = inflater.inflate(R.layout.chat_bubble_key_exchange, parent, false);
        statusIcon = (ImageView) v.findViewById(R.id.message_status);
        bodyView = (TextView) v.findViewById(R.id.message_body);
        resendButton = (Button) v.findViewById(R.id.resend_button);
        resendButton.setOnClickListener(new KeyExchangeResendClickListener(this));
        enterButton = (Button) v.findViewById(R.id.enter_button);
        enterButton.setOnClickListener(new EnterPassphraseClickListener(this));
        // keyExchangeView is the same object as v, so the setPadding call in bind applies to the
        // whole bubble.
        keyExchangeView = (KeyExchangeMessageView) v;
        return v;
    }

    @Override
    public void recycle() {

    }

    /**
     * contactService supplies both the key exchange record and the contact lookups used in bind.
     */
    public KeyExchangeBubble(Context context, BbmdsModel contactService, MessageActionListener listener) {
        this.context = context;
        this.contactService = contactService;
        this.listener = listener;
    }
}
