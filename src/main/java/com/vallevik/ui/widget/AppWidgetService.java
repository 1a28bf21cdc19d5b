/*
 * Supplies the rows of the conversations widget's list. The host asks onGetViewFactory for a
 * factory for each widget id; the service makes sure that id has a WidgetState in the shared
 * static map, then returns a fresh ConversationRows. The host calls onDataSetChanged to fill the
 * factory's list from the model, then reads that snapshot through getCount and getViewAt, one
 * RemoteViews per row.
 */
package com.vallevik.ui.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the conversations widget's list: one row per conversation that is not hidden, named by
 * its first participant; tapping a row opens it through TapOnWidgetActivity. Keeps the state of
 * each placed widget.
 */
public final class AppWidgetService extends RemoteViewsService {
    /**
     * Keyed by app widget id and reached only through the synchronized getWidgetState, because
     * SparseArray itself is not thread-safe.
     */
    private static final SparseArray<WidgetState> widgetStates = new SparseArray<WidgetState>();

    /**
     * The kept state of the widget, created on first use.
     */
    public static synchronized WidgetState getWidgetState(Context context, int appWidgetId) {
        WidgetState state = widgetStates.get(appWidgetId);
        if (state == null) {
            state = new WidgetState();
            widgetStates.put(appWidgetId, state);
        }
        return state;
    }

    @Override
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        // An intent without the id extra falls back to INVALID_APPWIDGET_ID, so that id gets a
        // state entry too.
        getWidgetState(this, intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID));
        // Each call makes a new factory whose list is empty until the host calls onDataSetChanged.
        return new ConversationRows(getPackageName());
    }

    static final class ConversationRows implements RemoteViewsFactory {
        private final String packageName;
        /**
         * Snapshot of the conversations that are not hidden; positions from getViewAt index into
         * it and stay valid only until the next rebuild.
         */
        private final List<Conversation> conversations = new ArrayList<Conversation>();

        ConversationRows(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public final void onCreate() {
        }

        @Override
        public final void onDataSetChanged() {
            // Clearing first makes a rebuild replace the old rows rather than add to them; for
            // example, 5 conversations with 2 hidden give 3 rows.
            conversations.clear();
            for (Conversation conversation : Alaska.getBbmdsModel().queryConversation().get()) {
                if (!conversation.hidden) {
                    conversations.add(conversation);
                }
            }
        }

        @Override
        public final void onDestroy() {
            conversations.clear();
        }

        @Override
        public final int getCount() {
            return conversations.size();
        }

        @Override
        public final RemoteViews getViewAt(int position) {
            Conversation conversation = conversations.get(position);
            RemoteViews row = new RemoteViews(packageName, R.layout.view_appwidget_row);
            // Null or empty participants give an empty title; otherwise only the first
            // participant's user names the row.
            String name = conversation.participants == null || conversation.participants.isEmpty() ? ""
                    : MessageUtils.getDisplayName(Alaska.getBbmdsModel().getUser(conversation.participants.get(0)));
            row.setTextViewText(R.id.widget_row_title, name);
            // Filled into the list's pending intent template, which starts TapOnWidgetActivity.
            Intent fillIn = new Intent();
            fillIn.putExtra("conversation_uri", conversation.conversationUri);
            row.setOnClickFillInIntent(R.id.widget_row_title, fillIn);
            return row;
        }

        @Override
        public final RemoteViews getLoadingView() {
            // Returning null lets the host show its default loading view.
            return null;
        }

        @Override
        public final int getViewTypeCount() {
            return 1;
        }

        @Override
        public final long getItemId(int position) {
            // Ids are just positions, so they move when the list changes; hasStableIds returns
            // false to match.
            return position;
        }

        @Override
        public final boolean hasStableIds() {
            return false;
        }
    }
}
