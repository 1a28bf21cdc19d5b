package com.vallevik.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.groups.GroupInfo;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.model.Contact;
import com.vallevik.model.ContactAttribute;
import com.vallevik.model.ContactFeature;
import com.vallevik.model.ImageSource;
import com.vallevik.model.Conversation;
import com.vallevik.model.KeyExchangeState;
import com.vallevik.model.Message;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.ProtectedState;
import com.vallevik.model.UserKeyExchange;
import com.vallevik.ui.InlineImageTextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Collections;

/**
 * Checks and helpers around protected chats and the user's profile: what a user's state,
 * attributes and client say about protected chats and key exchanges, passphrases (made, checked,
 * filtered, encoded, shared with a user and entered for a key exchange), the texts and icon of
 * protected states, and the first and last name of a profile.
 */
public final class ConversationChecks {
    /** The characters a generated passphrase is made of: no 0/O or 1/I to mix up. */
    private static final String PASSPHRASE_CHARACTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final int GENERATED_PASSPHRASE_LENGTH = 8;
    private static final int MIN_PASSPHRASE_LENGTH = 4;
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Lets only letters and digits into a passphrase field.
     */
    public static final InputFilter passphraseInputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                int dstart, int dend) {
            StringBuilder kept = new StringBuilder(end - start);
            for (int i = start; i < end; i++) {
                if (Character.isLetterOrDigit(source.charAt(i))) {
                    kept.append(source.charAt(i));
                }
            }
            // null keeps the source as it is.
            return kept.length() == end - start ? null : kept;
        }
    };

    private ConversationChecks() {
    }

    public static boolean isVerified(Contact user) {
        return user.hasAttribute(ContactAttribute.Verified);
    }

    public static boolean isPending(Contact user) {
        return user.hasAttribute(ContactAttribute.Pending);
    }

    public static boolean isHidden(Contact user) {
        return user.hasAttribute(ContactAttribute.Hidden);
    }

    public static boolean isActive(Contact user) {
        return user.hasAttribute(ContactAttribute.Active);
    }

    public static boolean isLocked(Contact user) {
        return user.hasAttribute(ContactAttribute.Locked);
    }

    /**
     * Whether the user has protected mode enabled.
     */
    public static boolean isProtected(Contact user) {
        return user.hasAttribute(ContactAttribute.ProtectedEnabled);
    }

    /**
     * Whether a protected chat with the user needs a key exchange first.
     */
    public static boolean requiresKeyExchange(Contact user) {
        return user.hasAttribute(ContactAttribute.KeyExchangeRequired);
    }

    /**
     * Whether the keys for protected chats with the user have been exchanged.
     */
    public static boolean hasExchangedKeys(Contact user) {
        return user.hasAttribute(ContactAttribute.KeysExchanged);
    }

    /**
     * Whether the user has passphrases made and shared automatically.
     */
    public static boolean isAutoPassphraseEnabled(Contact user) {
        return user.hasAttribute(ContactAttribute.AutoPassphraseEnabled);
    }

    /**
     * Whether a key exchange with the user waits for the passphrase to be confirmed.
     */
    public static boolean isAwaitingConfirmation(Contact user) {
        return user.hasAttribute(ContactAttribute.AwaitingConfirmation);
    }

    /**
     * Whether the user's client supports protected chats.
     */
    public static boolean supportsProtectedChat(Contact user) {
        return user.hasFeature(ContactFeature.ProtectedChat);
    }

    /**
     * Whether the user's client supports passphrases made and shared automatically.
     */
    public static boolean supportsAutoPassphrase(Contact user) {
        return user.hasFeature(ContactFeature.AutoPassphrase);
    }

    /**
     * Whether messages to the user can be recalled: a known user whose client supports recall.
     */
    public static boolean isEligible(Contact user) {
        return user != null && user.hasFeature(ContactFeature.MessageRecall);
    }

    /**
     * Whether the user's profile asks for a first and last name that it lacks.
     */
    public static boolean needsProfileName(Contact user) {
        JSONObject profile = user.profileJson;
        return !isNameOptional(profile)
                && (getFirstName(profile).isEmpty() || getLastName(profile).isEmpty());
    }

    /**
     * An empty profile asks for no name.
     */
    public static boolean isNameOptional(JSONObject profile) {
        return isEmpty(profile);
    }

    public static String getFirstName(JSONObject profile) {
        return profile.optString("firstName");
    }

    public static String getLastName(JSONObject profile) {
        return profile.optString("lastName");
    }

    /**
     * Null or without fields.
     */
    public static boolean isEmpty(JSONObject json) {
        return json == null || json.length() == 0;
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * A new random passphrase of letters and digits.
     */
    public static String generatePassphrase(Context context) {
        char[] passphrase = new char[GENERATED_PASSPHRASE_LENGTH];
        for (int i = 0; i < passphrase.length; i++) {
            passphrase[i] = PASSPHRASE_CHARACTERS.charAt(RANDOM.nextInt(PASSPHRASE_CHARACTERS.length()));
        }
        return new String(passphrase);
    }

    /**
     * At least MIN_PASSPHRASE_LENGTH letters and digits, and nothing else.
     */
    public static boolean isValidPassphrase(String passphrase) {
        if (passphrase == null || passphrase.length() < MIN_PASSPHRASE_LENGTH) {
            return false;
        }
        for (int i = 0; i < passphrase.length(); i++) {
            if (!Character.isLetterOrDigit(passphrase.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The passphrase encoded for a URL's query.
     */
    public static String encodePassphrase(String passphrase) {
        return Uri.encode(passphrase);
    }

    /**
     * Starts a key exchange with the user on the passphrase: adds a "userKeyExchange" element
     * {"userUri", "passphrase", "autoPassphrase"} through the messaging model.
     */
    public static void sharePassphrase(String userUri, String passphrase, boolean autoPassphrase) {
        JSONObject exchange = new JSONObject();
        try {
            exchange.put("userUri", userUri);
            exchange.put("passphrase", passphrase);
            exchange.put("autoPassphrase", autoPassphrase);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Alaska.getBbmdsModel().send(MessageRequests.listAdd(Collections.singletonList(exchange), "userKeyExchange"));
    }

    /**
     * Enters the passphrase for the key exchange keyExchangeId: changes its "userKeyExchange"
     * element to {"id", "passphrase"} through the messaging model.
     */
    public static void storePassphrase(String keyExchangeId, String passphrase) {
        JSONObject exchange = new JSONObject();
        try {
            exchange.put("id", keyExchangeId);
            exchange.put("passphrase", passphrase);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Alaska.getBbmdsModel().send(MessageRequests.listChange(Collections.singletonList(exchange), "userKeyExchange"));
    }

    /**
     * What a key exchange message says in the chat list and in notifications: the status that its
     * bubble (KeyExchangeBubble) shows for the exchange's state; "" while the exchange is not
     * known.
     */
    public static String getKeyExchangeStatusText(Message message, Context context) {
        if (TextUtils.isEmpty(message.keyExchangeId)) {
            return "";
        }
        UserKeyExchange exchange = Alaska.getBbmdsModel().getUserKeyExchange(message.keyExchangeId);
        if (exchange.exists != TriState.YES || exchange.state == null) {
            return "";
        }
        String contactName =
                MessageUtils.getDisplayName(Alaska.getBbmdsModel().getUser(exchange.userUri));
        if (exchange.autoPassphrase) {
            switch (exchange.state) {
                case Initiated:
                case Authenticate:
                case Progressing:
                    return context.getString(R.string.autopassphrase_initiated);
                case Success:
                    return context.getString(R.string.autopassphrase_completed);
                default:
                    // Every Failed state.
                    return context.getString(R.string.autopassphrase_failed);
            }
        }
        switch (exchange.state) {
            case Initiated:
                return context.getString(R.string.passphrase_initiated, exchange.passphraseHint,
                        contactName);
            case Authenticate:
                return context.getString(R.string.join_chat);
            case Progressing:
                return context.getString(R.string.wait_passphrase_confirmation);
            case FailedAuthError:
                return exchange.outgoing ? context.getString(R.string.entered_passphrase_incorrect)
                        : context.getString(R.string.passphrase_incorrect, contactName);
            case FailedCancelledRemote:
                return context.getString(R.string.key_exchange_canceled_by_contact, contactName);
            case FailedCancelledLocal:
                return context.getString(R.string.key_exchange_canceled_by_user);
            case FailedCancelled:
            case FailedTimedOut:
                return context.getString(R.string.key_exchange_canceled);
            case Success:
                return context.getString(R.string.key_exchange_accepted);
            default:
                return "";
        }
    }

    /**
     * Says that a protected message was rejected.
     */
    public static String getRejectedText(Context context) {
        return context.getString(R.string.protected_message_rejected);
    }

    /**
     * The protected icon; withBounds sets its bounds to its intrinsic size, as setCompoundDrawables
     * needs.
     */
    public static Drawable getProtectedIcon(Context context, boolean withBounds) {
        Drawable icon = context.getResources().getDrawable(R.drawable.ic_protected);
        if (withBounds) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        return icon;
    }

    /**
     * On a new protected state (other than NULL): clears the "has_shown_protected_plus_message"
     * preference, so the protected-plus notice of ProtectedKeyExchangeDialog, which the user may
     * have hidden for future dialogs, shows again under the new policy.
     */
    public static void onProtectedStateChanged() {
        Alaska.getDefaultSharedPreferences().edit().remove("has_shown_protected_plus_message").commit();
    }

    /**
     * A state other than NULL.
     */
    public static boolean isValid(ProtectedState state) {
        return state != null && state != ProtectedState.NULL;
    }

    /**
     * The title of the policy that the protected state puts the user under; "" for NULL.
     */
    public static String getPolicyTitle(Context context, ProtectedState state) {
        switch (state) {
            case PROTECTED_PLUS_ENABLED:
                return context.getString(R.string.protected_preferred_mode_enabled_title);
            case PROTECTED_PLUS_DISABLED:
                return context.getString(R.string.protected_preferred_mode_disabled_title);
            case PROTECTED_ENABLED:
                return context.getString(R.string.protected_mode_enabled_title);
            case PROTECTED_DISABLED:
                return context.getString(R.string.protected_mode_disabled_title);
            default:
                return "";
        }
    }

    /**
     * What the policy that the protected state puts the user under means; "" for NULL.
     */
    public static String getPolicyMessage(Context context, ProtectedState state) {
        switch (state) {
            case PROTECTED_PLUS_ENABLED:
                return context.getString(R.string.protected_preferred_mode_enabled_message);
            case PROTECTED_PLUS_DISABLED:
                return context.getString(R.string.protected_preferred_mode_disabled_message);
            case PROTECTED_ENABLED:
                return context.getString(R.string.protected_mode_enabled_message);
            case PROTECTED_DISABLED:
                return context.getString(R.string.protected_mode_disabled_message);
            default:
                return "";
        }
    }

    /**
     * The subtitle of an update that tells of a new protected state.
     */
    public static String getSubtitle(Context context, ProtectedState state) {
        return context.getString(R.string.update_list_protected_sub_title);
    }

    /**
     * The picture of an update that tells of a new protected state: the protected icon.
     */
    public static ImageSource getAvatar(Context context, ProtectedState state) {
        return new ImageSource(getProtectedIcon(context, false));
    }

    /**
     * Whether the group's name is shown with the protected icon: a group with a password.
     */
    public static boolean shouldDecorateName(GroupInfo group) {
        return group.hasPassword;
    }

    /**
     * A group the core knows.
     */
    public static boolean isValid(GroupInfo group) {
        return group != null && group.exists == TriState.YES;
    }

    /**
     * Whether the user may invite people into the group: an admin, or any member when the group
     * lets members invite.
     */
    public static boolean isInviteAllowed(GroupInfo group) {
        return group.isAdmin || group.membersCanInvite;
    }

    /**
     * Puts the protected icon after the name.
     */
    public static void decorateName(Context context, InlineImageTextView nameView) {
        nameView.setCompoundDrawables(null, null, getProtectedIcon(context, true), null);
    }

    /**
     * Whether the key exchange has failed: wrong passphrase, cancelled or timed out.
     */
    public static boolean isFailed(UserKeyExchange exchange) {
        return exchange.state != null && exchange.state.name().startsWith("Failed");
    }

    /**
     * Whether the key exchange is under way or done: it has a state and has not failed.
     */
    public static boolean isExchangeActive(UserKeyExchange exchange) {
        return exchange.state == KeyExchangeState.Initiated
                || exchange.state == KeyExchangeState.Authenticate
                || exchange.state == KeyExchangeState.Progressing
                || exchange.state == KeyExchangeState.Success;
    }

    /**
     * Whether the key exchange is still under way: started but neither done nor failed.
     */
    public static boolean isRequestPending(UserKeyExchange exchange) {
        return isExchangeActive(exchange) && !isExchangeComplete(exchange);
    }

    /**
     * Whether the other user started the key exchange.
     */
    public static boolean isIncomingRequest(UserKeyExchange exchange) {
        return !exchange.isInitiator;
    }

    /**
     * Whether the key exchange is done.
     */
    public static boolean isExchangeComplete(UserKeyExchange exchange) {
        return exchange.state == KeyExchangeState.Success;
    }

    /**
     * Whether the chat's messages are protected.
     */
    public static boolean isProtectedConversation(Conversation conversation) {
        return conversation.protectedChat;
    }
}
