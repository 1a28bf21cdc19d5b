package com.vallevik.iceberg;

import com.vallevik.util.TriState;

/**
 * Reports the screening of e-mail addresses that a ContactStore holds. Reads are observed: an
 * observing run that read an address's state runs again when the store's answers change.
 */
public final class ContactScreener {
    private final ContactStore store;

    ContactScreener(ContactStore store) {
        this.store = store;
    }

    /**
     * YES once the core has answered for the address, MAYBE while its answer is awaited, NO when it
     * has not been asked.
     */
    public TriState getState(String address) {
        store.revision.get();
        if (store.blockInfo.containsKey(address)) {
            return TriState.YES;
        }
        return store.pending.contains(address) ? TriState.MAYBE : TriState.NO;
    }

    /**
     * The answer for the address; null unless getState gives YES.
     */
    public ContactBlockInfo getBlockInfo(String address) {
        store.revision.get();
        return store.blockInfo.get(address);
    }
}
