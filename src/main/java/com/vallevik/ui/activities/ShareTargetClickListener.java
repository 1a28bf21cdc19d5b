/*
 * Handles a tap on a share list row, using the row's AdminViewHolder to pick the target. In
 * partner app mode it resolves a registration id, requests a partner token and starts a
 * PartnerAppTask, whose result PartnerAppHandler later launches. Otherwise it shares images or
 * other content to the row's PIN or user name.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.model.MessageRequests;
import com.vallevik.messaging.helpers.MessageRequest;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.ObservableValue;

final class ShareTargetClickListener implements AdapterView.OnItemClickListener {
    final ShareActivity activity;
    final boolean launchPartnerApp;
    final Intent intent;

    ShareTargetClickListener(ShareActivity shareActivity, boolean launchPartnerApp, Intent intent) {
        this.activity = shareActivity;
        this.launchPartnerApp = launchPartnerApp;
        this.intent = intent;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AdminViewHolder adminViewHolder = (AdminViewHolder) view.getTag();
        // A row without a holder falls through to the error log at the end.
        if (adminViewHolder != null) {
            if (this.launchPartnerApp) {
                String stringExtra = this.intent.getStringExtra("appId");
                // A null appId passes this check; only an empty or all-whitespace id is rejected
                // here.
                if (stringExtra != null && TextUtils.isEmpty(stringExtra.trim())) {
                    ShareActivity.showInvalidRequestDialog(this.activity);
                    return;
                }
                // A non-empty userName is resolved through the core service. Otherwise the
                // holder's userId is used, which stays 0.
                long targetId = !TextUtils.isEmpty(adminViewHolder.userName) ? Alaska.getBbmdsModel().getUser(adminViewHolder.userName).regId : adminViewHolder.userId;
                // A zero id, such as from a phone contact row whose userId stays 0, ends with the
                // invalid request dialog.
                if (targetId == 0) {
                    ShareActivity.showInvalidRequestDialog(this.activity);
                    return;
                }
                String stringExtra2 = this.intent.getStringExtra("context");
                PartnerAppHandler partnerAppHandler = new PartnerAppHandler(this, targetId, stringExtra2);
                // The value starts empty and is shared by the token request listener and
                // PartnerAppTask, which stays pending while it is empty.
                ObservableValue observableValue = new ObservableValue("");
                Alaska.getProtocolDispatcher().addListener(ActivityUtils.buildTokenRequest(observableValue));
                String localUserId = Long.toString(Alaska.getBbmdsModel().getCurrentUser().regId);
                // The cookie joins both ids as decimal text with no separator. For example, target
                // 12 and local user 345 give "12345".
                Alaska.getBbmdsModel().send(MessageRequests.requestPartnerToken(stringExtra).setCookie(targetId + localUserId));
                new PartnerAppTask(this, new MessageRequest(stringExtra), observableValue, partnerAppHandler).activate();
                return;
            }
            // A non-empty appName marks a phone contact row, which is opened by its PIN instead of
            // user name.
            boolean z = !TextUtils.isEmpty(adminViewHolder.appName);
            String str = z ? adminViewHolder.appName : adminViewHolder.userName;
            // A non-null imageUris picks the image share. Otherwise shareContent also receives the
            // holder's userId, which is 0 for every row bound by ShareAdminAdapter.
            if (this.activity.imageUris != null) {
                ShareActivity.shareImages(this.activity, str, z);
                return;
            } else {
                ShareActivity.shareContent(this.activity, str, z, adminViewHolder.userId);
                return;
            }
        }
        Logger.error("Unable to get ViewHolder from View - will not start chat", new Object[0]);
    }
}
