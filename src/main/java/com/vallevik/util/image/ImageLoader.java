package com.vallevik.util.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.vallevik.Logger;
import com.vallevik.model.ImageSource;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images into image views in the background with Universal Image Loader: from web, file,
 * content, asset or drawable uris, or plain file paths, decoded down to the loader's size (none
 * when it is not positive: then the view's size rules). Loaded images are kept in the loader's
 * memory cache by uri and shown at once from there; an image that had to be loaded fades in with
 * the loader's transition. While an image loads the view shows the loading image, which also
 * stands in when there is nothing to load or loading fails. A later load into the same view
 * replaces an earlier one. Used from the main thread.
 */
public class ImageLoader {
    /** Loaded images by uri; null once the cache is closed. */
    public ImageCache imageCache;
    /** Whether images that had to be loaded fade in; true unless set. */
    public boolean fadeInEnabled = true;
    /** Whether downloaded images are also kept in the disk cache; true unless set. */
    public boolean diskCacheEnabled = true;
    /** Whether loaded images are cut to a circle, as avatars are. */
    public boolean circleCrop;
    /** Whether the loading image is shown while an image loads; true unless set. */
    public boolean showProgress = true;
    /** The image shown while an image loads and when none can be shown; none when null. */
    public Bitmap loadingBitmap;

    private final Context context;
    private final int width;
    private final int height;
    private FadeTransition transition = new FadeTransition();
    /** Fetches the web images when set. */
    private com.vallevik.util.HttpLoader httpLoader;
    /** The views this loader has loads running for. */
    private final Map<ImageView, Boolean> pending = new WeakHashMap<ImageView, Boolean>();
    /** The latest web load started for each view; older web loads into it are not shown. */
    private final Map<ImageView, Object> webLoads = new WeakHashMap<ImageView, Object>();

    /**
     * A loader for square images of size pixels a side.
     */
    public ImageLoader(Context context, int size) {
        this(context, size, size);
    }

    /**
     * A loader for images of width by height pixels.
     */
    public ImageLoader(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.imageCache = ImageCache.create(transition, context);
    }

    /**
     * A loader for the activity's images at the size of their views, fading them in with
     * transition.
     */
    public static ImageLoader create(FadeTransition transition, Activity activity) {
        ImageLoader loader = new ImageLoader(activity, -1);
        loader.setTransition(transition);
        return loader;
    }

    public void setTransition(FadeTransition transition) {
        this.transition = transition;
    }

    /**
     * Makes loader fetch the web images from now on, in place of Universal Image Loader.
     */
    public void setLoader(com.vallevik.util.HttpLoader loader) {
        this.httpLoader = loader;
    }

    /**
     * Makes the drawable resource resId the loading image.
     */
    public void setLoadingImage(int resId) {
        loadingBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Shows the image at uri in view, at the loader's size.
     */
    public void loadImage(String uri, ImageView view) {
        loadImage(uri, view, width, height);
    }

    /**
     * Shows the image at uri in view, decoded down to width by height pixels.
     */
    public void loadImage(final String uri, ImageView view, int width, int height) {
        webLoads.remove(view);
        if (TextUtils.isEmpty(uri)) {
            cancelWork(view);
            show(view, loadingBitmap);
            return;
        }
        ImageSource cached = imageCache != null ? imageCache.get(uri) : null;
        if (cached != null) {
            cancelWork(view);
            show(view, cached);
            return;
        }
        show(view, showProgress ? loadingBitmap : null);
        ImageDownloader.Scheme scheme = ImageDownloader.Scheme.ofUri(uri);
        if (httpLoader != null && (scheme == ImageDownloader.Scheme.HTTP || scheme == ImageDownloader.Scheme.HTTPS)) {
            loadWithHttpLoader(uri, view);
            return;
        }
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(diskCacheEnabled)
                .displayer(new BitmapDisplayer() {
                    @Override
                    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                        ImageSource image = new ImageSource(context.getResources(), bitmap);
                        if (imageCache != null) {
                            imageCache.put(uri, image);
                        }
                        View target = imageAware.getWrappedView();
                        if (target != null) {
                            pending.remove(target);
                            show((ImageView) target, image);
                            if (fadeInEnabled) {
                                transition.start(target);
                            }
                        }
                    }
                });
        if (circleCrop) {
            options.postProcessor(new BitmapProcessor() {
                @Override
                public Bitmap process(Bitmap bitmap) {
                    return cropToCircle(bitmap);
                }
            });
        }
        String loadUri = ImageDownloader.Scheme.ofUri(uri) == ImageDownloader.Scheme.UNKNOWN
                ? ImageDownloader.Scheme.FILE.wrap(uri) : uri;
        pending.put(view, Boolean.TRUE);
        universalLoader(context).displayImage(loadUri, new ImageViewAware(view), options.build(),
                width > 0 && height > 0 ? new ImageSize(width, height) : null,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View target, FailReason failReason) {
                        Logger.warn("ImageLoader: cannot load " + imageUri + ": " + failReason.getType());
                        if (target != null) {
                            pending.remove(target);
                            show((ImageView) target, loadingBitmap);
                        }
                    }
                }, null);
    }

    private void loadWithHttpLoader(final String uri, final ImageView view) {
        cancelWork(view);
        pending.put(view, Boolean.TRUE);
        final Object token = new Object();
        webLoads.put(view, token);
        try {
            httpLoader.load(new java.net.URL(uri), new com.vallevik.util.ImageLoadCallback() {
                @Override
                public void onImageReady(ImageSource image) {
                    if (webLoads.get(view) != token || pending.remove(view) == null) {
                        return;
                    }
                    if (image.drawable == null) {
                        show(view, loadingBitmap);
                        return;
                    }
                    if (imageCache != null) {
                        imageCache.put(uri, image);
                    }
                    show(view, image);
                    if (fadeInEnabled) {
                        transition.start(view);
                    }
                }
            });
        } catch (java.net.MalformedURLException e) {
            pending.remove(view);
            show(view, loadingBitmap);
        }
    }

    /**
     * Cancels the load running for view, if any, whichever loader started it.
     */
    public static void cancelWork(ImageView view) {
        com.nostra13.universalimageloader.core.ImageLoader universal =
                com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (universal.isInited()) {
            universal.cancelDisplayTask(view);
        }
    }

    /**
     * Cancels every load this loader has running.
     */
    public void stop() {
        for (ImageView view : new ArrayList<ImageView>(pending.keySet())) {
            cancelWork(view);
        }
        pending.clear();
    }

    /**
     * Drops the images in the memory cache.
     */
    public void clearCache() {
        if (imageCache != null) {
            imageCache.clear();
        }
    }

    /**
     * Nothing is left to write: downloads go to the disk cache as they are loaded and the memory
     * cache keeps nothing on disk.
     */
    public void flushCache() {
    }

    /**
     * Closes the memory cache; the loader keeps no more images.
     */
    public void closeCache() {
        if (imageCache != null) {
            imageCache.close();
            imageCache = null;
        }
    }

    /**
     * Cancels every load this loader has running and drops the images in its memory cache.
     */
    public void release() {
        stop();
        clearCache();
    }

    /**
     * Cancels the loads this loader has running into views of activity, which is going away, and
     * drops the images in the memory cache.
     */
    public void release(Activity activity) {
        for (ImageView view : new ArrayList<ImageView>(pending.keySet())) {
            Context owner = view.getContext();
            while (owner != activity && owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (owner == activity) {
                cancelWork(view);
                pending.remove(view);
            }
        }
        clearCache();
    }

    private void show(ImageView view, Bitmap bitmap) {
        show(view, bitmap != null ? new ImageSource(context.getResources(), bitmap) : new ImageSource((Drawable) null));
    }

    private static void show(ImageView view, ImageSource image) {
        if (view instanceof com.vallevik.ui.ObservingImageView) {
            ((com.vallevik.ui.ObservingImageView) view).setObservableImage(image);
        } else {
            view.setImageDrawable(image.drawable);
        }
    }

    private static com.nostra13.universalimageloader.core.ImageLoader universalLoader(Context context) {
        com.nostra13.universalimageloader.core.ImageLoader universal =
                com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!universal.isInited()) {
            universal.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return universal;
    }

    private static Bitmap cropToCircle(Bitmap source) {
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap circle = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix offset = new Matrix();
        offset.setTranslate(-(source.getWidth() - side) / 2f, -(source.getHeight() - side) / 2f);
        shader.setLocalMatrix(offset);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        new Canvas(circle).drawCircle(side / 2f, side / 2f, side / 2f, paint);
        return circle;
    }
}
