/*
 * Keeps secrets encrypted in a private SharedPreferences file. Values are encrypted with
 * AesCipher, using the per-install app_guid as key seed and the device's ANDROID_ID as salt. The
 * guid is generated once in the constructor, and values decrypt only while both stay the same.
 * getSecret() creates and stores a random secret for a key that has none. decryptLegacy() reads
 * values encrypted with the one-argument AesCipher and its fixed salt.
 */
package com.vallevik.util.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import com.vallevik.Logger;

import java.security.SecureRandom;
import java.util.UUID;

public final class SecureStore {
    private final String androidId;
    public final SharedPreferences prefs;

    public SecureStore(Context context) {
        this.androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = context.getSharedPreferences("com.blackberry.bbm.PREFERENCES", 0);
        // The guid must exist before any encrypt or decrypt, and replacing it would make stored
        // secrets unreadable.
        if (getAppGuid() == null) {
            this.prefs.edit().putString("app_guid", UUID.randomUUID().toString()).commit();
        }
    }

    private String getAppGuid() {
        return this.prefs.getString("app_guid", null);
    }

    public final void putSecret(String key, String secret) {
        // Only these three keys are logged, by label and never with their values.
        if (key.equals("sql_cipher_key")) {
            Logger.info("Setting SQL Cipher Key");
        } else if (key.equals("pfrm_key_1")) {
            Logger.info("Setting Platform Key 1");
        } else if (key.equals("pfrm_key_2")) {
            Logger.info("Setting Platform Key 2");
        }
        // commit() writes synchronously, and a null secret stores null.
        this.prefs.edit().putString(key, encrypt(secret)).commit();
    }

    // Creates a random secret on first access.
    public final String getSecret(String key) {
        // Example: 48 random bytes encode, without padding, to a 64-character secret, which is
        // stored encrypted and then decrypted back.
        if (!this.prefs.contains(key) || this.prefs.getString(key, null) == null) {
            SecureRandom random = new SecureRandom();
            byte[] bytes = new byte[48];
            random.nextBytes(bytes);
            putSecret(key, Base64.encodeToString(bytes, 11));
        }
        // Returns null if the stored value fails to decrypt.
        return decrypt(this.prefs.getString(key, null));
    }

    private String encrypt(String content) {
        try {
            if (content == null) {
                return null;
            }
            return new AesCipher(getAppGuid(), this.androidId).encrypt(content);
        } catch (CryptoException e) {
            // Encryption failures surface as unchecked exceptions, while decrypt failures are
            // logged and yield null.
            throw new RuntimeException("Unexpected CryptoException in encrypt", e);
        }
    }

    private String decrypt(String content) {
        String string = null;
        if (content != null) {
            try {
                string = new AesCipher(getAppGuid(), this.androidId).decrypt(content);
            } catch (CryptoException e) {
                Logger.error(e, "Unexpected CryptoException in decrypt, returning null", new Object[0]);
            }
        }
        return string;
    }

    public final String decryptLegacy(String content) {
        String string = null;
        if (content != null) {
            try {
                // Uses only the app guid, with AesCipher's default salt.
                string = new AesCipher(getAppGuid()).decrypt(content);
            } catch (CryptoException e) {
                Logger.error(e, "Unexpected CryptoException in decrypt, returning null", new Object[0]);
            }
        }
        return string;
    }
}
