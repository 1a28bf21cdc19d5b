/*
 * Shows either a single avatar, through the inherited AvatarView setters, or a collage of up to
 * four contact photos with a participant count. The collage layout is inflated once in the
 * constructor and added beside the inherited avatarImage, and setMultiAvatarVisible keeps exactly
 * one of the two visible. The list setter fills the collage, while every single-content setter
 * defers to the superclass and then hides the collage. measureChildren and onLayout inset the
 * collage by the badge spacing.
 */
package com.vallevik.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.groups.ContactInfo;
import com.vallevik.groups.GroupInfo;
import com.vallevik.model.ChannelInfo;
import com.vallevik.model.Contact;
import com.vallevik.model.ImageSource;
import com.vallevik.util.image.ImageLoader;

import java.util.List;

public class MultiAvatarView extends AvatarView {
	private ViewGroup multiAvatarLayout;
	private ImageView leftTopPhoto;
	private ImageView leftBottomPhoto;
	private ImageView rightTopPhoto;
	private ImageView rightBottomPhoto;
	private TextView participantsText;
	private ViewGroup leftContainer, rightContainer;

	public MultiAvatarView(Context context) {
		this(context, null);
	}

	public MultiAvatarView(Context context, AttributeSet attrs) {
		this(context, attrs, 1);
	}

	public MultiAvatarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Inflated with attachToRoot false and then added explicitly, so the layout root becomes a
		// child of this view and the findViewById calls below find the photos inside it.
		multiAvatarLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_multi_avatar, this, false);
		addView(multiAvatarLayout);

		leftTopPhoto = (GifImageView) findViewById(R.id.chat_photo_left_top);
		leftBottomPhoto = (GifImageView) findViewById(R.id.chat_photo_left_bottom);
		leftContainer = (ViewGroup) findViewById(R.id.chat_photo_container_left);
		rightTopPhoto = (GifImageView) findViewById(R.id.chat_photo_right_top);
		rightBottomPhoto = (GifImageView) findViewById(R.id.chat_photo_right_bottom);
		rightContainer = (ViewGroup) findViewById(R.id.chat_photo_container_right);
		participantsText = (TextView) findViewById(R.id.chat_photo_participants);
	}

	/**
	 * Fills slots in the order left-top, right-top, right-bottom, left-bottom, so three contacts
	 * give one photo on the left and two on the right. A null list throws on size(), and contacts
	 * past the fourth get no photo.
	 */
	public void setContent(final List<Contact> someContacts) {

		int participants = someContacts.size();

		Contact leftTop = null;
		Contact leftBottom = null;
		Contact rightBottom = null;
		Contact rightTop = null;

		if (participants > 0) {
			leftTop = someContacts.get(0);
		}

		if (participants > 1) {
			rightTop = someContacts.get(1);
		}

		if (participants > 2) {
			rightBottom = someContacts.get(2);
		}

		if (participants > 3) {
			leftBottom = someContacts.get(3);
		}

		// With zero or one contact the single-avatar setter is used instead; for an empty list
		// leftTop is still null and is passed on as null.
		if (leftBottom == null && rightTop == null && rightBottom == null) {
			setContent(leftTop);
			return;
		}

		setMultiAvatarVisible(true);

		leftTopPhoto.setVisibility(leftTop != null ? VISIBLE : GONE);
		leftBottomPhoto.setVisibility(leftBottom != null ? VISIBLE : GONE);
		leftContainer.setVisibility(leftTop == null && leftBottom == null ? GONE : VISIBLE);
		rightTopPhoto.setVisibility(rightTop != null ? VISIBLE : GONE);

		// Five or more contacts replace the right-bottom photo with the count: seven contacts show
		// three photos plus the text 7.
		if (participants > 4) {
			rightBottomPhoto.setVisibility(GONE);
			participantsText.setText(Integer.toString(participants));
			participantsText.setVisibility(VISIBLE);
		}
		else {
			participantsText.setVisibility(GONE);
			rightBottomPhoto.setVisibility(rightBottom != null ? VISIBLE : GONE);
		}

		// Reads back the visibilities set just above, so it must stay after the if/else; the right
		// column is hidden only when all three of its children are GONE.
		rightContainer.setVisibility(rightTopPhoto.getVisibility() == GONE
				&& rightBottomPhoto.getVisibility() == GONE
				&& participantsText.getVisibility() == GONE ? GONE : VISIBLE);

		setUserBadgeVisible(false);
		setBusyIconVisible(false);

		loadContentInto(leftTopPhoto, leftTop);
		loadContentInto(leftBottomPhoto, leftBottom);
		loadContentInto(rightTopPhoto, rightTop);
		loadContentInto(rightBottomPhoto, rightBottom);
	}

	/**
	 * Each single-content override delegates to AvatarView and then hides the collage, so a view
	 * that showed a group switches back to the plain avatar.
	 */
	@Override
	public void setContent(final Contact contact) {
		super.setContent(contact);
		setMultiAvatarVisible(false);
	}

	@Override
	public void setContent(final com.vallevik.iceberg.IcebergContact contact) {
		super.setContent(contact);
		setMultiAvatarVisible(false);
	}

	@Override
	public void setContent(GroupInfo groupInfo) {
		super.setContent(groupInfo);
		setMultiAvatarVisible(false);
	}

	@Override
	public void setContent(ChannelInfo channelInfo) {
		super.setContent(channelInfo);
		setMultiAvatarVisible(false);
	}

	@Override
	public void setContent(ChannelInfo channelInfo, ImageLoader imageLoader) {
		super.setContent(channelInfo, imageLoader);
		setMultiAvatarVisible(false);
	}

	@Override
	public void setContent(ContactInfo contactInfo, ImageLoader imageLoader) {
		super.setContent(contactInfo, imageLoader);
		setMultiAvatarVisible(false);
	}

	@Override
	public void setContent(Drawable dr) {
		super.setContent(dr);
		setMultiAvatarVisible(false);
	}

	@Override
	public void setContent(String base64Data, ImageLoader imageLoader) {
		super.setContent(base64Data, imageLoader);
		setMultiAvatarVisible(false);
	}

	@Override
	public void setContent(ImageSource imageSource) {
		super.setContent(imageSource);
		setMultiAvatarVisible(false);
	}

	@Override
	public void setContent(int resId) {
		super.setContent(resId);
		setMultiAvatarVisible(false);
	}

	@Override
	public final void clearContent() {
		super.clearContent();

		leftTopPhoto.setImageDrawable(null);
		leftBottomPhoto.setImageDrawable(null);
		rightTopPhoto.setImageDrawable(null);
		rightBottomPhoto.setImageDrawable(null);
		multiAvatarLayout.setVisibility(GONE);
	}

	/**
	 * One of the collage and avatarImage is VISIBLE whenever the other is GONE.
	 */
	private void setMultiAvatarVisible(boolean multiAvatarVisible) {
		multiAvatarLayout.setVisibility(multiAvatarVisible ? VISIBLE : GONE);
		avatarImage.setVisibility(multiAvatarVisible ? GONE : VISIBLE);
	}

	@Override
	protected void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
		super.measureChildren(widthMeasureSpec, heightMeasureSpec);
		final int badgeSpacing = getBadgeSpacing();
		final int donutWidth = widthMeasureSpec - (2 * badgeSpacing);
		final int donutHeight = heightMeasureSpec - (2 * badgeSpacing);
		multiAvatarLayout.measure(MeasureSpec.makeMeasureSpec(donutWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(donutHeight, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		final int badgeSpacing = getBadgeSpacing();
		layoutAt(multiAvatarLayout, badgeSpacing, badgeSpacing);
	}

}
