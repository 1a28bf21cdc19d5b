package com.vallevik.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import com.vallevik.Logger;

import java.io.IOException;

/**
 * One image ready to show: the drawable decoded from a file, from raw bytes or given directly,
 * with the raw bytes when it was made from them, where it came from (uri) and whether it is a
 * default stand-in rather than the real image. A file or bytes that cannot be decoded give a null
 * drawable.
 */
public class ImageSource {
    public final Drawable drawable;
    /** The file path or name the image came from; null when it was not read from a file. */
    public final String uri;
    /** True while this is a default image standing in for one that is not loaded. */
    public boolean isDefault;
    private final byte[] bytes;

    public ImageSource(Drawable drawable) {
        this.drawable = drawable;
        this.uri = null;
        this.bytes = null;
    }

    public ImageSource(Resources res, Bitmap bitmap) {
        this(new BitmapDrawable(res, bitmap));
    }

    /**
     * Decodes the encoded image (JPEG, PNG, ...) in bytes and keeps the bytes.
     */
    public ImageSource(Resources res, byte[] bytes) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        this.drawable = bitmap != null ? new BitmapDrawable(res, bitmap) : null;
        this.uri = null;
        this.bytes = bytes;
    }

    /**
     * Decodes the image file at path.
     */
    public ImageSource(Resources res, String path) {
        this(res, path, path, false);
    }

    /**
     * Decodes the image file at path, known by name; with rotationNeeded the picture is turned
     * upright as its EXIF orientation says.
     */
    public ImageSource(Resources res, String name, String path, boolean rotationNeeded) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null && rotationNeeded) {
            bitmap = rotateUpright(bitmap, path);
        }
        this.drawable = bitmap != null ? new BitmapDrawable(res, bitmap) : null;
        this.uri = name;
        this.bytes = null;
    }

    private static Bitmap rotateUpright(Bitmap bitmap, String path) {
        int degrees;
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    degrees = 0;
                    break;
            }
        } catch (IOException e) {
            Logger.warn(e, "ImageSource: no orientation for " + path);
            degrees = 0;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The drawable when it is a bitmap, else null.
     */
    public BitmapDrawable getDrawable() {
        return drawable instanceof BitmapDrawable ? (BitmapDrawable) drawable : null;
    }

    /**
     * The bitmap of a bitmap drawable, else null.
     */
    public Bitmap getBitmap() {
        BitmapDrawable bitmapDrawable = getDrawable();
        return bitmapDrawable != null ? bitmapDrawable.getBitmap() : null;
    }

    /**
     * The encoded bytes the image was decoded from, or null when it was not made from bytes.
     */
    public byte[] getBytes() {
        return bytes;
    }
}
