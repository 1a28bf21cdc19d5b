package com.vallevik.model.store.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.common.collect.MapMaker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.events.DataSource;
import com.vallevik.framework.Environment;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.ImageSource;
import com.vallevik.util.ObservableValue;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The messaging model's avatar images. Each avatar is an observable ImageSource, made once per key
 * and kept while anyone holds it (the most recent ones are always held): user avatars by uri and
 * hash, read from the avatar files on disk (BbmdsModel decodes the first few at once, the rest are
 * queued and decoded here in the background, in order), letter avatars, channel avatars and
 * images by uri, loaded with Universal Image Loader, and the default drawables, loaded on first
 * use. Used from the main thread.
 */
public final class AvatarCache {
    /** How many of the most recently requested avatars stay referenced. */
    public static final int RECENT_CACHE_SIZE = 64;
    /** How many avatars are decoded on the requesting thread before the rest go through the queue. */
    public static final int MAX_SYNC_DECODES = 8;

    /** The colours letter avatars are drawn on, picked by the letter. */
    private static final int[] LETTER_COLORS = {
            0xFF1E88E5, 0xFF43A047, 0xFFE53935, 0xFF8E24AA, 0xFFFB8C00, 0xFF00ACC1, 0xFF6D4C41,
            0xFF3949AB };
    /** The side of a letter avatar, in density-independent pixels. */
    private static final int LETTER_AVATAR_DP = 64;

    public final Context context;
    /** Avatars by key ("uri#hash" for users, the url or uri for the others), held weakly. */
    public final ConcurrentMap<String, ObservableValue<ImageSource>> avatars =
            new MapMaker().weakValues().makeMap();
    /** The most recently requested user avatars, newest last, at most RECENT_CACHE_SIZE. */
    public final LinkedList<ObservableValue<ImageSource>> recent =
            new LinkedList<ObservableValue<ImageSource>>();
    /** Keys of user avatars still to be decoded from disk, in the order they were asked for. */
    public final LinkedList<String> pendingLoads = new LinkedList<String>();
    public final AvatarDiskCache diskCache;
    /** How many avatars have been decoded on the requesting thread. */
    public int decodedCount;
    /** The large default channel image; BbmdsModel loads it on first use. */
    public BitmapDrawable defaultChannelLarge;
    /** The default partner image; BbmdsModel loads it on first use. */
    public Drawable partnerDefault;

    private Drawable defaultAvatar;
    private Drawable defaultChannelAvatar;
    private final Map<Character, ObservableValue<ImageSource>> initials =
            new HashMap<Character, ObservableValue<ImageSource>>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private boolean decoding;

    /**
     * The avatar files are those in the "avatars" directory of the application's files.
     */
    public AvatarCache(Environment environment, Context context, BbmdsModel model) {
        this.context = context;
        this.diskCache = new AvatarDiskCache(new File(context.getFilesDir(), "avatars"));
    }

    /**
     * The default avatar, loaded on first use.
     */
    public Drawable getDefaultAvatar() {
        if (defaultAvatar == null) {
            defaultAvatar = context.getResources().getDrawable(R.drawable.default_avatar);
        }
        return defaultAvatar;
    }

    /**
     * The default channel avatar, loaded on first use.
     */
    public Drawable getDefaultChannelAvatar() {
        if (defaultChannelAvatar == null) {
            defaultChannelAvatar = context.getResources().getDrawable(R.drawable.default_avatar_channel);
        }
        return defaultChannelAvatar;
    }

    /**
     * The avatar showing the letter: the letter in white on a colour picked by the letter, drawn
     * once per letter.
     */
    public DataSource<ImageSource> getInitialAvatar(char letter) {
        ObservableValue<ImageSource> avatar = initials.get(letter);
        if (avatar == null) {
            int side = Math.round(LETTER_AVATAR_DP * context.getResources().getDisplayMetrics().density);
            Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(LETTER_COLORS[letter % LETTER_COLORS.length]);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(side / 2f);
            paint.setTextAlign(Paint.Align.CENTER);
            String text = String.valueOf(letter);
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);
            canvas.drawText(text, side / 2f, (side + bounds.height()) / 2f, paint);
            avatar = new ObservableValue<ImageSource>(new ImageSource(context.getResources(), bitmap));
            initials.put(letter, avatar);
        }
        return avatar;
    }

    /**
     * A channel's avatar from its url; defaultImage stands in until it has loaded, and stays when
     * it cannot be loaded. Avatars of channels the user keeps (owns or subscribes to) are also
     * kept on disk.
     */
    public DataSource<ImageSource> getChannelAvatar(String url, boolean keep, Drawable defaultImage) {
        ObservableValue<ImageSource> avatar = avatars.get(url);
        if (avatar == null) {
            avatar = load(url, keep, defaultImage);
        }
        return avatar;
    }

    /**
     * The image at uri (a file, content, asset, drawable or web uri); the default avatar stands in
     * until it has loaded, and stays when it cannot be loaded. Null when uri is of no kind that
     * can be loaded.
     */
    public DataSource<ImageSource> getAvatarByUri(String uri) {
        ObservableValue<ImageSource> avatar = avatars.get(uri);
        if (avatar == null) {
            if (ImageDownloader.Scheme.ofUri(uri) == ImageDownloader.Scheme.UNKNOWN) {
                return null;
            }
            avatar = load(uri, false, getDefaultAvatar());
        }
        return avatar;
    }

    private ObservableValue<ImageSource> load(String uri, boolean cacheOnDisk, Drawable placeholder) {
        ImageSource stand = new ImageSource(placeholder);
        stand.isDefault = true;
        final ObservableValue<ImageSource> avatar = new ObservableValue<ImageSource>(stand);
        avatars.put(uri, avatar);
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context));
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(cacheOnDisk)
                .build();
        loader.loadImage(uri, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    avatar.set(new ImageSource(context.getResources(), loadedImage));
                }
            }
        });
        return avatar;
    }

    /**
     * Told after each avatar decoded on the requesting thread; once MAX_SYNC_DECODES are, says
     * that the later ones are decoded in the background.
     */
    public void onAvatarDecoded() {
        if (decodedCount == MAX_SYNC_DECODES) {
            Logger.debug("AvatarCache: " + decodedCount + " avatars decoded at once, the rest are queued");
        }
    }

    /**
     * Decodes the next queued avatar on the background thread unless one is being decoded, and
     * sets it in its entry, if anyone still holds that; then goes on with the queue. An avatar
     * missing on disk keeps its default image.
     */
    public void processQueue() {
        if (decoding || pendingLoads.isEmpty()) {
            return;
        }
        decoding = true;
        final String key = pendingLoads.removeFirst();
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                byte[] bytes = diskCache.read(key);
                final ImageSource image = bytes != null ? new ImageSource(context.getResources(), bytes) : null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        decoding = false;
                        ObservableValue<ImageSource> avatar = avatars.get(key);
                        if (image != null && image.drawable != null && avatar != null) {
                            avatar.set(image);
                        }
                        processQueue();
                    }
                });
            }
        });
    }
}
