/*
 * Derives key bytes from a secret and a seed by chaining HMAC-SHA256 rounds. Each round advances a
 * chain value A(i) = HMAC(secret, A(i-1)), starting from the seed. It then emits HMAC(secret, A(i)
 * || seed) and copies as many of those 32 bytes as are still wanted into the result.
 */
package com.vallevik.util.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class HmacSha256Kdf {
    // P_SHA256 expansion of the secret over the seed into a 16-byte result.
    static byte[] deriveTokenSecret(byte[] secret, byte[] seed, int desired_length) throws CryptoException {
        try {
            Mac hmac = Mac.getInstance("HmacSHA256");
            // The output buffer is fixed at 16 bytes whatever length is requested.
            byte[] result = new byte[16];
            int index = 0;
            byte[] last_hmac = seed;
            while (desired_length > 0) {
                SecretKeySpec key_spec = new SecretKeySpec(secret, "HMACSHA256");
                try {
                    hmac.init(key_spec);
                    hmac.update(last_hmac);
                    last_hmac = hmac.doFinal();
                    hmac.reset();
                    hmac.init(key_spec);
                    hmac.update(last_hmac);
                    hmac.update(seed);
                    byte[] tmp_round_result = hmac.doFinal();
                    // Example: desired_length 16 copies 16 of the 32 bytes and leaves 0, so one
                    // round suffices.
                    int result_bytes = Math.min(tmp_round_result.length, desired_length);
                    System.arraycopy(tmp_round_result, 0, result, index, result_bytes);
                    index += result_bytes;
                    desired_length -= result_bytes;
                } catch (InvalidKeyException ex) {
                    throw new CryptoException("Error in P_SHA256: " + ex.getLocalizedMessage(), ex);
                }
            }
            return result;
        } catch (NoSuchAlgorithmException ex2) {
            // Thrown when the platform lacks HmacSHA256. Key errors inside a round are wrapped
            // separately.
            throw new CryptoException("Error in createTokenSecret: " + ex2.getLocalizedMessage(), ex2);
        }
    }
}
