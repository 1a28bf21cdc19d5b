/*
 * Encrypts and decrypts strings with AES-128 in CBC mode, putting a random IV ahead of the
 * ciphertext and Base64-encoding the whole. Each call derives the key afresh from the key seed and
 * salt through HmacSha256Kdf. Both must match between encrypt and decrypt for a value to be
 * readable.
 */
package com.vallevik.util.crypto;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class AesCipher {
    /**
     * One shared generator supplies the IVs for every instance.
     */
    private static final SecureRandom random = new SecureRandom();
    private final String keySeed;
    private final String salt;

    /**
     * Uses the literal string android_id as the salt, unlike the two-argument constructor.
     */
    AesCipher(String keySeed) {
        this.keySeed = keySeed;
        this.salt = "android_id";
    }

    AesCipher(String keySeed, String salt) {
        this.keySeed = keySeed;
        this.salt = salt;
    }

    // The random 16-byte IV is stored in front of the ciphertext.
    final String encrypt(String input) throws CryptoException {
        byte[] input_bytes = Utf8Codec.encode(input);
        Key key = buildKey();
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        byte[] encrypted;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, key, new IvParameterSpec(iv));
            encrypted = cipher.doFinal(input_bytes);
            byte[] prefixed_encrypted = new byte[(encrypted.length + 16)];
            System.arraycopy(iv, 0, prefixed_encrypted, 0, 16);
            System.arraycopy(encrypted, 0, prefixed_encrypted, 16, encrypted.length);
            // Flag 11 combines URL_SAFE, NO_WRAP and NO_PADDING, and decrypt must use the same
            // flags. Example: a 5-byte input pads to 16 bytes, and the 16-byte IV brings it to 32
            // bytes, which encode to 43 characters.
            return Base64.encodeToString(prefixed_encrypted, 11);
        } catch (GeneralSecurityException ex) {
            throw new CryptoException(ex);
        }
    }

    final String decrypt(String b64Input) throws CryptoException {
        byte[] b64;
        try {
            b64 = Base64.decode(b64Input, 11);
        } catch (IllegalArgumentException ex2) {
            throw new CryptoException("base64 failed to decode.", ex2);
        }
        // Anything shorter cannot even hold the IV.
        if (b64.length < 16) {
            throw new CryptoException("Value to decrypt is too short.");
        }
        Key key = buildKey();
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // Mode 2 is Cipher.DECRYPT_MODE. The first 16 bytes are the IV and the rest is
            // ciphertext.
            cipher.init(2, key, new IvParameterSpec(b64, 0, 16));
            byte[] decrypted = cipher.doFinal(b64, 16, b64.length - 16);
            return Utf8Codec.decode(decrypted, decrypted.length);
        } catch (GeneralSecurityException ex) {
            throw new CryptoException(ex);
        }
    }

    private Key buildKey() throws CryptoException {
        // The 16-byte derived key gives AES-128.
        return new SecretKeySpec(HmacSha256Kdf.deriveTokenSecret(Utf8Codec.encode(this.keySeed), Utf8Codec.encode(this.salt), 16), "AES");
    }
}
