package com.vallevik.ui.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.AttachmentItem;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.ImageSource;
import com.vallevik.model.Sender;
import com.vallevik.util.SystemMessageUtils;
import com.vallevik.util.TriState;
import com.vallevik.util.image.ImageUtils;
import com.google.common.base.Optional;

/**
 * {@link NotificationSpec} for a system message.
 */
public final class SystemMessageNotification extends LifecycleListener
        implements NotificationSpec {

    /**
     * Shared by every instance, so ids are unique across all system message notifications in the
     * process. The pre-increment makes the first id 1.
     */
    private static long idCounter = 0;
    private final NotificationListener listener;
    private final Context context;
    private final BbmdsModel coreService;
    /**
     * -1 means no id has been assigned yet.
     */
    private long notificationId = -1;

    private final Sender message;

    public SystemMessageNotification(NotificationListener listener, Sender message) {
        super((byte) 0);

        this.listener = listener;
        this.message = message;
        coreService = Alaska.getBbmdsModel();
        context = Alaska.getInstance();
    }

    @Override
    public final String getTitle() {
        return context.getResources().getString(
                R.string.system_message_new_bbm_system_message_single_notification_title);
    }

    @Override
    public final String getMessage() {
        return SystemMessageUtils.getMessageText(message, false);
    }

    @Override
    public final int getType() {
        return 12;
    }

    @Override
    public final int getPriority() {
        return -1;
    }

    /**
     * For system messages, the large icon depends on the sender:
     * 1. partner-app: This scheme indicates the PIN representing the partner-app:
     *                  Use the partner-app's icon as the Large icon if the app is installed.
     * 2. bbm:system: This scheme indicates the BBM system apps:
     *                  We have a different icon for bbm system.
     * 3. Anything else:
     *                  The default partner icon is used.
     * If no icon can be loaded, the default avatar is used.
     */
    @Override
    public final Bitmap getLargeIcon() {
        Bitmap icon = null;

        ImageSource imageSource = null;

        try {

            Resources res = context.getResources();
            if (message != null) {
                // The "bbm:system" check ignores case, but the "partner-app:" prefix check below
                // is case-sensitive.
                if (message.senderId.equalsIgnoreCase("bbm:system")) {
                    imageSource = new ImageSource(
                            res.getDrawable(R.drawable.system_message_bbmsystem));

                } else if ( message.senderId
                                .startsWith("partner-app:") ) {
                    // Get the PIN from the message.
                    String partnerPin =
                            message.senderId.replace("partner-app:",
                                    "");

                    if ( partnerPin != null ) {
                        // Now with the PIN, we can look up the partner app to get
                        // the image source.
                        AttachmentItem partnerAppItem = Alaska.getBbmdsModel().getPartnerApp(partnerPin);
                        if (partnerAppItem != null) {
                            // The partner icon is used only when installed is YES. Any other state
                            // falls through to the default partner icon.
                            if (partnerAppItem.installed == TriState.YES) {
                                imageSource = new ImageSource(res, partnerAppItem.iconUrl);
                            }
                        }
                    }
                }
            }

            if (imageSource == null) {//default details - also used for a partner app that has not been installed

                imageSource = new ImageSource(
                        res.getDrawable(R.drawable.system_message_default_partner_icon));
            }

        } catch (Resources.NotFoundException e1) {
            // If an exception is thrown before the default source is set, imageSource stays null.
            // The default avatar below is then used.
            Logger.error(e1);
        }

        if (imageSource != null) {
            // isPresent() tells whether a bitmap was loaded, get() returns it.
            Optional<Bitmap> bitmapLoaderHolder = ImageUtils.loadBitmap(imageSource);
            if (bitmapLoaderHolder.isPresent()) {
                Bitmap loadedBitmap = bitmapLoaderHolder.get();
                // Scaled to the platform's large-icon size without filtering. The source bitmap's
                // own size and aspect ratio are not kept.
                icon = Bitmap.createScaledBitmap(loadedBitmap,
                        (int) context.getResources().getDimension(
                                android.R.dimen.notification_large_icon_width),
                        (int) context.getResources().getDimension(
                                android.R.dimen.notification_large_icon_height), false);
            }
        }

        // Last fallback, reached when there is no image source or the bitmap failed to load.
        if(icon == null){
            icon = BitmapFactory.decodeResource(Alaska.getInstance().getResources(),
                    R.drawable.default_avatar);
        }

        return icon;
    }

    @Override
    public final Long getNotificationId() {
        // The id is assigned on the first call and reused afterwards, so updates target the same
        // notification.
        if ( notificationId == -1 ) {
            notificationId = ++idCounter;
        }
        return notificationId;
    }

    @Override
    public final PendingIntent getContentIntent() {
        return PendingIntents.forMenuItem(context, R.id.slide_menu_item_main_chats);
    }

    @Override
    public final NotificationCompat.Action getAction() {
        return null;
    }

    @Override
    protected final void onChanged() {
        // For partner app messages the partner app is fetched before the listener is told about
        // the click.
        if (SystemMessageUtils.isPartnerAppMessage(message)) {
            coreService.getPartnerApp(SystemMessageUtils.getPartnerPin(message));
        }

        listener.onSystemMessageClicked(message.id);
    }
}
