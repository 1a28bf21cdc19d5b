/*
 * Checked exception for failures in the crypto helpers, carrying a message, a cause or both.
 */
package com.vallevik.util.crypto;

final class CryptoException extends Exception {
    protected CryptoException(String message, Throwable throwable) {
        super(message, throwable);
    }

    protected CryptoException(String message) {
        super(message);
    }

    protected CryptoException(Throwable throwable) {
        super(throwable);
    }
}
