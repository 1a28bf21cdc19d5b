/*
 * Callback that receives the contact id and numeric id of a block the user has confirmed.
 */
package com.vallevik.util.chatexit;

public interface BlockCallback {
    void onBlock(String contactId, long blockId);
}
