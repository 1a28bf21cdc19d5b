/*
 * Callback run after a chat has been ended, left or blocked.
 */
package com.vallevik.util.chatexit;

public interface ChatEndCallback {
    void onEnd();
}
