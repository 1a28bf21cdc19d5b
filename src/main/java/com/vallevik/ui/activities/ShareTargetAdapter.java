package com.vallevik.ui.activities;

import com.vallevik.iceberg.ContactItem;
import com.vallevik.messaging.helpers.TextFilteredList;
import com.vallevik.events.DataSource;

/**
 * Each item must be a ContactItem, or the cast in getSearchKey fails. Its display name is the text
 * returned for filtering.
 */
final class ShareTargetAdapter extends TextFilteredList {
    final ShareActivity activity;

    ShareTargetAdapter(ShareActivity shareActivity, DataSource dataSource) {
        super(dataSource);
        this.activity = shareActivity;
    }

    @Override // com.vallevik.messaging.helpers.TextFilteredList
    public final String getSearchKey(Object obj) {
        return ((ContactItem) obj).getDisplayName();
    }
}
