package com.vallevik.iceberg;

import android.content.Context;

import com.vallevik.NotificationCounts;
import com.vallevik.events.ActionListener;
import com.vallevik.model.PinToUser;
import com.vallevik.util.Dispatcher;
import com.vallevik.util.ObservableValue;
import com.vallevik.util.TriState;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Screens the address book's e-mail addresses with the core: each address is looked up once as a
 * user's key (the messaging model's pinToUser), and the answers are kept for the screener. Answers
 * are taken in on the main thread, never during the run that asked for them.
 */
public final class ContactStore {
    private final NotificationCounts services;
    private final Dispatcher mainExecutor;

    /** Answers by address. */
    final Map<String, ContactBlockInfo> blockInfo = new HashMap<String, ContactBlockInfo>();
    /** Addresses asked for and not answered yet. */
    final Set<String> pending = new HashSet<String>();
    /** Changes whenever an answer comes in, so that readers of the screener are told. */
    final ObservableValue<Integer> revision = new ObservableValue<Integer>(0);

    private final ContactScreener screener = new ContactScreener(this);

    public ContactStore(Context context, NotificationCounts services, ThreadPoolExecutor executor, Dispatcher mainExecutor) {
        this.services = services;
        this.mainExecutor = mainExecutor;
    }

    public ContactScreener getScreener() {
        return screener;
    }

    /**
     * Asks the core about every address that is neither answered nor already asked for.
     */
    public void fetchBlockInfo(List<String> addresses) {
        for (final String address : addresses) {
            if (blockInfo.containsKey(address) || !pending.add(address)) {
                continue;
            }
            this.mainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    new ActionListener() {
                        @Override
                        protected boolean attempt() {
                            PinToUser pinToUser = services.messaging.getPinToUser(address);
                            // MAYBE: the core has not answered yet; this runs again when it does.
                            if (pinToUser.exists == TriState.MAYBE) {
                                return false;
                            }
                            ContactBlockInfo info = new ContactBlockInfo();
                            if (pinToUser.exists == TriState.YES) {
                                info.blockedAddresses.add(pinToUser.userUri);
                            }
                            info.timeValue = Long.toString(System.currentTimeMillis());
                            pending.remove(address);
                            blockInfo.put(address, info);
                            revision.set(revision.get() + 1);
                            return true;
                        }
                    }.activate();
                }
            });
        }
    }
}
