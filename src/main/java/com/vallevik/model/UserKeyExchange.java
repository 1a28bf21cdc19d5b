package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A key exchange with a user for protected chats ("userKeyExchange" entity, keyed by id): the
 * user, where it stands, whether the local user started it (outgoing, isInitiator), the
 * passphrase's hint and the attempts made at entering it. A copy holds the fields as they were,
 * so comparing it with equals shows whether the exchange has changed since.
 */
public class UserKeyExchange extends Entity {
    public String id = "";
    public String userUri = "";
    public KeyExchangeState state;
    public boolean outgoing;
    public boolean isInitiator;
    public long timestamp;
    public boolean passphraseRequired;
    public String passphraseHint = "";
    public boolean autoPassphrase;
    public long attempts;
    public long maxAttempts;

    public UserKeyExchange() {
    }

    public UserKeyExchange(UserKeyExchange other) {
        exists = other.exists;
        id = other.id;
        userUri = other.userUri;
        state = other.state;
        outgoing = other.outgoing;
        isInitiator = other.isInitiator;
        timestamp = other.timestamp;
        passphraseRequired = other.passphraseRequired;
        passphraseHint = other.passphraseHint;
        autoPassphrase = other.autoPassphrase;
        attempts = other.attempts;
        maxAttempts = other.maxAttempts;
    }

    @Override
    public void setAttributes(JSONObject json) {
        id = json.optString("id");
        userUri = json.optString("userUri");
        state = KeyExchangeState.parse(json.optString("state"));
        outgoing = json.optBoolean("outgoing");
        isInitiator = json.optBoolean("isInitiator");
        timestamp = json.optLong("timestamp");
        passphraseRequired = json.optBoolean("passphraseRequired");
        passphraseHint = json.optString("passphraseHint");
        autoPassphrase = json.optBoolean("autoPassphrase");
        attempts = json.optLong("attempts");
        maxAttempts = json.optLong("maxAttempts");
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof UserKeyExchange)) {
            return false;
        }
        UserKeyExchange exchange = (UserKeyExchange) other;
        return exists == exchange.exists && id.equals(exchange.id)
                && userUri.equals(exchange.userUri) && state == exchange.state
                && outgoing == exchange.outgoing && isInitiator == exchange.isInitiator
                && timestamp == exchange.timestamp
                && passphraseRequired == exchange.passphraseRequired
                && passphraseHint.equals(exchange.passphraseHint)
                && autoPassphrase == exchange.autoPassphrase && attempts == exchange.attempts
                && maxAttempts == exchange.maxAttempts;
    }

    @Override
    public int hashCode() {
        return 31 * id.hashCode() + (int) timestamp;
    }
}
