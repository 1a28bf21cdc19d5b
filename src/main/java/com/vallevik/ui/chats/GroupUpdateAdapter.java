/*
 * Shows a group's activity feed, where each GroupUpdate becomes a row with an avatar, a short date
 * and an HTML message built from a per-type string resource. createView inflates a row and stores
 * a GroupUpdateViewHolder as its tag, and bindView reads that tag back, so every bound view must
 * come from createView. Binding does any work only while the owning GroupUpdatesFragment is added,
 * not hidden and not detached. Update types that concern lists also ask the fragment's app data to
 * refresh the group's lists. Avatars load through an ImageLoader sized to the avatar dimension and
 * using a fade transition.
 */
package com.vallevik.ui.chats;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.groups.ContactInfo;
import com.vallevik.groups.GroupUpdate;
import com.vallevik.groups.GroupUpdateType;
import com.vallevik.model.DefaultAvatars;
import com.vallevik.model.ImageSource;
import com.vallevik.events.DataSource;
import com.vallevik.ui.InlineImageTextView;
import com.vallevik.ui.ObservingImageView;
import com.vallevik.ui.ChatDataSource;
import com.vallevik.util.DateTimeUtils;
import com.vallevik.util.image.FadeTransition;
import com.vallevik.util.image.ImageLoader;

public final class GroupUpdateAdapter extends ChatDataSource {
   final GroupUpdatesFragment fragment;
   protected final Context context;
   ImageLoader imageLoader;

   public GroupUpdateAdapter(GroupUpdatesFragment fragment, Context context, DataSource source) {
      super(source);
      this.fragment = fragment;
      this.context = context;
      // getDimension returns pixels as a float, and the cast truncates them, e.g. 48.6 becomes 48.
      // The call needs fragment.getActivity, so the fragment should be attached when the adapter
      // is built.
      this.imageLoader = new ImageLoader(fragment.getActivity(), (int)this.context.getResources().getDimension(R.dimen.avatar_size));
      FadeTransition fadeTransition = new FadeTransition();
      this.imageLoader.setTransition(fadeTransition);
   }

   @Override
   protected final View createView(final int position, final View convertView, final ViewGroup parent) {
      View view = LayoutInflater.from(Alaska.getInstance()).inflate(R.layout.list_item_group_update, parent, false);
      GroupUpdateViewHolder viewHolder = new GroupUpdateViewHolder(this);
      viewHolder.photo = (ObservingImageView)view.findViewById(R.id.update_photo);
      viewHolder.message = (TextView)view.findViewById(R.id.update_message);
      viewHolder.date = (TextView)view.findViewById(R.id.update_date);
      // The holder is kept as the view's tag so bindView can reach the child views without looking
      // them up again.
      view.setTag(viewHolder);
      return view;
   }

   @Override
   protected final Object getItemKey(final Object item) {
      // Rows are identified by the update's updateId.
      return ((GroupUpdate)item).updateId;
   }

   @Override
   protected final void bindView(final View view, final Object item) {
      String message = null;
      GroupUpdate update = (GroupUpdate)item;
      final GroupUpdateViewHolder viewHolder = (GroupUpdateViewHolder)view.getTag();
      // When the fragment is not showing, the row is left exactly as it was.
      if(this.fragment.isAdded() && !this.fragment.isHidden() && !this.fragment.isDetached()) {
         viewHolder.date.setText(String.valueOf(DateTimeUtils.formatShort(this.fragment.getActivity(), update.timestamp)));
         GroupUpdateType updateType = update.type;
         // User-supplied text is HTML-escaped before it goes into the format strings, because the
         // message is rendered as HTML. A name such as a<b> is shown literally rather than
         // becoming markup.
         String encodedName = TextUtils.htmlEncode(update.userName);
         String encodedItem = TextUtils.htmlEncode(update.itemName);
         String encodedDetail = TextUtils.htmlEncode(update.detail);
         // An update type not matched in this chain leaves message null when it reaches
         // setHtmlText.
         if(updateType == GroupUpdateType.SomebodyNewJoinsTheGroup) {
            message = this.context.getString(R.string.group_update_list_groupjoin, encodedName);
         } else if(updateType == GroupUpdateType.PicturePost) {
            message = this.context.getString(R.string.group_update_list_grouppic_added, encodedName);
         } else if(updateType == GroupUpdateType.PictureCommentPost) {
            message = this.context.getString(R.string.group_update_list_grouppic_comment, encodedName);
         } else if(updateType == GroupUpdateType.ListItemNew) {
            // Each of the five list types below calls refreshLists every time such a row is bound,
            // rebinds included.
            this.fragment.appData.refreshLists(this.fragment.groupUri);
            message = this.context.getString(R.string.group_update_list_item_added, encodedName, encodedItem, encodedDetail);
         } else if(updateType == GroupUpdateType.ListItemChange) {
            this.fragment.appData.refreshLists(this.fragment.groupUri);
            message = this.context.getString(R.string.group_update_list_item_updated, encodedName, encodedItem, encodedDetail);
         } else if(updateType == GroupUpdateType.ListItemDeleted) {
            this.fragment.appData.refreshLists(this.fragment.groupUri);
            message = this.context.getString(R.string.group_update_list_item_deleted, encodedName, encodedItem, encodedDetail);
         } else if(updateType == GroupUpdateType.ListItemCompleted) {
            this.fragment.appData.refreshLists(this.fragment.groupUri);
            message = this.context.getString(R.string.group_update_list_item_completed, encodedName, encodedItem, encodedDetail);
         } else if(updateType == GroupUpdateType.ListCommentPost) {
            this.fragment.appData.refreshLists(this.fragment.groupUri);
            // A list comment uses only the name and the detail, with no item name.
            message = this.context.getString(R.string.group_update_list_commented, encodedName, encodedDetail);
         } else if(updateType == GroupUpdateType.PictureCaptionChange) {
            message = this.context.getString(R.string.group_update_list_grouppic_captionchange, encodedName);
         } else if(updateType == GroupUpdateType.CalendarEventNew) {
            // Both calendar messages fill in the name and the detail.
            message = this.context.getString(R.string.group_update_list_event_new, encodedName, encodedDetail);
         } else if(updateType == GroupUpdateType.CalendarEventChange) {
            message = this.context.getString(R.string.group_update_list_event_change, encodedName, encodedDetail);
         }

         ((InlineImageTextView)viewHolder.message).setHtmlText(message);
         // Looks up the contact for the update's contactUri in the fragment's app data, for the
         // avatar choice below.
         ContactInfo imageTaskHolder = this.fragment.appData.getGroupContact(update.contactUri);
         com.google.common.base.Optional<DataSource<ImageSource>> imageTaskHolder1 = DefaultAvatars.forContact(this.context.getResources(), imageTaskHolder);
         // Avatar fallback order: the DefaultAvatars result, then the contact's avatarUrl through
         // the image loader, then the default drawable when the URL is null or empty.
         if(imageTaskHolder1.isPresent()) {
            viewHolder.photo.setObservableImage(imageTaskHolder1.get());
         } else {
            String encodedName1 = imageTaskHolder.avatarUrl;
            if(TextUtils.isEmpty(encodedName1)) {
               viewHolder.photo.setImageDrawable(this.fragment.getResources().getDrawable(R.drawable.default_avatar));
            } else {
               this.imageLoader.loadImage(encodedName1, viewHolder.photo);
            }
         }
      }
   }
}
