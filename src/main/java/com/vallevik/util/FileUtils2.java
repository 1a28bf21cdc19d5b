package com.vallevik.util;

import android.content.Context;
import android.text.format.Formatter;

import com.vallevik.R;
import com.vallevik.util.image.ImageUtils;

import java.util.Locale;

/**
 * File helpers for attachments: what kind of file a path names (by its extension), the icon for
 * that kind, the file's name and a readable size. The directory and copy helpers are in FileUtils.
 */
public final class FileUtils2 {

    private FileUtils2() {
    }

    /**
     * Whether the extension of path says it is an image (an image/* mime type).
     */
    public static boolean isImage(String path) {
        String mimeType = ImageUtils.getMimeType(path);
        return mimeType != null && mimeType.startsWith("image/");
    }

    /**
     * Whether the extension of path says it is a contact card (.vcf, text/x-vcard).
     */
    public static boolean isVcard(String path) {
        return path != null && path.toLowerCase(Locale.US).endsWith(".vcf");
    }

    /**
     * The icon for the kind of file at path: picture, contact card or a generic file.
     */
    public static int getIconResource(String path) {
        if (isImage(path)) {
            return R.drawable.ic_attach_picture;
        } else if (isVcard(path)) {
            return R.drawable.ic_attach_contacts;
        }
        return R.drawable.ic_item_message_file;
    }

    /**
     * The file name at the end of path: what follows its last '/', or path itself without one.
     */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The size in bytes as a short readable text in the user's locale, such as "1.5 MB".
     */
    public static String formatSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }
}
