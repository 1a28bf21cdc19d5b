package com.vallevik.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.NotificationCounts;
import com.vallevik.R;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.events.LifecycleListener;
import com.vallevik.ui.activities.MainActivity;
import com.vallevik.ui.activities.StartupActivity;
import com.vallevik.ui.activities.ViewProfileActivity;
import com.vallevik.util.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rebuilds every BBM widget on each tick and records the per-widget states on the monitor.
 */
public final class WidgetUpdateTimer extends LifecycleListener {
    final WidgetMonitor monitor;

    public WidgetUpdateTimer(WidgetMonitor monitor) {
        super((byte) 0);
        this.monitor = monitor;
    }

    @Override
    protected final void onChanged() {
        // update display:
        NotificationCounts nc = Alaska.getNotificationCounts();

        PendingIntent pendingIntent;
        Intent intent;

        // access app widget manager
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(monitor.context);
        ComponentName bbmWidget = new ComponentName(monitor.context,
                BbmAppWidgetProvider.class);
        // An empty array leaves the states list empty, so the monitor's states are replaced by an
        // empty list.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(bbmWidget);
        // A fresh list is built on every tick and replaces the monitor's list at the end; old
        // states are not merged.
        List<WidgetState> states = new ArrayList<WidgetState> ();
        for (int appWidgetId : appWidgetIds) {
            intent = new Intent(monitor.context, StartupActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT means all widgets' footers resolve to one
            // shared PendingIntent.
            pendingIntent = PendingIntent.getActivity(monitor.context, 0, intent,
                              PendingIntent.FLAG_UPDATE_CURRENT);
            Logger.debug("WIDGET: updateAppWidget " + appWidgetId);

            // get the layout for the App Widget and attach an on-click listener to the button
            RemoteViews remoteViews = new RemoteViews(monitor.context.getPackageName(), R.layout.view_appwidget);

            // get the widget state from the service:
            WidgetState state = AppWidgetService.getWidgetState(
            		monitor.context.getApplicationContext(), appWidgetId);
            // The state is recorded before the sign-in check, so signed-out widgets are still
            // listed.
            states.add(state);

            // refresh the footer, anyway:
            remoteViews.setOnClickPendingIntent(R.id.widget_footer, pendingIntent);

            // While signed out, only the header and sign-in prompt are pushed; avatar, profile,
            // conversation and list setup are skipped.
            if (!Alaska.getSetupManager().isSetupComplete()) {
                remoteViews.setViewVisibility(R.id.widget_header, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.widget_self_header, View.GONE);
                remoteViews.setViewVisibility(R.id.chatslist, View.GONE);
                remoteViews.setViewVisibility(R.id.please_sign_in, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.chats_empty_layout, View.GONE);
                remoteViews.setOnClickPendingIntent(R.id.please_sign_in, pendingIntent);
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
                continue; // no further updates needed while signed-out
            } else {
                // INVISIBLE rather than GONE keeps the header's space in the layout.
                remoteViews.setViewVisibility(R.id.widget_header, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.widget_self_header, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.chatslist, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.please_sign_in, View.GONE);
            }

            // Update user info and avatar and set intent to jump to user profile:
            com.google.common.base.Optional<Bitmap> bmpHolder = ImageUtils.loadBitmap(nc.messaging.getAvatarForUser(nc.messaging
                    .getCurrentUser()).get());
            // Falls back to the default avatar drawable when the holder's isPresent() is false.
            if (bmpHolder.isPresent()) {
                remoteViews.setImageViewBitmap(R.id.photo, bmpHolder.get());
            } else {
                remoteViews.setImageViewResource(R.id.photo, R.drawable.default_avatar);
            }
            remoteViews.setTextViewText(R.id.displayname, MessageUtils.getDisplayName(
            		nc.messaging.getCurrentUser()));

            remoteViews.setTextViewText(R.id.status, MessageUtils.getStatusText(
                                            monitor.context, nc));
            remoteViews.setOnClickPendingIntent(R.id.widget_self_header, PendingIntent
                                                .getActivity(monitor.context, 0, new Intent(
                                                        monitor.context, ViewProfileActivity.class),
                                                             PendingIntent.FLAG_UPDATE_CURRENT));

            // set intent for starting a conversation
            Intent conversationIntent = new Intent(monitor.context, MainActivity.class);
            // The action sets this launch of MainActivity apart from a plain start of that
            // activity.
            conversationIntent.setAction("com.vallevik.ui.activities.action.CREATE_CONVERSATION");
            remoteViews.setOnClickPendingIntent(R.id.startconversation, PendingIntent
                                                .getActivity(monitor.context, 0, conversationIntent,
                                                        PendingIntent.FLAG_UPDATE_CURRENT));

            // Intents are compared without their extras, so without the unique data URI below
            // every widget would resolve to the same list adapter despite different widget IDs.
            Intent listViewIntent = new Intent(monitor.context, AppWidgetService.class);
            // Add the app widget ID to the intent extras.
            listViewIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Set the intent's own URI as data so that each widget gets its own intent
            listViewIntent.setData(Uri.parse(listViewIntent.toUri(Intent.URI_INTENT_SCHEME)));

            // Set the appropriate list view adapter
            remoteViews.setEmptyView(R.id.chatslist, R.id.chats_empty_layout);

            // used to call the AppWidgetService factory
            remoteViews.setRemoteAdapter(R.id.chatslist, listViewIntent);

            // Set the appropriate chatslist list view actions
            remoteViews.setPendingIntentTemplate(R.id.chatslist, PendingIntent
                                                 .getActivity(monitor.context, 0,
                                                              new Intent(monitor.context,
                                                                         TapOnWidgetActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            // The same adapter is set again: the list's rows are asked for anew
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.chatslist);
        }

        // keep the widget states
        monitor.widgetStates = states;
    }

}
