package com.vallevik.ui.chats;

import android.widget.TextView;

import com.vallevik.ui.ObservingImageView;

/**
 * Per-row view cache, stored as the row's tag by GroupUpdateAdapter.createView.
 */
public final class GroupUpdateViewHolder {
   ObservingImageView photo;
   TextView message;
   TextView date;

   final GroupUpdateAdapter adapter;

   protected GroupUpdateViewHolder(GroupUpdateAdapter adapter) {
      this.adapter = adapter;
   }
}
