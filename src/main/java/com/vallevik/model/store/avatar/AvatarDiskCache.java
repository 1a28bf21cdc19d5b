package com.vallevik.model.store.avatar;

import com.google.common.io.Files;
import com.vallevik.Logger;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The avatar files on disk: one file per avatar in a directory, named by the avatar's key (the
 * user's uri and the avatar's hash, "uri#hash") in URL encoding, holding the encoded image.
 */
public final class AvatarDiskCache {
    private final File directory;

    public AvatarDiskCache(File directory) {
        this.directory = directory;
    }

    /**
     * The bytes of the avatar stored under key, or null when there is none or it cannot be read.
     */
    public byte[] read(String key) {
        File file;
        try {
            file = new File(directory, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        if (!file.isFile()) {
            return null;
        }
        try {
            return Files.toByteArray(file);
        } catch (IOException e) {
            Logger.warn(e, "AvatarDiskCache: cannot read " + file);
            return null;
        }
    }
}
