/*
 * Static helpers for the channel screens: building channel URIs, opening channel activities,
 * showing confirmation dialogs and sending report, post and notification requests to the shared
 * model. Opening or joining a channel is deferred by handing an ActionCondition to
 * ActionListener.schedule. Chat requests chain Guava futures, so that a contact lookup feeds the
 * task that opens the conversation. Chat availability comes from a channel's list of schedule JSON
 * objects, matched by day of week and by comparing "HH:mm" strings in the channel's time zone.
 * Each dialog helper builds an InfoDialogFragment, attaches a positive listener and shows it.
 */
package com.vallevik.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.model.ChannelComment;
import com.vallevik.model.ChannelInfo;
import com.vallevik.model.ChannelPostDraft;
import com.vallevik.model.ChannelType;
import com.vallevik.model.Conversation;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.ObjectStore;
import com.vallevik.model.Request;
import com.vallevik.model.ReportChannelRequest;
import com.vallevik.model.ReportCommentRequest;
import com.vallevik.model.ReportPostRequest;
import com.vallevik.messaging.helpers.ProfileResolver;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.events.ActionCondition;
import com.vallevik.events.ActionListener;
import com.vallevik.events.NotConnectedException;
import com.vallevik.ui.activities.ChannelPickerActivity;
import com.vallevik.ui.activities.ChannelSettingsActivity;
import com.vallevik.ui.activities.InvokeType;
import com.vallevik.ui.activities.ViewChannelPostActivity;
import com.vallevik.ui.dialogs.InfoDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelHelper {

	/**
	 * Prefix that toExchangeUri puts in front of an uppercased id. It is a non-final static, so
	 * every caller shares the same value.
	 */
	private static String channelUriPrefix = "bbmpim://channel/ex/";
	
	/**
	 * Locale.ENGLISH keeps the uppercasing independent of the device locale; for example "ab12"
	 * becomes the prefix followed by "AB12".
	 */
	public static String toExchangeUri(String uri) {
		return channelUriPrefix + uri.toUpperCase(Locale.ENGLISH);
	}
	
	/**
	 * Joins two strings with a '|' and no escaping; for example ("a", "b") gives "a|b".
	 */
	public static String joinWithSeparator(String first, String second) {
		return new StringBuffer(first).append('|').append(second).toString();
	}
	
	public static void openChannelSettings(Context context, String uri) {
		Intent intent = new Intent(context, ChannelSettingsActivity.class);
		intent.putExtra("bbm_channel_uri", uri);
		context.startActivity(intent);
	}
		
	public static void openChannelFromUri(final String uri, final Activity activity) {
		ActionCondition condition = new InviteChannelCondition(uri, activity);
		ActionListener.schedule(condition);
	}
	
	public static void openChannelWithResult(final String uri, final Activity activity, int requestCode) {
		ActionCondition condition = new CopyChannelFieldCondition(uri, requestCode, activity);
		ActionListener.schedule(condition);
	}
	
	public static void shareChannelPost(final Activity activity, final String channelUri, final String postKey) {
		ActionCondition condition = new SelectContactForPostCondition(channelUri, activity, postKey);
		ActionListener.schedule(condition);
	}
	
	/**
	 * Turns a "HH:mm" string into 12-hour text. It sets the hour and minute on the current date
	 * and formats the result as "hh:mm aa" in the default locale; for example "14:05" gives "02:05
	 * PM". Input without a colon or with non-numeric parts throws from split indexing or parseInt.
	 */
	private static String to12HourTime(String time) {
		SimpleDateFormat format = new SimpleDateFormat("hh:mm aa");

		String[] splitted = time.split(":"); 
		int hour = Integer.parseInt(splitted[0]);
		int minutes = Integer.parseInt(splitted[1]); 
		
		Date d = new Date();
		d.setHours(hour);
		d.setMinutes(minutes);
		
		return format.format(d);
	}
	
	/**
	 * If "available" is missing or false, returns the unavailable string. Otherwise it fills the
	 * chosen template with the start time, the end time and the time zone's short daylight-saving
	 * name; times are converted to 12-hour form when the device is not in 24-hour mode.
	 * showVersion picks the range template over the "today" template.
	 */
	public static String getScheduleText(Context context, JSONObject currentSchedule, TimeZone timeZone, boolean showVersion) {
		String result;
		
		if (!currentSchedule.optBoolean("available", false)) {
			result = context.getResources().getString(R.string.channel_chat_schedule_unavailable);
		}
		else {
			String startTimeString = currentSchedule.optString("startTime");
			String endTimeString = currentSchedule.optString("endTime");
			
			if(!DateFormat.is24HourFormat(context)) {
				startTimeString = to12HourTime(startTimeString);
				endTimeString = to12HourTime(endTimeString);
			}
			
			String scheduleTextTemplate = context.getResources().getString( showVersion ? R.string.channel_chat_schedule_available_range : R.string.channel_chat_schedule_available_today);
			
			result = String.format(scheduleTextTemplate, startTimeString, endTimeString, timeZone.getDisplayName(true, TimeZone.SHORT));
		}
		
		return result;
	}

	/**
	 * Returns today's schedule only when it is available and the current time lies within
	 * startTime..endTime, both ends inclusive; otherwise returns null.
	 */
	private static JSONObject findCurrentSchedule(List<JSONObject> schedules, TimeZone timeZone) {
		JSONObject currentSchedule = null;
		
		Calendar calendar = Calendar.getInstance(timeZone);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0..6 to match
		// the "dayOfWeek" values.
		int currentDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		
		// Locale.US gives ASCII digits, so the formatted time can be compared as a string with the
		// schedule's "HH:mm" values.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
		format.setTimeZone(timeZone);
		
		String scheduleTime = format.format(calendar.getTime());
		
		JSONObject specifiedSchedule = findScheduleForDay(schedules, currentDay);
		// The string comparison works because both sides are zero-padded "HH:mm"; for example
		// "09:30" is at or after "09:00" and at or before "17:00". A missing start defaults to
		// "00:00" and a missing end to "23:59". A window whose end sorts before its start, such as
		// "22:00" to "02:00", matches no time.
		if (specifiedSchedule != null && specifiedSchedule.optBoolean("available", false) &&
				scheduleTime.compareTo(specifiedSchedule.optString("startTime", "00:00")) >= 0 &&
				scheduleTime.compareTo(specifiedSchedule.optString("endTime", "23:59")) <= 0) {
			currentSchedule = specifiedSchedule;
		}
		
		return currentSchedule;
	}
	
	/**
	 * Linear scan that returns the first schedule whose "dayOfWeek" equals currentDay. Later
	 * entries for the same day are ignored. A missing "dayOfWeek" reads as 0, which matches
	 * Sunday.
	 */
	private static JSONObject findScheduleForDay(List<JSONObject> schedules, int currentDay) {
		JSONObject currentSchedule = null;
		for (int i = 0; i < schedules.size(); ++i)
		{
			JSONObject schedule = schedules.get(i);
			if (currentDay == schedule.optInt("dayOfWeek")) {
				currentSchedule = schedule;
				break;
			}
		}
		return currentSchedule;
	}
	
	/**
	 * Returns true only when chat is not blocked, chat is enabled, and either the channel is
	 * always available or a schedule covers the current moment. An empty schedule list gives
	 * false. TimeZone.getTimeZone falls back to GMT for an unknown id.
	 */
	public static boolean isAvailableNow(final ChannelInfo channel) {
		boolean result = false;
		if (!channel.chatBlocked) {
			if (channel.officeHoursAlwaysAvailable && channel.chatEnabled) {
				result = true;
			}
			else if (channel.chatEnabled) {
				List<JSONObject> schedules = channel.chatSchedule;
				TimeZone timeZone = TimeZone.getTimeZone(channel.chatTimeZone);
				if (!schedules.isEmpty()) {
					if (findCurrentSchedule(schedules, timeZone) != null) {
						result = true;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns true as soon as the async chain has started, not when the conversation opens. The
	 * contact lookup future completes and runs ProfileResolver, which completes uuidSettable,
	 * whose listener is OpenConversationTask. directExecutor runs each listener on whichever
	 * thread completes the future. If the channel is not available now, nothing is started and the
	 * method returns false.
	 */
	public static boolean requestChat(final ChannelInfo channel, final Activity activity) {
		boolean result = false;
		
		if (isAvailableNow(channel)) {
			Logger.info("Requesting chat");
			final String geid = channel.geid;
			com.google.common.util.concurrent.SettableFuture<String> uuidSettable = com.google.common.util.concurrent.SettableFuture.create();
			com.google.common.util.concurrent.ListenableFuture<String> uuidfuture = MessageUtils.fetchContactsAsync(geid);
			uuidfuture.addListener(new ProfileResolver(uuidfuture, geid, uuidSettable), com.google.common.util.concurrent.MoreExecutors.directExecutor());
			uuidSettable.addListener(new OpenConversationTask(uuidSettable, activity), com.google.common.util.concurrent.MoreExecutors.directExecutor());
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Unlike isAvailableNow, the schedule path here does not check chatBlocked or chatEnabled. The
	 * result is "" when there are no schedules or none covers the current time.
	 */
	public static String getScheduleStatusText(final Context context, final ChannelInfo channel) {
		final String text;
		List<JSONObject> schedules = channel.chatSchedule;
		TimeZone timeZone = TimeZone.getTimeZone(channel.chatTimeZone);
		if (channel.officeHoursAlwaysAvailable && channel.chatEnabled) {
			text = context.getResources().getString(R.string.channel_chat_schedule_available);
		}
		else if (schedules.isEmpty()) {
			text = "";
		}
		else {
			JSONObject currentSchedule = findCurrentSchedule(schedules, timeZone);
			text = currentSchedule == null ? "" : getScheduleText(context, currentSchedule, timeZone, false);
		}
		return text;
	}
	
	public static void sortSchedules(List<JSONObject> schedules) {
		// Sorts the caller's list in place.
		Collections.sort(schedules, new DayOfWeekComparator());
	}
	
	/**
	 * Starts sharing a post with the first selected contact taken from a result intent. Contact
	 * URIs take priority over pins. The shortened lists and the count of contacts still left go to
	 * SharePostChatTask. Nothing happens when the channel id or post id is null or empty, or when
	 * both contact lists are empty. The intent must carry an extras bundle.
	 */
	public static void shareToSelectedContacts(Activity activity, Intent intent) {
		String pin = null;
		String channelId = intent.getExtras().getString("com.vallevik.ui.activities.ViewSubscribedChannelActivity.channel_id");
		String postId = intent.getExtras().getString("com.vallevik.ui.activities.ViewSubscribedChannelActivity.post_id");
		ArrayList<String> contactUris = intent.getStringArrayListExtra("com.vallevik.selectedcontactsuris");
		ArrayList<String> contactPins = intent.getStringArrayListExtra("com.vallevik.selectedcontactspins");
		if (!StringUtils.isNullOrEmpty(channelId) && !StringUtils.isNullOrEmpty(postId)) {
			com.google.common.util.concurrent.ListenableFuture<String> conversationFuture;
			String contactUri;
			// Start with the first selected contact; the remaining ones are handed on
			if (contactUris != null && contactUris.size() > 0) {
				// remove(0) changes the list taken from the intent; the shortened lists are what
				// SharePostChatTask receives.
				contactUri = contactUris.remove(0);
				conversationFuture = MessageUtils.resolveProfile(contactUri);
			}
			else if (contactPins != null && contactPins.size() > 0) {
				pin = contactPins.remove(0);
				// A contact given only by pin is resolved through resolveMessage rather than
				// resolveProfile.
				conversationFuture = MessageUtils.resolveMessage(pin, 0L);
				contactUri = null;
			}
			else {
				contactUri = null;
				conversationFuture = null;
			}
			if (conversationFuture != null) {
				// The count excludes the contact being handled now; for example, 3 URIs and 2 pins
				// leave 2 + 2 = 4. In the pin branch the URI list may exist but be empty, which
				// adds 0.
				int remainingUris = contactUris == null ? 0 : contactUris.size();
				int remainingPins = contactPins == null ? 0 : contactPins.size();
				conversationFuture.addListener(new SharePostChatTask(conversationFuture, activity, contactUri, pin, channelId, postId,
						remainingUris + remainingPins, contactUris, contactPins), com.google.common.util.concurrent.MoreExecutors.directExecutor());
			}
		}
	}
	
	/**
	 * Returns null if any put throws JSONException. sharedText is left out when it is null or
	 * empty. The post images are copied in order into a JSONArray.
	 */
	public static JSONObject buildSharedPostJson(ChannelPostDraft post, ChannelInfo channel, String sharedText) {
		JSONObject sharedPost;
		try {
			sharedPost = new JSONObject();
			sharedPost.put("channelUri", post.channelUri);
			sharedPost.put("postId", post.id);
			if (!StringUtils.isNullOrEmpty(sharedText)) {
				sharedPost.put("sharedText", sharedText);
			}
			sharedPost.put("channelDisplayName", channel.name);
			sharedPost.put("channelBadge", channel.badge);
			sharedPost.put("postContent", post.content);
			JSONArray postImages = new JSONArray();
			for (int i = 0; i < post.images.size(); i++) {
				postImages.put(post.images.get(i));
			}
			sharedPost.put("postImages", postImages);
			sharedPost.put("postTitle", post.title);
		} catch (JSONException e) {
			Logger.warn("Error sending shared channel post");
			Logger.error(e);
			sharedPost = null;
		}
		return sharedPost;
	}
	
	/**
	 * Every joinChannel overload schedules a ChannelJoinTask. Where not given, showToasts defaults
	 * to false and invokeType defaults to InvokeType.NONE.
	 */
	public static void joinChannel(final Context context, final String channelUri, final com.google.common.base.Optional<ChannelType> joinReason, final InvokeType invokeType) {
		ActionCondition changeConditon = new ChannelJoinTask(channelUri, false, context, joinReason, invokeType);		
		ActionListener.schedule(changeConditon);
	}

	public static void joinChannel(final Context context, final String channelUri, boolean showToasts, final com.google.common.base.Optional<ChannelType> joinReason) {
		joinChannel(context, channelUri, showToasts, joinReason, InvokeType.NONE);
	}
	
	public static void joinChannel(final Context context, final String channelUri, boolean showToasts, final com.google.common.base.Optional<ChannelType> joinReason, final InvokeType invokeType)
	{
		ActionCondition changeConditon = new ChannelJoinTask(channelUri, showToasts, context, joinReason, invokeType);		
		ActionListener.schedule(changeConditon);
	}
	
	public static void joinChannel(final Context context, final String channelUri, final com.google.common.base.Optional<ChannelType> joinReason) {
		ActionCondition condition = new ChannelJoinTask(channelUri, false, context, joinReason, InvokeType.NONE);
		ActionListener.schedule(condition);
	}
	
	public static void openChannelPost(Context context, String postKey, String channelUri, boolean startComment) {
		// Opens a post without preview mode, and with null shared-text id and null preview data.
		openChannelPost(context, postKey, channelUri, startComment, false, null, null);
	}
	
	public static void openChannelPost(Context context, String postKey, String channelUri, boolean startComment, boolean channelPostPreview, String sharedTextID, String postPreviewData) {
		Intent intent = new Intent(context, ViewChannelPostActivity.class);
		intent.putExtra("bbm_channel_uri", channelUri);
		intent.putExtra("PostKey", postKey);
		intent.putExtra("startComment", startComment);
		intent.putExtra("com.vallevik.ui.activities.extra_channel_post_preview", channelPostPreview);
		intent.putExtra("com.vallevik.ui.activities.shared_channel_post_text_id", sharedTextID);
		intent.putExtra("com.vallevik.ui.activities.extra_channel_post_preview_data", postPreviewData);
		// CLEAR_TOP means that if ViewChannelPostActivity is already in the task, the activities
		// above it are cleared rather than a second copy being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	public static void showLeaveChannelDialog(ChannelInfo channelInfo, Activity activity, boolean finishOnSuccess) {
		InfoDialogFragment alertDialog = InfoDialogFragment.newInstance(activity, true)
				.setTitleRes(R.string.leave_channel)
				.setFirstLine(activity.getResources().getString(R.string.leave_channel_warning))
				.setNegativeButtonRes(R.string.cancel)
				.setPositiveButtonText(activity.getResources().getString(R.string.leave_label));
		// The positive button gets the channel, the activity and finishOnSuccess; cancel only
		// closes the dialog.
		ChannelDismissClickListener positiveListener = new ChannelDismissClickListener(channelInfo, activity, finishOnSuccess);
		alertDialog.positiveListener = positiveListener;
		alertDialog.showWithTransaction();
	}
	
	public static void showDeletePostDialog(String channelUri, String postKey, Activity activity) {
		InfoDialogFragment alertDialog = InfoDialogFragment.newInstance(activity, true)
				.setTitleRes(R.string.delete_post)
				.setFirstLine(activity.getResources().getString(R.string.delete_post_warning))
				.setNegativeButtonRes(R.string.cancel)
				.setPositiveButtonText(activity.getResources().getString(R.string.delete));
		DeletePostListener positiveListener = new DeletePostListener(channelUri, postKey, activity);
		alertDialog.positiveListener = positiveListener;
		alertDialog.showWithTransaction();
	}
	
	public static void showDeleteChannelDialog(String channelUri, Activity activity, boolean finishOnSuccess) {
		// The request id is the channel URI plus a random UUID, so each delete attempt has its own
		// id; it is passed to the positive listener.
		String requestId = channelUri + UUID.randomUUID().toString();
		InfoDialogFragment alertDialog = InfoDialogFragment.newInstance(activity, true)
				.setTitleRes(R.string.delete_channel)
				.setFirstLine(activity.getResources().getString(R.string.delete_channel_warning))
				.setNegativeButtonRes(R.string.cancel)
				.setPositiveButtonText(activity.getResources().getString(R.string.delete));
		ChannelSubscribeClickListener positiveListener = new ChannelSubscribeClickListener(channelUri, requestId, finishOnSuccess, activity);
		alertDialog.positiveListener = positiveListener;
		alertDialog.showWithTransaction();
	}
	
	public static void showDeleteCommentDialog(String channelUri, String postKey, String commentKey, Activity activity) {
		InfoDialogFragment alertDialog = InfoDialogFragment.newInstance(activity, true)
				.setTitleRes(R.string.delete_comment)
				.setFirstLine(activity.getResources().getString(R.string.delete_comment_warning))
				.setNegativeButtonRes(R.string.cancel)
				.setPositiveButtonText(activity.getResources().getString(R.string.delete));
		DeleteCommentListener positiveListener = new DeleteCommentListener(channelUri, postKey, commentKey, activity);
		alertDialog.positiveListener = positiveListener;
		alertDialog.showWithTransaction();
	}
	
	public static void copyChannelPin(Activity activity, Context context, String channelPin) {
		ActivityUtils.copyToClipboard(context, ClipData.newPlainText("bbmUserPin", channelPin));
		// The toast duration is passed as the value 2000, cast to short.
		ActivityUtils.showToast(activity, String.format(activity.getString(R.string.channel_post_secondary_slidemenu_copied_to_clip_board), channelPin), (short) 2000);
	}
	
	/**
	 * Puts a header built from the source channel's name and pin in front of the reposted content,
	 * then cuts the whole string to 400 characters. A long header therefore leaves less room for
	 * content: a 50-character header plus 380 characters of content is 430, which is cut to 400.
	 * The target channel comes from the "picked channel" extra.
	 */
	public static void sendRepostToChannel(Intent data, String filePath, ChannelInfo channel, Context context) {
		String repostHeader = String.format(context.getString(R.string.channel_repost_content_prefix), channel.name,
				channel.pin);
		String repostString = repostHeader + data.getStringExtra("content");
        if (repostString.length() > 400) {
        	repostString = repostString.substring(0, 400);
        }
		String title = data.getStringExtra("title");
		String pickedChannelUri = data.getStringExtra("picked channel");
		ChannelHelper.createPendingPost(title, repostString, filePath, pickedChannelUri, null);
		// The toast appears as soon as the pending post is queued, not when it is delivered.
		ActivityUtils.showToast(context, context.getString(R.string.channel_repost_repost_sent));
	}
	
	/**
	 * With an image path, RepostChannelPostTask runs with that path. Without one, the repost is
	 * sent at once with no image.
	 */
	public static void handleRepostIntent(Intent data, Context context, ChannelInfo channel) {
		String filePath = data.getStringExtra("imagePath");
		if (!StringUtils.isNullOrEmpty(filePath)) {
			RepostChannelPostTask task = new RepostChannelPostTask(context, filePath, context, data, channel);
			task.execute(filePath);
		}
		else {
			sendRepostToChannel(data, null, channel, context);
		}
	}
	
	/**
	 * Does nothing when content or postID is null or empty. sendRepostToChannel and
	 * handleRepostIntent read "title", "content" and "imagePath" from the returned data, plus a
	 * "picked channel" extra that is not set here. Request code 0 identifies the result in the
	 * calling activity.
	 */
	public static void pickChannelToRepost(Activity activity, String title, String content, String imagePath, String postID) {
		if (StringUtils.isNullOrEmpty(content) || StringUtils.isNullOrEmpty(postID)) {
			return;
		}
		Intent intent = new Intent(activity, ChannelPickerActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		intent.putExtra("imagePath", imagePath);
		intent.putExtra("postID", postID);
		int requestCode = 0;
		activity.startActivityForResult(intent, requestCode );
	}
	
	public static void showReportPostDialog(Activity activity, String channelUri, String postKey) {
		InfoDialogFragment alertDialog = InfoDialogFragment.newInstance(activity, true)
				.setTitleRes(R.string.channel_repost_report_post_dialog_title)
				.setMessageRes(R.string.channel_repost_report_post_dialog_info_text)
				.setNegativeButtonRes(R.string.cancel_narrowbutton)
				.setPositiveButtonRes(R.string.channel_repost_report_post_yes);
		ChannelLeaveClickListener positiveListener = new ChannelLeaveClickListener(channelUri, postKey);
		alertDialog.positiveListener = positiveListener;
		alertDialog.showWithTransaction();
	}
	
	public static void sendPostReport(String channelUri, String postKey) {
		Alaska.getBbmdsModel().send(new ReportPostRequest(channelUri, postKey));
	}
	
	public static void showBlockSubscriberDialog(Activity activity, ChannelComment cm, ChannelInfo channel, String bbmChannelUri) {
		
		InfoDialogFragment alertDialog = InfoDialogFragment.newInstance(activity, true);
		// The title is set directly on the field because it is formatted with the commenter's user
		// name. The listener is assigned at the end of the builder chain.
		alertDialog.title = String.format(activity.getString(R.string.channel_block_subscriber), cm.userName);
		BlockSubscriberListener positiveListener = new BlockSubscriberListener(channel, cm, bbmChannelUri);
		alertDialog.setFirstLine(String.format(activity.getResources().getString(R.string.channel_block_subscriber_dialog_message), channel.name))
				.setNegativeButtonRes(R.string.cancel)
				.setPositiveButtonText(activity.getResources().getString(R.string.channel_block_subscriber_dialog_label))
				.positiveListener = positiveListener;
		alertDialog.showWithTransaction();
		
	}
	
	public static void showReportChannelDialog(Activity activity, String channelUri) {
		
		InfoDialogFragment alertDialog = InfoDialogFragment.newInstance(activity, true)
				.setTitleRes(R.string.channel_report_dialog_title)
				.setMessageRes(R.string.channel_report_dialog_info_text)
				.setNegativeButtonRes(R.string.cancel_narrowbutton)
				.setPositiveButtonRes(R.string.channel_repost_report_post_yes);
		CreateChannelClickListener positiveListener = new CreateChannelClickListener(channelUri);
		// The positive button is wired to a listener that receives only the channel URI.
		alertDialog.positiveListener = positiveListener;
		alertDialog.showWithTransaction();
		
	}
	
	public static void showReportCommentDialog(Activity activity, String channelId, String postKey, String commentKey) {
		
		InfoDialogFragment alertDialog = InfoDialogFragment.newInstance(activity, true)
				.setTitleRes(R.string.channel_posts_comment_report_title)
				.setMessageRes(R.string.channel_posts_comment_report_warning)
				.setNegativeButtonRes(R.string.cancel_narrowbutton)
				.setPositiveButtonRes(R.string.channel_repost_report_post_yes);
		ChannelActionClickListener positiveListener = new ChannelActionClickListener(channelId, postKey, commentKey);
		alertDialog.positiveListener = positiveListener;
		alertDialog.showWithTransaction();
		
	}
	
	public static void sendChannelReport(String channelUri, String postId, String pin) {
		// Sends a ReportCommentRequest built from the channel URI, post id and pin.
		Alaska.getBbmdsModel().send(new ReportCommentRequest(channelUri, postId, pin));		
	}
	
	/**
	 * The count view is hidden first in every case. For an owned channel, the dot shows when
	 * numMessages > 0 and the number shows only when it is > 1: 1 gives a dot only, 5 gives a dot
	 * and "5". For other channels, the dot follows newPostBadgeToggle and the count stays hidden.
	 */
	public static void updateBadgeCount(ChannelInfo channel, long numMessages, boolean newPostBadgeToggle, ImageView unreadDot, TextView unreadCount) {
		unreadCount.setVisibility(View.GONE);
		
		if (channel.isOwner) { //owned by us
			unreadDot.setVisibility(numMessages > 0 ? View.VISIBLE : View.GONE);
			
			if (numMessages > 1) {
				unreadCount.setVisibility(View.VISIBLE);
				unreadCount.setText(Long.toString(numMessages));
			}
		}
		else {
			unreadDot.setVisibility(newPostBadgeToggle ? View.VISIBLE : View.GONE);
		}
	}
	
	public static String stripFirstWord(String str) {
		int firstSpace = str.indexOf(' ');
		if (firstSpace != -1)
		{
			str = str.substring(firstSpace + 1);
		}
		return str;
	}
	
	/**
	 * Wraps one post object in a single-element list and sends it as a listAdd on "pendingPost".
	 * Any exception is caught and logged at info level, including a NullPointerException from a
	 * null title or content, so the caller gets no sign that it failed. imageHash is added only
	 * together with imagePath, and only when the hash is non-empty.
	 */
	public static void createPendingPost(String title, String content, String imagePath, String pickedChannelUri, String channelImageHash) {
		try {
			JSONObject requestObject = new JSONObject();
			List<JSONObject> requestArray = new LinkedList<JSONObject>();
			
			requestObject.put("title", title.trim());
		    String pendingPostContent = content.replaceAll("[\n]+$",""); //replace trailing newlines, if any
			requestObject.put("content", pendingPostContent.trim());
			requestObject.put("channelUri", pickedChannelUri);
			if (imagePath != null) {
			    requestObject.put("imagePath", imagePath);
			    if (!StringUtils.isNullOrEmpty(channelImageHash)) {
			        requestObject.put("imageHash", channelImageHash);
			    } 
			}
		    
			requestArray.add(requestObject); 
			ObjectStore objectStore = Alaska.getBbmdsModel();
		    objectStore.send(MessageRequests.listAdd(requestArray, "pendingPost"));
		} catch (Exception e) {
			Logger.info(e);
		}
	}
	
	/**
	 * timestamp is in seconds, so it is multiplied by 1000 before comparing with
	 * currentTimeMillis. An outgoing post is stale if it is undelivered or older than 3 days
	 * (259,200,000 ms). Incoming messages are never stale.
	 */
	public static boolean isPostStale(Conversation msg) {
		if (msg.outgoing) {
			long tsLocal = System.currentTimeMillis();
			long timeDiff = tsLocal - msg.timestamp * 1000L;
			if (!msg.delivered || timeDiff > 3 * 24 * 60 * 60 * 1000L) { //post is stale if not delivered or older than 3 days
				return true;
			}
		}
		return false;
	}

	public static void sendChannelRequest(String channelUrl) {
		Alaska.getBbmdsModel().send(new ReportChannelRequest(channelUrl));
	}
	
	public static boolean isNetworkAvailable() {
		// Uses the application instance as the context.
		Context context = Alaska.getInstance();
		return NetworkUtils.isNetworkAvailable(context);
	}
		
	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtils.isNetworkAvailable(context);
	}

	/**
	 * Keeps the last path segment, including its leading '/', then takes from its last '.' up to
	 * any '?'. For example "a/img.photo.jpg?x=1" gives ".jpg". Returns null when that segment has
	 * no '.'.
	 */
	public static String getFileExtension(String url) {
		if(url.lastIndexOf('/') != -1) {
			url = url.substring(url.lastIndexOf('/'));
		}
		
		if (url.indexOf('.') != -1) {
			String tmp = url.substring(url.lastIndexOf("."), url.length());
			
			if (tmp.indexOf('?') != -1) {
				return tmp.substring(0, tmp.indexOf('?') );
			}
			return tmp;
		}
		return null;
	}	

	public static String saveTransferFile(byte[] content, String transferAt, Context context) {
		return saveTransferFile(content, transferAt, context, false);
	}

	/**
	 * Writes into files/tmp/transfer/<transferAt> under the app's private files directory. If the
	 * file already exists and overwrite is false, the old content is kept but its path is still
	 * returned. The result is null only when an IOException occurs.
	 */
	public static String saveTransferFile(byte[] content, String transferAt, Context context, boolean overwrite) {
		File folder = new File(context.getFilesDir().getAbsolutePath(), "tmp/transfer");
		if (!folder.exists()) {
			folder.mkdirs();
		}
		String unique = folder.getAbsolutePath() + File.separator + transferAt;
		String fullFileName = null;
		try {
			File photoFile = new File(unique);
			// createNewFile returns true only when this call created the file.
			if (photoFile.createNewFile() == true || overwrite) {
				FileOutputStream fOut = new FileOutputStream(photoFile);
				try {
					fOut.write(content);
					fOut.flush();
				} finally {
					// close runs in finally, so the stream is released even if write or flush
					// throws.
					fOut.close();
				}
			}
			fullFileName = photoFile.getAbsolutePath();
		} catch (IOException e) {
			Logger.error(e);
		}
		return fullFileName;
	}
	
    /**
     * Sends a listRemove on "channelNotification" with one {"id": channelUri} element. If building
     * the object fails, the list is empty and the request is still sent.
     */
    public static void sendChannelNotification(String channelUri) {
    	List<JSONObject> channelUriArray = new ArrayList<JSONObject>();
    	
    	try {
    		JSONObject channelUriObject = new JSONObject();
    		channelUriObject.put("id", channelUri);
    		channelUriArray.add(channelUriObject);
    	}catch (JSONException e) {
			Logger.error(e);
		}
    	
    	Request request = MessageRequests.listRemove(channelUriArray, "channelNotification");
    	ObjectStore dpu = Alaska.getBbmdsModel();
    	dpu.send(request);
    }
	
    /**
     * If the model is not connected, enabled stays true and the method returns false. Any status
     * other than STATUS_ENABLED counts as disabled.
     */
    public static boolean isChannelServiceDisabled()
    {
    	boolean enabled = true;
    	try
    	{
    		enabled = Alaska.getBbmdsModel().isStatusAllowed() == ServiceStatus.STATUS_ENABLED;
    	}
    	catch (NotConnectedException exception)
    	{}
    	
    	return !enabled;
    }

}
