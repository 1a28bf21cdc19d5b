/*
 * Waits for a PIN validity result to appear in an observable, then moves the flow on. While the
 * observed string is null or empty, attempt returns false. Once it has text, the text is stored in
 * params under valid, the given listener is removed from the protocol dispatcher, and the next
 * task is activated, so that task sees the updated map.
 */
package com.vallevik.ui.activities;

import android.text.TextUtils;

import com.vallevik.Alaska;
import com.vallevik.events.ActionListener;
import com.vallevik.events.EventListener;
import com.vallevik.util.ObservableValue;

import java.util.Map;

final class ValidatePinTask extends ActionListener {
    private final ActionListener next;
    private final EventListener handler;
    private final Map params;
    private final ObservableValue result;

    ValidatePinTask(MainActivity act,
                    ObservableValue observable, final Map hashMap,
                    EventListener h, ActionListener task) {
        activity = act;
        result = observable;
        params = hashMap;
        handler = h;
        next = task;
    }

    @Override
    protected boolean attempt() {
        String isPinValidStr = (String) result.get();

        boolean throwBack = true;

        if (TextUtils.isEmpty(isPinValidStr)) {
            throwBack = false;
        } else {
            params.put("valid", isPinValidStr);
            Alaska.getProtocolDispatcher()
                    .removeListener(handler);
            next.activate();
            throwBack = true;
        }

        return throwBack;
    }

    // holds a reference to the enclosing activity
    private final MainActivity activity;
}
