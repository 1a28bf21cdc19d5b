package com.vallevik.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.Formatter;

import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.model.FileTransfer;
import com.vallevik.model.Picture;
import com.vallevik.model.TransferStatus;
import com.vallevik.util.image.ImageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File helpers: the local path behind a Uri, the directories the app writes its pictures to, a
 * file copy, the status texts of picture and file transfers, and for attachments what kind of file
 * a path names (by its extension), the icon for that kind, the file's name and a readable size.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The local file path behind the Uri: a file Uri's (or a bare path's) own path, a content
     * Uri's data column; an IOException when a content Uri has none.
     */
    public static String getPathFromUri(Context context, Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if ("content".equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        if (path == null) {
            throw new IOException("No local path for " + uri);
        }
        return path;
    }

    /**
     * The local file paths behind the Uris, in their order (see getPathFromUri); null when one
     * has none.
     */
    public static String[] getPaths(Context context, Uri[] uris) {
        String[] paths = new String[uris.length];
        try {
            for (int i = 0; i < uris.length; i++) {
                paths[i] = getPathFromUri(context, uris[i]);
            }
        } catch (IOException e) {
            Logger.error(e);
            return null;
        }
        return paths;
    }

    /**
     * The directory the app writes its pictures (avatars, group pictures) to: "images" in the
     * app's external files directory, or in its internal one when there is no external storage.
     * Created when missing.
     */
    public static String getImageDirectory(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File directory = new File(base, "images");
        directory.mkdirs();
        return directory.getPath();
    }

    /**
     * The app's cache directory, for files that are only needed for a while.
     */
    public static String getTempDirectory(Context context) {
        return context.getCacheDir().getPath();
    }

    /**
     * Copies the file at source to destination, replacing what is there.
     */
    public static void copy(String source, String destination) throws IOException {
        copy(new FileInputStream(source), destination);
    }

    /**
     * Copies what the stream holds to destination, replacing what is there, and closes the stream.
     */
    public static void copy(InputStream in, String destination) throws IOException {
        try {
            OutputStream out = new FileOutputStream(destination);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * The status of a picture transfer: pending, being received or sent, received or sent, or,
     * when it stopped before completing, how it ended (see getStatusText).
     */
    public static String getPictureTransferStatus(Context context, Picture picture) {
        if (picture.transferStatus == TransferStatus.RequestSend) {
            return context.getString(picture.incoming ? R.string.filetransfer_status_picturetransferispending
                    : R.string.filetransfer_status_waitingforrecipienttoaccept);
        } else if (picture.transferStatus == TransferStatus.Progressing) {
            if (!picture.incoming) {
                return context.getString(R.string.filetransfer_status_sendingpicture);
            }
            return context.getString(picture.hasThumbnail ? R.string.filetransfer_status_receivinghigherqualitypicture
                    : R.string.filetransfer_status_receivingpicture);
        } else if (picture.transferStatus == TransferStatus.Idle) {
            if (picture.complete) {
                return context.getString(picture.incoming ? R.string.filetransfer_status_picturereceived
                        : R.string.filetransfer_status_picturesent);
            }
            return getStatusText(context, picture.status);
        }
        return "";
    }

    /**
     * The status of a file transfer: the file's name, marked as downloaded once it is.
     */
    public static String getFileTransferStatus(Context context, FileTransfer fileTransfer) {
        int id = fileTransfer.downloaded == TriState.YES ? R.string.filetransfer_status_filedownloaded
                : R.string.filetransfer_status_file;
        return context.getString(id, fileTransfer.suggestedFilename);
    }

    /**
     * How a transfer that is idle without completing ended, as the core names it (Failed,
     * Cancelled, Declined, Expired); "" for any other status.
     */
    public static String getStatusText(Context context, String status) {
        if ("Failed".equals(status)) {
            return context.getString(R.string.filetransfer_status_failed);
        } else if ("Cancelled".equals(status)) {
            return context.getString(R.string.filetransfer_status_cancelled);
        } else if ("Declined".equals(status)) {
            return context.getString(R.string.filetransfer_status_declined);
        } else if ("Expired".equals(status)) {
            return context.getString(R.string.filetransfer_status_expired);
        }
        return "";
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
