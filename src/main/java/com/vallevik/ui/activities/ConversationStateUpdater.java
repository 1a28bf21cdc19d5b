package com.vallevik.ui.activities;

import android.text.TextUtils;

import com.vallevik.model.Contact;
import com.vallevik.model.UserKeyExchange;
import com.vallevik.observers.AdQueue;
import com.vallevik.events.LifecycleListener;
import com.vallevik.util.ConversationChecks;

import java.util.List;

/**
 * Finds the newest key exchange message for the current contact and updates the protected chat
 * hint, panels and state of the conversation when it or the visibility of the chat changes.
 */
final class ConversationStateUpdater extends LifecycleListener {
    final ConversationActivity mActivity;

    ConversationStateUpdater(final ConversationActivity activity) {
        super((byte) 0);
        this.mActivity = activity;
    }

    /**
     * Returns without changing anything when the registration flag is false, when the recipient
     * holder's isPresent() check fails, or while the key exchange list is still pending, so no panel is
     * updated from partial data.
     */
    @Override
    protected final void onChanged() {
        if (!mActivity.isRegisteredObservable.get()) {
            return;
        }
        final com.google.common.base.Optional<Contact> contactHolder = mActivity.currentRecipientObservable.get();
        if(!contactHolder.isPresent()) {
            return;
        }
        // The key exchange panel is set up here only while protectedHintInitialized is false.
        if (!mActivity.protectedHintInitialized) {
            mActivity.initKeyExchange(contactHolder.get());
        }
        // Stays null when no key exchange message matches the contact, and the branches below
        // treat that as no exchange.
        UserKeyExchange keyExchange = null;
        final AdQueue observable = mActivity.conversationService.queryUserKeyExchange();
        if (!observable.isPending()) {
            // Take the newest key exchange message for this contact
            long latestTimestamp = 0;
            // The newest message is kept, and because the comparison is strict the first one in
            // list order wins a tie. Example: timestamps 5, 9, 9 pick the first 9. A message with
            // timestamp 0 or less is never picked.
            for (final UserKeyExchange message : (List<UserKeyExchange>) observable.get()) {
                if (message.userUri.equals(contactHolder.get().uri)) {
                    if (message.timestamp > latestTimestamp) {
                        keyExchange = message;
                        latestTimestamp = message.timestamp;
                    }
                }
            }
        } else {
            return;
        }
        // When no protected chat is pending, the hint is off and protectedContact equals keyExchange
        // (both null counts as equal), the panels are left as they are and protectedContact is not
        // replaced.
        if(!mActivity.isProtectedPending() && !mActivity.hintEnabled
                && (mActivity.protectedContact == null || mActivity.protectedContact.equals(keyExchange))
                && (keyExchange == null || keyExchange.equals(mActivity.protectedContact))) {
            // Key exchange is the same, only the menu is refreshed
            mActivity.invalidateOptionsMenu();
            return;
        }
        // keyExchange is non-null whenever this is true, so the branches below use it without a
        // null check.
        final boolean isKeyExchangeInProgress = keyExchange != null
                && ConversationChecks.isRequestPending(keyExchange);
        if (mActivity.hintEnabled) {
            if(isKeyExchangeInProgress) {
                mActivity.updateProtectedHint(mActivity.isProtectedChat(), keyExchange, contactHolder.get());
                if (ConversationChecks.isIncomingRequest(keyExchange)) {
                    final String autoPassphrase = mActivity.getIntent().getStringExtra("contextContentProtectedPassphrase");
                    // A null or empty extra counts as absent and opens the key exchange panel
                    // instead.
                    if (!TextUtils.isEmpty(autoPassphrase)) {
                        // A passphrase passed with the intent is stored right away
                        ConversationChecks.storePassphrase(keyExchange.id, autoPassphrase);
                    } else {
                        mActivity.showFilteredKeyExchange(keyExchange);
                    }
                }
            } else {
                if(mActivity.isProtectedChat()) {
                    mActivity.updateProtectedHint(true, keyExchange, contactHolder.get());
                    if (keyExchange != null && ConversationChecks.isExchangeComplete(keyExchange)) {
                        if (ConversationChecks.isExchangeComplete(keyExchange) && !mActivity.hasAutoPassphrase && mActivity.isAutoPassphraseEnabled()) {
                            mActivity.autoSharePassphrase();
                        }
                    } else {
                        // No completed exchange exists, so the panel opens with null rather than a
                        // message.
                        mActivity.showFilteredKeyExchange(null);
                    }
                } else {
                    if(ConversationChecks.supportsProtectedChat(contactHolder.get())) {
                        mActivity.updateKeyExchangeHint(contactHolder.get());
                    }
                }
            }
        } else {
            // Unlike the visible branch, the hint is refreshed before any request check.
            mActivity.updateProtectedHint(mActivity.isProtectedChat(), keyExchange, contactHolder.get());
            if(isKeyExchangeInProgress) {
                if (ConversationChecks.isIncomingRequest(keyExchange)) {
                    mActivity.showKeyExchange(false, keyExchange);
                }
            } else {
                if(mActivity.isProtectedChat()) {
                    if (keyExchange != null && ConversationChecks.isExchangeComplete(keyExchange)) {
                        if (ConversationChecks.isExchangeComplete(keyExchange)) {
                            // Close the panel if it is shown on step 3
                            if (mActivity.keyExchangePanel.isShowing()
                                    && mActivity.keyExchangePanel.currentStep == 3) {
                                // Only a panel showing on step 3 is dismissed; a panel on any
                                // other step stays open.
                                mActivity.keyExchangePanel.dismiss();
                            }
                            if (!mActivity.hasAutoPassphrase
                                    && mActivity.isAutoPassphraseEnabled()) {
                                mActivity.autoSharePassphrase();
                            }
                        }
                    } else {
                        mActivity.showKeyExchange(false, null);
                    }
                } else {
                    mActivity.keyExchangePanel.dismiss();
                }
            }
        }

        // The early exit above compares against this new UserKeyExchange built from keyExchange
        // on the next change.
        mActivity.protectedContact = keyExchange != null ? new UserKeyExchange(keyExchange) : null;
        mActivity.updateInputHint();
        mActivity.invalidateOptionsMenu();
    }
}
