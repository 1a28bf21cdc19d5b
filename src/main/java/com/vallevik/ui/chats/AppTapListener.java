/*
 * Handles a confirmed single tap on an app tile in the store home grid. It sends the user either
 * to the app details screen or, when subscriptions are enabled and the app is already subscribed,
 * to a subscription confirmation activity. It then marks the app as seen and records a click
 * analytics event. The adapter supplies the host fragment, whose arguments carry the
 * update-after-purchase flag passed on to either destination.
 */
package com.vallevik.ui.chats;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.analytics.EventTracker;
import com.vallevik.analytics.EventType;
import com.vallevik.analytics.ScreenTimer;
import com.vallevik.analytics.ViewSource;
import com.vallevik.model.Subscription;
import com.vallevik.permissions.PermissionRequester;
import com.vallevik.store.model.App;
import com.vallevik.ui.activities.AppSubscriptionConfirmationActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class AppTapListener extends GestureDetector.SimpleOnGestureListener {
    final App app;
    final StoreHomeGridAdapter adapter;

    AppTapListener(StoreHomeGridAdapter adapter, App app) {
        this.adapter = adapter;
        this.app = app;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        // A null app or an empty id skips navigation and tracking, but the tap is still reported
        // as handled.
        if(this.app != null) {
            String id = this.app.id;
            if(id.length() > 0) {
                Bundle arguments = this.adapter.fragment.getArguments();
                // Missing fragment arguments count as false instead of failing.
                boolean updateAfterPurchase = arguments == null ? false : arguments.getBoolean("appUpdateAfterPurchase", false);
                if(Alaska.getBbmdsModel().isSubscriptionEnabled()) {
                    Subscription subscription = PermissionRequester.findSubscription(id);
                    // No subscription record, or one not marked subscribed, falls through to the
                    // ordinary details screen.
                    if(subscription == null || !subscription.subscribed) {
                        StoreHomeFragment.openAppDetails(this.adapter.fragment, id, updateAfterPurchase);
                    }
                    else {
                        // For an already subscribed app, the confirmation activity receives the
                        // id, the display name and the same update flag under its own extra keys.
                        Intent intent = new Intent(this.adapter.fragment.context, AppSubscriptionConfirmationActivity.class);
                        intent.putExtra("app_id", id);
                        intent.putExtra("app_name", this.app.name);
                        intent.putExtra("appUpdateAfterPurchase", updateAfterPurchase);
                        this.adapter.fragment.startActivity(intent);
                    }
                }
                else {
                    StoreHomeFragment.openAppDetails(this.adapter.fragment, id, updateAfterPurchase);
                }

                // Marking and tracking run for every non-empty id, whichever destination was
                // chosen above.
                this.app.markAsSeen();
                EventTracker eventTracker = Alaska.getEventTracker();
                ViewSource selectionSource = ViewSource.StoreHomePage;
                id = this.app.id;
                // The payload pairs the app id with the store home page as selection source. A
                // JSONException is only logged, and the tap counts as handled either way.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(ScreenTimer.StoreVGId.toString(), id);
                    jsonObject.put(ScreenTimer.StoreVGSelectionSource.toString(), selectionSource.toString());
                    eventTracker.trackEvent(EventType.StoreVGActionClickEvent, jsonObject);
                    return true;
                }
                catch(JSONException e) {
                    Logger.error(e);
                    return true;
                }
            }
        }

        return true;
    }
}
