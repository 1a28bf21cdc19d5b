/*
 * Shows one avatar picture for many kinds of source: chat contacts, address-book contacts,
 * channels, groups, URLs, drawables and resource ids. The XML style chosen at construction fixes
 * which children exist for the view's lifetime: a badged layout with a circular badge and optional
 * busy marker, a grid layout with a plain badge, or a bare GifImageView. Fallback paths end in
 * setContent(int), which hides the badge and busy marker, so overloads that show them set those
 * after loading the image. onMeasure keeps the view square and derives badgeSpacing, which
 * measureChildren and onLayout use to inset the avatar inside the full-size badge image.
 */
package com.vallevik.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.vallevik.Alaska;
import com.vallevik.AppConfig;
import com.vallevik.BuildType;
import com.vallevik.R;
import com.vallevik.events.DataSource;
import com.vallevik.groups.ContactInfo;
import com.vallevik.groups.GroupInfo;
import com.vallevik.iceberg.IcebergContact;
import com.vallevik.model.ChannelInfo;
import com.vallevik.model.Contact;
import com.vallevik.model.ContactAttribute;
import com.vallevik.model.ImageSource;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.util.StringUtils;
import com.vallevik.util.TriState;
import com.vallevik.util.image.ImageLoader;
import com.vallevik.util.image.ImageUtils;
import com.google.common.base.Optional;

public class AvatarView extends CustomView {
    /**
     * Zero means this style has no badge; only styles 1 and 2 set a drawable here, and
     * setUserBadgeVisible does nothing while it is zero.
     */
    private int badgeResId = 0;
    /**
     * Stays -1 until the first onMeasure, so getBadgeSpacing clamps it to 0 before then.
     */
    private int badgeSpacing = -1;
    protected GifImageView avatarImage;
    private ImageView badgeImage;
    /**
     * Created only by toggleBusyIcon(true); while null, no busy marker is measured, laid out or
     * shown.
     */
    private ImageView busyIcon;
    /**
     * Holds the name from the last overload that sets one; overloads that set none keep the
     * previous value, and it starts empty.
     */
    private String userName = "";

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 1);
    }

    public AvatarView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        int style;
        boolean isBusy;
        // Attribute index 0 picks the style and falls back to defStyle, so the two-argument
        // constructor, which passes 1, gives the badged layout when XML sets no style.
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.AvatarView);
        try {
            style = typedArray.getInt(0, defStyle);
            isBusy = typedArray.getBoolean(1, false);
        } finally {
            typedArray.recycle();
        }
        // Style 1 is the only case that reads the busy attribute; the default case inflates
        // nothing, leaving badgeImage null and badgeResId 0, so badge calls do nothing and
        // onMeasure measures the avatar itself.
        switch (style) {
            case 1:
                LayoutInflater.from(context).inflate(R.layout.view_avatar_badged, this, true);
                this.avatarImage = (GifImageView) findViewById(R.id.avatar_image);
                this.badgeImage = (ImageView) findViewById(R.id.avatar_badge);
                this.badgeResId = R.drawable.avatar_badge_circle;
                toggleBusyIcon(isBusy);
                return;
            case 2:
                LayoutInflater.from(context).inflate(R.layout.view_avatar_grid, this, true);
                this.avatarImage = (GifImageView) findViewById(R.id.avatar_image);
                this.badgeImage = (ImageView) findViewById(R.id.avatar_badge);
                this.badgeResId = R.drawable.avatar_badge;
                return;
            default:
                this.avatarImage = new GifImageView(context, attributeSet, defStyle);
                addView(this.avatarImage);
                return;
        }
    }

    public void setContent(Contact user) {
        if (user == null) {
            setContentDefault();
            return;
        }
        // we will show the "subscriber" badge if :
        // in release : subscriber badge is visible
        // in debug or master : subscriber badge is visible || nickname ends in "**" || user name ends in "**"
        loadContentInto(this.avatarImage, user);
        boolean showSubscriberBadge = user.hasAttribute(ContactAttribute.SubscriberBadge);
        if (AppConfig.environment == BuildType.DEBUG ||
                AppConfig.environment == BuildType.MASTER) {
            // nickname and displayName must be non-null in DEBUG and MASTER builds.
            showSubscriberBadge = showSubscriberBadge || user.nickname.endsWith("**") || user.displayName.endsWith("**");
        }
        // Badge and busy state are applied after loadContentInto because its fallback,
        // setContentDefault, hides both.
        setUserBadgeVisible(showSubscriberBadge);
        setBusyIconVisible(user.busy);
        this.userName = user.displayName;
    }

    public void setContent(IcebergContact user) {
        if (user == null) {
            setContentDefault();
            return;
        }
        ImageView imageView = this.avatarImage;
        if (user == null) {
            imageView.setImageResource(R.drawable.default_avatar);
        } else {
            // A null source from the model falls back to the default avatar.
            DataSource<ImageSource> image = Alaska.getBbmdsModel().getAvatarForIceberg(user);
            if (image != null) {
                imageView.setImageDrawable(image.get().drawable);
            } else {
                setContentDefault();
            }
        }
        setBusyIconVisible(false);
        Contact owner;
        // A group shows the badge only when its first member resolves to a contact whose badge is
        // YES and who carries SubscriberBadge; a non-group never shows it, and busy is always off.
        if (user.isGroup()) {
            owner = MessageUtils.findContactByKey(user.members.get(0), Alaska.getBbmdsModel());
            if (owner == null || owner.badge != TriState.YES) {
                setUserBadgeVisible(false);
            } else {
                setUserBadgeVisible(owner.hasAttribute(ContactAttribute.SubscriberBadge));
            }
        } else {
            setUserBadgeVisible(false);
        }
        this.userName = user.userName;
    }

    /**
     * An address-book contact shows its photo, or the default avatar when it has none.
     */
    public void setContent(com.vallevik.iceberg.Contact contact) {
        if (contact == null || StringUtils.isNullOrEmpty(contact.photo)) {
            setContentDefault();
            return;
        }
        this.avatarImage.setImageURI(android.net.Uri.parse(contact.photo));
        setUserBadgeVisible(false);
        setBusyIconVisible(false);
        this.userName = contact.name;
    }

    public void setContent(ChannelInfo info) {
        if (info == null) {
            setContent(R.drawable.default_avatar_channel);
        } else {
            // A null ImageSource from get() reaches setContent(ImageSource), which shows the
            // default; userName is cleared only on this branch, so a null info keeps the previous
            // name.
            setContent(Alaska.getBbmdsModel().getChannelAvatar(info).get());
            this.userName = "";
        }
    }

    public void setContent(ChannelInfo channel, ImageLoader loader) {
        // A missing loader, channel or avatar URL, or a channel not known to exist, shows the
        // channel placeholder instead.
        if (loader == null || channel == null || channel.exists != TriState.YES || StringUtils.isNullOrEmpty(channel.avatarUrl)) {
            setContent(R.drawable.default_avatar_channel);
            return;
        }
        loader.loadImage(channel.avatarUrl, getImageView());
        setUserBadgeVisible(false);
        setBusyIconVisible(false);
        this.userName = "";
    }

    public void setContent(ContactInfo info, ImageLoader loader) {
        // contact and isoContact start from the lookup by info. A non-zero userId can replace
        // them.
        Optional contact = MessageUtils.findContact(info);
        Optional isoContact = Optional.absent();
        if (contact.isPresent()) {
            isoContact = Optional.fromNullable(MessageUtils.findThread((Contact) contact.get()));
        }
        if (info.userId != 0L) {
            // prefer the contact found by id when it carries a badge
            Optional contactById = MessageUtils.fetchContactById(info.userId);
            // The contact found by id wins only if isPresent() is true and its badge is YES. Otherwise the
            // first lookup is kept.
            if (!contactById.isPresent() || ((Contact) contactById.get()).badge != TriState.YES) {
                contactById = contact;
            }
            Optional isoContactById = Optional.fromNullable(MessageUtils.findThreadById(info.userId));
            if (isoContactById.isPresent()) {
                isoContact = isoContactById;
            }
            contact = contactById;
        }
        // With a contact, an invitable uri plus a known thread shows the thread avatar, otherwise
        // the contact; with only a thread, the thread; with neither, the URL through the loader.
        // Example: userId 42, lookup finds A without thread, id lookup finds B with badge NO,
        // thread T found by id: contact stays A, isoContact becomes T, and A's uri decides which
        // one is shown.
        if (contact.isPresent()) {
            if (MessageUtils.isInvitable(((Contact) contact.get()).uri) && isoContact.isPresent()) {
                setContent((IcebergContact) isoContact.get());
            } else {
                setContent((Contact) contact.get());
            }
        } else if (!contact.isPresent() && isoContact.isPresent()) {
            setContent((IcebergContact) isoContact.get());
        } else {
            setContent(info.avatarUrl, loader);
        }
        // Written last, so it replaces any name the delegated overload set, and also covers the
        // URL branch, which sets none.
        this.userName = info.displayName;
    }

    public void setContent(String url, ImageLoader loader) {
        if (loader == null || StringUtils.isNullOrEmpty(url)) {
            setContentDefault();
            return;
        }
        // The loader writes into the avatar child returned by getImageView; userName is left
        // unchanged here.
        loader.loadImage(url, getImageView());
        setUserBadgeVisible(false);
        setBusyIconVisible(false);
    }

    public void setContent(GroupInfo group) {
        Drawable avatar = null;
        // iconPath must be non-null, since isEmpty is called on it; an empty path or a failed load
        // falls through to the built-in icon list.
        if (!group.iconPath.isEmpty()) {
            avatar = ImageUtils.loadDrawable(group.iconPath);
        }
        if (avatar == null) {
            // iconIndex is cast to int to index the group_icons array, which is recycled as soon
            // as the drawable is read.
            TypedArray icons = getResources().obtainTypedArray(R.array.group_icons);
            avatar = icons.getDrawable((int) group.iconIndex);
            icons.recycle();
        }
        if (avatar != null) {
            setContent(avatar);
        } else {
            setContentDefault();
        }
    }

    public void setContent(ImageSource src) {
        if (src == null) {
            setContentDefault();
            return;
        }
        this.avatarImage.setImageDrawable(src.drawable);
        setUserBadgeVisible(false);
        setBusyIconVisible(false);
    }

    public void setContent(Drawable avatarDrawable) {
        if (avatarDrawable == null) {
            setContentDefault();
            return;
        }
        this.avatarImage.setImageDrawable(avatarDrawable);
        setUserBadgeVisible(false);
        setBusyIconVisible(false);
    }

    public void setContent(int resId) {
        this.avatarImage.setImageResource(resId);
        setUserBadgeVisible(false);
        setBusyIconVisible(false);
    }

    public void setUserBadgeVisible(boolean visible) {
        // No-op for the plain style, which has neither badge child nor badge drawable.
        if (this.badgeImage != null && this.badgeResId != 0) {
            // The badge drawable is set the first time the badge is shown and kept afterwards, so
            // hiding only changes visibility.
            if (visible && this.badgeImage.getDrawable() == null) {
                this.badgeImage.setImageResource(this.badgeResId);
            }
            this.badgeImage.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setContentDefault() {
        setContent(R.drawable.default_avatar);
    }

    public void clearContent() {
        // Leaves the badge, busy marker and userName as they were.
        this.avatarImage.setImageDrawable(null);
    }

    /**
     * Lets go of the shown avatar image before the view is dropped.
     */
    public void recycle() {
        clearContent();
    }

    /**
     * The avatar is looked up by uri and avatarHash. A null contact writes the default straight
     * into the given imageView, while a missing source calls setContentDefault, which writes into
     * avatarImage and also hides the badge and busy marker.
     */
    protected final void loadContentInto(ImageView imageView, Contact contact) {
        if (contact == null) {
            imageView.setImageResource(R.drawable.default_avatar);
            return;
        }
        DataSource<ImageSource> image = Alaska.getBbmdsModel().getAvatar(contact.uri, contact.avatarHash);
        if (image != null) {
            imageView.setImageDrawable(image.get().drawable);
        } else {
            setContentDefault();
        }
    }

    public ImageView getImageView() {
        return this.avatarImage;
    }

    public void setLimitedLengthAnimation(boolean limitLength) {
        this.avatarImage.setLimitedLengthAnimation(limitLength);
    }

    public void setAnimationAllowed(boolean allowAnimations) {
        this.avatarImage.setAnimationAllowed(allowAnimations);
    }

    public int getBadgeSpacing() {
        // Negative values, the -1 before the first measure, read as 0.
        return this.badgeSpacing > 0 ? this.badgeSpacing : 0;
    }

    public final void toggleBusyIcon(boolean isBusy) {
        // Repeated true calls reuse the existing marker; false clears its image and drops the
        // field, so later visibility, measure and layout calls skip it.
        if (isBusy && this.busyIcon == null) {
            this.busyIcon = new ImageView(getContext());
            this.busyIcon.setImageResource(R.drawable.ic_busy_red);
            this.busyIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(this.busyIcon);
        } else if (!isBusy && this.busyIcon != null) {
            this.busyIcon.setImageDrawable(null);
            this.busyIcon = null;
        }
    }

    protected void setBusyIconVisible(boolean isBusy) {
        if (this.busyIcon != null) {
            this.busyIcon.setVisibility(isBusy ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int widthMode = MeasureSpec.getMode(widthSpec);
        int width = MeasureSpec.getSize(widthSpec);
        int heightMode = MeasureSpec.getMode(heightSpec);
        int height = MeasureSpec.getSize(heightSpec);
        boolean expectedWidthSize = false;
        // With a badge the badge image is sized to the whole view, otherwise the avatar is.
        View childToMeasure = this.badgeImage != null ? this.badgeImage : this.avatarImage;
        // With no constraint on either side, the child's own larger side becomes a square size.
        if (widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.UNSPECIFIED) {
            // measure(0, 0) passes UNSPECIFIED with size 0, letting the child report its natural
            // size.
            childToMeasure.measure(0, 0);
            width = Math.max(childToMeasure.getMeasuredHeight(), childToMeasure.getMeasuredWidth());
            expectedWidthSize = true;
            height = width;
        } else if (widthMode == 0) {
            width = height;
        } else if (heightMode == 0) {
            height = width;
        }
        if (widthMode == Integer.MIN_VALUE) {
            width = Math.min(width, height);
        }
        if (heightMode == Integer.MIN_VALUE) {
            height = Math.min(width, height);
        }
        // About 5.1% of the width, rounded: width 200 gives 10.2102 + 0.5, truncated to 10; width
        // 100 gives 5.
        this.badgeSpacing = this.badgeImage != null ? (int) ((((float) width) * 0.051051f) + 0.5) : 0;
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // Re-measuring is skipped only when both sides were unspecified and the child already
        // reports the chosen size.
        if (!expectedWidthSize || width != childToMeasure.getMeasuredWidth() || height != childToMeasure.getMeasuredHeight()) {
            childToMeasure.measure(childWidthSpec, childHeightSpec);
        }
        // Passes pixel sizes, not measure specs; measureChildren below reads them that way.
        measureChildren(width, height);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void measureChildren(int containerWidth, int containerHeight) {
        if (this.badgeImage != null) {
            int spacing = getBadgeSpacing() * 2;
            // The avatar is inset by spacing on every side: a 200 px view with spacing 10 gives a
            // 180 px avatar.
            this.avatarImage.measure(MeasureSpec.makeMeasureSpec(containerWidth - spacing, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(containerHeight - spacing, MeasureSpec.EXACTLY));
        }
        if (this.busyIcon != null) {
            // The busy marker is a square a quarter of the width, e.g. 50 px in a 200 px view.
            this.busyIcon.measure(MeasureSpec.makeMeasureSpec(containerWidth / 4, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(containerWidth / 4, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int spacing = getBadgeSpacing();
        layoutAt(this.avatarImage, spacing, spacing);
        if (this.badgeImage != null) {
            layoutAt(this.badgeImage, 0, 0);
        }
        if (this.busyIcon != null) {
            // Offsets the marker from the bottom-right by spacing plus 9/8 of its width: 10 +
            // 50*9/8 = 66, so in a 200 px view it spans 134 to 184.
            spacing += (this.busyIcon.getMeasuredWidth() * 9) / 8;
            layoutAt(this.busyIcon, (r - l) - spacing, (b - t) - spacing);
        }
    }

    /**
     * Places the child at the given offset inside this view, keeping its measured size.
     */
    protected static void layoutAt(View child, int paddingStart, int paddingTop) {
        child.layout(paddingStart, paddingTop, child.getMeasuredWidth() + paddingStart, child.getMeasuredHeight() + paddingTop);
    }

    public String getUserName() {
        return this.userName;
    }
}
