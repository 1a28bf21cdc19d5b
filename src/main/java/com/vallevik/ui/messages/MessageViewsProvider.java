package com.vallevik.ui.messages;

import android.view.View;

import java.util.List;

/**
 *  Interface class which obtains all views in a MessageItem.
 */
public interface MessageViewsProvider {
    List<View> getViews();
}
