package com.vallevik.util.image;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.google.common.base.Optional;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.model.ImageSource;
import com.vallevik.util.ActivityUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Image helpers: mime types from names, decoding files and uris at a bounded size, saving bitmaps,
 * temporary, shared and camera files, and adding pictures to the device's gallery.
 */
public final class ImageUtils {
    /** The longest side of an avatar picture, in pixels. */
    private static final int AVATAR_MAX_SIDE = 256;

    private ImageUtils() {
    }

    /**
     * The mime type that the extension of the file name or path says, or null when it has none
     * or an unknown one.
     */
    public static String getMimeType(String path) {
        if (path == null) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase(Locale.US));
    }

    /**
     * The mime type of the content at uri as its provider says, or for a file uri as its
     * extension says; null when unknown.
     */
    public static String getMimeTypeFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return context.getContentResolver().getType(uri);
        }
        return getMimeType(uri.getPath());
    }

    /**
     * Whether the file at path is a GIF image: its content starts with the GIF signature, or,
     * when it cannot be read, its name ends in a GIF extension.
     */
    public static boolean isGif(String path) {
        if (path == null) {
            return false;
        }
        byte[] signature = new byte[4];
        try {
            InputStream in = new FileInputStream(path);
            try {
                if (in.read(signature) == 4) {
                    return signature[0] == 'G' && signature[1] == 'I' && signature[2] == 'F' && signature[3] == '8';
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // Not readable: the name decides.
        }
        return "image/gif".equals(getMimeType(path));
    }

    /**
     * Whether path is a web address (http or https) rather than a local path.
     */
    public static boolean isUrl(String path) {
        return URLUtil.isNetworkUrl(path);
    }

    /**
     * The tallest an image in a list may be: two thirds of the screen's height.
     */
    public static int getMaxImageHeight(Context context) {
        return getScreenSize(context).y * 2 / 3;
    }

    /**
     * The size of the screen, in pixels.
     */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size;
    }

    /**
     * Writes bitmap to the file at path as a JPEG of full quality, replacing it; with recycle the
     * bitmap is recycled afterwards.
     */
    public static void saveBitmap(Bitmap bitmap, String path, boolean recycle) throws IOException {
        OutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
        if (recycle) {
            bitmap.recycle();
        }
    }

    /**
     * The image file at path as a drawable, or null when it cannot be decoded.
     */
    public static Drawable loadDrawable(String path) {
        return Drawable.createFromPath(path);
    }

    /**
     * The bitmap of the image: its own when it is a bitmap, else its drawable drawn at its own
     * size; absent when it has none.
     */
    public static Optional<Bitmap> loadBitmap(ImageSource image) {
        Bitmap bitmap = image.getBitmap();
        Drawable drawable = image.drawable;
        if (bitmap == null && drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return Optional.fromNullable(bitmap);
    }

    /**
     * Decodes only the size of the image file at path: outWidth and outHeight are -1 when it
     * cannot be decoded.
     */
    public static BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * Decodes the image file at path to fit size as scaleType says: CENTER_CROP covers size, any
     * other type fits inside it. Images already small enough keep their size. Null when the file
     * cannot be decoded.
     */
    public static Bitmap decodeScaledBitmap(String path, Point size, ImageView.ScaleType scaleType) {
        BitmapFactory.Options options = decodeBounds(path);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        float scaleX = (float) size.x / options.outWidth;
        float scaleY = (float) size.y / options.outHeight;
        float scale = scaleType == ImageView.ScaleType.CENTER_CROP ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight,
                Math.round(options.outWidth * scale), Math.round(options.outHeight * scale));
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || scale >= 1.0f) {
            return bitmap;
        }
        int width = Math.max(Math.round(options.outWidth * scale), 1);
        int height = Math.max(Math.round(options.outHeight * scale), 1);
        if (bitmap.getWidth() <= width && bitmap.getHeight() <= height) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Decodes the image at uri (a file or content uri), sampled down by powers of two while it
     * stays at least width by height pixels.
     */
    public static Bitmap decodeBitmap(Context context, Uri uri, int width, int height) throws FileNotFoundException {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = resolver.openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            closeQuietly(in);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
        in = resolver.openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * The rotation in degrees (0, 90, 180 or 270) that the EXIF orientation of the image file at
     * path asks for; 0 when it has none.
     */
    public static int getExifRotation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            Logger.warn(e, "ImageUtils: no orientation for " + path);
            return 0;
        }
    }

    /**
     * Whether decoding should ask for purgeable bitmaps, which only platforms before Lollipop
     * honour.
     */
    public static boolean needsDecodeOptions() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Asks options for purgeable bitmaps that share their input, so the system can free their
     * pixels under memory pressure.
     */
    @SuppressWarnings("deprecation")
    public static BitmapFactory.Options applyDecodeOptions(BitmapFactory.Options options) {
        options.inPurgeable = true;
        options.inInputShareable = true;
        return options;
    }

    /**
     * The picked avatar picture scaled down, keeping its shape, so that its longer side is at
     * most AVATAR_MAX_SIDE pixels; smaller pictures are returned as they are, null as null.
     */
    public static Bitmap resizeAvatar(Bitmap picture) {
        if (picture == null) {
            return null;
        }
        int longer = Math.max(picture.getWidth(), picture.getHeight());
        if (longer <= AVATAR_MAX_SIDE) {
            return picture;
        }
        return Bitmap.createScaledBitmap(picture, picture.getWidth() * AVATAR_MAX_SIDE / longer,
                picture.getHeight() * AVATAR_MAX_SIDE / longer, true);
    }

    /**
     * The name with every character that a file name cannot hold replaced by '_'; null as null.
     */
    public static String sanitizeFileName(String name) {
        return name == null ? null : name.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1f]", "_");
    }

    /**
     * A new empty file in the application's cache directory for a temporary image: a GIF with
     * isGif, else a JPEG. Returns its path.
     */
    public static String createTempImagePath(Context context, boolean isGif) throws IOException {
        return File.createTempFile("image", isGif ? ".gif" : ".jpg", context.getCacheDir()).getPath();
    }

    /**
     * A new empty temporary image file, as for createTempImagePath(context, isGif), for the image
     * known by name: a GIF when the name says so.
     */
    public static String createTempImagePath(Context context, String name) throws IOException {
        return createTempImagePath(context, "image/gif".equals(getMimeType(name)));
    }

    /**
     * The file on external storage through which an image of mimeType is shared with other
     * applications; each share replaces the previous one.
     */
    public static File createShareFile(String mimeType) {
        return new File(Environment.getExternalStorageDirectory(), "share." + extensionFor(mimeType));
    }

    /**
     * A file uri for the camera to write a new picture of mimeType to, named by the time, in the
     * device's public pictures directory.
     */
    public static Uri createCameraOutputUri(String mimeType) {
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!directory.isDirectory() && !directory.mkdirs()) {
            Logger.warn("ImageUtils: cannot make " + directory);
        }
        return Uri.fromFile(new File(directory, "IMG_" + timestamp() + "." + extensionFor(mimeType)));
    }

    /**
     * Asks the media scanner to add the picture at uri to the device's gallery; a null uri is
     * skipped.
     */
    public static void addToGallery(Context context, Uri uri) {
        if (uri != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }
    }

    /**
     * The file path of the image at uri: the path of a file uri, or the file the media store
     * keeps for a content uri; null when unknown.
     */
    public static String getImagePathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Copies the picture at path into the device's public pictures directory and adds it to the
     * gallery, telling the user whether that worked. nameOrType names the copy: a file name with
     * an image extension is used as it is, else the copy is named by the time with the extension
     * of the mime type nameOrType (JPEG when unknown).
     */
    public static void saveToGallery(String path, Activity activity, String nameOrType) {
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String name = getMimeType(nameOrType) != null ? nameOrType : "IMG_" + timestamp() + "." + extensionFor(nameOrType);
        File copy = new File(directory, name);
        if (copy.exists()) {
            copy = new File(directory, timestamp() + "_" + name);
        }
        try {
            if (!directory.isDirectory() && !directory.mkdirs()) {
                throw new IOException("cannot make " + directory);
            }
            InputStream in = new FileInputStream(path);
            try {
                OutputStream out = new FileOutputStream(copy);
                try {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) > 0) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            addToGallery(activity, Uri.fromFile(copy));
            ActivityUtils.showToast(activity, activity.getString(R.string.picture_saved));
        } catch (IOException e) {
            Logger.error(e, "ImageUtils: cannot save " + path);
            ActivityUtils.showToast(activity, activity.getString(R.string.picture_save_failed));
        }
    }

    /**
     * The largest power of two by which a width by height image can be sampled down while it
     * stays at least reqWidth by reqHeight; 1 when no size is asked for.
     */
    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
        }
        return sample;
    }

    private static String extensionFor(String mimeType) {
        String extension = mimeType != null ? MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) : null;
        return TextUtils.isEmpty(extension) ? "jpg" : extension;
    }

    private static String timestamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                Logger.warn(e, "ImageUtils: close failed");
            }
        }
    }
}
